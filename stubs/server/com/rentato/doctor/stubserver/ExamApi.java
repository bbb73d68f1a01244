// Stands in for the app server's quiz ("摇医摇", /ypBackend/exam/*): whether the activity runs, a
// random question, the answers (wrong ones go to the user's error list), the coins a fully right
// round of three earns while the day's chances last, and the coin ranking.
package com.rentato.doctor.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ExamApi {
    /** Answers in one round of the quiz screen (QAActivity.maxCount). */
    static final int ROUND = 3;

    private ExamApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/exam/getActivityStatus", ExamApi::activityStatus);
        router.add("/ypBackend/exam/randomOneSubject", ExamApi::randomSubject);
        router.add("/ypBackend/exam/submitSubject", ExamApi::submit);
        router.add("/ypBackend/exam/selErrorSubjects", ExamApi::errorSubjects);
        router.add("/ypBackend/exam/getCoinByCondition", ExamApi::ranking);
    }

    static Object activityStatus(Store s, Request r) throws Exception {
        return Store.ok("").put("root", s.settings.optString("activityStatus"));
    }

    static Object randomSubject(Store s, Request r) throws Exception {
        if (s.subjects.isEmpty()) {
            return Store.fail("暂无试题");
        }
        return Store.ok("").put("root", s.subjects.get(s.random.nextInt(s.subjects.size())));
    }

    /**
     * subjectId, option, ypId. Every third answer closes a round; a round answered fully right
     * earns shakeCoin coins if the day's shakeTimes chances are not used up. remainTimes is the
     * number of chances left before this answer ("0": none, statusMessage says so).
     */
    static Object submit(Store s, Request r) throws Exception {
        JSONObject subject = Store.byId(s.subjects, r.p("subjectId"));
        JSONObject user = s.users.get(r.p("ypId"));
        if (subject == null || user == null) {
            return Store.fail("提交失败");
        }
        boolean right = letters(r.p("option")).equals(letters(subject.optString("correctoption")))
                && !r.p("option").isEmpty();
        JSONObject state = s.shakes.get(r.p("ypId"));
        if (state == null || !state.optString("day").equals(Store.today())) {
            s.shakes.put(r.p("ypId"), state = Store.obj("day", Store.today(), "used", 0, "answered", 0, "wrong", false));
        }
        if (!right) {
            Set<Integer> errors = s.errorSubjects.get(r.p("ypId"));
            if (errors == null) {
                s.errorSubjects.put(r.p("ypId"), errors = new HashSet<>());
            }
            errors.add(subject.getInt("id"));
        }
        int answered = state.getInt("answered") + 1;
        boolean wrong = state.getBoolean("wrong") || !right;
        boolean roundEnd = answered >= ROUND;
        state.put("answered", roundEnd ? 0 : answered).put("wrong", !roundEnd && wrong);
        int remain = Math.max(0, s.settings.optInt("shakeTimes") - state.getInt("used"));
        String message = right ? "回答正确" : "回答错误，正确答案是" + subject.optString("correctoption");
        if (roundEnd && !wrong) {
            if (remain > 0) {
                int coins = s.settings.optInt("shakeCoin");
                s.coin(user, "1", coins, "");
                state.put("used", state.getInt("used") + 1);
                message = "恭喜您获得" + coins + "积分";
            } else {
                message = "今天的摇医摇机会已经用完了，明天再来吧";
            }
        }
        return Store.ok(message).put("isRight", String.valueOf(right)).put("remainTimes", String.valueOf(remain))
                .put("coin", user.optInt("coin"));
    }

    /** from, to, ypId: the questions the user answered wrong. */
    static Object errorSubjects(Store s, Request r) throws Exception {
        Set<Integer> errors = s.errorSubjects.get(r.p("ypId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject subject : s.subjects) {
            if (errors != null && errors.contains(subject.optInt("id"))) {
                found.add(subject);
            }
        }
        return Store.ok("").put("root", Store.page(found, r));
    }

    /** ypId, from, to: users by coins, and the given user's rank and coins. */
    static Object ranking(Store s, Request r) throws Exception {
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (!u.optString("ypId").equals(s.settings.optString("officialYpId"))) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> b.optInt("coin") - a.optInt("coin"));
        List<JSONObject> rows = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject u = ranked.get(i);
            rows.add(Store.obj("ypId", u.optString("ypId"), "name", u.optString("name"),
                    "personImagePath", u.optString("personImagePath"), "coin", u.optInt("coin"), "rank", i + 1));
            if (u.optString("ypId").equals(r.p("ypId"))) {
                rank = i + 1;
            }
        }
        JSONObject user = s.users.get(r.p("ypId"));
        return Store.ok("").put("root", Store.page(rows, r)).put("rank", rank).put("coin", user == null ? 0 : user.optInt("coin"));
    }

    /** The letters of an answer, sorted: "CA" and "A,C" are the same multiple-choice answer. */
    private static String letters(String option) {
        char[] chars = option.toUpperCase().replaceAll("[^A-E]", "").toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
