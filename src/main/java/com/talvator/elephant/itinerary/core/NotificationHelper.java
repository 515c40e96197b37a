/*
 * Posts status-bar notifications that can open an activity when tapped and can remove themselves
 * after a delay. The shorter overloads fill in a default small icon, and the first one also fills
 * in MainActivity, then delegate to one of two full versions. One full version posts a plain
 * auto-cancelling notification. The other posts an ongoing one that can carry a custom RemoteViews
 * layout with its progress bar reset to zero, and returns it to the caller. Both use the
 * support-library builder on Honeycomb and later and the legacy Notification constructor before
 * that, and both can schedule a Timer that cancels the notification after five seconds.
 */
package com.talvator.elephant.itinerary.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

    public static final int NOTIFICATION_DOWN_ID = 1998;
    public static final int NOTIFICATION_DOWN_FINISH_ID = 1999;

    /**
     * Pass this as contentViewID to post the ongoing notification without a custom layout.
     */
    public final static int NOTIFICATION_NO_CONTENT_VIEW = 0;
    /**
     * Boolean extra set to true on the launch intent, so the opened activity can tell it was
     * started from a notification.
     */
    public static final String NOTIFICATION_FROM_TAG = "notification";

    public static void notification(Context context, CharSequence title,
                                    CharSequence message, int notificationID, CharSequence tickerText, boolean isBlockOnes) {
        notification(context, title, message, notificationID, tickerText,
                isBlockOnes, R.drawable.upload_smallicon, MainActivity.class);
    }

    public static void notification(Context context, CharSequence title,
                                    CharSequence message, int notificationID, CharSequence tickerText,
                                    boolean isBlockOnes, Class<?> cClass) {
        notification(context, title, message, notificationID, tickerText,
                isBlockOnes, R.drawable.upload_smallicon, cClass);
    }

    public static Notification notification(Context context, CharSequence title,
                                            CharSequence message, int contentViewID, int notificationID, CharSequence tickerText,
                                            boolean isBlockOnes, Class<?> Cls) {
        // Delegates to the ongoing variant with the default icon and returns the notification it
        // built.
        return notification(context, title, message, contentViewID,
                notificationID, tickerText, isBlockOnes,
                R.drawable.upload_smallicon, Cls);
    }

    /**
     * With isBlockOnes the notification is posted and then removed five seconds later; a null
     * cClass gives a notification that opens nothing when tapped.
     */
    public static void notification(Context context, CharSequence title,
                                    CharSequence message, int notificationID, CharSequence tickerText,
                                    boolean isBlockOnes, int icon, Class<?> cClass) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = null;
        if (cClass != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT means notifications aimed at the same
            // activity class share one PendingIntent, whose extras are refreshed by the latest
            // call.
            contentIntent = PendingIntent
                    .getActivity(
                            context,
                            0,
                            new Intent(context, cClass)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra(NOTIFICATION_FROM_TAG, true),
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification n = null;
        // The builder path covers Honeycomb and later; older releases fall back to the deprecated
        // constructor and setLatestEventInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setContentIntent(contentIntent).setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                    .setContentTitle(title).setContentText(message)
                    .setTicker(tickerText);
            n = builder.build();
        } else {
            n = new Notification(icon, title, System.currentTimeMillis());
            n.setLatestEventInfo(context, title, message, contentIntent);
        }
        // Set on the instance after either path, so the ticker text and auto-cancel also apply to
        // the legacy notification.
        n.tickerText = tickerText;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationID, n);
        if (isBlockOnes) {
            // One-shot timer: after cancelling the notification it cancels itself, so its
            // background thread does not stay alive.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    notificationManager.cancel(notificationID);
                    timer.cancel();
                }
            }, 5000);
        }
    }

    /**
     * Unlike the variant above, this one marks the notification ongoing so it cannot be swiped
     * away, auto-cancels on tap only when isBlockOnes is set, and returns the notification so the
     * caller can keep using it.
     */
    public static Notification notification(Context context, CharSequence title,
                                            CharSequence message, int contentViewID, int notificationID, CharSequence tickerText,
                                            boolean isBlockOnes, int icon, Class<?> cClass) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = null;
        RemoteViews n_rv = null;
        if (cClass != null) {
            contentIntent = PendingIntent
                    .getActivity(
                            context,
                            0,
                            new Intent(context, cClass)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra(NOTIFICATION_FROM_TAG, true),
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // A contentViewID of 0 means no custom layout, which leaves n_rv null.
        if (contentViewID != NOTIFICATION_NO_CONTENT_VIEW) {
            n_rv = new RemoteViews(context.getPackageName(), contentViewID);
        }

        Notification n = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);

            builder.setContentIntent(contentIntent).setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(isBlockOnes).setContentTitle(title)
                    .setContentText(message).setContent(n_rv).setTicker(tickerText);
            n = builder.build();
        } else {
            n = new Notification(icon, title, System.currentTimeMillis());
            n.setLatestEventInfo(context, title, message, contentIntent);
        }
        n.tickerText = tickerText;
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        n.contentView = n_rv;
        // without a content view there is no progress bar to reset
        if (n.contentView != null) {
            // The layout behind contentViewID is expected to contain a progress bar with this id;
            // it starts determinate at 0 out of a maximum of 100.
            n.contentView.setProgressBar(R.id.talvator_notifycation_pb, 100, 0, false);
        }
        // Posting again with the same notificationID replaces this notification rather than adding
        // a second one.
        notificationManager.notify(notificationID, n);
        if (isBlockOnes) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    notificationManager.cancel(notificationID);
                    timer.cancel();
                }
            }, 5000);
        }
        return n;

    }


}
