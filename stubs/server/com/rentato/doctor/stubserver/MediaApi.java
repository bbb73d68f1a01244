// Stands in for the app server's study media (/ypBackend/media/*): the directory tree of the study
// screens, the media of a directory, the most played and the search; and the media's comments
// (/ypBackend/common/*MediaComment*), kept as top comments with their replies.
package com.rentato.doctor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MediaApi {
    private MediaApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/media/getMeidaDir", MediaApi::dir);
        router.add("/ypBackend/media/getTopVisitedMediaByLimit", MediaApi::topVisited);
        router.add("/ypBackend/media/getMediaByConditionLimit", MediaApi::search);
        router.add("/ypBackend/common/selectMediaComments", MediaApi::comments);
        router.add("/ypBackend/common/insertMediaComment", MediaApi::insertComment);
        router.add("/ypBackend/common/deleteMediaComment", MediaApi::deleteComment);
    }

    /**
     * id: a directory's sub-directories (isFile "false"), or, for a directory that holds media,
     * those media (isFile "true", with camel-case keys as the grid reads them).
     */
    static Object dir(Store s, Request r) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject d : s.mediaDirs) {
            if (d.optString("parentId").equals(r.p("id"))) {
                result.put(Store.copy(d).put("is_file", inDir(s, d.optString("id")).isEmpty() ? 0 : 1));
            }
        }
        if (result.length() > 0) {
            return Store.obj("status", "1", "isFile", "false", "result", result);
        }
        for (JSONObject m : inDir(s, r.p("id"))) {
            result.put(camel(m));
        }
        return Store.obj("status", "1", "isFile", result.length() > 0 ? "true" : "false", "result", result);
    }

    /** dirId, limit: the most played media under a directory. */
    static Object topVisited(Store s, Request r) throws Exception {
        Set<String> dirs = subtree(s, r.p("dirId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : live(s)) {
            if (dirs.contains(m.optString("parent_id"))) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.optInt("play_count") - a.optInt("play_count"));
        return Store.obj("status", "1", "root", limit(found, r.num("limit", found.size())));
    }

    /** keyName, parentId ("0" or empty for all), limit: media whose name, text or author match. */
    static Object search(Store s, Request r) throws Exception {
        String key = r.p("keyName");
        Set<String> dirs = r.p("parentId").isEmpty() || r.p("parentId").equals("0") || r.p("parentId").equals("null")
                ? null : subtree(s, r.p("parentId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : live(s)) {
            boolean match = DoctorApi.contains(m.optString("media_name"), key) || DoctorApi.contains(m.optString("des"), key)
                    || DoctorApi.contains(m.optString("media_author"), key);
            if (match && (dirs == null || dirs.contains(m.optString("parent_id")))) {
                found.add(m);
            }
        }
        return Store.obj("status", "1", "root", limit(found, r.num("limit", found.size())));
    }

    private static List<JSONObject> live(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.media) {
            if (m.optInt("is_del") == 0) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<JSONObject> inDir(Store s, String dirId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : live(s)) {
            if (m.optString("parent_id").equals(dirId)) {
                out.add(m);
            }
        }
        return out;
    }

    private static Set<String> subtree(Store s, String dirId) {
        Set<String> out = new HashSet<>();
        out.add(dirId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject d : s.mediaDirs) {
                if (out.contains(d.optString("parentId")) && out.add(d.optString("id"))) {
                    grew = true;
                }
            }
        }
        return out;
    }

    private static JSONArray limit(List<JSONObject> items, int limit) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size() && i < limit; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    /** The directory listing spells some keys in camel case (mediaName, playTimes ...). */
    private static JSONObject camel(JSONObject m) throws Exception {
        JSONObject out = Store.copy(m);
        String[][] names = {{"media_author", "mediaAuthor"}, {"media_image", "mediaImage"}, {"media_name", "mediaName"},
                {"media_url", "mediaUrl"}, {"play_count", "playTimes"}};
        for (String[] name : names) {
            out.put(name[1], out.opt(name[0]));
            out.remove(name[0]);
        }
        return out;
    }

    /** mediaId: the top comments (oldest first), each with its replies. */
    static Object comments(Store s, Request r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.mediaComments) {
            if (c.optString("mediaId").equals(r.p("mediaId")) && c.optString("parentId").equals("0")) {
                JSONArray children = new JSONArray();
                for (JSONObject child : s.mediaComments) {
                    if (child.optString("parentId").equals(c.optString("id"))) {
                        children.put(child);
                    }
                }
                out.put(Store.obj("parentComment", c, "childComments", children));
            }
        }
        return Store.obj("status", "1", "mediaComments", out);
    }

    /**
     * ypId (the user replied to, "0" for a top comment), parentId (the top comment, "0" for a new
     * one), byYpId (the writer), mediaId, comment.
     */
    static Object insertComment(Store s, Request r) throws Exception {
        if (Store.byId(s.media, r.p("mediaId")) == null || s.users.get(r.p("byYpId")) == null) {
            return Store.fail("评论失败");
        }
        if (r.p("comment").isEmpty()) {
            return Store.fail("评论内容不能为空");
        }
        String parentId = r.p("parentId").isEmpty() ? "0" : r.p("parentId");
        if (!parentId.equals("0")) {
            JSONObject parent = Store.byId(s.mediaComments, parentId);
            if (parent == null) {
                return Store.fail("该评论已被删除");
            }
            // a reply to a reply hangs under the same top comment
            parentId = parent.optString("parentId").equals("0") ? parentId : parent.optString("parentId");
        }
        String ypId = r.p("ypId").isEmpty() ? "0" : r.p("ypId");
        JSONObject comment = Store.obj("id", s.newId(), "mediaId", r.p("mediaId"), "parentId", parentId,
                "ypId", ypId, "ypIdImage", s.avatar(ypId), "byYpId", r.p("byYpId"),
                "byYpName", s.name(r.p("byYpId")), "byYpIdImage", s.avatar(r.p("byYpId")),
                "comment", r.p("comment"), "updateTime", System.currentTimeMillis());
        s.mediaComments.add(comment);
        return Store.ok("评论成功").put("id", comment.getInt("id"));
    }

    /** id, parendId, mediaId: removes a comment, and a top comment's replies with it. */
    static Object deleteComment(Store s, Request r) throws Exception {
        return Store.deleteComment(s.mediaComments, r.p("id"));
    }
}
