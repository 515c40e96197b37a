/*
 * Runs companion and chat-group requests for an itinerary on one background thread and reports
 * each result to the caller's Handler as a Message. Every public request method first checks
 * connectivity: when offline it shows a toast and sends nothing, otherwise it submits a task to
 * the pool. Each task calls CompanionLab or the messaging helper and posts a message whose what is
 * one of the constants below, with the result in obj. destroy stops the pool, and no request may
 * be made after it.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easemob.EMCallBack;
import com.talvator.elephant.itinerary.business.CompanionLab;
import com.talvator.elephant.itinerary.business.impl.CompanionImpl;
import com.talvator.elephant.itinerary.core.EMMessageHelper;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.model.AddCompanionModel;
import com.talvator.elephant.itinerary.model.CompanionInfoModel;
import com.talvator.elephant.itinerary.model.ModifyResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.params.EMCmdMessageParamsModel;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompanionHandle {

    /**
     * Receives every result message, and the constants below tell the kinds apart by what.
     */
    private Handler handler;
    private Context context;
    private CompanionLab companionLab;

    /**
     * Results arrive as a List of CompanionInfoModel, or with a null obj when the search key is
     * empty.
     */
    public final static int SEARCH_RRSULT = 1991;

    public final static int GET_ALL_COMPANION = 1992;

    public final static int ADD_COMPANION = 1993;

    public final static int REMOVE_COMPANION = 1994;

    public final static int CREATE_CHAT_GROUP = 1995;

    public final static int DISSOLUTION_GROUP = 1996;

    /**
     * A single thread, so queued requests run one at a time in submission order.
     */
    private ExecutorService pool;

    public CompanionHandle(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.companionLab = new CompanionImpl(context);
        pool = Executors.newSingleThreadExecutor();
    }

    //搜索结果
    public void searchCompanion(final String seqId, final String key) {

        // An empty key sends SEARCH_RRSULT with a null obj and returns without searching.
        if (key == null || "".equals(key)) {
            handler.sendEmptyMessage(SEARCH_RRSULT);
            return;
        }

        // When offline, no SEARCH_RRSULT message is sent, so the caller gets no reply at all.
        if (!NetworkHelper.isNetworkConnected(context)) {

            NetworkHelper.notNetWorkToast(context);

        } else {

            pool.submit(new Runnable() {
                @Override
                public void run() {

                    List<CompanionInfoModel> models = companionLab.searchUsers(seqId, key);

                    Message message = Message.obtain();

                    message.what = SEARCH_RRSULT;

                    message.obj = models;

                    handler.sendMessage(message);

                }
            });

        }

    }

    //获取同行人
    public void getAllCompanion(final String seqId) {

        // An empty seqId returns without a message, unlike searchCompanion, which still answers.
        if (seqId == null || "".equals(seqId)) {
            return;
        }

        if (!NetworkHelper.isNetworkConnected(context)) {

            NetworkHelper.notNetWorkToast(context);

        } else {
            pool.submit(new Runnable() {
                @Override
                public void run() {

                    List<CompanionInfoModel> models = companionLab.getItineraryCompanys(seqId);
                    Message message = Message.obtain();
                    message.what = GET_ALL_COMPANION;
                    message.obj = models;
                    handler.sendMessage(message);

                }
            });
        }
    }

    //添加同行人
    public void addCompanion(final String seqID, final String itineraryName, final String nickNamae, final String account, final String fromAccount) {

        if (!NetworkHelper.isNetworkConnected(context)) {

            NetworkHelper.notNetWorkToast(context);

        } else {

            pool.submit(new Runnable() {
                @Override
                public void run() {

                    // The invitation goes as a command message: the AddCompanionModel is
                    // serialized to JSON under "key", and the sender's nickname is attached only
                    // when stored user info exists.
                    EMCmdMessageParamsModel paramsModel = new EMCmdMessageParamsModel(EMMessageType.add_companion_action);
                    final AddCompanionModel model = new AddCompanionModel();
                    model.setContent("@" + nickNamae + "邀请你加入《" + itineraryName + "》路书");
                    model.setItineraryId(seqID);
                    model.setItineraryName(itineraryName);
                    model.setAccount(fromAccount);
                    Map<String, String> map = new HashMap<>();
                    map.put("key", JsonConverter.serialize(model));
                    UserModel userModel = HttpCookieHandleImpl.getInstance(context).getUserInfo();
                    if (userModel != null) {
                        map.put("easemob_msg_ext_nickname", userModel.getNickName());
                    }
                    paramsModel.setAttributeString(map);
                    // The recipient is addressed by the encrypted form of account, not by the raw
                    // account.
                    paramsModel.setEMUserId(EncryptionHelper.encryptAccount(account));
                    EMMessageHelper.sendMessage(paramsModel, new EMCallBack() {
                        @Override
                        public void onSuccess() {

                            // Success and error both send ADD_COMPANION with a String obj, so the
                            // handler sees the fixed success text or the SDK's error text s.
                            Message message = Message.obtain();
                            message.what = ADD_COMPANION;
                            message.obj = "消息成功发送，等待对方同意";
                            handler.sendMessage(message);

                        }

                        @Override
                        public void onError(int i, String s) {

                            Message message = Message.obtain();
                            message.what = ADD_COMPANION;
                            message.obj = s;
                            handler.sendMessage(message);

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }
            });

        }

    }

    public void removeCompanion(final String seqId, final String account) {

        if (NetworkHelper.isNetworkConnected(context)) {

            pool.submit(new Runnable() {
                @Override
                public void run() {

                    String code = companionLab.removeItineraryCompany(seqId, account);

                    Message message = Message.obtain();

                    message.what = REMOVE_COMPANION;

                    // The removed account is sent back as the id next to the result code.
                    ModifyResultModel resultModel = new ModifyResultModel();

                    resultModel.setCode(code);

                    resultModel.setId(account);

                    message.obj = resultModel;

                    handler.sendMessage(message);

                }
            });

        } else {

            NetworkHelper.notNetWorkToast(context);

        }

    }

    public void createChatGroup(final String seqId) {

        if (NetworkHelper.isNetworkConnected(context)) {

            pool.submit(new Runnable() {
                @Override
                public void run() {

                    // obj carries the raw result code string from CompanionLab.
                    String code = companionLab.createChatGroup(seqId);

                    Message message = Message.obtain();

                    message.what = CREATE_CHAT_GROUP;

                    message.obj = code;

                    handler.sendMessage(message);

                }
            });

        } else {

            NetworkHelper.notNetWorkToast(context);

        }

    }

    public void dissolutionChatGroup(final String seqId) {

        if (NetworkHelper.isNetworkConnected(context)) {

            pool.submit(new Runnable() {
                @Override
                public void run() {

                    // Like createChatGroup, obj is the raw result code string.
                    String code = companionLab.dissolutionChatGroup(seqId);

                    Message message = Message.obtain();

                    message.what = DISSOLUTION_GROUP;

                    message.obj = code;

                    handler.sendMessage(message);

                }
            });

        } else {

            NetworkHelper.notNetWorkToast(context);

        }

    }

    public void destroy() {

        // Interrupts a running task and drops queued ones. Any later submit throws
        // RejectedExecutionException.
        pool.shutdownNow();

    }

}
