/*
 * Builds the backend endpoint URLs: the server base address is read once from configuration, and
 * every other field appends a fixed path to it. Java initializes static fields in textual order
 * when the class is first used, so serverUrl must stay declared first; otherwise the later fields
 * would be built from null and begin with the text null. The fields are not final, but reassigning
 * serverUrl later changes none of the full URLs, since each one was concatenated during
 * initialization.
 */
package com.rentato.doctor.config;

import com.rentato.doctor.DFApplication;

import sun.geoffery.libaray.utils.ConfigUtils;

public class ServerUrls {
    /**
     * Read with the key Server_url through the application instance, so
     * DFApplication.getInstance() must already return it when this class is first touched. Every
     * path below begins with a slash, so a base value that ends in one gives a double slash.
     */
    public static String serverUrl = ConfigUtils.getValue(DFApplication.getInstance(), "Server_url");

    //注册和登陆
    public static String loginGoUrl = serverUrl + "/ypBackend/login/go"; //登陆
    /**
     * The login, token and registration endpoints all sit under /ypBackend/login or
     * /ypBackend/register on the same base.
     */
    public static String loginAuthUrl = serverUrl + "/ypBackend/login/auth"; //登陆测试
    public static String loginResetUrl = serverUrl + "/ypBackend/login/reset"; //重置密码
    public static String isActiveTokenUrl = serverUrl + "/ypBackend/login/isActiveToken"; //判断token是否有效
    public static String registerAuthUrl = serverUrl + "/ypBackend/register/auth"; //注册测试
    public static String registerSubmitUrl = serverUrl + "/ypBackend/register/submit"; //提交注册

    public static String uploadGoUrl = serverUrl + "/ypBackend/upload/go"; //图片上传

    public static String getSkillUrl = serverUrl + "/ypBackend/doctor/getSkill"; //获取专长

    public static String updateDoctorSkillUrl = serverUrl + "/ypBackend/doctor/udpateDoctorSkill"; //更新专长
    public static String selectDoctorSkillUrl = serverUrl + "/ypBackend/doctor/selectDoctorSkill"; //查询专长
    public static String uploadAuthUrl = serverUrl + "/ypBackend/doctor/uploadAuth"; //基础认证
    public static String uploadProAuthUrl = serverUrl + "/ypBackend/doctor/uploadProAuth"; //高级认证
    public static String searchDoctorUrl = serverUrl + "/ypBackend/doctor/searchDockor"; //搜索医生
    public static String searchSickerUrl = serverUrl + "/ypBackend/doctor/searchSicker"; //搜索病人

    public static String insertSickAuthUrl = serverUrl + "/ypBackend/sicker/insertSickAuth"; //保存就诊人认证信息
    public static String selectSickUrl = serverUrl + "/ypBackend/sicker/selectSick"; //查询就诊人信息
    public static String insertCaseInfoUrl = serverUrl + "/ypBackend/sicker/insertCaseInfo"; //保存病例信息
    public static String updateSickAuthUrl = serverUrl + "/ypBackend/sicker/updateSickAuth"; //更新就诊人认证信息

    public static String updateGroupUrl = serverUrl + "/ypBackend/hx/updateGroup"; //更新群信息
    public static String findUsersInfoUrl = serverUrl + "/ypBackend/hx/findUsersInfo"; //查询群成员信息
    public static String uploadGroupImageUrl = serverUrl + "/ypBackend/hx/uploadGroupImage"; //上传群头像

    public static String getMediaDirUrl = serverUrl+"/ypBackend/media/getMeidaDir"; //获取diy数据目录
    public static String getTopVisitedMediaUrl = serverUrl+"/ypBackend/media/getTopVisitedMediaByLimit"; //获取今日x条推荐资源
    public static String getMediaByConditionUrl = serverUrl+"/ypBackend/media/getMediaByConditionLimit"; //获取条件下x条资源

    public static String selCoinRecordUrl = serverUrl+"/ypBackend/exam/selCoinRecord"; //查询可抽取次数
    public static String insertDrawCoinUrl = serverUrl+"/ypBackend/exam/insertDrawCoin"; //抽奖
    public static String getActivityStatusUrl = serverUrl+"/ypBackend/exam/getActivityStatus"; //获取活动状态
    public static String randomOneSubjectUrl = serverUrl+"/ypBackend/exam/randomOneSubject"; //随机获取一道试题
    public static String getCoinByConditionUrl = serverUrl+"/ypBackend/exam/getCoinByCondition"; //获取用户等级排名
    public static String submitSubjectUrl = serverUrl+"/ypBackend/exam/submitSubject"; //提交单个问题答案
    public static String selErrorSubjectsUrl = serverUrl+"/ypBackend/exam/selErrorSubjects"; //用户错误试题的查询

