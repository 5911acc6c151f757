package com.zentevia.klbb.services;

import android.content.Context;
import android.content.Intent;

/** The unread count on the launcher icon, sent to a launcher that takes the badge broadcast. */
public final class BadgeHelper {
    public static int count;

    public static void setBadgeCount(Context context, int badge) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", badge).putExtra("badge_count_package_name", context.getPackageName());
        if (!context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) context.sendBroadcast(intent);
    }
}
