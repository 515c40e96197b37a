package com.talvator.elephant.itinerary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Does the host's part for the start command and the tests: starts screens, follows the app. */
public final class AppHost {

    /** The lifecycle of each screen started here. */
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new WeakHashMap<>();

    private AppHost() {
    }

    /** Creates, starts and resumes the screen that the intent names, as Android would. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        idle();
        return screen.get();
    }

    /** Pauses the screen while another one is over it, as Android does. */
    public static void pause(Activity activity) {
        screens.get(activity).pause();
        idle();
    }

    /** Resumes the paused screen when it is on top again, as Android does. */
    public static void resume(Activity activity) {
        screens.get(activity).resume();
        idle();
    }

    /** Starts the screen that the app asked for last, if any, and returns it; else null. */
    public static Activity followNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : launch(next);
    }

    /** Runs the main looper until the app's posted work is done. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads work, running the main looper between polls, until done or timeout. */
    public static boolean waitFor(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        idle();
        return done.call();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Sets the non-final static object fields of the classes back to null, as in a new process. */
    public static void resetStatics(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The markers on a stand-in map whose extra info holds this int under key. */
    public static java.util.List<com.baidu.mapapi.map.Marker> markers(com.baidu.mapapi.map.BaiduMap map,
            String key, int value) throws Exception {
        java.lang.reflect.Field field = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        java.util.List<com.baidu.mapapi.map.Marker> out = new ArrayList<com.baidu.mapapi.map.Marker>();
        for (Object overlay : new ArrayList<Object>((java.util.List<?>) field.get(map))) {
            if (overlay instanceof com.baidu.mapapi.map.Marker) {
                android.os.Bundle extra = ((com.baidu.mapapi.map.Marker) overlay).getExtraInfo();
                if (extra != null && extra.containsKey(key) && extra.getInt(key) == value) {
                    out.add((com.baidu.mapapi.map.Marker) overlay);
                }
            }
        }
        return out;
    }

    /** A field of an object (or of a stand-in object the app holds), read by name. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The first shown view under root whose text is this one (depth first), or null. */
    public static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's own adapter, without the header and footer wrapper. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Logs out; the cookie keeper is a process-wide singleton holding its first Context, so it is
     * first bound to this test's application.
     */
    public static void logOut() throws Exception {
        resetStatics(HttpCookieHandleImpl.class);
        HttpCookieHandleImpl.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** Signs in through the app's login screen and waits until the app counts as logged in. */
    public static void logIn(String account, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        logOut();
        Activity login = launch(new Intent(app, LoginActivity.class));
        find(login.findViewById(R.id.accountEdt), TextView.class).setText(account);
        ((TextView) login.findViewById(R.id.passwordEdt)).setText(password);
        login.findViewById(R.id.talvator_login_btn).performClick();
        waitFor(() -> HttpCookieHandleImpl.getInstance(app).isLogin(), 10000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen opened on its way out is not the caller's concern
        }
    }

    /** Brings a pull list's last row into view (a screen tall enough for every row) and lets it rest there. */
    public static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 100000);
        ((PullToRefreshListView) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts that a view (a dialog's window, say) shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    /** Taps the shown text as a user would: the nearest clickable view that holds it, or its list row. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text + " in " + texts(activity));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        idle();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        ShadowActivity result = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), result.getResultCode(), result.getResultIntent());
        idle();
    }
}
