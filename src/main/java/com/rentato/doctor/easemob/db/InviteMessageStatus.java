package com.rentato.doctor.easemob.db;

/**
 * 好友申请与群申请的状态。以 ordinal 存入 new_friends_msgs 表的 status 列，顺序不可变。
 */
public enum InviteMessageStatus {
    /** 对方请求加你为好友 */
    BEINVITEED,
    /** 对方同意了你的好友请求 */
    BEAGREED,
    /** 对方申请加入你的群 */
    BEAPPLYED,
    /** 你已同意 */
    AGREED,
    /** 你已拒绝 */
    REFUSED
}
