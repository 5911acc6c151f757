package com.zentevia.klbb.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.TestBackend;
import app.env.ClientReset;
import app.ui.databinding.SearchBaseBinding;
import com.velrorio.base.util.UserSession;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name check as the home, personal, account and proxy screens start it for a user not yet verified. */
@RunWith(RobolectricTestRunner.class)
public class IDFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private SupportActivity activity;
    private SearchBaseBinding binding;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000002");
        root = TestBackend.host();
        activity = (SupportActivity) root.requireActivity();
        IDFragment.Companion.start(root, null);
        shadowOf(getMainLooper()).idle();
        binding = ((IDFragment) activity.getTopFragment()).mBinding;
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void cardPictureIsReadAndCheckVerifiesTheUser() throws Exception {
        binding.ivFront.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        TestBackend.await(() -> binding.etName.getText().toString().equals("李四"));
        assertEquals("11010119920202345X", binding.etIdNo.getText().toString());

        binding.tvNext.performClick();
        TestBackend.await(() -> "SUCCESS".equals(UserSession.getInstance().getUSER_IS_AUTH()));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertSame(root, activity.getTopFragment());
        assertEquals("SUCCESS", ClientReset.INSTANCE.getApi().getAccountInfo().toBlocking().first().body().realNameStatus);
    }

    @Test
    public void fieldsAreCheckedBeforeAsking() {
        binding.tvNext.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        binding.etName.setText("李四");
        binding.tvNext.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        binding.etIdNo.setText("1101011992");
        binding.tvNext.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        binding.etIdNo.setText("110101199202023451");
        binding.tvNext.performClick();
        TestBackend.await(() -> "姓名与身份证号不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, UserSession.getInstance().getUSER_IS_AUTH());
    }
}
