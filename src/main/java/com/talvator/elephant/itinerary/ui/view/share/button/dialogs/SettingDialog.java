/*
 * Dialog that prompts the user to enable a setting, with the prompt type fixed at construction.
 * onCreate binds the views, fills the texts through initView according to the type, and sizes the
 * window to 80% of the screen width. Submit closes the dialog and opens either the system location
 * settings or AppSettingsCenterActivity; cancel closes it and notifies the optional
 * NotificationListener. Every close goes through the overridden dismiss, which turns the matching
 * preference off when the checkbox is ticked.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.enums.SettingDialogType;
import com.talvator.elephant.itinerary.ui.view.activity.AppSettingsCenterActivity;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * 开启“全程地图”时提示用户所需的dialog
 * 为用户提供在行程开始时的打开提示，便于开启对应功能。
 * 例如：开启位置共享的相关设置，开启全程地图时需要打开gps的相关设置等
 */
public class SettingDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button cancelView;
    private Button submitView;
    private TextView messageInfoView;
    /**
     * Chooses the texts, the submit action and which preference dismiss writes; only the
     * two-argument constructor sets it.
     */
    private SettingDialogType type;
    private CheckBox againView;
    private View againLayout;
    private Context context;

    public void setNotificationListener(NotificationListener notificationListener) {
        this.mNotificationListener = notificationListener;
    }
    private NotificationListener mNotificationListener;

    /**
     * 点击关闭按钮后的事件监听器
     */
    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // dismiss runs first, so the preference is written before the listener is told.
            dismiss();
            if (mNotificationListener != null){
                mNotificationListener.onClick(view);
            }
        }
    };

    /**
     * 点击确定按钮进行的操作
     * 主要用于根据type的类型来判断进行的不同操作
     */
    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing first also applies the checkbox preference, since dismiss is overridden
            // below.
            dismiss();
            switch (type) {
                case GPSSetting:
                  /*
                   * 打开位置设置页面以开启GPS，
                   * 若没有对应页面则打开系统设置页面。
                  */
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK allows the start from a non-Activity context; CLEAR_TASK, which
                    // only works together with it, clears that task before the settings screen
                    // opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // The same intent, flags included, is retried with the general settings
                        // action when no location settings screen exists.
                        intent.setAction(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                    break;
                case ShareLocation:
                    Intent appIntent = new Intent(context, AppSettingsCenterActivity.class);
                    context.startActivity(appIntent);
                    break;
                // Same target as ShareLocation; the forced variant differs only in hiding the
                // checkbox and in dismiss saving no preference.
                case ShareLocationForce:
                    Intent appIntent1 = new Intent(context, AppSettingsCenterActivity.class);
                    context.startActivity(appIntent1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    protected SettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param type    dialog的内容类型
     */
    public SettingDialog(Context context, SettingDialogType type) {
        super(context, R.style.talvator_dialog);
        this.context = context;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_setting_dialog);
        titleView = (TextView) this.findViewById(R.id.title_text_view);
        messageInfoView = (TextView) this.findViewById(R.id.message_info);
        messageView = (TextView) this.findViewById(R.id.message);
        cancelView = (Button) this.findViewById(R.id.cancel);
        submitView = (Button) this.findViewById(R.id.submit);
        againLayout = this.findViewById(R.id.again_layout);
        againView = (CheckBox) findViewById(R.id.is_again_show);
        cancelView.setOnClickListener(cancelClick);
        submitView.setOnClickListener(submitClick);
        // Must run after the views are bound, since setViewData writes into them.
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen width in pixels, for example 864 px on a 1080 px wide screen.
        params.width = (int) (AppConstant.getWidth_px(context) * 0.8);
        getWindow().setAttributes(params);
    }

    private void initView() {
        switch (type) {
            case GPSSetting:
                setViewData("提高\"全程地图\"精确度", "如需要获取更精确地位置服务,请你在室外时执行以下操作:",
                        "在位置设置中打开GPS", true);
                break;
            case ShareLocation:
                setViewData("开启位置共享", "如需要好友获取你的位置信息:", "在\"应用设置中心\"开启共享",
                        true);
                break;
            // Passes false so the checkbox is hidden and this prompt offers no opt-out.
            case ShareLocationForce:
                setViewData("开启位置共享", "如需要好友获取你的位置信息:", "在\"应用设置中心\"开启共享",
                        false);
                break;
            default:
                break;
        }
    }

    /**
     * 设置dialog的内容
     * @param title 标题内容文本
     * @param messageInfo 提示信息的文本
     * @param message 操作提示的文本
     * @param isAgain 是否显示选择框
     */
    private void setViewData(CharSequence title, CharSequence messageInfo, CharSequence message, boolean isAgain) {
        titleView.setText(title);
        messageInfoView.setText(messageInfo);
        messageView.setText(message);
        if (!isAgain) {
            // INVISIBLE keeps the checkbox row's space in the layout, so the dialog's size matches
            // the other types.
            againLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Every way of closing the dialog reaches this, including the back key, since
        // Dialog.cancel ends in dismiss.
        super.dismiss();
        // againView is bound in onCreate, so this override expects the dialog to have been
        // created. ShareLocationForce and any other type save nothing.
        if (againView.isChecked()) {
            switch (type) {
                case GPSSetting:
                    PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
                    preferenceUtils.setSettingGpsDialog(false);
                    break;
                case ShareLocation:
                    PreferenceUtils preferenceUtils1 = PreferenceUtils.getInstance(context);
                    preferenceUtils1.setSettingLocation(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * 按钮的事件监听
     */
    public interface NotificationListener{
        void onClick(View view);
    }
}
