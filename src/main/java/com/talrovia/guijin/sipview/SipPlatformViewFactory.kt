/*
 * Builds one SipPlatformView for each Flutter platform view request, decoding creation args with
 * the standard codec and passing along the shared activity and messenger.
 */
package com.talrovia.guijin.sipview

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class SipPlatformViewFactory internal constructor(
    private val activity: Activity,
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any): PlatformView {
        // The args must decode to a map, or this cast throws.
        val params = args as Map<String, Any>
        return SipPlatformView(activity, context, messenger, viewId, params)
    }
}
