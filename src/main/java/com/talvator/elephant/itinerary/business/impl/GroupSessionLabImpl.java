/*
 * Builds the chat-session list for itinerary groups by joining the chat SDK's local groups with
 * itinerary data fetched from the app server. getSessionModelList runs the steps in a fixed order:
 * it reads all groups, collects their ids, sends one GET with the comma-joined ids, filters the
 * groups when the counts differ, then builds one SessionViewModel per group. These steps talk
 * through instance fields, not parameters, so each needs the fields set by the step before it. The
 * single shared instance also keeps and reuses its lists between calls.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.GroupSessionLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ItineraryGroupViewModel;
import com.talvator.elephant.itinerary.model.SessionViewModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责从聊天服务器获取行程会话信息
 * 以及远端信息（如有多少名组员等）展示于行程会话列表
 */
public class GroupSessionLabImpl implements GroupSessionLab {

    /**
     * Stored but not read by any method here.
     */
    private Context context = null;
    private HttpHandle httpHandle = null;

    private List<String> groupIdList = null;

    /**
     * Starts as an empty list, and a failed or non-"ok" request leaves the value from the previous
     * call in place.
     */
    private List<ItineraryGroupViewModel> itineraryGroupViewModels = new ArrayList<ItineraryGroupViewModel>();
    /**
     * One list object is cleared and refilled on every call, so callers receive the same live list
     * each time.
     */
    private List<SessionViewModel> sessionViewModelList = null;
    private List<EMGroup> emGroupList = null;
    /**
     * Holds only the groups that have itinerary data; it is rebuilt only when the two counts
     * differ.
     */
    private List<EMGroup> groupList = null;
    /**
     * egroupId and emConversation hold the group being built in constructData; the getLast* and
     * getUnread helpers read them.
     */
    private String egroupId = null;
    private EMConversation emConversation = null;
    private DateConvert dateConvert = null;
    private static volatile GroupSessionLab groupSessionLab = null;

    /**
     * Double-checked lazy creation; only the first caller's context is kept.
     */
    public static GroupSessionLab getInstance(Context context) {
        if (groupSessionLab == null) {
            synchronized (GroupSessionLabImpl.class) {
                if (groupSessionLab == null)
                    groupSessionLab = new GroupSessionLabImpl(context);
            }
        }
        return groupSessionLab;
    }

