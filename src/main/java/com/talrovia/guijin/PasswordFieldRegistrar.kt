/*
 * Registers a password-field platform view type whose views come from SipPlatformViewFactory; a
 * null engine or registry skips registration without error.
 */
package com.talrovia.guijin

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import com.talrovia.guijin.sipview.SipPlatformViewFactory

object PasswordFieldRegistrar {
    fun registerPasswordField(activity: Activity, flutterEngine: FlutterEngine?) {
        flutterEngine?.platformViewsController?.registry?.also {
            it.registerViewFactory("cfca_common_pwd_text_field",
                    SipPlatformViewFactory(activity,flutterEngine.dartExecutor))
        }
    }
}
