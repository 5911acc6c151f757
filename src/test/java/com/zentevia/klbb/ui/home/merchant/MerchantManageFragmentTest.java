/*
 * Tests the checks the merchant menu screen makes before adding merchants: location permission,
 * the GPS provider and a location fix. A last test covers the query entry for the KLB role. setUp
 * logs in with role HTK. Each test sets a device location on LocationClient, or leaves it unset.
 * open() then grants or denies the location group, switches GPS and starts the screen, and tap()
 * clicks a view on the top fragment and idles. dialogTexts() and collect() read the latest dialog,
 * and the other merchant and company tests use them too.
 */
package com.zentevia.klbb.ui.home.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.hjq.permissions.Permission;
import com.velrorio.base.basic.WebFragment;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The merchant menu as the home screen opens it: location permission, GPS and a fix before adding or querying. */
@RunWith(RobolectricTestRunner.class)
public class MerchantManageFragmentTest {
    private TestBackend backend;
    private SupportActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        UserSession.getInstance().setROLE("HTK");
    }

    @After
    public void tearDown() {
        // The device location is set through a static call, so it is cleared here so that it does
        // not carry over into the next test.
        LocationClient.setDeviceLocation(null);
        backend.stop();
    }

    private void open(boolean permitted, boolean gps) {
        SupportFragment root = TestBackend.host();
        activity = (SupportActivity) root.requireActivity();
        // Permissions are applied to the application shadow before the screen starts, so the
        // screen's first check already sees them.
        if (permitted) shadowOf(activity.getApplication()).grantPermissions(Permission.Group.LOCATION);
        else shadowOf(activity.getApplication()).denyPermissions(Permission.Group.LOCATION);
        // GPS is switched on the shadow LocationManager, independently of the permission state.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        MerchantManageFragment.Companion.start(root, null);
        idle();
    }

    private void tap(int id) {
        ((SupportFragment) activity.getTopFragment()).requireView().findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addMerchantWithFixOpensRegistration() {
        // With permission, GPS and a fix all present, adding opens the registration web page and
        // stores the fix's latitude in the session as a string.
        LocationClient.setDeviceLocation(new BDLocation(39.915, 116.404, "北京市"));
        open(true, true);
        tap(R.id.tmAddMerchant);
        WebFragment web = (WebFragment) activity.getTopFragment();
        assertEquals("NewMerchant", web.requireArguments().getString("FromWhich"));
        assertEquals("39.915", UserSession.getInstance().getLOCATION_LATITUDE());
    }

    @Test
    public void noFixAsksToRelocateThenAdds() {
        // No device location is set, so the first tap only shows the relocate dialog; setting a
        // location before pressing positive lets the second tap open the web page.
        open(true, true);
        tap(R.id.tmAddMerchant);
        assertTrue(dialogTexts().contains("定位失败，请重新定位"));
        LocationClient.setDeviceLocation(new BDLocation(31.23, 121.47, "上海市"));
        click(WhichButton.POSITIVE);
        tap(R.id.tmAddMerchant);
        assertTrue(activity.getTopFragment() instanceof WebFragment);
    }

    @Test
    public void missingPermissionPrompt() {
        open(false, true);
        // Rationale is enabled for every permission in the location group after the screen opens
        // and before the tap that requests them.
        for (String p : Permission.Group.LOCATION) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        tap(R.id.tmAddMerchant);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the request the screen made with PERMISSION_DENIED for each permission, passing
        // back the same request code the activity would receive on a refusal.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        idle();
        // After the refusal the menu stays on top and shows a warning dialog instead of moving on.
        assertTrue(activity.getTopFragment() instanceof MerchantManageFragment);
        assertTrue(dialogTexts().contains("未授权定位权限,可能会影响您的使用"));
    }

    @Test
    public void gpsOffPrompt() {
        LocationClient.setDeviceLocation(new BDLocation(39.915, 116.404, "北京市"));
        open(true, false);
        tap(R.id.tmAddMerchant);
        assertTrue(dialogTexts().contains("为了更好的服务您,此功能需要您打开位置信息"));
        click(WhichButton.POSITIVE);
        // The positive button must start the location-source settings screen for a result, which
        // is read from the activity shadow.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void queryOpensMerchantsForKlb() {
        UserSession.getInstance().setROLE("KLB");
        // With role KLB, the add entry is hidden, and querying opens the merchant list even with
        // permission denied and GPS off.
        open(false, false);
        assertEquals(View.GONE, ((SupportFragment) activity.getTopFragment()).requireView().findViewById(R.id.tmAddMerchant).getVisibility());
        tap(R.id.tmQueryMerchant);
        assertTrue(activity.getTopFragment() instanceof MerchantFragment);
    }

    private static void click(WhichButton which) {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), which).performClick();
        idle();
    }

    /**
     * Walks the latest dialog's decor view depth-first and joins every TextView's text, one per
     * line, so callers test for a message with contains().
     */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        // Visibility is not checked, so text in hidden views is included, unlike in
        // Screens.collect.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