    /**
     * The endpoints from here to systemShutDownUrl all sit under /ypBackend/common and cover
     * posts, friends, profiles, likes and comments.
     */
    public static String insertShuoShuoUrl = serverUrl+"/ypBackend/common/insertShuoShuo"; //发动态
    public static String selectShuoShuoLimitUrl = serverUrl+"/ypBackend/common/selectShuoShuoLimit"; //动态，带分页的查出自己的动态和状态为1（共享）的同省朋友
    public static String selectShuoShuoByFriendsLimitUrl = serverUrl+"/ypBackend/common/selectShuoShuoByFriendsLimit"; //查询朋友动态
    public static String selectShuoShuoByFriendsLimitWebUrl = serverUrl+"/ypBackend/common/selectShuoShuoByFriendsLimitWeb"; //web服务器系统消息——查询朋友动态
    public static String findFriendNearByUrl = serverUrl+"/ypBackend/common/findFriendNearBy"; //附近的人
    public static String selectUserBasicInfoUrl = serverUrl+"/ypBackend/common/selectUserBasicInfo"; // 查询用户基础信息
    public static String selectUserDetailInfoUrl = serverUrl+"/ypBackend/common/selectUserDetailInfo"; // 查询用户资料
    /**
     * This is a separate path from insertShuoShuoGoodCommentUrl, so choosing one over the other
     * sends the request to a different server handler.
     */
    public static String insertGoodCommentsUrl = serverUrl+"/ypBackend/common/insertGoodComments";
    public static String insertShuoShuoGoodCommentUrl = serverUrl+"/ypBackend/common/insertShuoShuoGoodComment"; // 点赞
    public static String deleteShuoShuoGoodCommentUrl = serverUrl+"/ypBackend/common/deleteShuoShuoGoodComment"; // 取消赞
    public static String selectCommentsAndGoodUrl = serverUrl+"/ypBackend/common/selectCommentsAndGood"; // 查询好友的点赞信息和好友对我的评论


    public static String selectFriendsIMLimitUrl = serverUrl+"/ypBackend/common/selectFriendsIMLimit"; //查询好友列表
    public static String selectUserSimpleInfoUrl = serverUrl+"/ypBackend/common/selectUserSimpleInfo"; //查询简单用户信息
    public static String insertCommentUrl = serverUrl+"/ypBackend/common/insertComment"; //发表评论
    public static String deleteCommentUrl = serverUrl+"/ypBackend/common/deleteComment"; //删除评论
    public static String updateShuoShuoUrl = serverUrl+"/ypBackend/common/updateShuoShuo"; //删除动态跟新状态码
    public static String systemShutDownUrl = serverUrl+"/ypBackend/common/systemShutDown"; //关闭基础系统服务器


    public static String selectOneShuoShuoByIdUrl = serverUrl+"/ypBackend/common/selectOneShuoShuoById"; //查询某条说说信息

    //添加评论URl动态资源
    public static String selectMediaCommentsUrl=serverUrl+"/ypBackend/common/selectMediaComments";//查询评论
    /**
     * The media comment paths differ from insertCommentUrl and deleteCommentUrl above, so the two
     * sets cannot be swapped for each other.
     */
    public static String insertMediaCommentUrl=serverUrl+"/ypBackend/common/insertMediaComment";//增加评论
    public static String deleteMediaCommentUrl=serverUrl+"/ypBackend/common/deleteMediaComment";//删除评论

    //查询个人云空间URL
    public static String selectSpaceUrl=serverUrl+"/ypBackend/common/selectSpace";
    /**
     * Shares the /ypBackend/common prefix with selectSpaceUrl but has a path of its own.
     */
    public static String insertSpaceUrl=serverUrl+"/ypBackend/common/insertSpace";




    //药房
    public static String getPharmacyInfoUrl = serverUrl + "/ypBackend/drug/getPharmacyInfo"; //药剂师端 查询药房信息
    /**
     * The order endpoints under /ypBackend/drug each have their own path for select, insert and
     * update, so reading an order and changing it are separate requests.
     */
    public static String selectMedOrderUrl = serverUrl + "/ypBackend/drug/selectMedOrder";

    public static String insertMedOrderUrl = serverUrl + "/ypBackend/drug/insertMedOrder"; // 增加医嘱

    public static String updateMedOrderUrl = serverUrl + "/ypBackend/drug/updateMedOrder"; //修改医嘱状态


}
