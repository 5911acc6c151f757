// Stand-in for the Umeng common SDK (not served; an analytics service): keeps the app key and channel it is started with.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey, channel;
    public static boolean initialized;

    /** Before consent: only the key and channel are kept, nothing is collected. */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }
}
