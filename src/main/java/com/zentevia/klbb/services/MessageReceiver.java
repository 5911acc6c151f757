/*
 * Acts on this app's push broadcasts only while an access token exists. On a click it posts the
 * "msg" payload to RxBus as a MessageEvent. On an arrival it raises the badge count. Any other
 * action opens MainActivity. All of this runs on the current activity's UI thread.
 */
package com.zentevia.klbb.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentevia.klbb.MainActivity;

import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.RxBus;
import com.velrorio.base.util.UserSession;
import app.event.MessageEvent;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
            return;
        }
        LoginManager.currentActivity().runOnUiThread(() -> {
            if (intent.getAction().equals("push_message")) {
                String message = intent.getStringExtra("msg");
                if (message != null) {
                    RxBus.getInstance().post(new MessageEvent(message));
                }
            } else if (intent.getAction().equals("push_message_arrived")) {
                // The pre-increment raises the shared count before it is applied, so a count of 2
                // sets the badge to 3.
                BadgeHelper.setBadgeCount(context, ++BadgeHelper.count);
            } else {
                LoginManager.currentActivity().startActivity(new Intent(LoginManager.currentActivity(), MainActivity.class));
            }
        });
    }
}
