/*
 * Runs one chat screen on the chat SDK's EMChatManager. It shows a list of the conversation's
 * messages, a text box with a send button, and a location button that goes through
 * BaiduMapActivity and back. onResume reloads the whole conversation and registers an
 * ordered-broadcast receiver, and onPause unregisters it, so live messages are appended only while
 * the screen is in front. Sent and received messages both go through showMessage, which appends to
 * the adapter's backing list and scrolls to the end. Each outgoing message carries the local
 * user's nickname as an attribute, and MessageAdapter shows that nickname on received rows.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with a companion group (extras "chatType" 2 and "groupId"): shows the conversation's
 * messages (and marks them read) each time it resumes, then the messages sent and received while
 * the screen is open, each received one under its sender's nickname; sends text messages, and the
 * location picked on BaiduMapActivity; a location message opens there.
 */
public class ChatActivity extends FragmentHelperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * Only this value makes send mark a message as group chat; any other chat type sends a plain
     * message.
     */
    public static final int CHATTYPE_GROUP = 2;
    private static final int REQUEST_CODE_MAP = 1;
    /**
     * send stores the nickname under this attribute key, and the adapter reads it from the same
     * key.
     */
    private static final String NICKNAME = "easemob_msg_ext_nickname";

    private int chatType;
    private String toChatId;
    /**
     * The adapter shares this list as its backing list, so additions here show after
     * notifyDataSetChanged.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText editText;
    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            // A group message belongs to the group it was sent to and a single message to its
            // sender; this is compared with the id the screen was opened with.
            String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            // Messages of this conversation are shown here and go no further.
            if (toChatId.equals(conversationId)) {
                showMessage(message);
                EMChatManager.getInstance().getConversation(toChatId).resetUnreadMsgCount();
                // This stops the ordered broadcast here, so receivers registered with a priority
                // below 20 don't get it.
                abortBroadcast();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The chat type defaults to single chat when the extra is missing; the group id extra
        // serves as the chat id in either case.
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
        toChatId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getString(R.string.talvator_companion_message)));
        commit();

        listView = (ListView) findViewById(R.id.list_view);
        editText = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ChatActivity.this, BaiduMapActivity.class), REQUEST_CODE_MAP);
            }
        });
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            // Missing coordinates become 0, and a canceled pick sends nothing.
            send(EMMessage.Type.LOCATION, new LocationMessageBody(data.getStringExtra("address"),
                    data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage message = messages.get(position);
        // Only location rows react to a tap; text rows do nothing.
        if (message.getType() == EMMessage.Type.LOCATION) {
            LocationMessageBody body = (LocationMessageBody) message.getBody();
            Intent intent = new Intent(this, BaiduMapActivity.class);
            intent.putExtra("latitude", body.getLatitude());
            intent.putExtra("longitude", body.getLongitude());
            intent.putExtra("address", body.getAddress());
            startActivity(intent);
        }
    }

    /** The sender's nickname, which the app's messages carry as an attribute. */
    private Map<String, String> nickname() {
        // The map is empty when no user info is stored; messages then go without a nickname and
        // show an empty name in the adapter here.
        Map<String, String> attributes = new HashMap<String, String>();
        UserModel userModel = HttpCookieHandleImpl.getInstance(this).getUserInfo();
        if (userModel != null) {
            attributes.put(NICKNAME, userModel.getNickName());
        }
        return attributes;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages that came while the screen was paused are listed and read too.
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatId);
        messages.clear();
        // The list is replaced rather than appended to, so messages shown before the pause aren't
        // listed twice.
        messages.addAll(conversation.getAllMessages());
        conversation.resetUnreadMsgCount();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 20 puts this receiver ahead of lower-priority ones, so abortBroadcast can hold
        // back messages of this chat.
        filter.setPriority(20);
        registerReceiver(newMessageReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume. Unregistering a receiver that isn't
        // registered throws IllegalArgumentException, so both calls must stay in these two
        // callbacks.
        unregisterReceiver(newMessageReceiver);
    }

    @Override
    public void onClick(View view) {
        String content = editText.getText().toString();
        // Empty input is ignored.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        send(EMMessage.Type.TXT, new TextMessageBody(content));
        // The box is cleared once the send has started, not after it succeeds.
        editText.setText("");
    }

    /** Sends a message of this chat, as a group message in a group, under the sender's nickname. */
    private void send(EMMessage.Type type, MessageBody body) {
        // The type and body must agree, because the adapter casts TXT bodies to TextMessageBody
        // and LOCATION bodies to LocationMessageBody.
        EMMessage message = EMMessage.createSendMessage(type);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The receipt is the group id in a group chat and the user id in a single chat.
        message.setReceipt(toChatId);
        message.addBody(body);
        for (Map.Entry<String, String> attribute : nickname().entrySet()) {
            message.setAttribute(attribute.getKey(), attribute.getValue());
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // The callback is not tied to the UI thread, so the toast is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The message is shown at once, before the SDK reports the outcome; a failed message stays
        // in the list and only the toast reports the error.
        showMessage(message);
    }

    private void showMessage(EMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * Sent messages in row_sent_message, received ones in row_received_message with the sender's
     * nickname; a location shows its address.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {
        private final LayoutInflater inflater;

        MessageAdapter(Context context, List<EMMessage> messages) {
            super(context, 0, messages);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            // There are two layouts, so recycled views are reused only between rows of the same
            // direction.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a received row and 0 a sent row; getView depends on these values.
            return getItem(position).direct == EMMessage.Direct.RECEIVE ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean received = getItemViewType(position) == 1;
            if (convertView == null) {
                // The layout is chosen only when inflating; a recycled view already has the right
                // layout because the view types keep directions apart.
                convertView = inflater.inflate(received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
            }
            if (received) {
                ((TextView) convertView.findViewById(R.id.nick_name)).setText(message.getStringAttribute(NICKNAME, ""));
            }
            // Any type other than TXT and LOCATION shows an empty text.
            String text = message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage() : "";
            if (message.getType() == EMMessage.Type.LOCATION) {
                // A location with address X shows as the location_prefix string followed by X.
                text = getContext().getString(R.string.location_prefix) + ((LocationMessageBody) message.getBody()).getAddress();
            }
            ((TextView) convertView.findViewById(R.id.message)).setText(text);
            return convertView;
        }
    }
}
