/*
 * Mutable holder of camera settings: mirroring, autofocus, torch and recording flags, frame rates
 * and preview size, each a public field with plain accessors that store values as given.
 */
package app.camera.config;

public class CameraConfig {
    public boolean mirrored = false;
    public boolean autoFocusEnabled = true;
    public boolean torchOn = false;
    public boolean recording = false;
    /**
     * Defaults are up to 30 fps with 24 requested; the two are stored independently and nothing
     * here ties frameRate to maxFrameRate.
     */
    public int  maxFrameRate = 30;
    public int  frameRate = 24;
    /**
     * Preview defaults to 1920 by 1080; size has no setters, so it changes only by writing these
     * public fields.
     */
    public int  previewWidth = 1920;
    public int  previewHeight = 1080;
    
    public int getMaxFrameRate() {
        return maxFrameRate;
    }
    
    public int getFrameRate() {
        return frameRate;
    }
    
    public int getPreviewHeight() {
        return previewHeight;
    }
    
    public int getPreviewWidth() {
        return previewWidth;
    }
    
    public boolean isMirrored() {
        return mirrored;
    }
    
    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }
    
    public boolean isRecording() {
        return recording;
    }
    
    public boolean isTorchOn() {
        return torchOn;
    }
    
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
    
    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }
    
    public void setRecording(boolean recording) {
        this.recording = recording;
    }
    
    public void setTorchOn(boolean torchOn) {
        this.torchOn = torchOn;
    }
    
    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }
    
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
    
    public void setReserved(boolean flag) {
    }
}
