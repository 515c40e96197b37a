/*
 * Hosts a two-tab screen that swaps a message-list fragment and a group-conversation fragment into
 * one container. It records which one is shown in currentPage, so tapping the tab that is already
 * visible does not replace it again. On creation it clears the stored system unread count for the
 * account, picks the starting tab from the CURRENT_PAGE extra, and refreshes public groups from
 * the chat server in the background. While the activity is resumed, two broadcast receivers handle
 * incoming chat messages and "own_message" broadcasts. They either light the conversation
 * indicator while the message tab is showing or pass the message to the conversation fragment.
 * Registering in onResume and unregistering in onPause must stay paired.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.ui.view.fragment.GroupSessionFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorMessageFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * 消息Activity
 *
 */
public class TalvatorMessageActivity extends FragmentHelperActivity implements View.OnClickListener {
    /**
     * Indicator shown when group messages arrive while the message tab is visible; it is hidden
     * whenever the conversation tab is opened.
     */
    private ImageView conversationView = null;
    private GroupSessionFragment groupSessionFragment = null;
    private TalvatorMessageFragment messageFragment;
    private HttpCookieHandle httpCookieHandle;
    private LinearLayout messageBtn;
    private LinearLayout conversationBtn;
    private TextView titleTV;

    public static final String CURRENT_PAGE = "current_page";
    /**
     * Index of the fragment now in the container: 0 for messages, 1 for conversations. It starts
     * at -1 so the first replace call always swaps a fragment in.
     */
    private int currentPage = -1;
    /**
     * Starting tab taken from the intent; 0 selects messages and any other value selects
     * conversations.
     */
    private int selectedPage = 0;

