package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.NewPersonContentFragment;
import com.talvator.elephant.itinerary.util.SystemUtil;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

public class PersonalContentActivity extends FragmentHelperActivity {
    private NewPersonContentFragment newPersonContentFragment = null;
    private boolean isActivity = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_fragment_personal_info);
        newPersonContentFragment = new NewPersonContentFragment();
        addSingleFragment(R.id.talvator_personal_info, newPersonContentFragment);
        commit();
        registerMessageReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unRegisterMessageReceiver();
        super.onDestroy();
    }

    public BroadcastReceiver messageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果是前台activity ，刷新界面，并广播丢弃
            if (isActivity) {
                abortBroadcast();

                String userName = HttpCookieHandleImpl.getInstance(context).getUserInfo().getAccount();

                if ("action_notification_message".equals(intent.getAction())) {
                    PreferenceUtils.getInstance(context).setSystemUnreadGroupMessage(userName, true);
                }

                int countMessage = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(userName);

                countMessage++;
                PreferenceUtils.getInstance(context).setSystemUnreadMessageCount(userName, countMessage);

                newPersonContentFragment.refreshMessage(countMessage);
            }
        }
    };

    @Override
    protected void onResume() {
        isActivity = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivity = false;
        super.onPause();
    }

    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("talvator.android.ACTION_NEW_MESSAGE");
        filter.addAction("action_notification_message");
        filter.setPriority(2);
        SystemUtil.registerAppReceiver(this, messageBroadcastReceiver, filter);
    }

    public void unRegisterMessageReceiver() {
        unregisterReceiver(messageBroadcastReceiver);
    }

}
