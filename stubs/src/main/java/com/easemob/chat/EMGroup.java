// Stand-in for the Easemob chat SDK (com.easemob.chat): a chat group and its members.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final List<String> members;

    EMGroup(String groupId, String groupName, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = new CopyOnWriteArrayList<String>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    /** As the group was named; the app's backend names groups URL-encoded (UTF-8). */
    public String getGroupName() {
        return groupName;
    }

    /** The live member list: adding or removing a user changes the group. */
    public List<String> getMembers() {
        return members;
    }
}
