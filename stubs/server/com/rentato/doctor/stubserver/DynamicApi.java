// Stands in for the app server's dynamics ("说说", /ypBackend/common/*ShuoShuo*, *Comment*): posts
// (the official account's articles are posts too), their praises and their comments with replies.
// A post sent "del" "0" by updateShuoShuo is withdrawn and no longer listed.
package com.rentato.doctor.stubserver;

import com.easemob.chat.EMRestApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class DynamicApi {
    private DynamicApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/common/insertShuoShuo", DynamicApi::insert);
        router.add("/ypBackend/common/selectShuoShuoLimit", DynamicApi::mineAndFriends);
        router.add("/ypBackend/common/selectShuoShuoByFriendsLimit", DynamicApi::friends);
        router.add("/ypBackend/common/selectShuoShuoByFriendsLimitWeb", DynamicApi::byAuthor);
        router.add("/ypBackend/common/selectOneShuoShuoById", DynamicApi::one);
        router.add("/ypBackend/common/updateShuoShuo", DynamicApi::update);
        router.add("/ypBackend/common/insertShuoShuoGoodComment", DynamicApi::praise);
        router.add("/ypBackend/common/deleteShuoShuoGoodComment", DynamicApi::unpraise);
        router.add("/ypBackend/common/selectCommentsAndGood", DynamicApi::commentsAndPraises);
        router.add("/ypBackend/common/insertComment", DynamicApi::insertComment);
        router.add("/ypBackend/common/deleteComment", DynamicApi::deleteComment);
    }

    /** ypId, title, content, imagePath ("|"-joined URLs), updateTime, isShare ("1" friends see it). */
    static Object insert(Store s, Request r) throws Exception {
        if (s.users.get(r.p("ypId")) == null) {
            return Store.fail("用户不存在");
        }
        if (r.p("title").isEmpty() && r.p("content").isEmpty() && r.p("imagePath").isEmpty()) {
            return Store.fail("动态内容不能为空");
        }
        JSONObject post = Store.obj("id", s.newId(), "ypId", r.p("ypId"), "title", r.p("title"),
                "content", r.p("content"), "imagePath", r.p("imagePath"),
                "updateTime", r.p("updateTime").isEmpty() ? Store.now() : r.p("updateTime"),
                "isShare", r.p("isShare").equals("1") ? "1" : "0", "category", r.p("category"), "del", "1");
        s.shuoShuo.add(post);
        // the author's friends hear of the new post
        JSONObject author = s.users.get(r.p("ypId"));
        for (String friend : s.friendsOf(r.p("ypId"))) {
            EMRestApi.sendCommand(r.p("ypId"), friend, "dynamic", "authorYpId", r.p("ypId"),
                    "shuoshuoTitle", r.p("title"), "roleType", author.optString("roleType"),
                    "isShare", post.optString("isShare").equals("1"));
        }
        return Store.ok("发布成功").put("id", post.getInt("id"));
    }

    /** ypId, from, to: the user's own posts and the posts friends share, newest first. */
    static Object mineAndFriends(Store s, Request r) throws Exception {
        List<String> friends = s.friendsOf(r.p("ypId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : live(s)) {
            String author = post.optString("ypId");
            if (author.equals(r.p("ypId")) || friends.contains(author) && post.optString("isShare").equals("1")) {
                found.add(post);
            }
        }
        return Store.ok("").put("shuoShuo", Store.page(found, r));
    }

    /**
     * ypId, from, to, roleType ("1" the doctors' circle, "0" the patients'): the posts of the user's
     * friends of that role, newest first (patients cannot mark a post shared, so all are listed).
     */
    static Object friends(Store s, Request r) throws Exception {
        List<String> friends = s.friendsOf(r.p("ypId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : live(s)) {
            JSONObject author = s.users.get(post.optString("ypId"));
            if (friends.contains(post.optString("ypId")) && author.optString("roleType").equals(r.p("roleType"))) {
                found.add(post);
            }
        }
        return Store.ok("").put("shuoShuoByFriend", Store.page(found, r));
    }

    /** ypId (the official account, "1"), category (empty for all), from, to: its articles. */
    static Object byAuthor(Store s, Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : live(s)) {
            if (post.optString("ypId").equals(r.p("ypId"))
                    && (r.p("category").isEmpty() || post.optString("category").equals(r.p("category")))) {
                found.add(post);
            }
        }
        return Store.ok("").put("shuoShuoByFriend", Store.page(found, r));
    }

    /** shuoshuoId, byYpId: one post. */
    static Object one(Store s, Request r) throws Exception {
        JSONObject post = Store.byId(s.shuoShuo, r.p("shuoshuoId"));
        if (post == null || post.optString("del").equals("0")) {
            return Store.fail("该动态已被删除");
        }
        return Store.ok("").put("shuoShuo", post);
    }

    /** id, ypId (the author), del: sets the post's state; "0" withdraws it. */
    static Object update(Store s, Request r) throws Exception {
        JSONObject post = Store.byId(s.shuoShuo, r.p("id"));
        if (post == null || !post.optString("ypId").equals(r.p("ypId"))) {
            return Store.fail("该动态不存在");
        }
        post.put("del", r.p("del"));
        return Store.ok(r.p("del").equals("0") ? "删除成功" : "更新成功");
    }

    /** shuoshuoId, ypId (the author), byYpId: one praise per user. */
    static Object praise(Store s, Request r) throws Exception {
        JSONObject post = Store.byId(s.shuoShuo, r.p("shuoshuoId"));
        if (post == null || s.users.get(r.p("byYpId")) == null) {
            return Store.fail("该动态已被删除");
        }
        if (praiseOf(s, r.p("shuoshuoId"), r.p("byYpId")) != null) {
            return Store.fail("您已经赞过了");
        }
        JSONObject praise = Store.obj("shuoshuoId", r.p("shuoshuoId"), "ypId", r.p("ypId"), "byYpId", r.p("byYpId"),
                "updateTime", Store.now());
        s.shuoPraises.add(praise);
        tellAuthor(s, post, praise, "praise");
        return Store.ok("点赞成功");
    }

    /** shuoshuoId, byYpId: takes the user's praise back. */
    static Object unpraise(Store s, Request r) throws Exception {
        JSONObject praise = praiseOf(s, r.p("shuoshuoId"), r.p("byYpId"));
        if (praise == null) {
            return Store.fail("您还没有赞过");
        }
        s.shuoPraises.remove(praise);
        return Store.ok("已取消点赞");
    }

    /** shuoshuoId, byYpId: praise count, whether byYpId praised, and the comments with replies. */
    static Object commentsAndPraises(Store s, Request r) throws Exception {
        int count = 0;
        for (JSONObject praise : s.shuoPraises) {
            if (praise.optString("shuoshuoId").equals(r.p("shuoshuoId"))) {
                count++;
            }
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : s.shuoComments) {
            if (c.optString("shuoshuoId").equals(r.p("shuoshuoId")) && c.optString("parentId").equals("0")) {
                JSONArray children = new JSONArray();
                for (JSONObject child : s.shuoComments) {
                    if (child.optString("parentId").equals(c.optString("id"))) {
                        children.put(child);
                    }
                }
                comments.put(Store.obj("parentComment", c, "childComments", children));
            }
        }
        return Store.ok("").put("goodCommentsCount", count)
                .put("hadGiveGoodComment", praiseOf(s, r.p("shuoshuoId"), r.p("byYpId")) != null)
                .put("shuoshuoComments", comments);
    }

    /**
     * parentId ("0" or the comment replied under), ypId (the user addressed), byYpId (the writer),
     * shuoshuoId, comment.
     */
    static Object insertComment(Store s, Request r) throws Exception {
        JSONObject post = Store.byId(s.shuoShuo, r.p("shuoshuoId"));
        if (post == null || s.users.get(r.p("byYpId")) == null) {
            return Store.fail("该动态已被删除");
        }
        if (r.p("comment").isEmpty()) {
            return Store.fail("评论内容不能为空");
        }
        String parentId = r.p("parentId").isEmpty() ? "0" : r.p("parentId");
        if (!parentId.equals("0")) {
            JSONObject parent = Store.byId(s.shuoComments, parentId);
            if (parent == null) {
                return Store.fail("该评论已被删除");
            }
            parentId = parent.optString("parentId").equals("0") ? parentId : parent.optString("parentId");
        }
        JSONObject comment = Store.obj("id", s.newId(), "shuoshuoId", r.p("shuoshuoId"), "parentId", parentId,
                "ypId", r.p("ypId"), "ypName", s.name(r.p("ypId")), "byYpId", r.p("byYpId"),
                "byYpName", s.name(r.p("byYpId")), "comment", r.p("comment"), "updateTime", Store.now(), "del", "0");
        s.shuoComments.add(comment);
        tellAuthor(s, post, comment, "comment");
        return Store.ok("评论成功").put("id", comment.getInt("id"));
    }

    /** Sends the post's author, unless it is the author's own, the command of a new praise or comment. */
    private static void tellAuthor(Store s, JSONObject post, JSONObject praiseOrComment, String action) {
        String by = praiseOrComment.optString("byYpId");
        String author = post.optString("ypId");
        if (by.equals(author)) {
            return;
        }
        EMRestApi.sendCommand(by, author, action, "byYpId", by, "byYpIdImage", s.avatar(by), "byYpIdName", s.name(by),
                "authorYpId", author, "shuoshuoId", post.optString("id"),
                "commentTime", praiseOrComment.optString("updateTime"),
                "comment", praiseOrComment.optString("comment"));
    }

    /** id, parendId, shuoshuoId: removes a comment, and a top comment's replies with it. */
    static Object deleteComment(Store s, Request r) throws Exception {
        return Store.deleteComment(s.shuoComments, r.p("id"));
    }

    private static List<JSONObject> live(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject post : Store.newestFirst(s.shuoShuo)) {
            if (!post.optString("del").equals("0")) {
                out.add(post);
            }
        }
        return out;
    }

    private static JSONObject praiseOf(Store s, String shuoshuoId, String byYpId) {
        for (JSONObject praise : s.shuoPraises) {
            if (praise.optString("shuoshuoId").equals(shuoshuoId) && praise.optString("byYpId").equals(byYpId)) {
                return praise;
            }
        }
        return null;
    }
}
