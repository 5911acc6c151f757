/*
 * Tests WebFragment as started from the main screen after a login to a TestBackend, and the
 * picture saving its page reaches through the JavaScript interface named jsApi. Setup opens the
 * page with a title and URL bundle and registers a stream that receives whatever is written to the
 * first MediaStore image Uri. Each picture test calls savePicture with a JSON argument and a
 * callback name, then reads the script the fragment evaluated in the WebView shadow. URL pictures
 * come from a local HttpServer on a free port, and storage refused for good must lead to the app's
 * settings with no callback at all.
 */
package com.velrorio.base.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;
import com.hjq.permissions.Permission;
import app.TestBackend;
import com.sun.net.httpserver.HttpServer;
import com.velrorio.base.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

/** The web page as its openers start it on the main screen, and the page's picture actions. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    /**
     * Only compared as the URL passed in and last loaded; nothing here fetches it.
     */
    private static final String URL = "http://127.0.0.1:8090/xieyi/service_protocol.html";
    private SupportActivity activity;
    private WebFragment web;
    /**
     * Collects the bytes written for the first inserted gallery image; assertSaved requires it to
     * be non-empty.
     */
    private final ByteArrayOutputStream gallery = new ByteArrayOutputStream();

    /**
     * Created in open and stopped in close, so each test has its own backend and login.
     */
    private TestBackend backend;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        activity = TestBackend.main();
        // The main screen's top fragment is the one WebFragment.start pushes from.
        SupportFragment root = (SupportFragment) activity.getTopFragment();
        Bundle bundle = new Bundle();
        // These are the bundle keys for title and URL; MainActivityTest passes the same keys as
        // intent extras.
        bundle.putString("key_web_title", "服务协议");
        bundle.putString("keyWebUrl", URL);
        WebFragment.start(root, bundle);
        // Idling runs the start transaction, so getTopFragment returns the new WebFragment.
        shadowOf(getMainLooper()).idle();
        web = (WebFragment) activity.getTopFragment();
        // the first picture inserted into MediaStore is written here
        resolver().registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void showsTitleAndLoadsUrl() {
        assertEquals("服务协议", ((TextView) web.requireView().findViewById(R.id.tv_title)).getText().toString());
        // The shadow records the URL the fragment loaded on open.
        assertEquals(URL, page().getLastLoadedUrl());
    }

    @Test
    public void savesBase64Picture() throws Exception {
        // assertSaved follows right away, so a base64 save must have reported back by the time
        // savePicture returns.
        shadowOf(activity.getApplication()).grantPermissions(Permission.Group.STORAGE);
        jsApi().savePicture(new JSONObject().put("picBase64", Base64.encodeToString(png(), Base64.DEFAULT)).toString(), "onSaved");
        assertSaved();
    }

    @Test
    public void savesUrlPicture() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running.
        HttpServer server = picServer();
        try {
            shadowOf(activity.getApplication()).grantPermissions(Permission.Group.STORAGE);
            // Port 0 was bound, so the real port is read back from the server.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            jsApi().savePicture(new JSONObject().put("picUrl", url).toString(), "onSaved");
            // The download finishes later, so the test waits for the callback before checking.
            awaitResult("onSaved");
            assertSaved();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pictureThatFailsToLoadIsReportedAsFailure() throws Exception {
        HttpServer server = picServer();
        try {
            shadowOf(activity.getApplication()).grantPermissions(Permission.Group.STORAGE);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // One picture exists and one has no context on the server, so the batch saves one and
            // fails one.
            JSONArray pictures = new JSONArray().put(base + "/pic.png").put(base + "/missing.png");
            jsApi().savePicture(new JSONObject().put("picUrlArr", pictures).toString(), "onBatch");
            awaitResult("onBatch");
            // A partial batch reports isSuccess false, with both counts in the reason.
            assertEquals("onBatch({\"isSuccess\":false,\"reason\":\"保存成功1张,保存失败1\"})", page().getLastEvaluatedJavascript());
            jsApi().savePicture(new JSONObject().put("picUrl", base + "/missing.png").toString(), "onOne");
            awaitResult("onOne");
            // A single missing picture gets a fixed failure reason instead of counts.
            assertEquals("onOne({\"isSuccess\":false,\"reason\":\"图片保存失败\"})", page().getLastEvaluatedJavascript());
        } finally {
            server.stop(0);
        }
    }

    /** A picture server on this machine: /pic.png is a picture, any other path is missing. */
    private static HttpServer picServer() throws Exception {
        byte[] png = png();
        // Port 0 asks the system for a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /missing.png matches no context, so the server answers it with 404.
        server.createContext("/pic.png", ex -> {
            // The length header gives the full byte count before the body is written.
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        return server;
    }

    private void awaitResult(String function) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds, until the last evaluated
        // script starts with the callback name. String.valueOf turns a null script into "null", so
        // the check never throws; on timeout it just returns and the next assertion fails.
        for (int i = 0; i < 1000 && !String.valueOf(page().getLastEvaluatedJavascript()).startsWith(function); i++) {
            Thread.sleep(10);
            // Idling the main looper runs posted work such as the callback evaluation.
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void refusedForeverGoesToSettings() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(Permission.Group.STORAGE);
        jsApi().savePicture(new JSONObject().put("picBase64", Base64.encodeToString(png(), Base64.DEFAULT)).toString(), "onSaved");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One denial per permission in the request; the storage group is answered with two.
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        shadowOf(getMainLooper()).idle();
        // Other activities may have been started first, so intents are skipped until the settings
        // one.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()))
            settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent targets this app, its package name being the scheme-specific part of
        // the data Uri.
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
        // A save refused for good evaluates no callback at all.
        assertNull(page().getLastEvaluatedJavascript());
    }

    private void assertSaved() {
        assertEquals("onSaved({\"isSuccess\":true,\"reason\":\"\"})", page().getLastEvaluatedJavascript());
        // Exactly one insert into the external images table, and no deleted Uri, shows the new row
        // was kept after writing.
        assertEquals(1, resolver().getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver().getInsertStatements().get(0).getUri());
        assertTrue(resolver().getDeletedUris().isEmpty());
        assertNotEquals(0, gallery.size());
    }

    private ShadowContentResolver resolver() {
        return shadowOf(activity.getContentResolver());
    }

    private ShadowWebView page() {
        // The layout holds the SDK web view, whose getView returns the platform WebView;
        // Robolectric's shadow of it records loaded URLs, evaluated scripts and registered
        // interfaces.
        com.tencent.smtt.sdk.WebView x5 = web.requireView().findViewById(R.id.web_view);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private WebFragment.JsApi jsApi() {
        // The object the fragment registered as jsApi, called directly as page script would call
        // it.
        return (WebFragment.JsApi) page().getJavascriptInterface("jsApi");
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 black PNG is enough to be a valid picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
