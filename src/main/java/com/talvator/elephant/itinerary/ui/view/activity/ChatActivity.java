package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with a companion group (extras "chatType" 2 and "groupId"): shows the conversation's last
 * message, then the messages sent and received while the screen is open, and sends text messages.
 */
public class ChatActivity extends FragmentHelperActivity implements View.OnClickListener {
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private int chatType;
    private String toChatId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText editText;
    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            // Messages of this conversation are shown here and go no further.
            if (toChatId.equals(conversationId)) {
                showMessage(message);
                abortBroadcast();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
        toChatId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getString(R.string.talvator_companion_message)));
        commit();

        listView = (ListView) findViewById(R.id.list_view);
        editText = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.submit).setOnClickListener(this);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        EMMessage lastMessage = EMChatManager.getInstance().getConversation(toChatId).getLastMessage();
        if (lastMessage != null) {
            showMessage(lastMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(20);
        registerReceiver(newMessageReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMessageReceiver);
    }

    @Override
    public void onClick(View view) {
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setReceipt(toChatId);
        message.addBody(new TextMessageBody(content));
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        editText.setText("");
        showMessage(message);
    }

    private void showMessage(EMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * Sent messages in row_sent_message, received ones in row_received_message with the sender.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {
        private final LayoutInflater inflater;

        MessageAdapter(Context context, List<EMMessage> messages) {
            super(context, 0, messages);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct == EMMessage.Direct.RECEIVE ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean received = getItemViewType(position) == 1;
            if (convertView == null) {
                convertView = inflater.inflate(received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
            }
            if (received) {
                ((TextView) convertView.findViewById(R.id.nick_name)).setText(message.getFrom());
            }
            String text = message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage() : "";
            ((TextView) convertView.findViewById(R.id.message)).setText(text);
            return convertView;
        }
    }
}
