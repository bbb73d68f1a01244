/*
 * Shared app constants, each read directly as a static field: extra keys, request and notification
 * ids, a log tag and page sizes.
 */
package com.rentato.doctor.config;

public class AppConstants {
    public static final int maxItemCount = 500;

    public static final String itemNewFriendsKey = "item_new_friends";
    public static final String itemGroupsKey = "item_groups";

    public static final String isVoiceCallKey = "is_voice_call";
    public static final String accountRemovedKey = "account_removed";

    public static final int defaultRequestCode = 9;
    public static final int defaultNotificationId = 0x3001;

    public static final String doctorLogTag = "DoctorTAG";

    /**
     * The page sizes are declared out of order; by value they run small 10, default 100, medium
     * 200, max 2000.
     */
    public static final int smallPageSize = 10;
    public static final int defaultPageSize = 100;
    public static final int maxPageSize = 2000;
    public static final int mediumPageSize = 200;

    public static final String userTypeKey = "UserType_key";
    public static final String searchTypeKey = "SearchType_key";
    public static final String userIdKey = "UserId_key";
    public static final String searchKey = "Search_key";
    public static final String newMsgHeadKey = "newmsg_head_key";


    /**
     * Unlike the rest, this field is not final, so any code can flip it at runtime; it starts off.
     */
    public static boolean debugEnabled = false; // 全局开关
}
