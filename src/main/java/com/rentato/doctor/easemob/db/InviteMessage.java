/*
 * Plain holder for one record of the invite table: sender, time, reason, status, and a group id
 * and name. InviteMessageDao fills it from cursor rows and writes the id back after an insert.
 */
package com.rentato.doctor.easemob.db;

/**
 * 一条好友申请或加群申请，对应 new_friends_msgs 表的一行。
 */
public class InviteMessage {
    /**
     * 0 until saveMessage sets it from the insert; it becomes -1 if the insert failed.
     */
    private int id;
    private String from;
    private long time;
    private String reason;
    private InviteMessageStatus status;
    private String groupId;
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
