package com.zentevia.klbb.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentevia.klbb.MainActivity;

import shared.framework.common.util.ActivityTracker;
import shared.framework.common.util.MessageBus;
import shared.framework.common.util.SessionManager;
import shared.module.core.event.MessageEvent;
import shared.module.core.push.BadgeHelper;

/**
 * Handles the two push actions. Any other action opens MainActivity.
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no access token, every broadcast is ignored.
        if (TextUtils.isEmpty(SessionManager.getSession().getAccessToken())) {
            return;
        }
        // A current activity must exist, because its UI thread runs the work.
        ActivityTracker.Companion.getCurrentActivity().runOnUiThread(() -> {
            if (intent.getAction().equals("push_message")) {
                String message = intent.getStringExtra("msg");
                if (message != null) {
                    MessageBus.getDefault().post(new MessageEvent(message));
                }
            } else if (intent.getAction().equals("push_message_arrived")) {
                // The pre-increment makes the badge show the count after this arrival.
                BadgeHelper.setBadgeCount(context, ++BadgeHelper.count);
            } else {
                ActivityTracker.Companion.getCurrentActivity().startActivity(new Intent(ActivityTracker.Companion.getCurrentActivity(), MainActivity.class));
            }
        });
    }
}
