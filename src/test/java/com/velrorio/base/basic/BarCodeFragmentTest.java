/*
 * Drives the bar code scanner through the shared helpers of QRCodeFragmentTest. One test grants
 * camera and storage, starts the scanner, feeds a generated CODE_128 picture through the album and
 * crop screens, and checks the opener's result. The other denies the camera and expects the app's
 * details settings screen to open, with the opener still on top.
 */
package com.velrorio.base.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import app.TestBackend;
import com.google.zxing.BarcodeFormat;
import me.yokeyword.fragmentation.SupportActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The bar code scanner as an opener starts it for a result, and a camera refused for good. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeFragmentTest {
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh opener and host
     * activity.
     */
    private final QRCodeFragmentTest.Opener opener = new QRCodeFragmentTest.Opener();
    private final SupportActivity activity = QRCodeFragmentTest.host(opener);

    @Test
    public void barCodePictureIsReturnedToOpener() throws Exception {
        // granted grants camera and storage before start, so the flow goes straight to the album
        // button with no permission dialog to answer.
        BarCodeFragment.Companion.start(QRCodeFragmentTest.granted(activity, opener), 9, null);
        QRCodeFragmentTest.pick(activity, QRCodeFragmentTest.code(BarcodeFormat.CODE_128, "SN20240601001"));
        // Waits until onFragmentResult has stored a bundle, which happens only for RESULT_OK.
        TestBackend.await(() -> opener.data != null);
        assertEquals(9, opener.request);
        assertEquals("SN20240601001", opener.data.getString("qrCode"));
    }

    @Test
    public void cameraRefusedForGoodGoesToSettings() {
        // Nothing is granted here, so the scanner's start leads to a camera permission request
        // that the test answers next.
        BarCodeFragment.Companion.start(opener, 9, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // No rationale flag is set, unlike QRCodeFragmentTest.refusedCameraOpensNothing, so this
        // denial is the case that ends in the settings screen.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        // The settings intent is read from the application shadow, so that is where the start is
        // recorded.
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertSame(opener, activity.getTopFragment());
    }
}
