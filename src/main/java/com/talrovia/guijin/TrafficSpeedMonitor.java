package com.talrovia.guijin;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import java.text.DecimalFormat;

public class TrafficSpeedMonitor {
    private long lastRxBytes = 0; // 上次总流量
    private long lastTimeMillis = 0; // 上次时间
    private Context context;

    public TrafficSpeedMonitor(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private long getTotalRxKb() {
        // 获取设备的总接收流量（KB），当前应用不支持统计时返回0
        if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return TrafficStats.getTotalRxBytes() / 1024; // 转换为KB
    }

    public String formatSpeed(long bytes, long time) {

        System.out.println("大小" + bytes);
        System.out.println("时间" + time);
        DecimalFormat df = new DecimalFormat("0.00");

        // Takes KB times 1000 over milliseconds, so each ratio is per second. For 2048 KB in 1000
        // ms: 2048000/1024/1000 = 2, giving "2.00MB". Below 1 KB per second the rate is whole bytes
        // per second (times 1024). The long division throws ArithmeticException when time is 0.
        if (bytes/1024/1024 / time >= 1) {
            return df.format(((float) bytes / 1024 / 1024 / time)) + "GB";
        } else if (bytes/1024 / time >= 1) {
            return df.format((float) bytes / 1024 / time) + "MB";
        } else if (bytes / time >= 1) {
            return df.format((float) bytes / time) + "KB";
        } else {
            return bytes * 1024 / time + "B";
        }

    }

    public String measureSpeed() {
        long currentTotalRxKb = getTotalRxKb(); // 获取当前总流量（KB）
        long currentTime = System.currentTimeMillis(); // 获取当前时间（毫秒）

        // 自上次测量以来的流量差值（KB）乘以1000，再除以时间差值（毫秒）
        String speedFormat = formatSpeed((currentTotalRxKb - lastRxBytes) * 1000, currentTime - lastTimeMillis);
        System.out.println("当前的时间" + speedFormat);
        // The baseline advances only after formatting, so each call covers the span since the
        // previous one.
        lastTimeMillis = currentTime;
        lastRxBytes = currentTotalRxKb;
        return speedFormat;
    }

    // 重置基线
    public void resetBaseline() {
        lastRxBytes = getTotalRxKb();
        lastTimeMillis = System.currentTimeMillis();
    }
}
