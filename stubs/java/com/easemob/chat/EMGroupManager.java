// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Groups in the cloud, acted on by the signed-in account. Only the owner adds, removes, blocks and
 * renames; members invite when the group allows it. Whom an action concerns hears of it through
 * the group listeners on their device.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    final List<GroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired)
            throws EaseMobException {
        return create(groupName, desc, members, true, false, needApprovalRequired);
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
            throws EaseMobException {
        return create(groupName, desc, members, false, allowInvites, true);
    }

    private EMGroup create(String groupName, String desc, String[] members, boolean isPublic,
                           boolean allowInvites, boolean membersOnly) throws EaseMobException {
        EMGroup group = new EMGroup(ChatCloud.newGroupId(), groupName);
        group.description = desc;
        group.isPublic = isPublic;
        group.allowInvites = allowInvites;
        group.membersOnly = membersOnly;
        synchronized (ChatCloud.LOCK) {
            group.owner = ChatCloud.requireUser();
            group.members.add(group.owner);
            ChatCloud.groups.put(group.getGroupId(), group);
        }
        add(group, group.owner, members, null);
        return group;
    }

    /** Puts the users in the group and tells each of them who invited them. */
    private void add(EMGroup group, String inviter, String[] users, String reason) {
        if (users == null)
            return;
        for (String user : users) {
            synchronized (ChatCloud.LOCK) {
                if (group.members.contains(user) || group.blacklist.contains(user))
                    continue;
                group.members.add(user);
            }
            String name = group.getGroupName();
            ChatCloud.toDevice(user, () -> tell(l -> l.onInvitationReceived(group.getGroupId(), name, inviter, reason)));
        }
    }

    public void joinGroup(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            String me = ChatCloud.requireUser();
            EMGroup group = ChatCloud.group(groupId);
            if (!group.isPublic || group.membersOnly)
                throw new EaseMobException("该群需要申请才能加入");
            if (group.blacklist.contains(me))
                throw new EaseMobException("你已被该群拉黑");
            if (!group.members.contains(me))
                group.members.add(me);
        }
    }

    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        String me;
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            group = ChatCloud.group(groupId);
            if (!group.isPublic)
                throw new EaseMobException("该群不公开，只能由群成员邀请");
            if (group.blacklist.contains(me))
                throw new EaseMobException("你已被该群拉黑");
            group.applicants.add(me);
        }
        String name = group.getGroupName();
        ChatCloud.toDevice(group.owner, () -> tell(l -> l.onApplicationReceived(groupId, name, me, reason)));
    }

    public void acceptApplication(String applyer, String groupId) throws EaseMobException {
        String me;
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            group = ChatCloud.ownGroup(groupId, me);
            if (!group.applicants.remove(applyer))
                throw new EaseMobException(applyer + " 没有申请加入该群");
            if (!group.members.contains(applyer))
                group.members.add(applyer);
        }
        String name = group.getGroupName();
        ChatCloud.toDevice(applyer, () -> tell(l -> l.onApplicationAccept(groupId, name, me)));
    }

    public void declineApplication(String applyer, String groupId, String reason) throws EaseMobException {
        String me;
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            group = ChatCloud.ownGroup(groupId, me);
            if (!group.applicants.remove(applyer))
                throw new EaseMobException(applyer + " 没有申请加入该群");
        }
        String name = group.getGroupName();
        ChatCloud.toDevice(applyer, () -> tell(l -> l.onApplicationDeclined(groupId, name, me, reason)));
    }

    public void inviteUser(String groupId, String[] users, String reason) throws EaseMobException {
        String me;
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            group = ChatCloud.group(groupId);
            if (!group.members.contains(me))
                throw new EaseMobException("你不在该群中");
            if (!me.equals(group.owner) && !group.allowInvites)
                throw new EaseMobException("该群不允许成员邀请");
        }
        add(group, me, users, reason);
    }

    public void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
        String me;
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            group = ChatCloud.ownGroup(groupId, me);
        }
        add(group, me, users, null);
    }

    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            group = ChatCloud.ownGroup(groupId, ChatCloud.requireUser());
            if (username.equals(group.owner) || !group.members.remove(username))
                throw new EaseMobException(username + " 不是可移除的群成员");
        }
        String name = group.getGroupName();
        ChatCloud.toDevice(username, () -> tell(l -> l.onUserRemoved(groupId, name)));
    }

    /** Removes the member and keeps them out until unblocked. */
    public void blockUser(String groupId, String username) throws EaseMobException {
        EMGroup group;
        boolean wasMember;
        synchronized (ChatCloud.LOCK) {
            group = ChatCloud.ownGroup(groupId, ChatCloud.requireUser());
            if (username.equals(group.owner))
                throw new EaseMobException("不能拉黑群主");
            wasMember = group.members.remove(username);
            group.blacklist.add(username);
        }
        String name = group.getGroupName();
        if (wasMember)
            ChatCloud.toDevice(username, () -> tell(l -> l.onUserRemoved(groupId, name)));
    }

    public void unblockUser(String groupId, String username) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.ownGroup(groupId, ChatCloud.requireUser()).blacklist.remove(username);
        }
    }

    /** The signed-in member gets none of the group's messages until unblocking. */
    public void blockGroupMessage(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.group(groupId).msgBlockedBy.add(ChatCloud.requireUser());
        }
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.group(groupId).msgBlockedBy.remove(ChatCloud.requireUser());
        }
    }

    public List<String> getBlockedUsers(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            return new ArrayList<String>(ChatCloud.ownGroup(groupId, ChatCloud.requireUser()).blacklist);
        }
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            String me = ChatCloud.requireUser();
            EMGroup group = ChatCloud.group(groupId);
            if (me.equals(group.owner))
                throw new EaseMobException("群主不能退出群，只能解散");
            if (!group.members.remove(me))
                throw new EaseMobException("你不在该群中");
        }
    }

    /** The owner dissolves the group; the other members are told. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        EMGroup group;
        synchronized (ChatCloud.LOCK) {
            group = ChatCloud.ownGroup(groupId, ChatCloud.requireUser());
            ChatCloud.groups.remove(groupId);
        }
        String name = group.getGroupName();
        for (String member : group.getMembers())
            if (!member.equals(group.owner))
                ChatCloud.toDevice(member, () -> tell(l -> l.onGroupDestroy(groupId, name)));
    }

    public void changeGroupName(String groupId, String groupName) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.ownGroup(groupId, ChatCloud.requireUser()).nick = groupName;
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.requireUser();
            // Returns the shared in-memory object at once, where the SDK makes a blocking request
            // to the Easemob server and gets the group's details back.
            return ChatCloud.group(groupId);
        }
    }

    /** The cloud is this device's store too: the group is (re)placed under its id. */
    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (ChatCloud.LOCK) {
            // In the SDK this updates only the device's local copy, but here it replaces the entry
            // in the map that every account reads, so all users see the change.
            ChatCloud.groups.put(group.getGroupId(), group);
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (ChatCloud.LOCK) {
            return ChatCloud.groups.get(groupId);
        }
    }

    /** The groups the signed-in user is in (none when signed out). */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        synchronized (ChatCloud.LOCK) {
            for (EMGroup group : ChatCloud.groups.values())
                if (group.members.contains(ChatCloud.currentUser))
                    mine.add(group);
        }
        return mine;
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        ChatCloud.requireUser();
        // Gives the same in-memory list as getAllGroups, where the SDK makes a blocking request to
        // the server for the joined groups.
        return getAllGroups();
    }

    public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
        List<EMGroupInfo> list = new ArrayList<EMGroupInfo>();
        synchronized (ChatCloud.LOCK) {
            // Lists the shared in-memory groups at once, where the SDK makes a blocking request to
            // the Easemob server for the public group list.
            ChatCloud.requireUser();
            for (EMGroup group : ChatCloud.groups.values())
                if (group.isPublic)
                    list.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
        }
        return list;
    }

    /** Groups live in memory already; there is nothing to read in. */
    public void loadAllGroups() {
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }

    void tell(Consumer<GroupChangeListener> call) {
        for (GroupChangeListener listener : groupChangeListeners)
            call.accept(listener);
    }
}
