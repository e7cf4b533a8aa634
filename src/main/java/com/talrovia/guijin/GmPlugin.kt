/*
 * Handles two cryptographic calls from Dart over the "gmPlugin" method channel, which setUp must
 * create before any call can arrive. onMethodCall branches on the method name. SM2Encrypt decodes
 * the key with ByteCodec, encrypts the content through Sm2Encryptor and returns the encoded
 * output. SM3Signature passes the JSON string to Sm3Signer and returns its result, and any other
 * name is reported as not implemented.
 */
package com.talrovia.guijin

import com.talrovia.guijin.sm2.Sm2Encryptor
import crypto.gm.util.codec.ByteCodec
import crypto.gm.util.sm3.Sm3Signer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class GmPlugin: MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if(call.method == "SM2Encrypt") {
            val gPubkey = call.argument<String>("gPubkey")
            val contentStr = call.argument<String>("contentStr")
            // toByteArray encodes contentStr as UTF-8, and a missing argument passes null instead
            // of an array.
            val encrypt = Sm2Encryptor.encrypt(ByteCodec.decode(gPubkey), contentStr?.toByteArray())
            result.success(ByteCodec.encode(encrypt))
        } else if(call.method == "SM3Signature"){
            val dataJson = call.argument<String>("dataJson")
            val signature = Sm3Signer.sign(dataJson)
            result.success(signature)
        } else {
            result.notImplemented()
        }
    }

    companion object{
        /**
         * Each setUp call replaces the stored channel, so the last engine configured wins.
         */
        var channel: MethodChannel? = null
        fun setUp(flutterEngine: FlutterEngine) {
            this.channel = MethodChannel(flutterEngine.dartExecutor, "gmPlugin")
            this.channel!!.setMethodCallHandler(GmPlugin())
        }
    }
}
