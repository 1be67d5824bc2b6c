package com.norvavel.jcpx;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net2.BackendRedirectInterceptor;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's walk (build/start-app.sh runs it; no test pattern of surefire matches it):
 * starts the app from its manifest - the Application class Robolectric has created, then the
 * launcher activity - runs its main looper, takes the steps of -Dwalk.steps and prints what the
 * screen shows after each; at the end saves the window as a PNG (-Dwalk.png).
 * Steps, separated by ";": tap <id-name or shown text> | type <id-name> <text> | back | wait [ms]
 * | allow <permission> | code <id-name>.
 * The backend is -Dapp.backend (the script starts it, its log is -Dwalk.backendLog), else one started here.
 * It plays the device's part: each tick draws the shown windows, starts and stops the services the
 * app asks for, keeps one task of activities as launch flags and modes say; the device has mounted
 * shared storage with free space, an ANDROID_ID, a connected wifi, a calendar provider,
 * Retrofit answers on the main thread as on a phone, and Glide's pictures on the app's hosts come
 * from the backend as the app's requests do.
 */
@RunWith(AppWalk.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppWalk {

    /** Retrofit takes its Android platform (callbacks on the main looper) when the VM is named Dalvik. */
    public static class Runner extends RobolectricTestRunner {
        static final String VM_NAME = System.getProperty("java.vm.name");

        public Runner(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Who started an activity for a result, and with which request code. */
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;
    /** The picture last printed for each image view. */
    private final Map<View, String> shownImages = new IdentityHashMap<>();

    @Test
    public void walk() throws Exception {
        Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        System.setProperty("java.vm.name", Runner.VM_NAME);
        if (System.getProperty("app.backend") == null) {
            AppTestSupport.backend();
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", backend " + System.getProperty("app.backend"));
        device(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launch, null);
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

    /** What a phone has: shared storage mounted with free space, a device id, wifi, a calendar, the app's pictures. */
    private static void device(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), app.getExternalFilesDir(null),
                app.getExternalCacheDir(), app.getFilesDir()}) {
            ShadowStatFs.registerStats(dir, 8 << 18, 4 << 18, 4 << 18); // 8 GB, 4 GB free
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c9a2e7b3d4680");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Glide loads over HttpURLConnection: its pictures on the app's hosts go to the backend too
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder().addInterceptor(new BackendRedirectInterceptor()).build()));
        if (System.getProperty("walk.versionCode") != null) { // an older install, e.g. to walk the update
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode
                    = Integer.parseInt(System.getProperty("walk.versionCode"));
        }
        for (String other : System.getProperty("walk.apps", "").split(",")) { // other apps on the phone, e.g. QQ
            if (!other.trim().isEmpty()) {
                android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
                installed.packageName = other.trim();
                shadowOf(app.getPackageManager()).installPackage(installed);
            }
        }
    }

    private void take(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        if ("tap".equals(w[0])) {
            View v = find(step.substring(4).trim());
            if (v == null) {
                throw new AssertionError("nothing shown to tap: " + step);
            }
            v.performClick();
        } else if (("touch".equals(w[0]) || "press".equals(w[0])) && w.length > 1) {
            View v = find(step.substring(6).trim());
            if (v == null) {
                throw new AssertionError("nothing shown to " + w[0] + ": " + step);
            }
            finger(v, "press".equals(w[0]));
        } else if ("type".equals(w[0]) && w.length == 3) {
            type(w[1], w[2]);
        } else if ("code".equals(w[0]) && w.length == 2) {
            type(w[1], lastSmsCode());
        } else if ("allow".equals(w[0]) && w.length == 2) {
            allow(w[1].contains(".") ? w[1] : "android.permission." + w[1]);
        } else if ("back".equals(w[0])) {
            View root = roots().get(roots().size() - 1);
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (!"wait".equals(w[0])) {
            throw new AssertionError("unknown step: " + step);
        }
        settle("wait".equals(w[0]) && w.length > 1 ? Long.parseLong(w[1]) : 1500);
    }

    /** A finger down on the middle of the view and up again, through its window as the screen gives it; a long press stays down past the long-press time. */
    private void finger(View v, boolean longPress) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        settle(longPress ? android.view.ViewConfiguration.getLongPressTimeout() + 200 : 60);
        long up = android.os.SystemClock.uptimeMillis();
        e = android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private void type(String field, String text) throws Exception {
        View v = find(field);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no text field: " + field);
        }
        ((EditText) v).setText(text);
    }

    /** The last SMS code the backend printed in its log. */
    private static String lastSmsCode() throws Exception {
        File log = new File(System.getProperty("walk.backendLog", "target/walk/backend.log"));
        Matcher m = Pattern.compile("SMS code for \\S+: (\\S+)").matcher(log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "");
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new AssertionError("no SMS code in " + log);
        }
        System.out.println("-> SMS code " + code);
        return code;
    }

    /** The user allows the permission; a prompt whose permissions are all allowed answers its activity. */
    private void allow(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        for (ActivityController<? extends Activity> c : stack) {
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            if (r == null || answered.contains(r) || !pending(r).isEmpty()) {
                continue;
            }
            answered.add(r);
            int[] results = new int[r.requestedPermissions.length];
            System.out.println("-> permissions allowed " + java.util.Arrays.toString(r.requestedPermissions));
            c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        }
    }

    private static List<String> pending(ShadowActivity.PermissionsRequest r) {
        List<String> out = new ArrayList<>();
        for (String p : r.requestedPermissions) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Starts the activity the intent names (explicit or resolved) as one task does: NEW_TASK with
     * CLEAR_TASK clears the stack; CLEAR_TOP or singleTask finishes what stands over an existing copy,
     * which gets the intent (or, standard and without SINGLE_TOP, is started anew); SINGLE_TOP or
     * singleTop hands it to the same activity on top; NEW_TASK naming the task's root activity with
     * the same intent filter brings the task forward as it is; else a new one goes on top.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, Object[] caller) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null && caller != null && gallery(intent)) {
                pickPicture(caller);
                return;
            }
            if (ri == null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("(no activity for " + intent + ")");
            }
            if (ri == null) {
                return;
            }
            cls = ri.activityInfo.name;
        }
        int mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        int at = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass().getName().equals(cls) && !stack.get(i).get().isFinishing()) {
                at = i;
            }
        }
        boolean stopped = false;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            finishFrom(0, false);
        } else if (at >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            boolean onTop = at == stack.size() - 1;
            finishFrom(singleTop ? at + 1 : at, singleTop);
            stopped = !singleTop;
            if (singleTop) {
                forward(intent, onTop);
                return;
            }
        } else if (at >= 0 && at == stack.size() - 1 && singleTop) {
            forward(intent, true);
            return;
        } else if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !stack.isEmpty()
                && stack.get(0).get().getClass().getName().equals(cls) && stack.get(0).get().getIntent().filterEquals(intent)) {
            System.out.println("-> bring forward the task of " + cls);
            return;
        }
        if (!stack.isEmpty() && !stopped) {
            top().pause().stop();
        }
        System.out.println("-> start " + cls);
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent);
        if (caller != null) {
            callers.put(c.get(), caller);
        }
        stack.add(c.setup());
    }

    /** A finished activity started for a result hands it to its caller, as the system does. */
    private void answer(Activity finished) {
        Object[] caller = callers.remove(finished);
        if (caller != null && !((ActivityController<?>) caller[0]).get().isDestroyed()) {
            System.out.println("-> result " + shadowOf(finished).getResultCode() + " of " + finished.getClass().getSimpleName()
                    + " to " + ((ActivityController<?>) caller[0]).get().getClass().getSimpleName());
            shadowOf(((ActivityController<? extends Activity>) caller[0]).get()).callOnActivityResult((Integer) caller[1],
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** A request for a picture from the gallery (itself or in a chooser). */
    private static boolean gallery(Intent intent) {
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return inner != null && (Intent.ACTION_GET_CONTENT.equals(inner.getAction()) || Intent.ACTION_PICK.equals(inner.getAction()))
                && String.valueOf(inner.getType()).startsWith("image/");
    }

    /** The phone's gallery: the user picks the picture in shared storage's Pictures (one is drawn there first). */
    @SuppressWarnings("unchecked")
    private static void pickPicture(Object[] caller) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File picture = new File(dir, "walk-picture.png");
        if (!picture.exists()) {
            Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            new Canvas(b).drawColor(Color.rgb(40, 120, 200));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("-> gallery picks " + picture);
        shadowOf(((ActivityController<? extends Activity>) caller[0]).get()).callOnActivityResult((Integer) caller[1],
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Finishes the activities from this index up, top first; the one left on top restarts if asked. */
    private void finishFrom(int from, boolean restartTop) {
        boolean changed = false;
        while (stack.size() > from) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            System.out.println("-> finish " + c.get().getClass().getName());
            c.get().finish();
            if (!changed) {
                c.pause().stop();
            }
            c.destroy();
            changed = true;
        }
        if (changed && restartTop && !stack.isEmpty()) {
            top().restart();
        }
    }

    /** The existing activity on top gets the new intent (paused while it does, if it was resumed) and is resumed. */
    private void forward(Intent intent, boolean resumed) {
        System.out.println("-> new intent to " + top().get().getClass().getName());
        if (resumed) {
            top().pause();
        }
        top().newIntent(intent);
        if (!top().get().isFinishing()) {
            top().resume();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Runs the main looper (time moves with it), draws the shown windows each tick, and does what the
     * system does with the activities and services the app starts, finishes and stops.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(top().get()).peekNextStartedActivityForResult();
                if (r != null && (r.intent == next || r.intent.filterEquals(next))) {
                    shadowOf(top().get()).getNextStartedActivityForResult();
                }
                open(next, r != null && r.requestCode >= 0 && !stack.isEmpty() ? new Object[]{top(), r.requestCode} : null);
            }
            services();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    if (wasTop) {
                        c.pause().stop();
                    }
                    c.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        top().restart();
                    }
                    answer(c.get());
                    if (wasTop && !stack.isEmpty()) {
                        top().resume();
                    }
                }
            }
            Thread.sleep(20);
        }
    }

    /** A frame: each shown window draws (scrollers and pagers move on as they draw). */
    private void draw() throws Exception {
        android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        for (View r : roots()) {
            Picture frame = new Picture();
            r.draw(frame.beginRecording(dm.widthPixels, dm.heightPixels));
            frame.endRecording();
        }
    }

    /** Creates each service the app starts and gives it the start command; destroys the stopped ones. */
    @SuppressWarnings("unchecked")
    private void services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ComponentName cn = next.getComponent();
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> c = services.get(cn.getClassName());
            if (c == null) {
                System.out.println("-> service create " + cn.getClassName());
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), next).create();
                services.put(cn.getClassName(), c);
            }
            c.withIntent(next).startCommand(0, ++startId);
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (c != null) {
                System.out.println("-> service stopped " + next.getComponent().getClassName());
                c.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            ShadowService s = shadowOf(services.get(name).get());
            if (s.isStoppedBySelf()) {
                System.out.println("-> service stopped itself " + name);
                services.remove(name).destroy();
            }
        }
    }

    /** The windows shown, bottom first (WindowManagerGlobal's roots), leaving out those of activities under the top one. */
    private List<View> roots() throws Exception {
        Object wmg = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> out = new ArrayList<>();
        for (View v : ReflectionHelpers.<List<View>>getField(wmg, "mViews")) {
            Activity owner = owner(v);
            boolean covered = owner != null && !stack.isEmpty() && owner != top().get();
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && !covered) {
                out.add(v);
            }
        }
        // an activity's own window lies under the dialogs and popups shown over it, whenever they were added
        out.sort(java.util.Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
        return out;
    }

    /** The activity a window belongs to (its own window, or a dialog or popup it shows), or null. */
    private static Activity owner(View root) {
        Context c = root.getContext();
        try {
            c = ((android.view.Window) ReflectionHelpers.getField(root, "mWindow")).getContext();
        } catch (RuntimeException notADecor) {
            // a popup's content view: its own context
        }
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * The top-most view on screen with this id name, else the one showing this text; a window that
     * takes the touches (a dialog) hides the windows under it.
     */
    private View find(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1 && (((WindowManager.LayoutParams) roots.get(i + 1).getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                break;
            }
            View v = id != 0 ? byId(roots.get(i), id) : null;
            if (v != null) {
                return v;
            }
            v = byText(roots.get(i), what);
            if (v != null) {
                return v;
            }
            v = scrolledTo(roots.get(i), id, what);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** One further down a scrolling list, as the user scrolls to it: shown once scrolled into view. */
    private static View scrolledTo(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        boolean match = id != 0 ? v.getId() == id
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim());
        if (match && v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true)
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("-> scrolled to " + (id != 0 ? text : "\"" + text + "\""));
            View c = v;
            while (id == 0 && !c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = scrolledTo(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id that shows on screen (not one on a pager's page out of sight). */
    private static View byId(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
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
        for (ActivityController<? extends Activity> c : stack) {
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            if (r != null && !answered.contains(r) && !pending(r).isEmpty()) {
                System.out.println("permission prompt: " + pending(r));
            }
        }
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            View r = roots.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            boolean dialog = lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            List<String> texts = new ArrayList<>();
            collectTexts(r, texts, true);
            Object owner = lp.getTitle();
            try {
                owner = ((android.view.Window) ReflectionHelpers.getField(r, "mWindow")).getCallback().getClass().getName();
            } catch (RuntimeException notADecor) {
                // a bare window (e.g. a popup): its title names it
            }
            System.out.println((dialog ? "dialog: " : "window: ") + owner + " " + texts);
            images(r);
        }
        if (ShadowToast.getLatestToast() != null) {
            CharSequence text = ShadowToast.getTextOfLatestToast();
            List<String> texts = new ArrayList<>();
            if (text == null && ShadowToast.getLatestToast().getView() != null) { // a toast with its own view
                collectTexts(ShadowToast.getLatestToast().getView(), texts, false);
            }
            System.out.println("toast: " + (text != null || texts.isEmpty() ? text : String.join(" ", texts)));
        }
    }

    /** Prints each shown image whose picture (what Glide was asked to load into it) or its loading changed since the last screen. */
    private void images(View v) {
        if (!v.isShown()) {
            return;
        }
        Object tag = v.getTag(); // Glide's ViewTarget keeps its request there
        if (v instanceof android.widget.ImageView && tag instanceof com.bumptech.glide.request.Request
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            com.bumptech.glide.request.Request r = (com.bumptech.glide.request.Request) tag;
            Object model = ReflectionHelpers.getField(r, "model");
            String state = r.isFailed() ? " (failed to load)" : !r.isComplete() ? " (loading)"
                    : model instanceof Integer ? "" : " (loaded)";
            if (!(model + state).equals(shownImages.put(v, model + state))) {
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "(no id)";
                System.out.println("image " + name + ": " + (model instanceof Integer ? "resource " + v.getResources()
                        .getResourceEntryName((Integer) model) : model) + state);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                images(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The texts shown in this window; out of a window (a toast's own view) those of its visible views. */
    private static void collectTexts(View v, List<String> out, boolean inWindow) {
        if (inWindow ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && (!inWindow || v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out, inWindow);
            }
        }
    }

    /** Draws every shown window, in order and in place, into one screen-sized PNG. */
    private void screenshot(File png) throws Exception {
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
    /**
     * The phone's calendar (authority com.android.calendar), small: calendars, events and reminders
     * in an in-memory database; content://com.android.calendar/<table>[/<id>].
     */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                    + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER,"
                    + " calendar_access_level INTEGER, sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT,"
                    + " canOrganizerRespond INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                    + " description TEXT, dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
                    + " method INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            String t = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
            if (!t.equals("calendars") && !t.equals("events") && !t.equals("reminders")) {
                throw new IllegalArgumentException("Unknown URL " + uri);
            }
            return t;
        }

        /** The selection, narrowed to the row the URI's id names. */
        private static String where(Uri uri, String selection) {
            if (uri.getPathSegments().size() < 2) {
                return selection;
            }
            String id = "_id = " + ContentUris.parseId(uri);
            return selection == null ? id : "(" + selection + ") AND " + id;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            System.out.println("[calendar] " + table(uri) + " " + id + ": " + values);
            return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
