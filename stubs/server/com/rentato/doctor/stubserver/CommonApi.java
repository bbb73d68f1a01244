// Stands in for the app server's common area (/ypBackend/common/*, users and friends): user
// profiles (basic, detail with cases, simple), the friends list, people nearby, praising a doctor
// (which also makes patient and doctor friends), the user's space, the settings texts and the
// crash reports.
package com.rentato.doctor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class CommonApi {
    private CommonApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/common/selectUserBasicInfo", CommonApi::basicInfo);
        router.add("/ypBackend/common/selectUserDetailInfo", CommonApi::detailInfo);
        router.add("/ypBackend/common/selectUserSimpleInfo", CommonApi::simpleInfo);
        router.add("/ypBackend/common/selectFriendsIMLimit", CommonApi::friends);
        router.add("/ypBackend/common/findFriendNearBy", CommonApi::nearBy);
        router.add("/ypBackend/common/insertGoodComments", CommonApi::praiseDoctor);
        router.add("/ypBackend/common/selectSpace", CommonApi::space);
        router.add("/ypBackend/common/insertSpace", CommonApi::saveSpace);
        router.add("/ypBackend/common/getSettingValue", CommonApi::setting);
        router.add("/ypBackend/common/systemShutDown", CommonApi::crashReport);
    }

    /** ypId (or a phone number): the profile, with skills and isAuthed. */
    static Object basicInfo(Store s, Request r) throws Exception {
        JSONObject user = s.user(r.p("ypId"));
        if (user == null) {
            return Store.fail("该用户不存在");
        }
        return Store.ok("").put("userBasicInfo", s.info(user));
    }

    /** ypId: the profile, the doctor's skills and the cases written for this patient. */
    static Object detailInfo(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("该用户不存在");
        }
        JSONArray cases = new JSONArray();
        for (JSONObject c : Store.newestFirst(s.cases)) {
            if (c.optString("sickerYpId").equals(r.p("ypId"))) {
                cases.put(c);
            }
        }
        return Store.ok("").put("userBasicInfo", s.info(user)).put("doctorSkillList", user.optString("skills"))
                .put("caseInfoList", cases);
    }

    /** ypId: name, role, avatar and hospital, or userSimpleInfo null for an unknown user. */
    static Object simpleInfo(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.obj("userSimpleInfo", JSONObject.NULL);
        }
        return Store.obj("userSimpleInfo", Store.obj("ypId", user.getString("ypId"), "name", user.optString("name"),
                "roleType", user.optString("roleType"), "hostpitalName", user.optString("hostpitalName"),
                "persionImage", user.optString("personImagePath")));
    }

    /** ypId: the user's friends. */
    static Object friends(Store s, Request r) throws Exception {
        JSONArray out = new JSONArray();
        String ypId = r.p("ypId");
        for (JSONObject rel : s.relations) {
            String friendYpId = ypId.equals(rel.optString("ypId")) ? rel.optString("friendYpId")
                    : ypId.equals(rel.optString("friendYpId")) ? rel.optString("ypId") : null;
            JSONObject friend = friendYpId == null ? null : s.users.get(friendYpId);
            if (friend != null) {
                out.put(Store.obj("ypId", ypId, "friendYpId", friendYpId, "from", rel.optString("ypId"),
                        "to", rel.optString("friendYpId"), "del", "0", "name", friend.optString("name"),
                        "roleType", friend.optString("roleType"), "personImage", friend.optString("personImagePath"),
                        "hospitalName", friend.optString("hostpitalName"), "updateTime", rel.optString("updateTime")));
            }
        }
        return Store.obj("friends", out);
    }

    /**
     * ypId, jingWeiDu, roleType, from, to: users of that role with a known position, nearest first
     * (distance in metres). The caller's position is kept.
     */
    static Object nearBy(Store s, Request r) throws Exception {
        JSONObject me = s.users.get(r.p("ypId"));
        String here = r.p("jingWeiDu");
        if (me != null && Store.located(here)) {
            me.put("jingWeiDu", here);
        }
        List<JSONObject> found = new ArrayList<>();
        if (Store.located(here)) {
            for (JSONObject u : s.users.values()) {
                boolean role = r.p("roleType").isEmpty() || u.optString("roleType").equals(r.p("roleType"));
                if (u != me && role && Store.located(u.optString("jingWeiDu"))) {
                    found.add(s.info(u).put("distance", String.valueOf(Store.distance(here, u.optString("jingWeiDu"))))
                            .put("skillJson", u.optString("skills")));
                }
            }
        }
        found.sort((a, b) -> Integer.parseInt(a.optString("distance")) - Integer.parseInt(b.optString("distance")));
        return Store.ok("").put("friendNearBy", Store.page(found, r));
    }

    /** ypId (the doctor), byYpId (the patient): one praise per pair; they become friends. */
    static Object praiseDoctor(Store s, Request r) throws Exception {
        JSONObject doctor = s.users.get(r.p("ypId"));
        if (doctor == null || s.users.get(r.p("byYpId")) == null) {
            return Store.fail("用户不存在");
        }
        for (JSONObject praise : s.doctorPraises) {
            if (praise.optString("ypId").equals(r.p("ypId")) && praise.optString("byYpId").equals(r.p("byYpId"))) {
                return Store.fail("您已经给该医生点过赞了");
            }
        }
        s.doctorPraises.add(Store.obj("ypId", r.p("ypId"), "byYpId", r.p("byYpId"), "updateTime", Store.now()));
        doctor.put("goodCommentsNum", doctor.optInt("goodCommentsNum") + 1);
        s.relate(r.p("ypId"), r.p("byYpId"));
        return Store.ok("点赞成功");
    }

    /** ypId (query): the user's space, its text and its six picture slots ({image, des}, empty or not). */
    static Object space(Store s, Request r) throws Exception {
        JSONObject space = s.spaces.get(r.p("ypId"));
        space = space == null ? Store.obj("ypId", r.p("ypId"), "content", "", "images", new JSONArray())
                : Store.copy(space);
        for (JSONArray images = space.getJSONArray("images"); images.length() < 6; ) {
            images.put(Store.obj("image", "", "des", ""));
        }
        return Store.ok("").put("root", space);
    }

    /** ypId, content, images and desArgs (repeated, slot by slot): replaces the user's space. */
    static Object saveSpace(Store s, Request r) throws Exception {
        if (s.users.get(r.p("ypId")) == null) {
            return Store.fail("用户不存在");
        }
        JSONArray images = new JSONArray();
        List<String> urls = r.all("images");
        List<String> captions = r.all("desArgs");
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i).equals("null") ? "" : urls.get(i);
            String caption = i < captions.size() && !captions.get(i).equals("null") ? captions.get(i) : "";
            images.put(Store.obj("image", url, "des", caption));
        }
        s.spaces.put(r.p("ypId"), Store.obj("ypId", r.p("ypId"), "content", r.p("content"), "images", images,
                "updateTime", Store.now()));
        return Store.ok("保存成功");
    }

    /** key (query): a settings text, e.g. shakeRule or withdrawRule. */
    static Object setting(Store s, Request r) throws Exception {
        if (!s.settings.has(r.p("key"))) {
            return Store.fail("没有该设置项");
        }
        return Store.ok("").put("root", s.settings.optString(r.p("key")));
    }

    /** ypId, mobileType, error: a crash log, kept. */
    static Object crashReport(Store s, Request r) throws Exception {
        s.crashLogs.add(Store.obj("ypId", r.p("ypId"), "mobileType", r.p("mobileType"), "error", r.p("error"),
                "createTime", Store.now()));
        return Store.ok("已收到");
    }
}