    private GroupSessionLabImpl(Context context) {
        this.context = context;
        groupIdList = new ArrayList<String>();
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context,
                HttpCookieHandleImpl.getInstance(context));
        sessionViewModelList = new ArrayList<SessionViewModel>();
        dateConvert = new DateConvertImpl();
        groupList = new ArrayList<EMGroup>();
    }

    @Override
    public List<EMGroup> getEMGroupList() {
        // Also stores the list in emGroupList, which validataData and constructData read later.
        emGroupList = EMGroupManager.getInstance().getAllGroups();
        return emGroupList;
    }

    /**
     * With no chat groups, the list is empty.
     */
    @Override
    public List<SessionViewModel> getSessionModelList() {
        // getGroupIdStr needs at least one id, so the fetch and build steps run only for a
        // non-empty group list.
        List<EMGroup> tmpList = getEMGroupList();
        if (tmpList != null && tmpList.size() > 0) {
            getGroupIdList(tmpList);
            getItineraryGroupViewModelList();

            validataData();

            constructData();
        } else {
            sessionViewModelList.clear();
        }
        return sessionViewModelList;
    }

    private void validataData(){
        // When the counts match, no filtering is done and constructData uses every chat group.
        if(emGroupList.size() != itineraryGroupViewModels.size()){
            groupList.clear();
            for(EMGroup eg : emGroupList){
                // A group is kept only if the server sent an entry with the same group id.
                if(containGroupViewModel(eg.getGroupId())){
                    groupList.add(eg);
                }
            }
        }
    }

    private boolean containGroupViewModel(String groupId){
        boolean isExist = false;
        for(ItineraryGroupViewModel igvm : itineraryGroupViewModels){
            if(igvm.getGroupId().equals(groupId)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void constructData() {
        List<EMGroup> tmpGroupList;
        // Equal counts mean every chat group is shown.
        if(emGroupList.size() == itineraryGroupViewModels.size()){
            // Equal counts are taken to mean the two lists hold the same groups; the ids are not
            // compared one by one.
            tmpGroupList = emGroupList;
        }else {
            tmpGroupList = groupList;
        }
        // Cleared before the rebuild so groups from an earlier call do not stay in the list.
        sessionViewModelList.clear();
        for (EMGroup emGroup : tmpGroupList) {
            SessionViewModel svm = new SessionViewModel();
            egroupId = emGroup.getGroupId();
            svm.setGroupId(egroupId);
            // Null when no server entry has this group id.
            svm.setItineraryId(getItineraryId(egroupId));
            try {
                // Group names are stored URL-encoded, so "Trip+A" shows as "Trip A". When decoding
                // throws, the name stays unset.
                svm.setItineraryName(URLDecoder.decode(emGroup.getGroupName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Must be set before the three getters below, which all read emConversation.
            emConversation = EMChatManager.getInstance().getConversation(
                    egroupId);
            svm.setLastPublishMessage(getLastPublishMessage());
            svm.setLastPublishTime(getLastPublishTime());
            svm.setUnreadMessageNum(getUnreadMessageNum());
            svm.setEmMessage(emConversation.getLastMessage());
            int groupMembers;
            // When the local member list is empty, the count is fetched from the server; if that
            // throws, the count stays 0.
            if (emGroup.getMembers().size() != 0) {
                groupMembers = emGroup.getMembers().size();
            } else {
                groupMembers = 0;
                try {
                    EMGroup group = EMGroupManager.getInstance()
                            .getGroupFromServer(emGroup.getGroupId());
                    groupMembers = group.getMembers().size();
                } catch (EaseMobException e) {

                }
            }
            svm.setCompanionNum(groupMembers);
            sessionViewModelList.add(svm);
        }
    }

    private int getUnreadMessageNum() {
        return emConversation.getUnreadMsgCount();
    }

    private String getLastPublishTime() {
        String s = null;
        if (emConversation.getLastMessage() != null) {
            long time = emConversation.getLastMessage().getMsgTime();
            // The time is shown as hours, minutes and seconds only; with no last message the
            // result is null.
            s = dateConvert.convertFromLong(String.valueOf(time), "%H:%M:%S");
        }
        return s;
    }

    private String getLastPublishMessage() {
        // Keeps the text after the first colon of the body's string form: "txt:hello" gives
        // "hello". A body with further colons loses everything after the second one.
        return emConversation.getLastMessage() != null ? emConversation
                .getLastMessage().getBody().toString().split(":")[1] : null;
    }

    private String getItineraryId(String groupId) {
        String itineraryId = null;
        for (ItineraryGroupViewModel itineraryGroupViewModel : itineraryGroupViewModels) {
            if (groupId.equals(itineraryGroupViewModel.getGroupId())) {
                itineraryId = itineraryGroupViewModel.getItineraryId();
                break;
            }

        }
        return itineraryId;
    }

    private void getItineraryGroupViewModelList() {
        BaseParamsModel conversionParamsModel = new BaseParamsModel();
        // For group ids g1, g2 and g3 the query becomes "groupIds=g1,g2,g3".
        String groupIdStr = "groupIds=" + getGroupIdStr();
        conversionParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryGroupInfo + "?" + groupIdStr);
        conversionParamsModel.setMethod(Method.Get);
        try {
            GenericsResultModel<List<ItineraryGroupViewModel>> result =
                    (GenericsResultModel<List<ItineraryGroupViewModel>>) httpHandle
                            .request(conversionParamsModel,
                                    new TypeToken<GenericsResultModel<List<ItineraryGroupViewModel>>>() {
                                    }.getType());
            // Only an "ok" status with non-null data replaces the stored list; any exception just
            // prints and keeps the old list.
            if (result.getStatus().equalsIgnoreCase("ok")) {
                if (result.getData() != null) {
                    itineraryGroupViewModels = result.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
    }

    private String getGroupIdStr() {
        StringBuilder sb = new StringBuilder();
        // Adds every id but the last with a trailing comma, then the last id alone, so one id
        // gives "g1". An empty list would fail when reading index -1.
        for (int i = 0; i < groupIdList.size() - 1; i++) {
            sb.append(groupIdList.get(i));
            sb.append(",");
        }
        sb.append(groupIdList.get(groupIdList.size() - 1));
        return sb.toString();
    }

    private void getGroupIdList(List<EMGroup> emGroups) {
        // Cleared first so ids from earlier calls are not sent again.
        groupIdList.clear();
        for (EMGroup emGroup : emGroups) {
            groupIdList.add(emGroup.getGroupId());
        }
    }


}
