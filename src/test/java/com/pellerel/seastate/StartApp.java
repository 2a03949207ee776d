package com.pellerel.seastate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stormglass.WeatherServer;

/**
 * The app's start, not a test: it plays the phone's part. It runs the app from MainActivity
 * under Robolectric against the weather stand-in server, follows each activity that the app
 * starts, and prints each screen once it has settled. The texts in the property tap, separated
 * by |, are tapped in turn. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        WeatherServer server = WeatherServer.start();
        System.setProperty("stormglass.url", server.url());
        try {
            screens.push(Robolectric.buildActivity(MainActivity.class).setup());
            settle();
            String taps = System.getProperty("tap", "");
            for (String text : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
                View view = textViews(window(), new ArrayList<>()).stream()
                        .filter(shown -> shown.getText().toString().equals(text)).findFirst().orElse(null);
                if (view == null) {
                    System.out.println("No visible view shows \"" + text + "\".");
                    return;
                }
                System.out.println("> tap \"" + text + "\"");
                tap(view);
                settle();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the app until the screen stays the same for a second, then prints it. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        List<String> shown = null;
        long still = System.currentTimeMillis();
        while (System.currentTimeMillis() - still < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                screens.peek().pause().stop();
                Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                screens.push(Robolectric.buildActivity(activity, started).setup());
            } else if (screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (screens.isEmpty()) {
                    System.out.println("The app has closed.");
                    return;
                }
                screens.peek().restart().resume();
            }
            List<String> now = new ArrayList<>();
            textViews(window(), new ArrayList<>()).forEach(view -> now.add(view.getText().toString()));
            if (!now.equals(shown)) {
                shown = now;
                still = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        System.out.println("== " + screens.peek().get().getClass().getSimpleName() + " ==");
        shown.forEach(System.out::println);
    }

    /** The top window: a showing dialog's, else the top activity's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return screens.peek().get().getWindow().getDecorView();
    }

    /** The window's visible views that show a text, in order. */
    private static List<TextView> textViews(View view, List<TextView> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** A finger's touch and lift at the view's centre, sent through its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
