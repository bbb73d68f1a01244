/*
 * Action strings for the app's broadcast intents, kept as constants so that sender and receiver
 * use the same value. An intent filter matches only when the action string is exactly equal. The
 * values reuse the android.intent.action. prefix but are defined here, and several related events
 * have separate actions.
 */
package com.rentato.doctor.config;

public class BroadcastActions {
    // 所有广播列表
    public static final String actionComplete = "android.intent.action.complete";  // 像服务器请求数据完毕(UpdateDataService)
    public static final String actionNewGroup = "android.intent.action.newGroup";  // 收到邀请建立新的群(LauncherActivity)
    public static final String actionActivityStatus = "android.intent.action.activityStatus";  // 红包活动到期，直接关闭
    public static final String actionRefreshDynamic = "android.intent.action.refreshdynamic"; // 更新动态数据（DynamicFragment）
    public static final String actionRefreshNewMsg = "android.intent.action.refreshnewmsg"; // 动态消息："你"界面
    /**
     * This is a different string from actionRefreshDynamic, even though both comments point at
     * DynamicFragment, so a receiver registered for one does not get broadcasts sent with the
     * other.
     */
    public static final String actionNewFriendDynamic = "android.intent.action.newfrienddynamic"; // 更新动态数据（DynamicFragment）
    public static final String actionClearNewFlag = "android.intent.action.clearNewFlag"; // 联系人：消除新朋友提醒 （IMV1）
    public static final String actionNewUser = "android.intent.action.newuser"; // 联系人:有人接受邀请了(IMV1)
    public static final String actionUpdateInfo = "android.intent.action.updateInfo"; // 接收到其他人才评论，然后更新所有人的相关信息
    public static final String actionNewMsg = "android.intent.action.newmsg"; // 自定义消息来了 （IMV1）
    public static final String actionNewMsgTip = "android.intent.action.newmsgtip"; // "我的"里动态界面的提示（IMV1）
    public static final String actionUpdateComment = "android.intent.action.updateComment"; // 更新消息状态为1
    public static final String actionClickRadio = "android.intent.action.clickRadio"; // 切换医生,直接关闭

    public static final String actionPharmacyClick = "android.intent.action.PharmacyClick"; //选择药店
    /**
     * This is a different string from actionClearNewFlag, whose comment also ties it to clearing
     * the new-friend reminder, so broadcasting one never triggers a filter registered only for the
     * other.
     */
    public static final String actionFriend = "android.intent.action.friend";  // 联系人：消除新朋友提醒（MainActivity）
    public static final String actionNewDynamic = "android.intent.action.newdynamic";  //接受到新鲜事，直接关闭（MainActivity）
    public static final String actionClearFlag = "android.intent.action.clearFlag";  // 切到动态或者你，收到自定义消息类型时，清除标志并小圆点显现-直接关闭（MainActivity）
    public static final String actionHxError = "android.intent.action.hxError";  // 环信链接失败，直接关闭（MainActivity)
}
