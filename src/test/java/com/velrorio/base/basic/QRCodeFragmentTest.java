/*
 * Tests the QR code scanner fragment and holds the fixtures that BarCodeFragmentTest reuses. An
 * Opener is loaded as root of a SupportActivity and calls start on the scanner with a request
 * code. pick then plays the album flow: it taps the album button, answers the gallery pick with a
 * generated picture file, writes that file where the crop screen's output Uri points, and answers
 * the crop. A decoded code comes back to the opener's onFragmentResult under the key qrCode. A
 * picture with no code leaves the scanner open with a toast, and a plainly refused camera only
 * toasts.
 */
package com.velrorio.base.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import app.TestBackend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.velrorio.base.R;
import com.velrorio.base.util.LoginManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The QR code scanner as an opener starts it for a result: a gallery picture decoded, a picture without a code, a refused camera. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeFragmentTest {
    /** An opener that keeps the result it gets back. */
    public static class Opener extends SupportFragment {
        /**
         * Request code of the last result; it stays 0 until a result arrives.
         */
        int request;
        /**
         * Result bundle, or null when the result code was not RESULT_OK, so a non-null value is
         * the success signal that tests poll for.
         */
        Bundle data;

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            request = requestCode;
            // Any other result code clears the bundle, so a cancelled scan cannot pass as a
            // decoded one.
            this.data = resultCode == Activity.RESULT_OK ? data : null;
        }
    }

    private final Opener opener = new Opener();
    private final SupportActivity activity = host(opener);

    @Test
    public void galleryPictureIsReturnedToOpener() throws Exception {
        // Request code 7 must come back unchanged in opener.request.
        QRCodeFragment.Companion.start(granted(activity, opener), 7, null);
        pick(activity, code(BarcodeFormat.QR_CODE, "https://pos.example/bind?sn=P1001"));
        TestBackend.await(() -> opener.data != null);
        assertEquals(7, opener.request);
        assertEquals("https://pos.example/bind?sn=P1001", opener.data.getString("qrCode"));
        // After returning its result the scanner has closed, leaving the opener on top.
        assertSame(opener, activity.getTopFragment());
    }

    @Test
    public void pictureWithoutCodeShowsMessage() throws Exception {
        QRCodeFragment.Companion.start(granted(activity, opener), 7, null);
        // New TYPE_INT_RGB pixels are 0, so this is an all-black 200x200 picture with no code in
        // it.
        pick(activity, png(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)));
        TestBackend.await(() -> "识别失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the scanner stays on top, so the user can pick another picture.
        assertEquals(QRCodeFragment.class, activity.getTopFragment().getClass());
    }

    @Test
    public void refusedCameraOpensNothing() {
        // With the rationale flag true, the denial counts as a plain refusal, so the expected
        // outcome is a toast rather than the settings screen of BarCodeFragmentTest.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        QRCodeFragment.Companion.start(opener, 7, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals("请授权后使用", ShadowToast.getTextOfLatestToast());
        assertSame(opener, activity.getTopFragment());
    }

    /** A fragment-stack activity with the opener as its root screen. */
    static SupportActivity host(Opener opener) {
        // setup() runs the activity through create, start and resume, so fragments can be loaded
        // at once.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        LoginManager.INSTANCE.attach(activity);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // its roots are of an earlier test's app
        // With the opener as root, everything the tests start lands above it, and getTopFragment
        // shows whether the scanner has closed again.
        activity.loadRootFragment(android.R.id.content, opener);
        // Idling runs the pending root transaction, so the opener is attached before the activity
        // is returned.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static SupportFragment granted(SupportActivity activity, Opener opener) {
        // Granting on the application shadow lets the scanner's later permission checks pass
        // without a request; READ_EXTERNAL_STORAGE covers the gallery pick.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns the opener, so the call can sit inline as start's first argument.
        return opener;
    }

    /** Taps the album button, answers the gallery with the picture and the crop screen with the same picture. */
    static void pick(SupportActivity activity, File picture) throws Exception {
        // Idling first lets the scanner's start transaction finish, so the top fragment is the
        // scanner and its view exists.
        shadowOf(getMainLooper()).idle();
        ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.album_button).performClick();
        // The album button must have started an activity for a result, and the assertion pins that
        // activity to the pick action.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answering RESULT_OK with the picture's file Uri as the chosen item makes the scanner
        // start its crop request next.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop intent names the Uri where the cropped image is expected in EXTRA_OUTPUT.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen writes to the Uri, a file under filesDir ("files" root of the app's FileProvider paths).
        Files.copy(picture.toPath(), new File(activity.getFilesDir(), out.getPath().substring("/files/".length())).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // With the file in place, RESULT_OK with no data reports the crop as done, and the scanner
        // then reads the picture behind the output Uri.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    static File code(BarcodeFormat format, String text) throws Exception {
        // QR codes are encoded square at 300x300; other formats get 300 wide by 120 high.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Each set module becomes black (0) and each unset one white (0xFFFFFF), giving dark marks
        // on a light ground.
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(image);
    }

    static File png(BufferedImage image) throws Exception {
        // Created in the JVM's temp directory and never deleted by these tests.
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
