/*
 * Runs ID card capture and recognition through the Tencent OCR SDK when Dart calls the "ocrPlugin"
 * channel. onMethodCall reads the card side and credentials, and startOcr configures the SDK
 * singleton and starts capture. The SDK listener then replies once with a map. A failure gives
 * success 0 and the error message; a success gives 1, the parsed response and the path of the
 * saved card image.
 */
package com.talrovia.guijin.ocr

import android.app.Activity
import android.os.Environment
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.tencent.ocr.sdk.common.ISDKKitResultListener
import com.tencent.ocr.sdk.common.OcrModeType
import com.tencent.ocr.sdk.common.OcrSDKConfig
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream

class TencentOcrPlugin(activity: Activity) : MethodChannel.MethodCallHandler {
    /**
     * This activity is used for SDK initialisation, capture start and locating the pictures
     * directory; nothing here reassigns it.
     */
    private var context: Activity? = activity

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if(call.method == "ocrPluginResult"){
            // Any argument may be absent, and nulls are passed through to startOcr unchecked.
            val ocrType = call.argument<Int?>("ocrType")
            val secretId = call.argument<String?>("secretId")
            val secretKey = call.argument<String?>("secretKey")
            startOcr(ocrType,secretId,secretKey,result)
        }else{
            result.notImplemented()
        }
    }

    /**
     * 开启腾讯OCR 返参
     */
    private fun startOcr(ocrType: Int?,secretId: String?,secretKey: String?,result: MethodChannel.Result) {
        // The capture mode is fixed and does not depend on any argument.
        val modelType = OcrModeType.OCR_DETECT_AUTO_MANUAL
        Log.e("initOcrAndCardOcr>>>", "dev onMethodCall>>> :"+ocrType+"|"+secretId)
        // Shadows the Int parameter with the SDK enum: 0 selects the front, while 1, any other
        // number or null selects the back; the listener below captures this value.
        var ocrType = if (ocrType == 0) OcrType.IDCardOCR_FRONT else OcrType.IDCardOCR_BACK
        // The token argument is passed as null.
        val config: OcrSDKConfig = OcrSDKConfig.newBuilder(secretId, secretKey, null) // 设置秘钥ID、秘钥Key和token
                .ocrType(ocrType) // 设置证件识别类型
                .setModeType(modelType) // 设置拍摄模式
                .build()
        // Initialisation is repeated on every request, just before processing starts, with the
        // config built from that request's arguments.
        OcrSDKKit.getInstance().initWithConfig(context?.getApplicationContext(), config)
        // The outcome arrives later through the listener, so the Dart call stays pending until one
        // of its callbacks replies.
        OcrSDKKit.getInstance().startProcessOcr(context, ocrType, OcrConfig.getInstance().getConfig(),
                object : ISDKKitResultListener {
                    override fun onProcessFailed(code: String?, errorMessage: String?, extra: String?) {
                        // Failure is still sent through success with flag 0, so Dart checks the
                        // flag rather than catching an error; code and extra are dropped.
                        val map = hashMapOf(
                                "success" to 0,
                                "error" to errorMessage,
                        )
                        result.success(map)
                    }
                    override fun onProcessSucceed(response: String?, imageBase64: String?, extra: String?) {
                        Log.e("TencentOcrPlugin>>>", "dev onProcessSucceed>>>")
                        // Each side has a fixed file name, so a new capture of the same side
                        // overwrites the previous image.
                        val imageName = if (ocrType == OcrType.IDCardOCR_FRONT) "/frontImage.jpg" else "/backImage.jpg"
                        // getExternalFilesDir can return null; the nullable path is then
                        // concatenated as the text "null".
                        val imageFilePath: String? = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
                        //保存图片到指定位置，返回路径
                        val resultImage: String? = saveBase64Image(imageBase64, imageFilePath + imageName)
                        // Gson parses the JSON into a generic Map, with numbers as doubles, which
                        // the channel codec can send as nested maps and lists.
                        val resultInfo = Gson().fromJson(response, Map::class.java)
                        // resultImage is null when the image could not be saved.
                        val map = hashMapOf(
                                "success" to 1,
                                "resultInfo" to resultInfo,
                                "resultImage" to resultImage
                        )
                        result.success(map)
                    }
                }
        )
    }

    /**
     * Base64转图片
     */
     fun saveBase64Image(base64Code: String?, path: String?): String? {
        // Any failure, such as a null path or invalid Base64, is caught and printed and gives
        // null; on success the given path is returned unchanged.
        try {
            val file = File(path)
            if (file.isFile() && file.exists()) {
                file.delete()
            }
            val data: ByteArray = Base64.decode(base64Code, Base64.DEFAULT)
            // use closes the stream even if write throws.
            FileOutputStream(path).use { it.write(data) }
            return path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object{
        var channel: MethodChannel? = null
        /**
         * The handler created here keeps the activity passed in for later OCR calls.
         */
        fun setUp(context: Activity, flutterEngine: FlutterEngine) {
            this.channel = MethodChannel(flutterEngine.dartExecutor, "ocrPlugin")
            this.channel!!.setMethodCallHandler(TencentOcrPlugin(context))
        }
    }
}
