/*
 * Stateless static helpers, except two static timestamps that isRapidRepeat and handleBackPress
 * keep between calls and share across every screen. The text helpers build on nullToEmpty, so a
 * change there reaches formatText, formatContent and formatName, and parseTime runs through
 * parseDateToMillis. Date parsing tries one numeric form and then a fixed list of patterns,
 * falling back to 0.
 */
package com.rentato.doctor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the app: network and storage state, version name, the text shown for
 * server values and chat messages, and date strings turned into epoch milliseconds.
 */
public class CommonUtils {

    /** Time of the last click that isRapidRepeat let through. */
    private static long lastActionTime = 0;

    /** Time of the first back press that handleBackPress asked to confirm. */
    private static long lastBackPressTime = 0;

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a connectivity service counts as offline rather than failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null; a network that is present but not yet connected also
        // counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The versionName of the installed app, or "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName gives null, which becomes "" so callers need no null
            // check.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A server value for display: null and the text "null" (what optString gives for a JSON
     * null) become "".
     */
    public static String nullToEmpty(String value) {
        // The check is exact: "NULL" or " null" pass through unchanged, and whitespace is kept.
        if (value == null || value.equals("null")) {
            return "";
        }
        return value;
    }

    /**
     * A patient's free text (illness, symptoms, allergies) for its edit box: no "null".
     */
    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    /**
     * A moment's content for the list: no "null".
     */
    public static String formatContent(String content) {
        return nullToEmpty(content);
    }

    /**
     * A user name for a list row: no "null", full-width characters made half-width as in the
     * other name views.
     */
    public static String formatName(String name) {
        // nullToEmpty runs first, so toHalfWidth never sees null or the text "null".
        return toHalfWidth(nullToEmpty(name));
    }

    /**
     * Full-width forms (U+FF01 to U+FF5E) and the ideographic space become their half-width
     * ASCII counterparts. A null text gives "".
     */
    public static String toHalfWidth(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space U+3000 lies outside U+FF01..U+FF5E, so it needs its own case
            // and becomes the ASCII space.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Subtracting 0xFEE0 maps the block onto ASCII 0x21..0x7E: full-width A (U+FF21)
                // gives 0x41 'A', U+FF01 gives '!', U+FF5E gives '~'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /**
     * The group members joined with commas, as the server's "users" parameter; null for no list.
     */
    public static String listToString(List<String> list) {
        // null gives null, not "", so a caller can tell "no list" from an empty list, which gives
        // "".
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // A comma goes only between items: ["a", "b", "c"] gives "a,b,c", and a single item
            // gives no comma.
            if (i > 0) {
                builder.append(",");
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /** Date forms of the server, longest first. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    /**
     * A server date, "yyyy-MM-dd HH:mm:ss" (or without seconds or time), or epoch milliseconds as digits,
     * to epoch milliseconds. An empty or unreadable value gives 0.
     */
    public static long parseDateToMillis(String time) {
        if (time == null) {
            return 0;
        }
        time = time.trim();
        if (time.length() == 0) {
            return 0;
        }
        // Nine or more digits are read as epoch milliseconds; a shorter run of digits falls
        // through to the patterns, matches none and gives 0.
        if (time.matches("\\d{9,}")) {
            return Long.parseLong(time);
        }
        // The order matters because SimpleDateFormat.parse reads from the start and ignores
        // trailing text: tried first, the date-only pattern would accept a full timestamp and drop
        // its time.
        for (String pattern : DATE_PATTERNS) {
            try {
                // A new formatter each time, since SimpleDateFormat is not thread-safe; it uses
                // the device's default time zone, so the same text gives different milliseconds on
                // devices set to different zones.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        // 0 stands for "no date"; a caller cannot tell it from the epoch itself.
        return 0;
    }

    /**
     * Same as parseDateToMillis: a server date to epoch milliseconds.
     */
    public static long parseTime(String time) {
        return parseDateToMillis(time);
    }

    /**
     * True when the call comes within interval milliseconds of the last call that was let
     * through; only a call that is let through (false) starts a new interval.
     */
    public static synchronized boolean isRapidRepeat(long interval) {
        long now = System.currentTimeMillis();
        // With interval 500: a call at 1000 passes and records 1000, one at 1300 is blocked (300 <
        // 500) and records nothing, one at 1600 passes (600). A clock set backwards makes the gap
        // negative and lets the call through. The timestamp is static and synchronized, so a click
        // on one screen also blocks a click on another.
        if (lastActionTime != 0 && now - lastActionTime >= 0 && now - lastActionTime < interval) {
            return true;
        }
        lastActionTime = now;
        return false;
    }

    /**
     * Back key on a main tab: the first press asks for a second one, a second press within two
     * seconds closes the tab host (or the screen itself when it has no parent).
     */
    public static void handleBackPress(Context context) {
        long now = System.currentTimeMillis();
        // A press at t followed by one at t+1500 closes; a second press at t+2500 only counts as a
        // new first press and shows the toast again.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resetting to 0 means that after closing, the next press again needs confirming.
        lastBackPressTime = 0;
        // For a context that is not an Activity, the second press only resets the timer and
        // nothing closes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getParent() != null) {
                activity.getParent().finish();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Class name of the activity on top of this app's task, or "" when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        // Only the front task is asked for; since Android 5.0 the system returns just the caller's
        // own tasks, which is why the result describes this app.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSdCardMounted() {
        // MEDIA_MOUNTED means readable and writable; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The text a chat message shows in the conversation list and notifications: the words of a
     * text message, a bracketed label for the other kinds.
     */
    public static String getMessageDisplayText(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // A TXT message is expected to carry a TextMessageBody, which the cast relies on.
                String text = ((TextMessageBody) message.getBody()).getMessage();
                return text == null ? "" : text;
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            // Any message type not listed shows as an empty text.
            default:
                return "";
        }
    }
}
