// Stand-in for the Easemob chat SDK (com.easemob.chat): notification options, only stored.
package com.easemob.chat;

public class EMChatOptions {
    boolean acceptInvitationAlways;
    boolean noticeBySound;
    boolean notifyBySoundAndVibrate;
    boolean notificationEnable;
    boolean noticedByVibrate;
    boolean showNotificationInBackground;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackground = value;
    }
}
