package com.drareno.welvolio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Turns the daily alarms set by Alarms into notifications: alarm 0 reminds the member to go to the
 * gym and opens HomeActivity, alarm 1 asks whether they went and opens DailyStatActivity.
 */
public class GetAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "gym_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        int alarmId = intent.getIntExtra("alarm_id", -1);
        Intent target;
        String title, text;
        if (alarmId == 0) {
            target = new Intent(context, HomeActivity.class).putExtra("from", "time_to_hit_gym");
            title = "Time to hit the gym!";
            text = "Your workout starts in 30 minutes.";
        } else if (alarmId == 1) {
            target = new Intent(context, DailyStatActivity.class);
            title = "Did you go to the gym today?";
            text = "Tap to mark today's visit.";
        } else {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Gym reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon_gym_visit_log)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, alarmId, target, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(alarmId, builder.getNotification());
    }
}
