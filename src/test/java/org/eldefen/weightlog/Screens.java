package org.eldefen.weightlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.lang.reflect.Modifier;

import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WeightManager;
import org.eldefen.weightlog.data.WlCalendar;
import org.eldefen.weightlog.fragment.ChartFragment;
import org.eldefen.weightlog.fragment.ListFragment;
import org.eldefen.weightlog.fragment.TopFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: a fresh process's singletons, the main screen as the launcher starts it, and the
 * keypad dialog worked as a user would.
 */
public class Screens {

    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /** The day that is the given number of days before today. */
    public static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    /** Each test stands for a new process: the shared instances start anew. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{WeightManager.class, WlCalendar.class, TopFragment.class,
                ChartFragment.class, ListFragment.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    if (f.get(null) instanceof WeightManager) {
                        ((WeightManager) f.get(null)).close();
                    }
                    f.set(null, null);
                }
            }
        }
    }

    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        idle();
        return controller;
    }

    /** The root view of the main screen as the launcher starts it. */
    public static View start() {
        return launch().get().getWindow().getDecorView();
    }

    /** Lets a second pass: queued work, layouts and animations run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A finger put down and lifted at x, y of the view. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the keys into the open keypad dialog and presses OK. */
    public static void enter(String keys) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (char key : keys.toCharArray()) {
            int id = key == '.' ? R.id.button_d : key == 'C' ? R.id.button_c : DIGITS[key - '0'];
            dialog.findViewById(id).performClick();
        }
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
