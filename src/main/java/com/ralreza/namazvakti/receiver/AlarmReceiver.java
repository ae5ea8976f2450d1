/*
 * Turns a scheduled alarm broadcast into a notification that opens SplashActivity, using the
 * title, message, time type and id extras set by AlarmHelper. The sound saved for that time type
 * decides the path. Either the notification plays the default sound, or a MediaPlayer plays a
 * bundled raw sound next to a notification with no sound of its own. The id extra becomes the
 * notification id. Any exception is printed and swallowed inside onReceive.
 */
package com.ralreza.namazvakti.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.AlarmSoundModel;
import com.ralreza.namazvakti.ui.activity.SplashActivity;
import com.ralreza.namazvakti.util.PrefUtils;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationCompat.Builder builder;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Intent pIntent = new Intent(context, SplashActivity.class);
            PendingIntent pIntentAction = PendingIntent.getActivity(context, 0, pIntent, 0);

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String type = intent.getStringExtra("type");
            // A missing id falls back to 0, so all alarms without an id share one notification
            // slot.
            int id = intent.getIntExtra("id", 0);

            AlarmSoundModel model = PrefUtils.with(context).getAlarmSound(type);

            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pIntentAction)
                    .setAutoCancel(true);

            // A rawId of 0 is the default notification sound, which the notification plays.
            // Vibration and lights are the same in both branches.
            if (model.rawId == 0) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                // The pattern is a start delay followed by alternating on and off spans, each one
                // second; the light blinks red three seconds on and three off.
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setLights(Color.RED, 3000, 3000);
            } else {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, model.rawId);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // A new player is created for each broadcast and is released only once playback
                // completes.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();

                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setLights(Color.RED, 3000, 3000);
            }

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
