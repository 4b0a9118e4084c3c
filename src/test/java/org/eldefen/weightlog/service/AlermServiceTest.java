/*
 * Tests of the reminder service. Saving today's weight starts the service. The set action stores
 * the input time and schedules an alarm back to the service one day later. That alarm's intent
 * posts a notification only when reminders are on and the last input is a day old. The helpers run
 * each service action at once by passing its intent to onHandleIntent.
 */
package org.eldefen.weightlog.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.eldefen.weightlog.R;
import org.eldefen.weightlog.Screens;
import org.eldefen.weightlog.data.WlPreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlermServiceTest {

    private Application app;
    private WlPreferenceManager prefs;
    private AlermService service;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = new WlPreferenceManager(app);
        // The tests call onHandleIntent on this instance directly, so each action finishes before
        // the next assertion.
        service = Robolectric.setupService(AlermService.class);
    }

    /** Runs the set action as startActionSet starts it and returns the alarm it schedules. */
    private ShadowAlarmManager.ScheduledAlarm set() {
        AlermService.startActionSet(app);
        // Under Robolectric, startActionSet only queues the start request; here it is taken from
        // the queue and run.
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /**
     * Returns how many notifications are posted after the alarm intent runs with the given
     * reminder setting and last-input age.
     */
    private int remind(boolean shouldAlerm, long lastInputAgo) {
        // set() runs first to get the alarm intent; the timestamp it stored is then overwritten
        // below.
        Intent alerm = shadowOf(set().operation).getSavedIntent();
        prefs.setShouldAlerm(shouldAlerm);
        // This is the default shared preferences file name, so the key written here is the one
        // WlPreferenceManager reads. commit() writes it at once, before onHandleIntent reads it.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putLong(WlPreferenceManager.KEY_PREF_LAST_INPUT_TIMESTAMP, System.currentTimeMillis() - lastInputAgo)
                .commit();
        service.onHandleIntent(alerm);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void recordingTodaysWeightStartsTheService() {
        View root = Screens.start();
        Screens.click(root, R.id.add_button);
        Screens.enter("58.5");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AlermService.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theSetActionRecordsTheTimeAndSchedulesTheReminderADayLater() {
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = set();
        assertTrue(prefs.getLastInputTimestamp() >= before);
        // The trigger time is exactly the stored time plus INTERVAL_DAY (86,400,000 ms).
        assertEquals(prefs.getLastInputTimestamp() + AlarmManager.INTERVAL_DAY, alarm.triggerAtTime);
        assertEquals(AlermService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theReminderIsPostedWhenOnAndNoWeightCameInForADay() {
        // An input exactly one day old already counts as due.
        assertEquals(1, remind(true, AlarmManager.INTERVAL_DAY));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Weight Log", shadowOf(notification).getContentTitle());
    }

    @Test
    public void noReminderWhenOffOrAWeightCameInSince() {
        assertEquals(0, remind(false, AlarmManager.INTERVAL_DAY));
        // One hour (3,600,000 ms) is too recent, so nothing is posted. The earlier call posted
        // nothing either, so the count is still 0.
        assertEquals(0, remind(true, 60 * 60 * 1000));
    }
}
