/*
 * Bridges Flutter to download-speed measurement and APK installation on the "netChannelName"
 * channel. The constructor sets a TrafficSpeedMonitor baseline. Each startSpeed call returns the
 * formatted receive rate since the previous call, or since the baseline, and moves the baseline
 * forward. installApp opens the system package installer on the file at the given path.
 */
package com.talrovia.guijin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

class NetSpeedInstallPlugin implements MethodChannel.MethodCallHandler {
    static MethodChannel channel;
    public static String NET_CHANNEL_NAME = "netChannelName";
    private Activity activity;
    private final TrafficSpeedMonitor speedMonitor;

    NetSpeedInstallPlugin(Activity mactivity) {
        this.activity = mactivity;
        speedMonitor = new TrafficSpeedMonitor(activity);
        // Without this baseline both stored values start at 0, so the first reading would divide
        // all traffic since boot by the time since the epoch.
        speedMonitor.resetBaseline();
    }

    public static void register(FlutterEngine flutterEngine, Activity mActivity) {
        channel = new MethodChannel(flutterEngine.getDartExecutor(), NET_CHANNEL_NAME);
        NetSpeedInstallPlugin instance = new NetSpeedInstallPlugin(mActivity);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (TextUtils.equals(call.method, "startSpeed")) {
            String speed = speedMonitor.measureSpeed();
            result.success(speed);
        } else if (call.method.equals("installApp")) {
            String path = call.argument("path");
            System.out.println("文件的路径" + path);
            Intent intent;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri apkUri = FileProvider.getUriForFile(activity, "com.rrtx.sme_flutter.provider", new File(path));
                //通过Intent安装APK文件
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without the read grant the installer could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

}
