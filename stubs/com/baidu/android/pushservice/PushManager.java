// Stand-in for the Baidu push SDK (not served): no push service runs here, so there is no work to stop or resume.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void stopWork(Context context) {
    }

    public static void resumeWork(Context context) {
    }
}
