package com.norvavel.jcpx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's walk (build/start-app.sh runs it; no test pattern of surefire matches it):
 * starts the app from its manifest - the Application class Robolectric has created, then the
 * launcher activity - runs its main looper, takes the steps of -Dwalk.steps and prints what the
 * screen shows after each; at the end saves the window as a PNG (-Dwalk.png).
 * Steps, separated by ";": tap <id-name or shown text> | type <id-name> <text> | back | wait [ms].
 * The backend is -Dapp.backend (the script starts it), else one started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppWalk {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void walk() throws Exception {
        if (System.getProperty("app.backend") == null) {
            AppTestSupport.backend();
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", backend " + System.getProperty("app.backend"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launch);
        settle(3000);
        show("start");
        for (String step : System.getProperty("walk.steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                take(step);
                show(step);
            }
        }
        File png = new File(System.getProperty("walk.png", "target/walk/screen.png"));
        screenshot(png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private void take(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        if ("tap".equals(w[0])) {
            View v = find(step.substring(4).trim());
            if (v == null) {
                throw new AssertionError("nothing shown to tap: " + step);
            }
            v.performClick();
        } else if ("type".equals(w[0]) && w.length == 3) {
            View v = find(w[1]);
            if (!(v instanceof EditText)) {
                throw new AssertionError("no text field: " + w[1]);
            }
            ((EditText) v).setText(w[2]);
        } else if ("back".equals(w[0])) {
            View root = roots().get(roots().size() - 1);
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (!"wait".equals(w[0])) {
            throw new AssertionError("unknown step: " + step);
        }
        settle("wait".equals(w[0]) && w.length > 1 ? Long.parseLong(w[1]) : 1500);
    }

    /** Starts the activity the intent names (explicit or resolved) on top of the stack. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("(no activity for " + intent + ")");
                return;
            }
            cls = ri.activityInfo.name;
        }
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        System.out.println("-> start " + cls);
        stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper (time moves with it) while starting and finishing activities. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    if (wasTop) {
                        c.pause().stop();
                    }
                    c.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().resume();
                    }
                }
            }
            Thread.sleep(20);
        }
    }

    /** The windows shown, bottom first (WindowManagerGlobal's roots). */
    private static List<View> roots() throws Exception {
        Object wmg = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> out = new ArrayList<>();
        for (View v : ReflectionHelpers.<List<View>>getField(wmg, "mViews")) {
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        return out;
    }

    /** The top-most shown view with this id name, else the one showing this text. */
    private static View find(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? roots.get(i).findViewById(id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
            v = byText(roots.get(i), what);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        System.out.println("== screen after: " + after);
        System.out.println("top activity: " + (stack.isEmpty() ? "(none)" : top().get().getClass().getName()));
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            View r = roots.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            boolean dialog = lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            List<String> texts = new ArrayList<>();
            collectTexts(r, texts);
            Object owner = lp.getTitle();
            try {
                owner = ((android.view.Window) ReflectionHelpers.getField(r, "mWindow")).getCallback().getClass().getName();
            } catch (RuntimeException notADecor) {
                // a bare window (e.g. a popup): its title names it
            }
            System.out.println((dialog ? "dialog: " : "window: ") + owner + " " + texts);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws every shown window, in order and in place, into one screen-sized PNG. */
    private static void screenshot(File png) throws Exception {
        android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View r : roots()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
