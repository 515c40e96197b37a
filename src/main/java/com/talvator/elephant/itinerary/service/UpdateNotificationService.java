/*
 * Keeps an offline-map download progress notification in step with local broadcasts.
 * onStartCommand stores the Notification sent in the "nitification" extra, and the receiver
 * registered in onCreate handles three actions. On a state broadcast it rewrites that
 * notification's custom view and reposts it under NOTIFICATION_DOWN_ID, or posts a separate finish
 * notice when a city reaches 100. It stops the service when a state broadcast has no city name,
 * when everything finishes, or when a cancel reports zero cities. View updates and reposts are
 * skipped until a notification has arrived through onStartCommand.
 */
package com.talvator.elephant.itinerary.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;

public class UpdateNotificationService extends Service {

    /**
     * Built in the constructor, registered in onCreate and unregistered in onDestroy, so it only
     * receives broadcasts while the service is alive.
     */
    private BroadcastReceiver updateReceiver;

    private Notification notification = null;

    private NotificationManager notificationManager;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Largest "cityCount" seen so far, used as the total in the "n of total" progress text.
     */
    private int cityCount = 0;

    private boolean isFirst = true;

    public UpdateNotificationService() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("offline_state_action")) {
                    intent.getIntExtra("cityId", 0);
                    String cityName = intent.getStringExtra("cityName");
                    int ratio = intent.getIntExtra("state", 0);
                    int count = intent.getIntExtra("cityCount", 0);
                    if (cityName != null) {
                        // The first broadcast with a city name seeds the total, whatever its
                        // value.
                        if (isFirst) {
                            cityCount = count;
                            isFirst = false;
                        }

                        // The total only grows. Example: counts 3, 2, 1 show "1 of 3", "2 of 3",
                        // "3 of 3" through cityCount - count + 1; a later count of 5 raises the
                        // total to 5.
                        if (count > cityCount) {
                            cityCount = count;
                        }

                        // The notification exists only after onStartCommand has supplied one, so
                        // earlier broadcasts leave the view untouched.
                        if (notification != null) {
                        notification.contentView.setProgressBar(R.id.talvator_notifycation_pb, 100, ratio, false);
                        notification.contentView.setTextViewText(R.id.talvator_notifycation_title, context.getString(R.string.talvator_notifycation_offline_title, cityName));
                        notification.contentView.setTextViewText(R.id.talvator_notifycation_ratio, context.getString(R.string.talvator_notifycation_offline_ratio, ratio));
                        notification.contentView.setTextViewText(R.id.talvator_notifycation_process, context.getString(R.string.talvator_notification_offline_process, (cityCount - count + 1), cityCount));
                        }

                        // The ratio is a percentage, matching the progress bar maximum of 100. At
                        // 100 the progress notification is not reposted, and a finish notice for
                        // that city is posted under its own id.
                        if (ratio != 100) {
                            updateNotification(NotificationHelper.NOTIFICATION_DOWN_ID);
                        } else {
                            NotificationHelper.notification(context,
                                    context.getString(R.string.talvator_notification_offline_map_finished),
                                    context.getString(R.string.talvator_notification_offline_map_city_finished, cityName),
                                    NotificationHelper.NOTIFICATION_DOWN_FINISH_ID,
                                    context.getString(R.string.talvator_notification_offline_map_city_finished, cityName),
                                    true,
                                    OfflineMapActivity.class);
                        }
                    } else {
                        // A state broadcast with no city name ends the service; onDestroy then
                        // unregisters the receiver.
                        UpdateNotificationService.this.stopSelf();
                    }
                } else if (action.equals("offline_finished_action")) {
                    // Removes the progress notification before the summary is posted, so only the
                    // summary stays visible.
                    cancelNotification(NotificationHelper.NOTIFICATION_DOWN_ID);
                    NotificationHelper.notification(context,
                            context.getString(R.string.talvator_notification_offline_map_finished),
                            context.getString(R.string.talvator_notification_offline_map_all_finished),
                            NotificationHelper.NOTIFICATION_DOWN_FINISH_ID,
                            context.getString(R.string.talvator_notification_offline_map_all_finished),
                            true,
                            OfflineMapActivity.class);
                    stopSelf();
                } else if (action.equals("offline_cancel_action")) {
                    cancelNotification(NotificationHelper.NOTIFICATION_DOWN_ID);
                    // A missing extra reads as -1, so only an explicit zero stops the service.
                    int count = intent.getIntExtra("cityCount", -1);
                    if (count == 0) {
                        stopSelf();
                    } else {
                        // Reposts the notification cancelled just above, with its last content,
                        // because other cities are still pending.
                        updateNotification(NotificationHelper.NOTIFICATION_DOWN_ID);
                    }
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Must follow the manager lookup, because registRecevier does nothing while
        // localBroadcastManager is null.
        registRecevier();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
        cityCount = 0;
    }

    private void registRecevier() {
        if (localBroadcastManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("offline_pause_action");
            intentFilter.addAction("offline_finished_action");
            intentFilter.addAction("offline_state_action");
            intentFilter.addAction("offline_cancel_action");
            localBroadcastManager.registerReceiver(updateReceiver, intentFilter);
        }
    }

    private void unregistReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start command replaces the stored notification. An intent without the extra
            // sets it to null, which pauses all updates until a later start supplies one.
            notification = intent.getParcelableExtra("nitification");
        }
        // After being killed the service is restarted with a null intent, which the check above
        // tolerates.
        return START_STICKY;
    }

    private void updateNotification(int notificationID) {
        if (notificationManager != null && notification != null) {
            notificationManager.notify(notificationID, notification);
        }
    }

    private void cancelNotification(int notificationID) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
        }
    }
}
