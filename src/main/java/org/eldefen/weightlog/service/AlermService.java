/*
 * Runs as an IntentService, so it handles each request in turn, off the main thread. ACTION_SET,
 * sent through startActionSet, stores the time of the latest input and schedules an ACTION_ALERM
 * request one day after it. When that request arrives, a notification that opens MainActivity is
 * posted only if the reminder preference is on and a full day has passed since the stored input.
 */
package org.eldefen.weightlog.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.eldefen.weightlog.R;
import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WlPreferenceManager;

/**
 * The weight reminder: after each input an alarm a day later, which reminds to record the weight
 * when the reminder is on and no weight has come in since.
 */
public class AlermService extends IntentService {

    private static final String ACTION_SET = "org.eldefen.weightlog.service.action.SET";
    private static final String ACTION_ALERM = "org.eldefen.weightlog.service.action.ALERM";
    private static final String CHANNEL_ID = "alerm";
    private static final int NOTIFICATION_ID = 1;
    /**
     * With the same request code, component and action, each new alarm reuses one PendingIntent,
     * so scheduling again replaces the earlier alarm instead of adding another.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    public AlermService() {
        super("AlermService");
    }

    public static void startActionSet(Context context) {
        Intent intent = new Intent(context, AlermService.class);
        intent.setAction(ACTION_SET);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WlPreferenceManager pref = new WlPreferenceManager(this);
        if (ACTION_SET.equals(intent.getAction())) {
            pref.setLastInputTimestamp();
            Intent alerm = new Intent(this, AlermService.class).setAction(ACTION_ALERM);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The time is read back from the preference just written, so the alarm and the later
            // check go by the same value.
            alarmManager.set(AlarmManager.RTC_WAKEUP, pref.getLastInputTimestamp() + AlarmManager.INTERVAL_DAY,
                    PendingIntent.getService(this, 0, alerm, FLAGS));
        } else if (ACTION_ALERM.equals(intent.getAction()) && pref.getShouldAlerm()
                && System.currentTimeMillis() - pref.getLastInputTimestamp() >= AlarmManager.INTERVAL_DAY) {
            // Reached only when the day check passes: an input at 20:00 and an alarm at 20:00 the
            // next day differ by exactly INTERVAL_DAY, which is enough.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Build.VERSION_CODES.O on, notifications need a channel; creating a channel
                // that already exists leaves it as it is.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            builder.setSmallIcon(R.mipmap.ic_add)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.alerm_message))
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), FLAGS))
                    .setAutoCancel(true);
            // The fixed id makes a new reminder replace one that is still showing, and
            // setAutoCancel removes it once it is tapped.
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
