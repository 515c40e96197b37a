/*
 * Declares two list reads for group chat: session view models and the chat library's EMGroup
 * objects.
 */
package com.talvator.elephant.itinerary.business;

import com.easemob.chat.EMGroup;
import com.talvator.elephant.itinerary.model.SessionViewModel;

import java.util.List;

public interface GroupSessionLab {

    public List<SessionViewModel> getSessionModelList();

    public List<EMGroup> getEMGroupList();
}
