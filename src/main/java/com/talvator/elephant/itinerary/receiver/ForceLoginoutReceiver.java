/*
 * On the "LoginValidationException" action, logs the user out of the application. If the app is
 * visible, it also opens TalvatorAlertDiag with a dialog model offering to log in again.
 */
package com.talvator.elephant.itinerary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAlertDiag;
import com.talvator.elephant.itinerary.ui.view.util.TasksManager;

public class ForceLoginoutReceiver extends BroadcastReceiver {
    /**
     * This field is replaced by the context of every onReceive, so the constructor's value matters
     * only until the first broadcast.
     */
    private Context context;
    public static final String EXTRA_DIALOG = "extra_dialog";

    public ForceLoginoutReceiver(){}

    public ForceLoginoutReceiver(Context ctx) {
        context = ctx;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        // Intents with no action or an empty action are ignored.
        if(intent == null ||
                intent.getAction() == null ||
                intent.getAction().equals("")){
            return;
        }

        if(intent.getAction().equals("LoginValidationException")){
            TalvatorApplication.getInstance().logout();

            if(TasksManager.isAppVisible(context)){
                TalvatorDialogModel dialog = new TalvatorDialogModel("提示", "你已被其它设备强制下线了，是否要重新登录？");
                Intent toAlertDialog = new Intent(context, TalvatorAlertDiag.class);
                // NEW_TASK is needed because the receiving context need not be an Activity.
                toAlertDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                toAlertDialog.putExtra(EXTRA_DIALOG, dialog);
                context.startActivity(toAlertDialog);
            }
        }
    }
}
