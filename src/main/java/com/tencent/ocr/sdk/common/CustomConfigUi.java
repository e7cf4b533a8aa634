/*
 * Plain settings bean for the scan screen's look, read by the scan fragment when its view is
 * created and whenever the torch icon changes. Every int setting uses -1 to mean keep the default:
 * setImage and the remind button skip -1, and setOcrMode receives it unchanged.
 */
package com.tencent.ocr.sdk.common;

/**
 * The scan screen's look. A colour or image of -1 keeps the screen's own default.
 */
public class CustomConfigUi {
    private String titleBarText;
    private boolean showTitleBar = true;
    /**
     * Shown as the remind dialog's message; when null, the dialog has no message.
     */
    private String remindDialogText;
    /**
     * Colours are ARGB ints, and -1 is the same int as opaque white, 0xFFFFFFFF.
     */
    private int titleColor = -1;
    private int cardFrameColor = -1;
    private int remindConfirmColor = -1;
    private int successRemindTextColor = -1;
    /**
     * The on image shows while the torch is on; the off image shows while it is off and first when
     * the view is created.
     */
    private int lightOnResId = -1;
    private int lightOffResId = -1;
    private int takePicturesResId = -1;
    private int imageSelectResId = -1;
    /**
     * True makes startProcessOcr open the landscape activity and is passed to setLandscapeMode;
     * the default false gives portrait.
     */
    private boolean landscape;

    public String getTitleBarText() {
        return titleBarText;
    }

    public void setTitleBarText(String titleBarText) {
        this.titleBarText = titleBarText;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public String getRemindDialogText() {
        return remindDialogText;
    }

    public void setRemindDialogText(String remindDialogText) {
        this.remindDialogText = remindDialogText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getCardFrameColor() {
        return cardFrameColor;
    }

    public void setCardFrameColor(int cardFrameColor) {
        this.cardFrameColor = cardFrameColor;
    }

    public int getRemindConfirmColor() {
        return remindConfirmColor;
    }

    public void setRemindConfirmColor(int remindConfirmColor) {
        this.remindConfirmColor = remindConfirmColor;
    }

    public int getSuccessRemindTextColor() {
        return successRemindTextColor;
    }

    public void setSuccessRemindTextColor(int successRemindTextColor) {
        this.successRemindTextColor = successRemindTextColor;
    }

    public int getLightOnResId() {
        return lightOnResId;
    }

    public int getLightOffResId() {
        return lightOffResId;
    }

    /**
     * One call sets both torch images; each one is still skipped on its own when it is -1.
     */
    public void setLightImageResId(int lightOnResId, int lightOffResId) {
        this.lightOnResId = lightOnResId;
        this.lightOffResId = lightOffResId;
    }

    public int getTakePicturesResId() {
        return takePicturesResId;
    }

    public void setTakePicturesResId(int takePicturesResId) {
        this.takePicturesResId = takePicturesResId;
    }

    public int getImageSelectResId() {
        return imageSelectResId;
    }

    public void setImageSelectResId(int imageSelectResId) {
        this.imageSelectResId = imageSelectResId;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
