/*
 * Static helpers shared by the terminal screen tests. They find the top fragment, read visible
 * texts from a view tree or the front dialog, click and then idle the main looper, read a stored
 * terminal from the backend, and reach the terminal hub from the home menu. Because click() idles
 * after each click, the main-thread work queued by an action has run before the next step reads
 * the screen.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.TestBackend;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.ui.home.HomeFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.robolectric.shadows.ShadowDialog;

/** What the terminal screens show, for their tests. */
final class Screens {
    private Screens() {
    }

    /**
     * Returns whatever the host activity has on top of its fragment stack, cast to a plain
     * Fragment.
     */
    static Fragment top(SupportFragment root) {
        return (Fragment) ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    /** Texts of the shown text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden or gone
        // sections never count.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the list holds only labels that show something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The dialog in front: its texts, and a click on its positive button. */
    static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Clicks the positive button of the latest dialog, which must be a MaterialDialog, then idles.
     */
    static void confirmDialog() {
        click(DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE));
    }

    /** The stored terminal with this serial number. */
    static JsonObject terminal(TestBackend backend, String sn) {
        // Searches the backend's stored terminals array by posSn and returns the first matching
        // object.
        for (JsonElement e : backend.server.holder(null, "terminals").getAsJsonArray("terminals")) {
            if (sn.equals(e.getAsJsonObject().get("posSn").getAsString())) return e.getAsJsonObject();
        }
        // A serial number with no stored terminal fails the test, with the serial as the message.
        throw new AssertionError(sn);
    }

    /** 终端管理 from home's menu, on the main screen after login. */
    static TerminalFragment hub(TestBackend backend) throws Exception {
        backend.login("13800000001");
        MainActivity main = TestBackend.main();
        Fragment root = (Fragment) main.getTopFragment();
        // Home sits in the main fragment's child manager under its class name; the wait also
        // covers the main fragment being added.
        TestBackend.await(() -> root.isAdded() && root.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName()) != null);
        HomeFragment home = (HomeFragment) root.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Eight menu items shows that the menu has loaded before its terminal chip is looked up.
        TestBackend.await(() -> home.getMenuItems().size() == 8);
        click(TerminalQueryFragmentTest.chip(home.mBinding.recyclerTop, "终端管理"));
        TestBackend.await(() -> main.getTopFragment() instanceof TerminalFragment);
        return (TerminalFragment) main.getTopFragment();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
