// Stands in for the app server's chat-group area (/ypBackend/hx/*): the extra information it keeps
// on the chat groups, their members' profiles and the group avatar, served back at
// Server_url/<groupId>.jpg.
package com.rentato.doctor.stubserver;

import com.easemob.chat.EMRestApi;

import org.json.JSONArray;
import org.json.JSONObject;

final class HxApi {
    private HxApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/hx/updateGroup", HxApi::updateGroup);
        router.add("/ypBackend/hx/findUsersInfo", HxApi::findUsersInfo);
        router.add("/ypBackend/hx/uploadGroupImage", HxApi::uploadGroupImage);
    }

    /** groupId, groupname, maxusers, description. */
    static Object updateGroup(Store s, Request r) throws Exception {
        if (r.p("groupId").isEmpty()) {
            return Store.fail("群组不存在");
        }
        JSONObject group = s.groups.get(r.p("groupId"));
        if (group == null) {
            s.groups.put(r.p("groupId"), group = Store.obj("groupId", r.p("groupId")));
        }
        Store.apply(group, r, "groupname", "maxusers", "description");
        group.put("updateTime", Store.now());
        // relayed to the chat group, whose name and description the app shows
        EMRestApi.updateGroup(r.p("groupId"), r.p("groupname"), group.optString("description"));
        return Store.ok("群信息已更新").put("group", group);
    }

    /** users: member ypIds (comma separated): their names, roles, avatars and hospitals. */
    static Object findUsersInfo(Store s, Request r) throws Exception {
        JSONArray root = new JSONArray();
        for (String ypId : r.p("users").replaceAll("[\\[\\]\"]", "").split("[,;|\\s]+")) {
            JSONObject u = s.users.get(ypId);
            if (u != null) {
                root.put(Store.obj("ypId", ypId, "roleType", u.optString("roleType"), "name", u.optString("name"),
                        "image", u.optString("personImagePath"), "hostpitalName", u.optString("hostpitalName")));
            }
        }
        return Store.obj("root", root);
    }

    /** Multipart: groupId and the file "image", kept as the group's avatar. */
    static Object uploadGroupImage(Store s, Request r) throws Exception {
        Request.Upload image = r.files.get("image");
        if (r.p("groupId").isEmpty() || image == null || image.bytes.length == 0) {
            return Store.fail("上传失败");
        }
        String path = "/" + r.p("groupId") + ".jpg";
        s.files.put(path, image.bytes);
        return Store.ok("上传成功").put("imageUrl", s.baseUrl + path);
    }
}
