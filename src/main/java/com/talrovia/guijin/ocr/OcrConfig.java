/*
 * Builds one shared CustomConfigUi for the OCR SDK with green accents, no title bar, portrait
 * layout, and custom light, capture and album icons. The holder class creates it on the first
 * getInstance call. That call must come after App.onCreate, because the color is read through
 * App.getInstance. getConfig returns the same object each time, so any change to it is seen by
 * every caller.
 */
package com.talrovia.guijin.ocr;

import androidx.core.content.ContextCompat;

import com.talrovia.guijin.App;
import com.talrovia.huiyinfeng.R;
import com.tencent.ocr.sdk.common.CustomConfigUi;

public class OcrConfig {

    private CustomConfigUi config;

    private OcrConfig() {
        initConfig();
    }

    public static OcrConfig getInstance() {
        return OcrConfig.OcrConfigHolder.INSTANCE;
    }

    private static final class OcrConfigHolder {
        private static final OcrConfig INSTANCE = new OcrConfig();
    }

    /**
     * 自定义ui配置
     */
    private void initConfig() {
        config = new CustomConfigUi();
        config.setTitleBarText("提示");
        config.setShowTitleBar(false);
        config.setRemindDialogText("未能识别证件，是否切换模式拍照上传？");
        // Resolves the pale_green resource once and reuses it for the title, card frame, confirm
        // button and result text.
        int color = ContextCompat.getColor(App.getInstance(), R.color.pale_green);
        config.setTitleColor(color);
        config.setCardFrameColor(color);         //卡框颜色-识别线
        config.setRemindConfirmColor(color);     //失败提醒-确认
        config.setSuccessRemindTextColor(color); //识别结果页-错误原因
        config.setLightImageResId(R.drawable.config_ocr_light_on, R.drawable.config_ocr_light_off);
        config.setTakePicturesResId(R.drawable.config_ocr_take_pictures);
        config.setImageSelectResId(R.drawable.config_ocr_photo_album);
        config.setLandscape(false);
    }

    public CustomConfigUi getConfig() {
        return config;
    }

}
