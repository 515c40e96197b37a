/*
 * Declares local message storage: list, delete one or all, save, and state update. The deletes and
 * the update return an int. Save takes content, sender id and timespan and returns a String.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.messagemodel.MessageModel;

import java.util.List;

public interface MessageLab {
    /**
     * 获取所有消息
     */
    List<MessageModel> getMessages();
    /**
     * 删除指定消息
     */
    int deleteMessage(String messageId);
    /**
     * 删除全部消息
     */
    int deleteAllMessages();
    /**
     * 保存消息
     */
    String saveMessage(String content, String senderId, String timespan);
    /**
     * 修改消息状态
     */
    int updateMessageState(String messageId);


}
