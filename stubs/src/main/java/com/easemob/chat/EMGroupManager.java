// Stand-in for the Easemob chat SDK (com.easemob.chat): the groups of the chat service, kept in process.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups are made on the chat service's side (for this stand-in: by whoever plays that side). */
    public EMGroup createGroup(String groupId, String groupName, List<String> members) {
        EMGroup group = new EMGroup(groupId, groupName, members);
        groups.put(groupId, group);
        return group;
    }

    /** Groups are removed on the chat service's side as well. */
    public void deleteGroup(String groupId) {
        groups.remove(groupId);
    }

    /** The groups that the user signed in on this device is a member of. */
    public List<EMGroup> getAllGroups() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(user)) {
                mine.add(group);
            }
        }
        return mine;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return getAllGroups();
    }

    public List<EMGroup> getAllPublicGroupsFromServer() throws EaseMobException {
        return new ArrayList<EMGroup>(groups.values());
    }
}
