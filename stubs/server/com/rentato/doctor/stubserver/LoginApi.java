// Stands in for the app server's sign-in area (/ypBackend/login/*, /ypBackend/register/*):
// SMS codes (no gateway: StubServer.lastCode reads them), registration, login with tokens, the
// token check of the splash screen and the password reset.
package com.rentato.doctor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class LoginApi {
    private LoginApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/register/auth", LoginApi::registerCode);
        router.add("/ypBackend/login/auth", LoginApi::resetCode);
        router.add("/ypBackend/register/submit", LoginApi::registerSubmit);
        router.add("/ypBackend/login/reset", LoginApi::reset);
        router.add("/ypBackend/login/go", LoginApi::login);
        router.add("/ypBackend/login/isActiveToken", LoginApi::isActiveToken);
    }

    /** telephone, roleType: sends a registration code to a number not yet registered. */
    static Object registerCode(Store s, Request r) throws Exception {
        String phone = r.p("telephone");
        if (!phone.matches("1\\d{10}")) {
            return Store.fail("请输入正确的手机号");
        }
        if (s.byPhone(phone) != null) {
            return Store.fail("该手机号已注册");
        }
        sendCode(s, phone);
        return Store.ok("验证码已发送，请注意查收");
    }

    /** telephone: sends a code for the password reset of a registered number. */
    static Object resetCode(Store s, Request r) throws Exception {
        String phone = r.p("telephone");
        if (s.byPhone(phone) == null) {
            return Store.fail("该手机号尚未注册");
        }
        sendCode(s, phone);
        return Store.ok("验证码已发送，请注意查收");
    }

    private static void sendCode(Store s, String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        s.codes.put(phone, code);
        s.lastCodes.put(phone, code);
    }

    /** telephone, password, generateId (the code), mechineId, recommendYpId, roleType. */
    static Object registerSubmit(Store s, Request r) throws Exception {
        String phone = r.p("telephone");
        String roleType = r.p("roleType");
        if (s.byPhone(phone) != null) {
            return Store.fail("该手机号已注册");
        }
        if (r.p("generateId").isEmpty() || !r.p("generateId").equals(s.codes.get(phone))) {
            return Store.fail("验证码错误");
        }
        if (r.p("password").isEmpty()) {
            return Store.fail("密码不能为空");
        }
        if (!roleType.equals("0") && !roleType.equals("1")) {
            return Store.fail("请选择用户类型");
        }
        s.codes.remove(phone);
        String ypId = s.newYpId(roleType);
        while (s.users.containsKey(ypId)) { // a patient's "10" + number may be a seed patient's
            ypId = s.newYpId(roleType);
        }
        JSONObject user = s.newUser(ypId, roleType);
        user.put("telephone", phone).put("mechineId", r.p("mechineId")).put("recommendYpId", r.p("recommendYpId"));
        Store.setPassword(user, r.p("password"));
        s.users.put(user.getString("ypId"), user);
        JSONObject recommender = s.users.get(r.p("recommendYpId"));
        if (recommender != null) {
            s.coin(recommender, "3", s.settings.optInt("recommendCoin"), "");
        }
        // the app reads the new ypId from statusMessage
        return Store.ok(user.getString("ypId"));
    }

    /** telephone, password, generateId: sets a new password. */
    static Object reset(Store s, Request r) throws Exception {
        String phone = r.p("telephone");
        JSONObject user = s.byPhone(phone);
        if (user == null) {
            return Store.fail("该手机号尚未注册");
        }
        if (r.p("generateId").isEmpty() || !r.p("generateId").equals(s.codes.get(phone))) {
            return Store.fail("验证码错误");
        }
        if (r.p("password").isEmpty()) {
            return Store.fail("密码不能为空");
        }
        s.codes.remove(phone);
        Store.setPassword(user, r.p("password"));
        s.tokens.remove(user.getString("ypId"));
        return Store.ok("密码重置成功，请重新登录");
    }

    /** name (ypId or telephone), password, version, positionId, jingWeiDu. */
    static Object login(Store s, Request r) throws Exception {
        JSONObject user = s.user(r.p("name"));
        if (user == null || user.optString("password").isEmpty() || !user.optString("password").equals(r.p("password"))) {
            return Store.fail("用户名或密码错误");
        }
        String ypId = user.getString("ypId");
        if (Store.located(r.p("jingWeiDu"))) {
            user.put("jingWeiDu", r.p("jingWeiDu"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(ypId, token);
        int doctors = 0;
        int sickers = 0;
        for (String friend : s.friendsOf(ypId)) {
            JSONObject f = s.users.get(friend);
            if (f != null && f.optString("roleType").equals("1")) {
                doctors++;
            } else if (f != null) {
                sickers++;
            }
        }
        JSONObject reply = Store.ok("登录成功");
        reply.put("ypId", ypId).put("token", token).put("roleType", user.getString("roleType"))
                .put("userBasicInfo", s.info(user)).put("doctorSkillList", user.optString("skills"))
                .put("isAuthed", user.optString("isAuthed")).put("doctorFriendsNum", doctors)
                .put("sickerFriendsNum", sickers).put("goodCommentsNum", user.optInt("goodCommentsNum"))
                .put("zixun", zixun(s));
        return reply;
    }

    /** The official account's newest articles (the home screen shows the first). */
    private static JSONArray zixun(Store s) {
        List<JSONObject> official = new ArrayList<>();
        for (JSONObject item : s.shuoShuo) {
            if (item.optString("ypId").equals(s.settings.optString("officialYpId")) && !item.optString("del").equals("0")) {
                official.add(item);
            }
        }
        Collections.reverse(official);
        JSONArray out = new JSONArray();
        for (int i = 0; i < official.size() && i < 5; i++) {
            out.put(official.get(i));
        }
        return out;
    }

    /** ypId, token: isActive "1" while the token is the user's latest. */
    static Object isActiveToken(Store s, Request r) throws Exception {
        String token = s.tokens.get(r.p("ypId"));
        boolean active = token != null && token.equals(r.p("token"));
        return Store.obj("status", "1", "isActive", active ? "1" : "0");
    }
}
