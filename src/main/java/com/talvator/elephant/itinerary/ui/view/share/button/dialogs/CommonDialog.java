/*
 * Static helper that shows a re-login prompt on a TalvatorDialog. Its submit button opens
 * LoginActivity and closes the dialog, and its cancel button can be made to finish the calling
 * activity.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;

public class CommonDialog {

    /**
     * 重新登录提示dialog
     * @param context
     */
    public static void loginValidationDialog(final Activity context){
        // Same as the two-argument form with isGotoHome false, so the cancel button keeps
        // TalvatorDialog's default behaviour.
        loginValidationDialog(context, false);
    }
    /**
     * 重新登录提示dialog
     * @param context
     */
    public static void loginValidationDialog(final Activity context, final boolean isGotoHome){
        TalvatorDialogModel dialogModel = new TalvatorDialogModel("账号安全提醒", "您的账号已经在其它设备上登录，是否要重新登录？");
        final TalvatorDialog talvatorDialog = new TalvatorDialog(context, dialogModel);
        talvatorDialog.setSubmitButton("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started on top of the calling activity, which stays in the
                // back stack.
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                talvatorDialog.cancel();
            }
        });
        // Only when isGotoHome is true is the cancel handler replaced. It finishes the calling
        // activity with RESULT_OK and an intent addressed to MainActivity as result data, so a
        // caller that used startActivityForResult receives that intent.
        if (isGotoHome) {
            talvatorDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                    talvatorDialog.cancel();
                }
            });
        }
        talvatorDialog.show();
    }
}
