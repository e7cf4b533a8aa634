/*
 * Answers two Flutter calls on the "googleMap" channel: whether the Google Maps app is installed,
 * and opening Maps directions to a given latitude and longitude. register attaches a handler to a
 * channel on the engine's Dart executor. Both branches work through the handler's activity, one
 * through its package manager and one through startActivity. Any other method name gets
 * notImplemented.
 */
package com.talrovia.guijin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class GoogleMapPlugin implements MethodChannel.MethodCallHandler {
    static MethodChannel channel;
    public static String GOOGLE_MAP_CHANNEL = "googleMap";
    private Activity activity;

    GoogleMapPlugin(Activity mactivity) {
        this.activity = mactivity;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, so the catch is
     * the not-installed path.
     */
    private boolean isGoogleMapInstalled() {
        PackageManager pm = activity.getPackageManager();
        String googleMapPackageName = "com.google.android.apps.maps";
        try {
            pm.getApplicationInfo(googleMapPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void register(FlutterEngine flutterEngine, Activity mActivity) {
        // Each register call replaces the static channel, and the Dart side must use the same
        // channel name.
        channel = new MethodChannel(flutterEngine.getDartExecutor(), GOOGLE_MAP_CHANNEL);
        GoogleMapPlugin instance = new GoogleMapPlugin(mActivity);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (TextUtils.equals("isInstallGoogleMap", call.method)) {

            Log.e("TAG", "onMethodCall: 是否安装google地图");
            boolean googleMapInstalled = isGoogleMapInstalled();
            Log.e("TAG", "onMethodCall: 是否安装google地图"+googleMapInstalled);
            result.success(googleMapInstalled);
        } else if (TextUtils.equals("openGoogleMap", call.method)) {
            String latitude = call.argument("latitude");//纬度
            String longitude = call.argument("longitude");//经度
            String placeName = call.argument("placeName");//位置名称
            Log.e("TAG", "onMethodCall: 传递过来的数据"+latitude+"------"+longitude+"&mode=l");
            // %2C is the URL-encoded comma between the two coordinates, so for 39.9 and 116.4 the
            // destination becomes 39.9%2C116.4.
            Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination="+latitude + "%2C" + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Maps package means startActivity throws
            // ActivityNotFoundException, rather than opening a browser, when that app is missing.
            mapIntent.setPackage("com.google.android.apps.maps");
            this.activity.startActivity(mapIntent);
            result.success(true);
        }else {
            result.notImplemented();
        }
    }

}