    private ImageView deleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_message);
        httpCookieHandle = HttpCookieHandleImpl.getInstance(TalvatorMessageActivity.this);
        selectedPage = getIntent().getIntExtra(CURRENT_PAGE, 0);
        // Opening this screen counts as reading system messages, so the stored unread count for
        // the account is set to 0.
        PreferenceUtils.getInstance(this).setSystemUnreadMessageCount(HttpCookieHandleImpl.getInstance(this).getUserInfo().getAccount(), 0);

        titleTV = (TextView) findViewById(R.id.talvator_activity_message_title);
        deleteBtn = (ImageView) findViewById(R.id.talvator_activity_message_delete);
        deleteBtn.setOnClickListener(this);

        messageBtn = (LinearLayout) findViewById(R.id.talvator_activity_message_btn);
        messageBtn.setOnClickListener(this);

        conversationBtn = (LinearLayout) findViewById(R.id.talvator_activity_message_conversation_btn);
        conversationBtn.setOnClickListener(this);

        messageBtn.setSelected(true);

        messageFragment = TalvatorMessageFragment.newInstance();

        conversationView = (ImageView) findViewById(R.id.talvator_message_conversation_status);

        // 会话列表页
        groupSessionFragment = new GroupSessionFragment();
        // For example, an extra of 2 falls to the else branch and opens conversations with the
        // delete button hidden.
        if (selectedPage == 0) {
            replaceMessageFragment();
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            replaceConversationFragment();
            deleteBtn.setVisibility(View.INVISIBLE);
        }

        // 广播接收者在onResume中注册,在onPause中注销

        // 更新群组信息
        updateGroupAsyn();
    }

    /**
     * Starts the group refresh only when a network is connected; otherwise a centered toast
     * reports that there is no network. The AsyncTask keeps the server call off the main thread.
     */
    private void updateGroupAsyn() {
        if (NetworkHelper.isNetworkConnected(TalvatorMessageActivity.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    updateGroup();
                    return null;
                }
            }.execute();
        } else {
            TalvatorToast.makeTalvatorToastCenter(TalvatorMessageActivity.this, getResources().getString(R.string.talvator_no_network), Toast.LENGTH_LONG);
        }
    }

    /**
     * Fetches the public groups from the chat server. A failure is only printed, so callers see no
     * error. updateGroupAsyn calls this from a background thread.
     */
    public void updateGroup() {
        try {
            EMGroupManager.getInstance().getAllPublicGroupsFromServer();
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * The back key finishes the activity and reports the event as consumed; every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears all messages in the message fragment; this button is made visible only while
            // the message tab is shown.
            case R.id.talvator_activity_message_delete:
                if (messageFragment != null) {
                    messageFragment.clearAllMessages();
                }
                break;
            case R.id.talvator_activity_message_btn:   //消息页消息
                replaceMessageFragment();
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            // For a logged-in user, clears the stored group-unread flag before switching, so the
            // next onResume keeps the indicator hidden.
            case R.id.talvator_activity_message_conversation_btn:
                if (httpCookieHandle.isLogin()) {
                    PreferenceUtils.getInstance(TalvatorMessageActivity.this).setSystemUnreadGroupMessage(httpCookieHandle.getUserInfo().getAccount(), false);
                }
                replaceConversationFragment();
                deleteBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Title and tab highlight are updated on every call, but the fragment is swapped only when
     * messages are not already shown, which avoids a redundant transaction.
     */
    private void replaceMessageFragment() {
        titleTV.setText("消息");
        messageBtn.setSelected(true);
        conversationBtn.setSelected(false);
        if (currentPage != 0)
            replaceFragment(R.id.talvator_activity_message_content_layout, messageFragment);
        currentPage = 0;
    }

    private void replaceConversationFragment() {
        titleTV.setText("会话");
        messageBtn.setSelected(false);
        conversationBtn.setSelected(true);
        // Only the replaceFragment call belongs to this if; hiding the indicator and setting
        // currentPage always run.
        if (currentPage != 1)

            replaceFragment(R.id.talvator_activity_message_content_layout, groupSessionFragment);
        conversationView.setVisibility(View.INVISIBLE);
        currentPage = 1;
    }

    private OwnMessageBroadcastReceiver ownMessageBroadcastReceiver;
    private NewMessageBroadcastReceiver newMessageReceiver = null;

    /**
     * Builds fresh receivers on each call. Priority 10 on the new-message filter places this
     * receiver ahead of lower-priority ones for ordered broadcasts, so its abortBroadcast can stop
     * them.
     */
    private void setMessageReceiver() {
        //注册消息广播监听者
        newMessageReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(10);
        registerReceiver(newMessageReceiver, intentFilter);

        ownMessageBroadcastReceiver = new OwnMessageBroadcastReceiver();
        IntentFilter ownintentFilter = new IntentFilter("own_message");
        registerReceiver(ownMessageBroadcastReceiver, ownintentFilter);
    }

    /**
     * Unregisters the two receivers created by setMessageReceiver. Android throws if a receiver
     * was never registered, so this depends on onResume having run before onPause.
     */
    private void unRegister() {
        //注销广播接收者
        unregisterReceiver(newMessageReceiver);
        unregisterReceiver(ownMessageBroadcastReceiver);
    }


    @Override
    protected void onPause() {
        super.onPause();
        unRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the indicator from the stored group-unread flag for the logged-in account; when
        // no user is logged in, the indicator keeps its current state.
        if (httpCookieHandle.isLogin()) {
            String username = httpCookieHandle.getUserInfo().getAccount();
            boolean hasGroupMessage = PreferenceUtils.getInstance(this).getSystemUnreadGroupMessage(username);
            if (hasGroupMessage) {
                conversationView.setVisibility(View.VISIBLE);
            } else {
                conversationView.setVisibility(View.INVISIBLE);
            }

        }
        setMessageReceiver();
    }

    //隐藏软键盘 
    private void setHiddenSoftKeyboard() {
        //隐藏软键盘操作
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the title view's window token, and only when the input method
        // is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(titleTV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Handles "own_message" broadcasts, which carry an EMMessage parcelable under "msgid". A
     * missing message changes nothing, but the broadcast is still aborted.
     */
    private class OwnMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = intent.getParcelableExtra("msgid");
            if (message != null) {
                if (currentPage == 0) {
                    conversationView.setVisibility(View.VISIBLE);
                } else {
                    groupSessionFragment.updateView(message);
                }
            }
            abortBroadcast();
        }
    }

    /**
     * Looks up the message by its id in the chat manager. Only group-chat messages update the
     * indicator or the conversation list.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgId = intent.getStringExtra("msgid");
            final EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if (currentPage == 0) {
                    conversationView.setVisibility(View.VISIBLE);
                } else {
                    groupSessionFragment.updateView(message);
                }
            }

            // Aborting keeps lower-priority receivers from getting this message when the broadcast
            // is ordered; it has no effect on a normal broadcast.
            abortBroadcast();
        }
    }
}
