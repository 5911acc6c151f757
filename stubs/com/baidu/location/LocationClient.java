// Stand-in for the Baidu location SDK (com.baidu.location, not served): a device giving the position set by setDeviceLocation (none by default),
// or the SDK's invalid reading (4.9E-324) when there is no position or no location permission; readings reach the listeners on the main thread.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation device;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** The device's current position; null when it has no fix. */
    public static void setDeviceLocation(BDLocation location) {
        device = location;
    }

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) return;
        boolean allowed = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        BDLocation reading = allowed && device != null ? device : new BDLocation();
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(reading);
        if (started && option.scanSpan >= 1000) handler.postDelayed(this::report, option.scanSpan);
    }
}
