/*
 * Keeps a language string in memory for Flutter: setLanguage stores the languageStr argument, and
 * getLanguage returns it, or null before any set. The value lives in the handler instance, so a
 * new register call starts with none.
 */
package com.talrovia.guijin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class LanguagePlugin implements MethodChannel.MethodCallHandler {
    static MethodChannel channel;
    public static String LANGUAGE_CHANNEL = "languagePlugin";
    private String language;

    LanguagePlugin(Activity mactivity) {

    }

    public static void register(FlutterEngine flutterEngine,Activity mActivity) {
        channel = new MethodChannel(flutterEngine.getDartExecutor(), LANGUAGE_CHANNEL);
        LanguagePlugin instance = new LanguagePlugin(mActivity);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (TextUtils.equals(call.method, "setLanguage")) {
            // A missing languageStr argument stores null, which getLanguage then returns.
            String languageStr = call.argument("languageStr");
            Log.e("TAG", "onMethodCall: "+languageStr);
            language = languageStr;
            // Replying with null tells the Dart side the call finished with no value.
            result.success(null);
        } else if(call.method.equals("getLanguage")){
            result.success(language);
        } else {
            result.notImplemented();
        }
    }

}
