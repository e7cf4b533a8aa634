package com.tencent.ocr.sdk.fragment;

import app.camera.callback.CameraLogger;
import com.tencent.ocr.sdk.utils.Logger;

public class FragmentLogger implements CameraLogger {
    public FragmentLogger(BaseFragment fragment) {

    }

    /**
     * The tag is ignored; every camera message is logged at debug level under "BaseFragment".
     */
    @Override
    public void logger(String tag, String message) {
        Logger.Holder.INSTANCE.debug("BaseFragment", message);
    }
}
