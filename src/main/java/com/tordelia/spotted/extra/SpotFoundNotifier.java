/*
 * Serves as the image callback for a spot's map picture and posts one high-importance notification
 * for the spot on either outcome. Success passes the bitmap and failure passes null, so a
 * notification appears either way, with the big picture only when a bitmap came back. A tap starts
 * NotificationActivity in a new task, with the spot's coordinates in the "lat" and "lng" extras.
 */
package com.tordelia.spotted.extra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.imageloader.ImageLoader;
import com.tordelia.spotted.activity.NotificationActivity;

/**
 * Posts the notification of a found spot, with its static map as the picture when that could be
 * loaded; a tap opens NotificationActivity at the spot.
 */
class SpotFoundNotifier implements ImageLoader.Callback<Bitmap> {
    private static final String CHANNEL_ID = "spots";
    /**
     * Shared by all instances and incremented before each post, so the first notification gets id
     * 1. The same id is the PendingIntent request code, which keeps each spot's intent extras
     * apart under FLAG_UPDATE_CURRENT.
     */
    private static int nextId;

    final MyApplication application;
    final double latitude;
    final double longitude;
    final String title;

    SpotFoundNotifier(MyApplication application, double latitude, double longitude, String title) {
        this.application = application;
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    @Override
    public void onSuccess(Bitmap map) {
        notifySpot(map);
    }

    @Override
    public void onFailure(Exception e) {
        notifySpot(null);
    }

    private void notifySpot(Bitmap map) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and creating the same channel again on each post
        // leaves the existing one unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Spots", NotificationManager.IMPORTANCE_HIGH));
        }
        int id = ++nextId;
        Intent intent = new Intent(application, NotificationActivity.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle("Spot Found")
                .setContentText(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (map != null) {
            builder.setLargeIcon(map).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(map).setSummaryText(title));
        }
        manager.notify(id, builder.build());
    }
}
