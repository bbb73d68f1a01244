// Stands in for the app server's patient area (/ypBackend/sicker/*): a patient's authentication
// and profile, the illness names the search suggests, and the cases a doctor writes for a patient.
package com.rentato.doctor.stubserver;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class SickerApi {
    private SickerApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/sicker/insertSickAuth", SickerApi::insertSickAuth);
        router.add("/ypBackend/sicker/updateSickAuth", SickerApi::updateSickAuth);
        router.add("/ypBackend/sicker/selectSick", SickerApi::selectSick);
        router.add("/ypBackend/sicker/insertCaseInfo", SickerApi::insertCaseInfo);
    }

    /** ypId, name, title (illness), describe (symptoms), imagePath (avatar): first patient profile. */
    static Object insertSickAuth(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        if (r.p("name").isEmpty()) {
            return Store.fail("昵称不能为空");
        }
        Store.apply(user, r, "name", "title", "describe");
        if (!r.p("imagePath").isEmpty()) {
            user.put("personImagePath", r.p("imagePath"));
        }
        user.put("isAuthed", "true").put("updateTime", Store.now());
        return Store.ok("提交成功");
    }

    /** ypId, imagePath, name, sex, age, city, title, describe, allergyDrug: profile edit. */
    static Object updateSickAuth(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        Store.apply(user, r, "name", "sex", "age", "city", "title", "describe", "allergyDrug");
        if (!r.p("imagePath").isEmpty()) {
            user.put("personImagePath", r.p("imagePath"));
        }
        user.put("updateTime", Store.now());
        return Store.ok("保存成功");
    }

    /** key (and title): illness and skill names containing it, joined with "|". */
    static Object selectSick(Store s, Request r) throws Exception {
        String key = r.p("key").isEmpty() ? r.p("title") : r.p("key");
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject node : s.skills) {
            if (DoctorApi.contains(node.optString("name"), key)) {
                names.add(node.optString("name"));
            }
        }
        for (JSONObject u : s.users.values()) {
            if (u.optString("roleType").equals("0") && DoctorApi.contains(u.optString("title"), key)) {
                names.add(u.optString("title"));
            }
        }
        return Store.obj("sicks", String.join("|", names));
    }

    /** doctorYpId, sickerYpId, title, describe: a case the doctor writes for a patient. */
    static Object insertCaseInfo(Store s, Request r) throws Exception {
        if (s.users.get(r.p("doctorYpId")) == null || s.users.get(r.p("sickerYpId")) == null) {
            return Store.fail("用户不存在");
        }
        if (r.p("title").isEmpty()) {
            return Store.fail("标题不能为空");
        }
        s.cases.add(Store.obj("id", s.newId(), "doctorYpId", r.p("doctorYpId"), "sickerYpId", r.p("sickerYpId"),
                "title", r.p("title"), "describe", r.p("describe"), "imagePath", "", "caseHisInfoList", "",
                "del", "0", "updateTime", Store.now()));
        s.relate(r.p("doctorYpId"), r.p("sickerYpId"));
        return Store.ok("病历保存成功");
    }
}
