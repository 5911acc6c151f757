/*
 * Tests how the app's push broadcasts reach MainActivity. A tapped message whose JSON carries a
 * web URL opens WebFragment, one without opens MessageFragment, an arrival raises the badge count
 * and sends the launcher badge broadcast, and any other action starts MainActivity. Each test
 * first logs in to a fresh TestBackend and opens the main screen.
 */
package com.zentevia.klbb.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import app.TestBackend;
import com.velrorio.base.basic.WebFragment;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.ui.MainFragment;
import com.zentevia.klbb.ui.MessageFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's push broadcasts reaching the main screen: a tapped message opens its page, else the message centre; an arrival raises the badge, anything else brings up MainActivity. */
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
    public void tappedPushOpensItsPageElseTheMessageCentre() {
        // The message JSON carries the web page keys, so the tap opens that page.
        new HPushMessageReceiver().onNotificationClicked(app, "活动", "新活动上线", "{\"keyWebUrl\":\"https://example.com/news\",\"key_web_title\":\"活动\"}");
        TestBackend.await(() -> main.getTopFragment() instanceof WebFragment);
        // loadedUrl checks the URL the page really loaded, not only its arguments.
        assertEquals("https://example.com/news", TestBackend.loadedUrl((WebFragment) main.getTopFragment()));
        // Back returns to the root first, so the second tap is routed from MainFragment.
        main.onBackPressed();
        TestBackend.await(() -> main.getTopFragment() instanceof MainFragment);
        // A message without keyWebUrl falls back to the message list.
        new HPushMessageReceiver().onNotificationClicked(app, "提现到账", "您的提现已到账", "{\"id\":2}");
        TestBackend.await(() -> main.getTopFragment() instanceof MessageFragment);
    }

    @Test
    public void arrivalRaisesBadge() {
        // The count is static and outlives a test, so it is reset to 0 first.
        BadgeHelper.count = 0;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        // Registering a resolver for the badge action makes the badge update resolvable, so the
        // badge broadcast is sent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // The package is set as the push receivers set it for their own broadcasts.
        app.sendBroadcast(new Intent("push_message_arrived").setPackage(app.getPackageName()));
        // Idling delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // From 0, one arrival gives 1, and the same number goes out as badge_count.
        assertEquals(1, BadgeHelper.count);
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get().getIntExtra("badge_count", 0));
    }

    @Test
    public void otherActionOpensMain() {
        // The receiver is called directly rather than through a broadcast.
        new MessageReceiver().onReceive(app, new Intent("other"));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
