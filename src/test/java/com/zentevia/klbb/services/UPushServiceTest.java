/*
 * Starts UPushService with an intent whose body extra is a JSON push message of notification type,
 * and checks that exactly one notification is posted with the message's title and text. Sending
 * that notification's content intent must then produce the arrival broadcast and the click
 * broadcast carrying the message's custom field.
 */
package com.zentevia.klbb.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Umeng push reaching the app through its registered service: a notification, whose tap is the app's push broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UPushServiceTest {
    @Test
    public void messageBecomesNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // custom is a JSON string nested inside the JSON body, hence the double escaping; it must
        // come out as {"id":2}.
        Intent message = new Intent().putExtra("body",
                "{\"display_type\":\"notification\",\"body\":{\"title\":\"提现到账\",\"text\":\"您的提现已到账\",\"custom\":\"{\\\"id\\\":2}\"}}");
        // create then startCommand hands the intent to onStartCommand, with flags 0 and start id
        // 1.
        Robolectric.buildService(UPushService.class, message).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("提现到账", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的提现已到账", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Sending the content PendingIntent plays the user's tap on the notification.
        shown.get(0).contentIntent.send();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("push_message_arrived", sent.get(0).getAction());
        assertEquals("push_message", sent.get(1).getAction());
        assertEquals("{\"id\":2}", sent.get(1).getStringExtra("msg"));
    }
}
