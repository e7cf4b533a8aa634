/*
 * Hosts the Flutter UI and configures the engine. It registers the generated plugins, the app's
 * own plugins, a password-field platform view and several method channels, and releases the OCR
 * SDK singleton when the activity is destroyed.
 */
package com.talrovia.guijin

import com.tencent.ocr.sdk.common.OcrSDKKit
import com.talrovia.guijin.ocr.TencentOcrPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    private val channel = "android/back/desktop"

    override fun onDestroy() {
        super.onDestroy()//销毁
        OcrSDKKit.getInstance().release()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        GooglePlayPlugin.register(flutterEngine, this)
        GoogleMapPlugin.register(flutterEngine, this)

        NetSpeedInstallPlugin.register(flutterEngine,this)
        LanguagePlugin.register(flutterEngine,this)
        PasswordFieldRegistrar.registerPasswordField(this,flutterEngine)

        // Only "backDesktop" is handled here; other method names match no branch and leave result
        // unanswered.
        MethodChannel(flutterEngine.dartExecutor, channel).setMethodCallHandler { call, result ->
            when(call.method){
                "backDesktop" -> {
                    // The reply is sent before the task is moved; passing false moves it only when
                    // this activity is the root of its task.
                    result.success(true)
                    moveTaskToBack(false)//执行moveTaskToBack
                }
            }
        }
        //注册通道，添加ocr插件。
        TencentOcrPlugin.setUp(this, flutterEngine)
        GmPlugin.setUp(flutterEngine)
    }
}
