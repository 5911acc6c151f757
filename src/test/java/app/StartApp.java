/*
 * Runs the app from the command line: main starts the local BackendServer, publishes its base URL
 * as the backend.url system property and runs one Robolectric session with JUnitCore. The session
 * goes from WelcomeActivity's first dialog through the login form, builds MainActivity from the
 * intent the login started, then clicks two tabs. After each step, show prints the visible texts
 * of the activity and of any open dialog, and in the native-graphics subclass it also saves a PNG.
 * The step counter numbers both the printed headings and the image files.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.login.LoginFragment;
import com.zentevia.klbb.ui.login.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import me.yokeyword.fragmentation.SupportActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the backend stand-in on this machine, then the app from its launcher under Robolectric
 * (the Application first), going the way a first-time user goes: agreement, login, home and the other tabs. Prints what
 * each screen shows and saves a PNG of it under target/start/ where native graphics load.
 */
public class StartApp {

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        private int step;

        @Test
        public void run() throws Exception {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            settle(() -> dialogFragment(welcome) != null);
            show(welcome);
            // Accepting the first dialog must leave the login screen on top with no dialog open
            // before the form is used.
            dialogFragment(welcome).getView().findViewById(R.id.ok_btn).performClick();
            settle(() -> welcome.getTopFragment() instanceof LoginFragment && dialogFragment(welcome) == null);
            show(welcome);
            // settle gives up after its rounds, so a dialog still open at that point is closed
            // here.
            if (dialogFragment(welcome) != null) dialogFragment(welcome).getView().findViewById(R.id.close_btn).performClick();
            View login = ((Fragment) welcome.getTopFragment()).getView();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("a123456");
            ((android.widget.CompoundButton) login.findViewById(R.id.cb_agreement)).setChecked(true);
            login.findViewById(R.id.btn_login).performClick();
            // Robolectric records a started activity instead of launching it, so the test builds
            // MainActivity from that intent itself.
            settle(() -> shadowOf(welcome).peekNextStartedActivity() != null);
            Intent next = shadowOf(welcome).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // A condition that never holds makes settle run all 30 rounds, giving the main screen
            // three seconds of app time to load.
            settle(() -> false);
            show(main);
            for (int tab : new int[] {R.id.sMainRadioProxy, R.id.sMainRadioPersonal}) {
                main.findViewById(tab).performClick();
                settle(() -> false);
                show(main);
            }
        }

        /**
         * Returns the first fragment that is a DialogFragment with a live dialog, or null when
         * there is none.
         */
        private static DialogFragment dialogFragment(SupportActivity activity) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
            }
            return null;
        }

        /** Runs the main looper (and the clock) until done holds or about three seconds of app time have passed. */
        private static void settle(BooleanSupplier done) throws InterruptedException {
            // Each round sleeps 50 ms of real time so request threads can post back, then moves
            // the looper clock 100 ms; 30 rounds give at most 1.5 s real time and 3 s app time.
            for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        private void show(SupportActivity activity) throws Exception {
            step++;
            Object top = activity.getTopFragment();
            System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName()
                    + (top == null ? "" : " / " + top.getClass().getSimpleName()));
            texts(activity.getWindow().getDecorView());
            png(activity.getWindow().getDecorView(), "screen-" + step);
            // Only the latest dialog is dumped, and only while it still shows.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog:");
                texts(dialog.getWindow().getDecorView());
                png(dialog.getWindow().getDecorView(), "screen-" + step + "-dialog");
            }
        }

        private static void texts(View view) {
            // isShown is false for a hidden view or one under a hidden parent, so whole hidden
            // subtrees are skipped.
            if (!view.isShown()) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // An empty EditText prints its hint, so blank fields still show what they ask for;
                // the text is trimmed and newlines become spaces, keeping one line per view.
                if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
                if (text != null && text.toString().trim().length() > 0) System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
            }
        }

        /** Native graphics only: the legacy mode draws nothing. */
        void png(View root, String name) throws Exception {
        }
    }

    /**
     * The same session under native graphics, where drawing a view into a bitmap gives real
     * pixels.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeSession extends Session {
        @Override
        void png(View root, String name) throws Exception {
            // A view that is not laid out yet has zero size, which createBitmap rejects, so it is
            // skipped.
            if (root.getWidth() == 0 || root.getHeight() == 0) return;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (" + file + ")");
        }
    }

    /** Args: [port] of the backend stand-in (default: a free one). */
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer backend = new BackendServer();
        // Port 0 lets the server pick a free port; the real address is read back with getBaseUrl.
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("backend.url", backend.getBaseUrl());
        System.out.println("backend stand-in: " + backend.getBaseUrl());
        String arch = System.getProperty("os.arch");
        // Only amd64 and x86_64 hosts run the native session; other architectures run the legacy
        // one, which saves no images.
        boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
        Result result = JUnitCore.runClasses(x86 ? NativeSession.class : Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        backend.stop();
        // The backend is stopped before exiting, and the exit code is 0 only when every test
        // passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
