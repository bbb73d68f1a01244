// Stands in for the app server's files: image uploads (/ypBackend/upload/go) kept and served back
// at the URL returned, the group avatars, the update check (/android/versionAndroid.json) with its
// package (/android/DoctorFriend.apk, from the seed) and the small web game (/game/SickerInjection).
package com.rentato.doctor.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class FileApi {
    private static final String APK = "/android/DoctorFriend.apk";

    private FileApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/upload/go", FileApi::upload);
        router.add("/android/versionAndroid.json", FileApi::version);
        router.add("/game/SickerInjection", FileApi::game);
    }

    /** Multipart: the file "image" (and, from the group screen, groupId). */
    static Object upload(Store s, Request r) throws Exception {
        Request.Upload image = r.files.get("image");
        if (image == null || image.bytes.length == 0) {
            return Store.fail("上传失败，没有收到图片");
        }
        int dot = image.name.lastIndexOf('.');
        String ext = dot < 0 ? "jpg" : image.name.substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String path = "/upload/" + s.newId() + "." + (ext.isEmpty() ? "jpg" : ext);
        s.files.put(path, image.bytes);
        if (!r.p("groupId").isEmpty()) {
            s.files.put("/" + r.p("groupId") + ".jpg", image.bytes);
        }
        return Store.ok("上传成功").put("imageUrl", s.baseUrl + path);
    }

    /** The newest version's description; apklength is the size of the package served. */
    static Object version(Store s, Request r) throws Exception {
        byte[] apk = s.files.get(APK);
        double megabytes = (apk == null ? 0 : apk.length) / 1024.0 / 1024.0;
        return Store.copy(s.version).put("apklength", String.format(Locale.ROOT, "%.2fMB", megabytes));
    }

    /** id, name, type: a page that counts the player's injections. */
    static Object game(Store s, Request r) {
        String name = r.p("name").isEmpty() ? "游客" : r.p("name").replace("&", "&amp;").replace("<", "&lt;");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>给病人打针</title></head><body>"
                + "<h3>" + name + "，休息一下</h3><p>已打针 <span id=\"n\">0</span> 次</p>"
                + "<button onclick=\"var n=document.getElementById('n');n.innerHTML=+n.innerHTML+1\">打针</button>"
                + "</body></html>";
        return new Router.Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A stored file (upload, group avatar, package), or 404. */
    static Router.Reply stored(Store s, String path) {
        byte[] bytes = s.files.get(path);
        if (bytes == null) {
            return new Router.Reply(404, "text/plain", new byte[0]);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        return new Router.Reply(200, type, bytes);
    }
}
