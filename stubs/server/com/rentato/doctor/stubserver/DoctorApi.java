// Stands in for the app server's doctor area (/ypBackend/doctor/*): the skill tree, a doctor's
// skills, the authentication levels (work card, certificate, title proof) and the doctor and
// patient searches.
package com.rentato.doctor.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DoctorApi {
    private DoctorApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/doctor/getSkill", DoctorApi::getSkill);
        router.add("/ypBackend/doctor/udpateDoctorSkill", DoctorApi::updateSkills);
        router.add("/ypBackend/doctor/selectDoctorSkill", DoctorApi::selectSkills);
        router.add("/ypBackend/doctor/uploadAuth", DoctorApi::uploadAuth);
        router.add("/ypBackend/doctor/uploadProAuth", DoctorApi::uploadProAuth);
        router.add("/ypBackend/doctor/searchDockor", DoctorApi::searchDoctor);
        router.add("/ypBackend/doctor/searchSicker", DoctorApi::searchSicker);
    }

    /** parent: the children of one node of the skill tree ("0" for the top level). */
    static Object getSkill(Store s, Request r) throws Exception {
        JSONArray root = new JSONArray();
        for (JSONObject node : s.skills) {
            if (node.optString("parent").equals(r.p("parent"))) {
                root.put(node);
            }
        }
        return Store.ok("").put("root", root);
    }

    /** ypId, skillJson ({"root":[{id,name}]}, or a bare array or id list): replaces the skills. */
    static Object updateSkills(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        try {
            user.put("skills", normalize(s, r.p("skillJson")));
        } catch (JSONException e) {
            return Store.fail("专长数据格式错误");
        }
        user.put("updateTime", Store.now());
        return Store.ok("专长保存成功");
    }

    /** ypId: the doctor's skills as {"root":[...]}. */
    static Object selectSkills(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        return Store.ok("").put("root", new JSONObject(user.optString("skills")).optJSONArray("root"));
    }

    /** Skills in the one form the server keeps and hands out: {"root":[{id,name,parent}]}. */
    static String normalize(Store s, String text) throws JSONException {
        JSONArray in;
        if (text.startsWith("{")) {
            in = new JSONObject(text).optJSONArray("root");
        } else if (text.startsWith("[")) {
            in = new JSONArray(text);
        } else {
            in = new JSONArray();
            for (String id : text.split("[,|;\\s]+")) {
                if (!id.isEmpty()) {
                    in.put(id);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            Object item = in.get(i);
            String id = item instanceof JSONObject ? ((JSONObject) item).optString("id") : String.valueOf(item);
            String name = item instanceof JSONObject ? ((JSONObject) item).optString("name") : "";
            JSONObject node = null;
            for (JSONObject candidate : s.skills) {
                if (candidate.optString("id").equals(id)) {
                    node = candidate;
                }
            }
            if (name.isEmpty() && node != null) {
                name = node.optString("name");
            }
            if (!id.isEmpty() || !name.isEmpty()) {
                out.put(Store.obj("id", id, "name", name, "parent", node == null ? "" : node.optString("parent")));
            }
        }
        return Store.obj("root", out).toString();
    }

    /**
     * ypId, workCardImage, name, del, and any other profile field sent (the doctor's profile
     * edit, whose authType is the doctor's title): the first-level authentication and profile update.
     */
    static Object uploadAuth(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        Store.apply(user, r, "name", "sex", "age", "city", "positionId", "schoolName", "hostpitalName", "keshi",
                "title", "authType", "describe", "workCardImage", "personImagePath");
        if (r.params.containsKey("imagePath")) {
            user.put("personImagePath", r.p("imagePath"));
        }
        if (!user.optString("workCardImage").isEmpty()) {
            // no reviewer here: a submitted work card counts as passed
            user.put("isAuthed", "true");
        }
        user.put("updateTime", Store.now());
        return Store.ok("提交成功");
    }

    /** ypId, imagePath, authLv ("1" certificate, "2" title proof), name (the title), del. */
    static Object uploadProAuth(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        if (r.p("imagePath").isEmpty()) {
            return Store.fail("请先上传认证图片");
        }
        String level = r.p("authLv");
        if (level.equals("1")) {
            user.put("intermediateImage", r.p("imagePath"));
        } else if (level.equals("2")) {
            user.put("advancedImage", r.p("imagePath"));
            if (!r.p("name").isEmpty()) {
                user.put("title", r.p("name"));
            }
        } else {
            return Store.fail("认证等级错误");
        }
        user.put("authLv", level).put("isAuthed", "true").put("updateTime", Store.now());
        return Store.ok("提交成功");
    }

    /** doctorName, hostpitalName, schoolName or skillJson (a skill name): matching doctors. */
    static Object searchDoctor(Store s, Request r) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject u : s.users.values()) {
            if (!u.optString("roleType").equals("1")) {
                continue;
            }
            boolean match;
            if (r.params.containsKey("doctorName")) {
                match = contains(u.optString("name"), r.p("doctorName"));
            } else if (r.params.containsKey("hostpitalName")) {
                match = contains(u.optString("hostpitalName"), r.p("hostpitalName"));
            } else if (r.params.containsKey("schoolName")) {
                match = contains(u.optString("schoolName"), r.p("schoolName"));
            } else {
                match = false;
                JSONArray skills = new JSONObject(u.optString("skills")).optJSONArray("root");
                for (int i = 0; skills != null && i < skills.length(); i++) {
                    match |= contains(skills.getJSONObject(i).optString("name"), r.p("skillJson"));
                }
            }
            if (match) {
                found.put(s.info(u).put("skillJson", u.optString("skills")));
            }
        }
        // the app takes an empty text (not an empty array) for "none found"
        return Store.obj("doctorFriends", found.length() == 0 ? "" : found);
    }

    /** title: patients whose illness matches. */
    static Object searchSicker(Store s, Request r) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject u : s.users.values()) {
            if (u.optString("roleType").equals("0") && contains(u.optString("title"), r.p("title"))) {
                found.put(s.info(u).put("caseName", u.optString("title")).put("caseDes", u.optString("describe"))
                        .put("skillJson", u.optString("skills")));
            }
        }
        return Store.obj("sickerFriends", found);
    }

    static boolean contains(String text, String keyword) {
        return !keyword.isEmpty() && text.contains(keyword);
    }
}
