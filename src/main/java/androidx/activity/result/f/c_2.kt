package androidx.activity.result.f

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class c_2 : a<Any, Any>() {
    fun d(context: Context, input: Intent): Intent = input

    /**
     * Input must be an Intent; any other type throws ClassCastException here.
     */
    override fun a(context: Context, input: Any): Intent = d(context, input as Intent)

    override fun c(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
