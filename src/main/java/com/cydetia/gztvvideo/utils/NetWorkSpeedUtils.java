/*
 * startShowNetSpeed records a baseline byte count and time, then posts the runnable, which
 * overwrites both after every sample so each reading covers only the last interval. The same
 * handler runs the sampling and receives the text, so both happen on its thread. Sampling stops
 * only when the context is a destroyed Activity; any other context keeps it running, and a second
 * start call adds another loop sharing the same baseline fields.
 */
package com.cydetia.gztvvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import java.util.Locale;

/** Samples the app's download rate every second and posts it as Message(what = 100, obj = "x.x KB/s"). */
public class NetWorkSpeedUtils {
    private Context context;
    private Handler mHandler;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        mHandler.post(task);
    }

    private long getTotalRxBytes() {
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        // On a device without per-uid counters this returns 0, so every sample reads 0 B/s.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return; // the screen showing it is gone
            }
            long nowTotalRxBytes = getTotalRxBytes();
            long nowTimeStamp = System.currentTimeMillis();
            // Bytes per second: 250,000 bytes over 500 ms gives 500,000. Math.max turns a zero or
            // negative time step, such as after a clock change, into 1 ms.
            long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / Math.max(1, nowTimeStamp - lastTimeStamp);
            lastTotalRxBytes = nowTotalRxBytes;
            lastTimeStamp = nowTimeStamp;
            String text;
            // Thresholds use 1000, not 1024: 500,000 prints 500.0 KB/s and 2,500,000 prints 2.50
            // MB/s. Locale.US keeps a dot as the decimal separator.
            if (speed >= 1000 * 1000) {
                text = String.format(Locale.US, "%.2f MB/s", speed / 1000f / 1000f);
            } else if (speed >= 1000) {
                text = String.format(Locale.US, "%.1f KB/s", speed / 1000f);
            } else {
                text = speed + " B/s";
            }
            mHandler.sendMessage(mHandler.obtainMessage(100, text));
            mHandler.postDelayed(this, 1000);
        }
    };
}
