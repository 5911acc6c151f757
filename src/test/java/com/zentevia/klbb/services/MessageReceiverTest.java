package com.zentevia.klbb.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import app.TestBackend;
import app.event.MessageEvent;
import com.velrorio.base.util.TaskScheduler;
import com.zentevia.klbb.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rx.Subscription;

/** The app's push broadcasts reaching the main screen: an opened message goes on the event bus, an arrival raises the badge, anything else brings up MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private TestBackend backend;
    private MainActivity main;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        main = TestBackend.main();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void openedMessageIsPosted() {
        List<String> got = new ArrayList<>();
        Subscription s = TaskScheduler.getInstance().toObservable(MessageEvent.class).subscribe(e -> got.add(e.getMessage()));
        app.sendBroadcast(new Intent("push_message").setPackage(app.getPackageName()).putExtra("msg", "{\"id\":2}"));
        shadowOf(Looper.getMainLooper()).idle();
        s.unsubscribe();
        assertEquals(List.of("{\"id\":2}"), got);
    }

    @Test
    public void arrivalRaisesBadge() {
        BadgeHelper.count = 0;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        app.sendBroadcast(new Intent("push_message_arrived").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BadgeHelper.count);
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get().getIntExtra("badge_count", 0));
    }

    @Test
    public void otherActionOpensMain() {
        new MessageReceiver().onReceive(app, new Intent("other"));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
