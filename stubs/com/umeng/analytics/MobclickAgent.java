// Stand-in for Umeng analytics (com.umeng.analytics, not served): events are counted nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String event) {
    }
}
