/*
 * Answers an itinerary invitation: accepting adds the user as an itinerary companion on a
 * background thread, while declining sends a receipt command message back to the inviter.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;

import com.talvator.elephant.itinerary.business.impl.CompanionImpl;
import com.talvator.elephant.itinerary.core.EMMessageHelper;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.model.AddCompanionModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.params.EMCmdMessageParamsModel;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageHandle {
    private CompanionImpl companion;
    private ExecutorService pools;
    private Context context;

    public MessageHandle(Context context){
        this.context=context;
        // Cached pool, used only by the accept path so that the companion request stays off the
        // calling thread.
        pools= Executors.newCachedThreadPool();
    }

    public void receiptInvite(final AddCompanionModel model, String nickName,boolean isAgree){
        // The companion helper is created lazily on first use and reused afterwards.
        if(companion==null){
            companion=new CompanionImpl(context);
        }
        if(isAgree){
            pools.submit(new Runnable() {
                @Override
                public void run() {
                    companion.addItineraryCompany(model.getItineraryId());
                }
            });
        }else{
            //回执消息
            EMCmdMessageParamsModel paramsModel = new EMCmdMessageParamsModel(EMMessageType.invite_receipt);
            paramsModel.setEMUserId(EncryptionHelper.encryptAccount(model.getContent()));
            // Replaces the content with refusal text naming the nickname and itinerary and marks
            // the model as not agreed, both before serialization, so the JSON stored under "key"
            // carries both changes.
            model.setContent("@" + nickName + "拒绝了你《" + model.getItineraryName() + "》的路书邀请");
            model.setAgree(false);

            Map<String, String> map = new HashMap<String, String>();
            map.put("key", JsonConverter.serialize(model));

            UserModel userModel=HttpCookieHandleImpl.getInstance(context).getUserInfo();
            // The sender's nickname is added as an extra attribute only when user info is
            // available.
            if(userModel!=null){
                map.put("easemob_msg_ext_nickname",userModel.getNickName());
            }
            paramsModel.setAttributeString(map);
            // Set after the content-based id above, so the message goes to the encrypted account
            // from the model.
            paramsModel.setEMUserId(EncryptionHelper.encryptAccount(model.getAccount()));
            EMMessageHelper.sendMessage(paramsModel);
        }
    }
}
