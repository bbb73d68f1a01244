// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A group as the cloud holds it; its username is the group id and its nick the group name. The
 * owner is a member. Public groups are listed for everyone; a members-only one is joined by
 * application or invitation.
 */
public class EMGroup extends EMContact {
    String description;
    String owner;
    final List<String> members = new ArrayList<String>();
    final Set<String> blacklist = new LinkedHashSet<String>();
    final Set<String> applicants = new LinkedHashSet<String>();
    /** Members who get none of the group's messages. */
    final Set<String> msgBlockedBy = new LinkedHashSet<String>();
    boolean isPublic;
    boolean allowInvites;
    boolean membersOnly;
    private final int maxUsers = 200;

    EMGroup(String groupId, String groupName) {
        super(groupId);
        nick = groupName;
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        synchronized (ChatCloud.LOCK) {
            return new ArrayList<String>(members);
        }
    }

    public int getAffiliationsCount() {
        synchronized (ChatCloud.LOCK) {
            return members.size();
        }
    }

    public int getMaxUsers() {
        // Fixed at 200 for every group in this stub, where the SDK reports the member limit the
        // server holds for that group.
        return maxUsers;
    }

    public boolean isAllowInvites() {
        return allowInvites;
    }

    public boolean isMembersOnly() {
        return membersOnly;
    }

    /** Whether the signed-in user has blocked this group's messages. */
    public boolean getMsgBlocked() {
        synchronized (ChatCloud.LOCK) {
            return msgBlockedBy.contains(ChatCloud.currentUser);
        }
    }
}
