/*
 * Drives the app under Robolectric the way a user opens it. Starting from the launch intent, it
 * builds each activity and idles the main looper until that activity or the application starts
 * another one. It then prints the screen and moves on to the started activity. The chain stops
 * after MAX_SCREENS screens, when no activity resolves, or when a screen starts nothing within
 * SETTLE_MS. The optional launcher.token value is stored in Hawk first, and native graphics mode
 * lets the last screen be drawn into a real PNG.
 */
package com.norrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test; asserts nothing):
 * {@code mvn -B -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the stand-in server, launches the app from the manifest's launcher activity, follows the
 * activities the app itself starts, prints each screen reached (activity, visible texts, a dialog
 * on top) and saves a screenshot of the last one to target/launcher-last-screen.png.
 * {@code -Dlauncher.token=seed-token-1} starts with that token stored, as on a device signed in before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    /**
     * Caps the chain, so activities that keep starting each other still end the run.
     */
    private static final int MAX_SCREENS = 10;
    /**
     * Can be set with -Dlauncher.settleMs. It bounds the wait after each screen, 6000 ms by
     * default.
     */
    private static final long SETTLE_MS = Long.getLong("launcher.settleMs", 6000);

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = System.getProperty("launcher.token");
        // An empty value counts as absent. The token is stored before the first activity is built,
        // so it is already there when the app starts.
        if (token != null && !token.isEmpty()) Hawk.put("token", token);

        // This is null when the manifest has no launcher activity. The loop then never runs and no
        // screenshot is taken.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> cls = resolve(app, intent);
            if (cls == null) {
                System.out.println("[launcher] no activity handles " + intent);
                break;
            }
            // setup takes the activity through create, start, resume and visible before the looper
            // is idled.
            last = Robolectric.buildActivity(cls, intent).setup().get();
            // Asked before printing, so the printed texts show the screen after its pending
            // main-thread work has run. The returned intent starts the next round, and null ends
            // the chain.
            intent = nextStarted(app, last);
            printScreen(last);
        }
        if (last != null) screenshot(last, new File("target", "launcher-last-screen.png"));
    }

    /** Idles the main looper until the app starts another activity or the screen settles. */
    private static Intent nextStarted(Application app, Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The activity's queue is checked first, then the application's, since starts made
            // from either context are recorded separately.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // The short sleep lets background threads, such as network replies, post to the main
            // looper between idles.
            Thread.sleep(50);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
        // An explicit component wins. Otherwise the package manager resolves the implicit intent,
        // such as a deep-link URI, to an activity name.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) return null;
            name = info.activityInfo.name;
        }
        // Class.forName throws ClassNotFoundException for a name missing from the classpath; it
        // propagates and ends the run.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void printScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[launcher] screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        for (String t : texts) System.out.println("[launcher]   " + t);
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing and has a window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("[launcher]   dialog on top:");
            for (String t : dialogTexts) System.out.println("[launcher]     " + t);
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are left out, and so are views with no on-screen part, for which
            // getGlobalVisibleRect returns false.
            if (t != null && t.toString().trim().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because Bitmap.createBitmap rejects zero sizes, which a decor view that
        // was never laid out would report.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory when it is missing; the file is overwritten on each run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
