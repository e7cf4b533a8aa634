/*
 * Shows a secure password field inside a Flutter screen as a native view, built from the creation
 * params that Dart passes in. The init block picks the plain or grid field from pwdType, then sets
 * the server random, keyboard type, input regex, logo and a delegator. It also opens a method
 * channel named after the view id so Dart can focus or unfocus the field. On every text change and
 * on each done path, sendEncryptedResult reads the length, ciphertext, encrypted random number and
 * cipher attributes and sends them to Dart: CFCAChangedCallBack while typing, CFCAResultCallBack
 * when input is final.
 */
package com.talrovia.guijin.sipview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.lorvatix.mobile.log.CodeException
import com.lorvatix.mobile.sipedit.GridSipEditText
import com.lorvatix.mobile.sipedit.SipEditText
import com.lorvatix.mobile.sipedit.SipEditTextDelegator
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType
import com.talrovia.huiyinfeng.R
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class SipPlatformView(
    activity: Activity,
    context: Context?,
    private var messenger: BinaryMessenger,
    private var viewId: Int,
    params: Map<String, Any>?
) : PlatformView, MethodChannel.MethodCallHandler {

    /**
     * The view id in the channel name keeps each embedded field on its own channel, and the Dart
     * widget must build the same name to reach it.
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger, "cfca_pwd_input_field_$viewId")
    private val sipView: SipEditText

    init {
        // params must not be null because the !! throws otherwise; only the exact string "1" picks
        // the plain SipEditText, and any other value or a missing key picks the grid variant.
        val type = params!!["pwdType"] as String?
        Log.e("SipView>>>", "dbg >>> type:$type")
        if ("1" == type) {
            //create sip view
            sipView = SipEditText(activity)


            //set min pwd length
            sipView.passwordMinLength = params["nMinInputLength"] as Int

            //set max pwd length
            sipView.passwordMaxLength = params["nMaxInputLength"] as Int


            //set hint
            val spannableString = SpannableString(params["hintStr"].toString())
            // The true flag makes 14 a density-independent size, and the span covers the whole
            // hint text.
            val absoluteSizeSpan =
                AbsoluteSizeSpan(14, true)
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sipView.hint = SpannedString(spannableString)

            sipView.setHintTextColor(activity.resources.getColor(R.color.hintColor))


            // The font must exist in the app assets or createFromAsset throws.
            val tf = Typeface.createFromAsset(activity.assets, "fonts/pfthin0.ttf")
            sipView.setTypeface(tf,Typeface.BOLD)
            sipView.textSize = 14f


            //hide underline
            sipView.setBackgroundResource(android.R.color.transparent)
        } else {

            //create sip view
            sipView = GridSipEditText(activity)

            //border color
            (sipView as GridSipEditText).gridColor = ContextCompat.getColor(context!!, R.color.gridColor)

            //border rim wide
            (sipView as GridSipEditText).gridRimWidth = context.resources.getDimensionPixelSize(R.dimen.one)

        }

        // A null or missing server random is passed through unchanged.
        val serverRandom = params["strServerRandom"] as String?
        Log.e("SipView>>>", "dbg >>> serverRandom:$serverRandom")


        //set serverRandom
        sipView.setServerRandom(serverRandom)


        //set Sip Keyboard Type
        val keyboardType = params["keyBoardType"] as Int?
        var sipKeyboardType = SIPKeyboardType.QWERT_KEYBOARD
        // Codes 0 to 3 map to QWERT, NUMBER, NUMBER_DECIMAL and IDENTITY, so a null key or any
        // other code, for example 7, keeps the QWERT default.
        if (keyboardType != null && keyboardType == 0) sipKeyboardType = SIPKeyboardType.QWERT_KEYBOARD
        else if (keyboardType != null && keyboardType == 1) sipKeyboardType = SIPKeyboardType.NUMBER_KEYBOARD
        else if (keyboardType != null && keyboardType == 2) sipKeyboardType = SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD
        else if (keyboardType != null && keyboardType == 3) sipKeyboardType = SIPKeyboardType.IDENTITY_KEYBOARD
        sipView.sipKeyboardType = sipKeyboardType

        //set ciphertext type
        sipView.cipherType = 0

        //返回数据类型 设定获取密文时使用的密码控件输出类型。
        sipView.outputValueType = 2

        //疑似正则表达式控制输入
        sipView.inputRegex = params["strInputRegex"] as String?


        sipView.setTextColor(Color.BLACK)


        //set custom top bar logo image
        val sipLogo = context!!.resources.getDrawable(R.drawable.keyboard)
        // This cast works only if the keyboard drawable is a bitmap; any other drawable type
        // throws ClassCastException.
        sipView.topBarLogoImage = sipLogo as BitmapDrawable?


        sipView.setSipDelegator(object : SipEditTextDelegator {
            // The system soft keyboard is closed before the secure keyboard opens, so the two do
            // not show at the same time.
            override fun beforeKeyboardShow(sip: EditText, l: Int) {
                //hide the system soft keyboard
                //輸入法關閉
                hideKeyboard(activity)
            }


            override fun afterKeyboardHidden(sip: EditText, l: Int) {
                //do nothing...
            }

            // Each edit sends a non-final snapshot, so Dart sees the ciphertext and length update
            // as the user types.
            override fun onTextChangeListener(l: Int, l1: Int) {
                sendEncryptedResult(false)
            }

            override fun onDefaultTopBarDoneButtonClicked(sip: EditText) {
                sendEncryptedResult(true)
            }

            override fun afterClickDone(sip: EditText) {
                Log.e("SipView>>>", "dbg afterClickDone>>> :")
                sendEncryptedResult(true)
            }
        })

        //invoke callback when send method from flutter_layer
        methodChannel.setMethodCallHandler { call, result ->
            Log.e("SipView>>>", "dbg invokeFlutterMethod>>>limian :"+ call.method)
            // For "unFocus" the final result is sent, which also hides the keyboard and clears
            // focus; "focus" only requests focus; any other method name is answered
            // notImplemented.
            when {
                "unFocus" == call.method -> {
                    sendEncryptedResult(true)
                    result.success(null)
                }
                "focus" == call.method -> {
                    sipView.requestFocus()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * Handles only "unFocus" and hides the secure keyboard first; sendEncryptedResult(true) then
     * hides it again before sending the final result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.e("SipView>>>", "dbg onMethodCall>>> out :"+ call.method)
        when {
            "unFocus" == call.method -> {
                sipView.hideSecurityKeyboard()
                sendEncryptedResult(true)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun getView(): View {
        return sipView
    }

    /**
     * Removing the handler stops Dart calls from reaching this view after Flutter has disposed it.
     */
    override fun dispose() {
        methodChannel.setMethodCallHandler(null)
    }


    /**
     * This override and the three after it only call the PlatformView defaults.
     */
    @SuppressLint("NewApi")
    override fun onInputConnectionUnlocked() {

        super.onInputConnectionUnlocked()
    }

    @SuppressLint("NewApi")
    override fun onFlutterViewAttached(flutterView: View?) {

        super.onFlutterViewAttached(flutterView)
    }

    @SuppressLint("NewApi")
    override fun onFlutterViewDetached() {

        super.onFlutterViewDetached()
    }

    @SuppressLint("NewApi")
    override fun onInputConnectionLocked() {

        super.onInputConnectionLocked()
    }



    /**
     * encryptInput is read first, and if it throws, the random number is never read and both stay
     * empty strings; if only the random number fails, the ciphertext is still sent. Errors are
     * logged but never stop the send, and the code is logged in hex, so code 255 appears as "ff".
     */
    private fun sendEncryptedResult(complete: Boolean) {
        var cipherInfoArr: IntArray?
        var encryptedString = ""
        var enCodeException: CodeException? = null
        var encryptRandomNumStr = ""
        val inputLength = sipView.inputLength

        //encrypted input
        //加密串
        try {
            encryptedString = sipView.encryptData.encryptInput

            //encrypted random number
            //随机数
            try {
                encryptRandomNumStr = sipView.encryptData.encryptRandomNum
            } catch (clientRandomException: CodeException) {
                enCodeException = clientRandomException
            }

        } catch (encryptDataException: CodeException) {
            enCodeException = encryptDataException
        }

        //detailed error information
        //出现错误时，详细的错误信息
        if (null != enCodeException) {
            Log.e("SipView>>>", "dbg onTextChangeListener>>> :"+ enCodeException.localizedMessage + ":" + Integer.toHexString(enCodeException.code))
        }

        // The cipher attributes are read even when encryption failed, so the map always carries
        // them.
        cipherInfoArr = sipView.cipherAttributes

        val resultMap = mapOf(
            "sipLength" to inputLength,
            "cipherInfoArr" to cipherInfoArr,
            "encryptString" to encryptedString,
            "randomEncryptString" to encryptRandomNumStr
        )

        // On the final path the keyboard is hidden and focus cleared before the callback, so Dart
        // gets the result after the field is inactive.
        if (complete) {
            sipView.hideSecurityKeyboard()
            sipView.clearFocus()
            methodChannel.invokeMethod("CFCAResultCallBack", resultMap)
        }
        else {
            methodChannel.invokeMethod("CFCAChangedCallBack", resultMap)
        }
    }


    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When no view has focus, a new unattached View stands in so the token lookup has a view
        // to call.
        val view: View = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
