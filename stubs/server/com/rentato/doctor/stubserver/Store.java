// Stands in for the app server's database: every record the stub server keeps, in memory for the
// life of the process, first filled from stubs/server/seed.json. Records are JSONObjects with the
// field names the app reads; the area files (LoginApi, DoctorApi, ...) read and write them here.
package com.rentato.doctor.stubserver;

import com.easemob.chat.EMRestApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    /** Profile fields every user carries (the keys of userBasicInfo), with "" until set. */
    static final String[] PROFILE = {"ypId", "telephone", "roleType", "name", "sex", "age", "city", "positionId",
            "jingWeiDu", "schoolName", "hostpitalName", "keshi", "title", "describe", "allergyDrug",
            "personImagePath", "workCardImage", "intermediateImage", "advancedImage", "authType", "authLv",
            "isAuthed", "updateTime"};

    final String baseUrl;
    final JSONObject settings;
    final JSONObject version;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final List<JSONObject> relations;
    final List<JSONObject> doctorPraises = new ArrayList<>();
    final List<JSONObject> skills;
    final List<JSONObject> shuoShuo;
    final List<JSONObject> shuoComments = new ArrayList<>();
    final List<JSONObject> shuoPraises = new ArrayList<>();
    final List<JSONObject> mediaDirs;
    final List<JSONObject> media;
    final List<JSONObject> mediaComments = new ArrayList<>();
    final List<JSONObject> subjects;
    final Map<String, Set<Integer>> errorSubjects = new HashMap<>();
    final Map<String, JSONObject> shakes = new HashMap<>();
    final List<JSONObject> coinRecords = new ArrayList<>();
    final List<JSONObject> withdrawals = new ArrayList<>();
    final List<JSONObject> pharmacies;
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> cases = new ArrayList<>();
    final List<JSONObject> crashLogs = new ArrayList<>();
    final Map<String, JSONObject> spaces = new HashMap<>();
    final Map<String, JSONObject> groups = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Picks the quiz questions; seeded, so each reset replays the same order. */
    final Random random = new Random(20150601L);
    private int nextId = 10000;
    private long nextYpId = 100001;

    Store(String seedText, String baseUrl) throws JSONException {
        this.baseUrl = baseUrl;
        JSONObject seed = new JSONObject(seedText);
        settings = seed.getJSONObject("settings");
        version = seed.getJSONObject("version");
        skills = list(seed.optJSONArray("skills"));
        shuoShuo = list(seed.optJSONArray("shuoShuo"));
        mediaDirs = list(seed.optJSONArray("mediaDirs"));
        media = list(seed.optJSONArray("media"));
        subjects = list(seed.optJSONArray("subjects"));
        pharmacies = list(seed.optJSONArray("pharmacies"));
        relations = list(seed.optJSONArray("relations"));
        for (JSONObject u : list(seed.optJSONArray("users"))) {
            JSONObject user = newUser(u.getString("ypId"), u.optString("roleType", "0"));
            for (Iterator<String> keys = u.keys(); keys.hasNext(); ) {
                String key = keys.next();
                user.put(key, u.get(key));
            }
            users.put(user.getString("ypId"), user);
            if (!user.optString("password").isEmpty()) {
                setPassword(user, user.getString("password"));
            }
            if (user.getString("ypId").length() <= 6) {
                nextYpId = Math.max(nextYpId, Long.parseLong(user.getString("ypId")) + 1);
            }
        }
        for (JSONObject post : shuoShuo) {
            post.put("del", post.optString("del", "1"));
        }
        for (JSONObject m : media) {
            // the seed names the server's own files by path
            for (String key : new String[]{"media_url", "media_image"}) {
                if (m.optString(key).startsWith("/")) {
                    m.put(key, baseUrl + m.optString(key));
                }
            }
        }
        JSONObject seedFiles = seed.optJSONObject("files");
        if (seedFiles != null) {
            for (Iterator<String> keys = seedFiles.keys(); keys.hasNext(); ) {
                String path = keys.next();
                files.put(path, seedFiles.getString(path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
    }

    // ---- records -------------------------------------------------------------------------

    JSONObject newUser(String ypId, String roleType) throws JSONException {
        JSONObject u = new JSONObject();
        for (String field : PROFILE) {
            u.put(field, "");
        }
        u.put("ypId", ypId).put("roleType", roleType).put("password", "").put("isAuthed", "false")
                .put("authLv", "0").put("skills", "{\"root\":[]}").put("coin", 0).put("goodCommentsNum", 0)
                .put("updateTime", now());
        return u;
    }

    /** Sets the user's password, and the user's chat account's with it: the app signs into chat with it. */
    static void setPassword(JSONObject user, String password) throws JSONException {
        user.put("password", password);
        EMRestApi.setPassword(user.getString("ypId"), password);
    }

    /** The app tells patients (roleType 0) by a ypId longer than 6 characters. */
    String newYpId(String roleType) {
        return ("0".equals(roleType) ? "10" : "") + nextYpId++;
    }

    int newId() {
        return nextId++;
    }

    /** A user by ypId, or else by telephone; null when neither matches. */
    JSONObject user(String ypIdOrPhone) {
        JSONObject u = users.get(ypIdOrPhone);
        return u != null ? u : byPhone(ypIdOrPhone);
    }

    JSONObject byPhone(String phone) {
        for (JSONObject candidate : users.values()) {
            if (!phone.isEmpty() && phone.equals(candidate.optString("telephone"))) {
                return candidate;
            }
        }
        return null;
    }

    /** The user's profile as the app reads it (userBasicInfo): every field but the password. */
    JSONObject info(JSONObject u) throws JSONException {
        JSONObject copy = copy(u);
        copy.remove("password");
        return copy;
    }

    String name(String ypId) {
        JSONObject u = users.get(ypId);
        return u == null ? "" : u.optString("name");
    }

    String avatar(String ypId) {
        JSONObject u = users.get(ypId);
        return u == null ? "" : u.optString("personImagePath");
    }

    /** Copies the given form fields that are present onto the record. */
    static void apply(JSONObject record, Request r, String... fields) throws JSONException {
        for (String field : fields) {
            if (r.params.containsKey(field)) {
                record.put(field, r.p(field));
            }
        }
    }

    // ---- friends -------------------------------------------------------------------------

    List<String> friendsOf(String ypId) {
        Set<String> out = new LinkedHashSet<>();
        for (JSONObject rel : relations) {
            if (ypId.equals(rel.optString("ypId"))) {
                out.add(rel.optString("friendYpId"));
            } else if (ypId.equals(rel.optString("friendYpId"))) {
                out.add(rel.optString("ypId"));
            }
        }
        out.remove(ypId);
        return new ArrayList<>(out);
    }

    /** Makes two users friends (once; the relation goes both ways). */
    void relate(String a, String b) throws JSONException {
        if (a.equals(b) || friendsOf(a).contains(b)) {
            return;
        }
        relations.add(obj("ypId", a, "friendYpId", b, "updateTime", now()));
    }

    // ---- coins ---------------------------------------------------------------------------

    /** Adds (or, with a negative amount, takes) coins and writes the record the coin list shows. */
    void coin(JSONObject user, String type, int amount, String des) throws JSONException {
        user.put("coin", user.optInt("coin") + amount);
        coinRecords.add(obj("id", newId(), "ypId", user.getString("ypId"), "type", type,
                "coin", String.valueOf(amount), "des", des, "create_time", now()));
    }

    // ---- helpers -------------------------------------------------------------------------

    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONObject ok(String message) throws JSONException {
        return obj("status", "1", "statusMessage", message);
    }

    static JSONObject fail(String message) throws JSONException {
        return obj("status", "0", "statusMessage", message);
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    /** The record whose "id" is id, or null. */
    static JSONObject byId(List<JSONObject> records, String id) {
        for (JSONObject record : records) {
            if (record.optString("id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Removes a comment from comments, and a top comment's replies with it. */
    static JSONObject deleteComment(List<JSONObject> comments, String id) throws JSONException {
        if (byId(comments, id) == null) {
            return fail("该评论已被删除");
        }
        for (Iterator<JSONObject> it = comments.iterator(); it.hasNext(); ) {
            JSONObject c = it.next();
            if (c.optString("id").equals(id) || c.optString("parentId").equals(id)) {
                it.remove();
            }
        }
        return ok("删除成功");
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** One page of items: the app's "from" is the offset and "to" the count (as SQL's limit). */
    static JSONArray page(List<JSONObject> items, Request r) {
        int from = Math.max(0, r.num("from", 0));
        int count = r.num("to", items.size());
        JSONArray out = new JSONArray();
        for (int i = from; i < items.size() && i < from + count; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    static List<JSONObject> newestFirst(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /**
     * Metres between two "longitude,latitude" texts (the app's jingWeiDu), or -1 when either is
     * missing or not two numbers.
     */
    static int distance(String a, String b) {
        double[] p = lngLat(a);
        double[] q = lngLat(b);
        if (p == null || q == null) {
            return -1;
        }
        double lat1 = Math.toRadians(p[1]);
        double lat2 = Math.toRadians(q[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(q[0] - p[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Whether the text is a position ("0.0,0.0" is what the app sends when it has none). */
    static boolean located(String text) {
        double[] p = lngLat(text);
        return p != null && (p[0] != 0 || p[1] != 0);
    }

    private static double[] lngLat(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())}
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
