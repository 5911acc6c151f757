/*
 * Turns each Umeng push message into a notification on the "push" channel and then tells the app
 * that a message arrived. The payload's inner "body" object supplies the title, the text and the
 * "custom" string, which rides on the tap broadcast as "msg". Both broadcasts are addressed to the
 * app's own package.
 */
package com.zentevia.klbb.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.umeng.message.UmengMessageService;
import com.zentevia.klbb.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push intent service the app registers with Umeng push: a message becomes a notification, and
 * arrival and tap reach the app as the same broadcasts HPushMessageReceiver sends.
 */
public class UPushService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        JSONObject body;
        try {
            // The extra holds JSON whose "body" member is the message. A payload that isn't such
            // JSON is dropped with no notification and no arrival broadcast.
            body = new JSONObject(intent.getStringExtra("body")).getJSONObject("body");
        } catch (JSONException e) {
            return;
        }
        // The clock in milliseconds, cut to an int, is both the notification id and the
        // PendingIntent request code. Because the request code differs per message, each tap keeps
        // its own "msg" extra instead of reusing an earlier PendingIntent.
        int id = (int) System.currentTimeMillis();
        Intent click = new Intent("push_message").setPackage(context.getPackageName()).putExtra("msg", body.optString("custom", null));
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("push", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("消息").build());
        manager.notify(id, new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.mipmap.bb_ic_notice)
                .setContentTitle(body.optString("title"))
                .setContentText(body.optString("text"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE))
                .build());
        context.sendBroadcast(new Intent("push_message_arrived").setPackage(context.getPackageName()));
    }
}
