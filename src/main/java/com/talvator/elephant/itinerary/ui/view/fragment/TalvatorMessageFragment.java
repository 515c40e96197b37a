/*
 * Shows the stored messages in a swipeable list. On the first view creation, MessageLab loads
 * every message on a background thread into the shared `datas` list. The adapter wraps that same
 * list, so each in-place add, remove or clear followed by notifyDataSetChanged redraws the rows. A
 * broadcast receiver, registered from onCreate and onResume and unregistered in onPause and
 * onDestroy, puts incoming messages at the top of the list. Row taps open orders, expand details
 * or answer companion invites, swipe-back taps and the clear control delete messages, and
 * checkHasMessage then toggles the empty-state layout.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.MessageLab;
import com.talvator.elephant.itinerary.business.impl.MessageLabImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.events.MessageHandle;
import com.talvator.elephant.itinerary.model.AddCompanionModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.messagemodel.MessageModel;
import com.talvator.elephant.itinerary.model.messagemodel.MessageOrderModel;
import com.talvator.elephant.itinerary.ui.view.activity.TourismOrderActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.ui.view.swipelistview.BaseSwipeListViewListener;
import com.talvator.elephant.itinerary.ui.view.swipelistview.SwipeListView;
import com.talvator.elephant.itinerary.ui.view.swipelistview.SwipePullToRefreshListView;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.SystemUtil;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class TalvatorMessageFragment extends Fragment implements View.OnClickListener {
    /**
     * The one list the fragment and MessageAdapter both read, because the adapter is built with
     * this reference. It must only be changed in place (add, remove, clear); giving the field a
     * new list would leave the adapter showing the old one.
     */
    private List<MessageModel> datas = new ArrayList<MessageModel>();
    private Context context;
    private View view;
    private FrameLayout messageListLayout;
    private SwipePullToRefreshListView pullToRefreshListView;
    private SwipeListView swipeListView;

    /**
     * Message store used to load, mark as read and delete messages by id.
     */
    private MessageLab messageLab = null;
    /**
     * Sends the agree/refuse answer for companion invites.
     */
    private MessageHandle messageHandle = null;
    /**
     * Supplies the current user's info; its nickname goes into invite answers.
     */
    private HttpCookieHandle cookieHandle = null;
    private MessageBroadCastReceiver messageReceiver = null;

    private LinearLayout nodataLayout;

    private LinearLayout clearAllLL;

    private View defaultView;
    /**
     * Pairs registration with unregistration across the lifecycle. Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, and a second
     * registration would leave the first receiver unreachable.
     */
    private boolean isRegisted = false;

    public static TalvatorMessageFragment newInstance() {
        return new TalvatorMessageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        messageLab = new MessageLabImpl(context);
        messageHandle = new MessageHandle(context);
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        // onResume calls this again right after creation; the isRegisted flag turns that second
        // call into a no-op.
        registeReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registeReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused no receiver is registered, so messages broadcast in that time are not
        // inserted by this fragment, and the list is not reloaded on resume.
        unregistReceiver();
    }

    private void registeReceiver() {
        // avoid registering a second receiver that could never be unregistered
        if (isRegisted) {
            return;
        }
        messageReceiver = new MessageBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("talvator.android.ACTION_NEW_MESSAGE");
        // For ordered broadcasts, this priority sets where this receiver sits in the order. Its
        // abortBroadcast then keeps the message from receivers of lower priority.
        intentFilter.setPriority(10);
        SystemUtil.registerAppReceiver(context, messageReceiver, intentFilter);
        isRegisted = true;
    }

    private void unregistReceiver() {
        // Both checks are needed: the receiver is null before the first registration, and the flag
        // stops a second unregister after onPause when onDestroy follows.
        if (messageReceiver != null && isRegisted) {
            context.unregisterReceiver(messageReceiver);
            isRegisted = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    /**
     * Created once in onCreateView with the shared list; getData's callback and the receiver both
     * notify it after changing `datas`.
     */
    private MessageAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and handed back as is. A View can
        // have only one parent, so it is detached from its old container first, or adding it again
        // would throw IllegalStateException. On this path data is not reloaded.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.talvator_fragment_message, container, false);
            messageListLayout = (FrameLayout) view.findViewById(R.id.talvator_message_list);
            nodataLayout = (LinearLayout) view.findViewById(R.id.default_no_data_layout);
            TextView nodataText = (TextView) nodataLayout.findViewById(R.id.no_data);
            nodataText.setText(context.getString(R.string.talvator_no_data_message));
            // The list widget is built in code and placed into the FrameLayout below, not inflated
            // from the layout.
            pullToRefreshListView = new SwipePullToRefreshListView(context);
            swipeListView = (SwipeListView) pullToRefreshListView.getRefreshableView();
            // A transparent cache colour hint stops ListView from drawing a solid colour behind
            // rows while scrolling.
            swipeListView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));


            mAdapter = new MessageAdapter(context, datas);
            // Pull-down, pull-up and scroll loading are all turned off, so the refresh callbacks
            // below are never needed and stay empty.
            pullToRefreshListView.setScrollLoadEnabled(false);
            pullToRefreshListView.setPullRefreshEnabled(false);
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setHasMoreData(false);
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
            messageListLayout.addView(pullToRefreshListView);
            swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
                @Override
                public void onOpened(int position, boolean toRight) {
                }

                @Override
                public void onClosed(int position, boolean fromRight) {
                }

                @Override
                public void onListChanged() {
                }

                @Override
                public void onMove(int position, float x) {
                }

                // Closes any row already swiped open as another starts to open, so the list does
                // not build up open rows.
                @Override
                public void onStartOpen(int position, int action, boolean right) {
                    swipeListView.closeOpenedItems();
                }

                @Override
                public void onStartClose(int position, boolean right) {
                }

                @Override
                public void onClickFrontView(int position) {
                    // EMMessageType.valueOf needs the stored type string to match a constant name
                    // exactly; otherwise it throws IllegalArgumentException.
                    MessageModel data = datas.get(position);
                    EMMessageType type = EMMessageType.valueOf(data.getMessageType());
                    switch (type) {
                        case order_alert_action://单独
                            // Marks the order message read, reads the order id from its JSON
                            // content and opens TourismOrderActivity with that id and pay type
                            // 300.
                            messageLab.updateMessageState(data.getMessageId());
                            MessageOrderModel orderModel =
                                    JsonConverter.deserialize(data.getMessageContent(), MessageOrderModel.class);
                            Intent repay = new Intent(context, TourismOrderActivity.class);
                            repay.putExtra("extra_tourism_order_id", orderModel.getOrderId());
                            repay.putExtra("extra_tourism_pay_type", 300);
                            context.startActivity(repay);
                            break;
                        default:
                            if (swipeListView.getOpened().get(position)) {
                            }
                            break;
                    }
                }

                @Override
                public void onClickBackView(int position) {
                    // The stored message is deleted by id before removal from the list, because
                    // after datas.remove(position) that index points to the next message.
                    Log.d("swipe", String.format("onClickBackView %d", position));
                    if (datas != null && datas.size() > 0) {
                        messageLab.deleteMessage(datas.get(position).getMessageId());
                    }
                    datas.remove(position);
                    checkHasMessage(datas);
                    mAdapter.notifyDataSetChanged();
                    // Closes the swiped row so the recycled view that now holds the next message
                    // is not left open.
                    swipeListView.closeOpenedItems();
                }

                @Override
                public void onDismiss(int[] reverseSortedPositions) {
                }
            });
            swipeListView.setAdapter(mAdapter);
            view.findViewById(R.id.talvator_activity_message_title);

            clearAllLL = (LinearLayout)view.findViewById(R.id.talvator_fragment_message_clear);
            clearAllLL.setOnClickListener(this);

            // Runs only on first inflation, since getData appends and a second call would add
            // every message again.
            getData();

        }
        return view;
    }

    private void getData() {
        // The store is read in doInBackground, off the main thread. onPostExecute runs on the UI
        // thread, so it may touch `datas` and the views.
        AsyncTask<Void, Void, List<MessageModel>> task = new AsyncTask<Void, Void, List<MessageModel>>() {
            @Override
            protected List<MessageModel> doInBackground(Void... voids) {
                return messageLab.getMessages();
            }

            @Override
            protected void onPostExecute(List<MessageModel> messageModels) {
                // A null result leaves the list and the empty-state layout as they were. Loaded
                // messages are appended after any that the receiver already put at the top.
                if (datas != null && messageModels != null) {
                    datas.addAll(messageModels);
                    mAdapter.notifyDataSetChanged();
                    checkHasMessage(datas);
                }
                super.onPostExecute(messageModels);
            }
        };
        task.execute();
    }

    /**
     * The clear control asks for confirmation only when there is something to delete; with an
     * empty list the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.talvator_fragment_message_clear:
                if (datas != null && datas.size() > 0) {
                    TalvatorDialogModel dialogModel = new  TalvatorDialogModel("提示","确定删除所有消息？");
                    final TalvatorDialog dialog = new TalvatorDialog(context, dialogModel);
                    dialog.setSubmitButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is cleared in place so the adapter keeps the same
                            // reference; the store is emptied, the dialog closes and the empty
                            // state is shown.
                            datas.clear();
                            mAdapter.notifyDataSetChanged();
                            messageLab.deleteAllMessages();
                            dialog.dismiss();
                            checkHasMessage(datas);
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public entry to the same confirm-then-delete-all flow as the clear control; it does nothing
     * when the list is null or empty.
     */
    public void clearAllMessages(){
        if (datas != null && datas.size() > 0) {
            TalvatorDialogModel dialogModel = new  TalvatorDialogModel("提示","确定删除所有消息？");
            final TalvatorDialog dialog = new TalvatorDialog(context, dialogModel);
            dialog.setSubmitButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                    messageLab.deleteAllMessages();
                    dialog.dismiss();
                    checkHasMessage(datas);
                }
            });
            dialog.show();
        }
    }

    /**
     * The parameter shadows the field. The empty-state layout is shown for a null or empty list
     * and hidden as soon as one message exists.
     */
    private void checkHasMessage(List<MessageModel> datas){
        if (datas != null && datas.size() > 0) {
            nodataLayout.setVisibility(View.GONE);
        } else {
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the fragment's `datas`, holding the same reference both in ArrayAdapter and in its own
     * field. Its click listener uses the fragment's messageLab, swipeListView, mAdapter and
     * checkHasMessage directly.
     */
    private class MessageAdapter extends ArrayAdapter<MessageModel> {

        public MessageAdapter(Context context, List<MessageModel> datas) {
            super(context, 0, datas);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        private LayoutInflater inflater = null;
        private List<MessageModel> datas = null;
        /**
         * Ids of messages already marked read by expanding their detail, so updateMessageState
         * runs only once per id while this adapter lives. Only the keys matter.
         */
        private Map<String, String> contentDetailStates = new HashMap<String, String>();
        private Context context;

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }


        /**
         * getViewTypeCount returns 3, so getItemViewType must stay within 0 to 2, which ListView
         * requires for recycling views by type.
         */
        final int TYPE_COUNT = 3, TYPE_ITEM_COMMON = 0, TYPE_ITEM_ADD = 1, TYPE_ITEM_ORDER = 2;

        @Override
        public int getItemViewType(int position) {
            // Picks the row layout: add_companion_action gives 1 (detail layout with buttons),
            // order_alert_action gives 2 (order layout), and any other type, for example
            // create_group_action, gives 0 (common layout).
            return EMMessageType.valueOf(datas.get(position).getMessageType()) == EMMessageType.add_companion_action
                    ? 1 : EMMessageType.valueOf(datas.get(position).getMessageType()) == EMMessageType.order_alert_action
                    ? 2 : 0;
        }

        /**
         * One listener shared by every row. It finds the row's data through view tags set in
         * getView and setViewHolderDetail instead of holding per-row state.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position;
                String message_id;
                switch (view.getId()) {
                    case R.id.message_item_detail:
                        // The tapped view is frontLL. Its grandparent is taken to be the row root
                        // whose tag is the ViewHolderDetail, so this depends on frontLL sitting
                        // exactly two levels below the root.
                        ViewHolderDetail mHolderDetail = (ViewHolderDetail) ((View) view.getParent().getParent()).getTag();
                        // frontLL's tag is the MessageModel bound in getView, which also stored
                        // the row index in it with setPosition.
                        MessageModel messageModel = (MessageModel) mHolderDetail.frontLL.getTag();

                        EMMessageType type = EMMessageType.valueOf(messageModel.getMessageType());
                        switch (type) {
                            case order_alert_action://单独
                                messageLab.updateMessageState(messageModel.getMessageId());
                                // Removal uses the position written during the last getView. Each
                                // removal is followed by notifyDataSetChanged, which rebinds rows
                                // and rewrites the positions. The order screen opens only when the
                                // content is not empty.
                                datas.remove(messageModel.getPosition());
                                mAdapter.notifyDataSetChanged();
                                checkHasMessage(datas);
                                if (!TextUtils.isEmpty(messageModel.getMessageContent())){
                                    MessageOrderModel orderModel = JsonConverter.deserialize(messageModel.getMessageContent(), MessageOrderModel.class);
                                    Intent repay = new Intent(context, TourismOrderActivity.class);
                                    repay.putExtra("extra_tourism_order_id", orderModel.getOrderId());
                                    repay.putExtra("extra_tourism_pay_type", 300);
                                    context.startActivity(repay);
                                }
                                return;
                            default:
                                break;
                        }

                        // The detail toggles only when this row is not swiped open. Order rows
                        // return above, so their holder's contentDetail, which setViewHolderDetail
                        // never sets for the order layout, is never read here.
                        if (swipeListView.getOpened().get(messageModel.getPosition())) {
                        } else {
                            if (mHolderDetail.contentDetail.getVisibility() == View.VISIBLE) {
                                mHolderDetail.orientation.setImageDrawable(getResources().getDrawable(R.drawable.triangleblue));
                                mHolderDetail.contentDetail.setVisibility(View.GONE);
                            } else {
                                mHolderDetail.orientation.setImageDrawable(getResources().getDrawable(R.drawable.purse));
                                mHolderDetail.contentDetail.setVisibility(View.VISIBLE);
                                // The first expansion of a message marks it read; later toggles
                                // skip the store because the id is already recorded.
                                if (!contentDetailStates.containsKey(messageModel.getMessageId())) {
                                    messageLab.updateMessageState(messageModel.getMessageId());
                                    contentDetailStates.put(messageModel.getMessageId(), "flag");
                                }
                            }
                            if (mHolderDetail.contentDetail.getVisibility() == View.VISIBLE) {
                                swipeListView.setSwipeMode(0);
                            } else {
                                swipeListView.setSwipeMode(3);
                            }
                        }

                        break;
                    case R.id.message_item_detail_content_buttons_agree:
                        // The buttons' tag is the AddCompanionModel parsed in getView, carrying
                        // the row index stored there. The answer is sent with the current user's
                        // nickname and true for agree.
                        AddCompanionModel agreeModel = (AddCompanionModel) view.getTag();
                        position = agreeModel.getPosition();
                        messageHandle.receiptInvite(agreeModel, cookieHandle.getUserInfo().getNickName(), true);
                        // The message id is read before datas.remove, because removal shifts later
                        // messages down by one index.
                        message_id = datas.get(position).getMessageId();
                        messageLab.deleteMessage(message_id);
                        datas.remove(position);
                        mAdapter.notifyDataSetChanged();
                        checkHasMessage(datas);

                        break;
                    case R.id.message_item_detail_content_buttons_refuse:
                        AddCompanionModel refuseModel = (AddCompanionModel) view.getTag();
                        position = refuseModel.getPosition();
                        // Same as agree but sends false, then deletes the message and removes the
                        // row in the same order.
                        messageHandle.receiptInvite(refuseModel, cookieHandle.getUserInfo().getNickName(), false);
                        message_id = datas.get(position).getMessageId();
                        messageLab.deleteMessage(message_id);
                        datas.remove(position);
                        mAdapter.notifyDataSetChanged();
                        checkHasMessage(datas);
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolderDetail mDetailHolder;
            MessageModel data = getItem(i);
            if (view == null) {
                mDetailHolder = new ViewHolderDetail();
                int type = -1;
                switch (getItemViewType(i)) {
                    case TYPE_ITEM_COMMON:
                        view = inflater.inflate(R.layout.talvator_message_item_common, null);
                        type = TYPE_ITEM_COMMON;
                        break;
                    case TYPE_ITEM_ADD:
                        view = inflater.inflate(R.layout.talvator_message_item_detail, null);
                        type = TYPE_ITEM_ADD;
                        break;
                    case TYPE_ITEM_ORDER:
                        view = inflater.inflate(R.layout.talvator_message_item_order, null);
                        type = TYPE_ITEM_ORDER;
                        break;
                    default:
                        break;
                }

                setViewHolderDetail(view, mDetailHolder, type);
                view.setTag(mDetailHolder);
            } else {
                mDetailHolder = (ViewHolderDetail) view.getTag();
            }

            // Stores the current index in the model so the click listener can remove the right
            // entry; every rebind after a list change refreshes it.
            data.setPosition(i);
            String title = "";
            // An empty drawable stays as the icon for any message type the switch below does not
            // handle.
            Drawable icon = new BitmapDrawable();
            EMMessageType type = EMMessageType.valueOf(data.getMessageType());
            switch (type) {
                case order_alert_action://单独
                    title = "订单提醒";
                    icon = context.getResources().getDrawable(R.drawable.talvator_message_order_icon);
                    data.setPosition(i);
                    mDetailHolder.frontLL.setTag(data);
                    if (!TextUtils.isEmpty(data.getMessageContent())){
                        // Order content is JSON; only its order message text is shown.
                        MessageOrderModel orderModel = JsonConverter.deserialize(data.getMessageContent(), MessageOrderModel.class);
                        mDetailHolder.content.setText(orderModel.getOrderMessage());
                    }
                    break;
                case create_group_action:
                    title = "创建路书会话";
                    icon = context.getResources().getDrawable(R.drawable.talvator_message_companion);
                    if (!TextUtils.isEmpty(data.getMessageContent())) {
                        mDetailHolder.content.setText(data.getMessageContent());
                    }
                    mDetailHolder.frontLL.setTag(data);
                    break;
                case removed_companion_action:
                    title = "移除同伴";
                    icon = context.getResources().getDrawable(R.drawable.talvator_message_user_delete);
                    if (!TextUtils.isEmpty(data.getMessageContent())) {
                        mDetailHolder.content.setText(data.getMessageContent());
                    }
                    mDetailHolder.frontLL.setTag(data);
                    break;
                case add_companion_action:
                    title = "添加同伴";
                    mDetailHolder.frontLL.setTag(data);
                    if (!TextUtils.isEmpty(data.getMessageContent())) {
                        AddCompanionModel addCompanionModel =
                                JsonConverter.deserialize(data.getMessageContent(), AddCompanionModel.class);
                        // The buttons get their tag only when the JSON parses to a model, with the
                        // row index copied into it for the listener.
                        if (addCompanionModel != null) {
                            mDetailHolder.content.setText(addCompanionModel.getContent());
                            addCompanionModel.setPosition(i);
                            mDetailHolder.agreeBtn.setTag(addCompanionModel);
                            mDetailHolder.refuseBtn.setTag(addCompanionModel);
                        }
                    }
                    icon = context.getResources().getDrawable(R.drawable.talvator_message_user_add);
                    break;
                case invite_receipt:
                    title = "验证信息";
                    mDetailHolder.frontLL.setTag(data);
                    if (!TextUtils.isEmpty(data.getMessageContent())) {
                        AddCompanionModel inviteReceiptModel =
                                JsonConverter.deserialize(data.getMessageContent(), AddCompanionModel.class);
                        mDetailHolder.content.setText(inviteReceiptModel.getContent());
                    }
                    icon = context.getResources().getDrawable(R.drawable.talvator_message_companion);
                    break;
                default:
                    break;
            }

            mDetailHolder.icon.setImageDrawable(icon);
            mDetailHolder.title.setText(title);
            // The stored time string is shown as is.
            mDetailHolder.date.setText(data.getMessageTime());
            return view;
        }


        /**
         * Finds the views that every layout shares, then the ones specific to the layout type. A
         * layout that lacks an id leaves that holder field null. Common and add rows get
         * contentDetail and a clickable frontLL. Add rows also get the agree/refuse buttons, and
         * order rows get only the clickable frontLL.
         */
        private void setViewHolderDetail(View view, ViewHolderDetail mHolderDetail, int type) {

            mHolderDetail.icon =
                    (ImageView) view.findViewById(R.id.message_item_icon);
            mHolderDetail.title =
                    (TextView) view.findViewById(R.id.message_item_title);
            mHolderDetail.content =
                    (TextView) view.findViewById(R.id.message_item_content);
            mHolderDetail.date =
                    (TextView) view.findViewById(R.id.message_item_date);
            mHolderDetail.frontLL =
                    (LinearLayout) view.findViewById(R.id.message_item_detail);
            mHolderDetail.orientation =
                    (ImageView) view.findViewById(R.id.message_item_orientation);

            switch (type) {
                case TYPE_ITEM_COMMON:
                    mHolderDetail.contentDetail =
                            (LinearLayout) view.findViewById(R.id.message_item_content_detail);
                    mHolderDetail.frontLL.requestFocus();
                    mHolderDetail.frontLL.setOnClickListener(onClickListener);
                    break;
                case TYPE_ITEM_ADD:
                    mHolderDetail.frontLL.requestFocus();
                    mHolderDetail.frontLL.setOnClickListener(onClickListener);
                    mHolderDetail.contentDetail =
                            (LinearLayout) view.findViewById(R.id.message_item_content_detail);
                    mHolderDetail.buttonsLL =
                            (LinearLayout) view.findViewById(R.id.message_item_detail_content_buttons);
                    mHolderDetail.agreeBtn =
                            (Button) view.findViewById(R.id.message_item_detail_content_buttons_agree);
                    mHolderDetail.agreeBtn.requestFocus();
                    mHolderDetail.agreeBtn.setOnClickListener(onClickListener);
                    mHolderDetail.refuseBtn =
                            (Button) view.findViewById(R.id.message_item_detail_content_buttons_refuse);
                    mHolderDetail.refuseBtn.requestFocus();
                    mHolderDetail.refuseBtn.setOnClickListener(onClickListener);
                    break;
                case TYPE_ITEM_ORDER:
                    mHolderDetail.frontLL.requestFocus();
                    mHolderDetail.frontLL.setOnClickListener(onClickListener);
                default:
                    break;
            }

        }

        /**
         * Cached child views of one row, filled by setViewHolderDetail and stored as the row's
         * tag. Fields that the row's layout type does not use stay null.
         */
        class ViewHolderDetail {
            ImageView icon;
            TextView title;
            TextView content;
            TextView date;
            ImageView orientation;
            LinearLayout contentDetail;
            LinearLayout buttonsLL;
            Button agreeBtn;
            Button refuseBtn;
            LinearLayout frontLL;
        }
    }

    private class MessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the new-message action is handled; any other intent is ignored and not aborted.
            if (intent != null && "talvator.android.ACTION_NEW_MESSAGE".equals(intent.getAction())) {
                // The message travels as a Serializable extra under "values". A missing extra
                // still triggers the refresh and empty-state check below.
                MessageModel messageModel = (MessageModel) intent.getSerializableExtra("values");
                if (messageModel != null) {
                    // Inserting at index 0 puts the newest message at the top and shifts every
                    // other row down by one, which the next rebind records in their positions.
                    datas.add(0, messageModel);
                }
                mAdapter.notifyDataSetChanged();
                checkHasMessage(datas);
                // Stops an ordered broadcast from reaching receivers of lower priority once this
                // fragment has shown the message.
                abortBroadcast();
            }
        }
    }

}
