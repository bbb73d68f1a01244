// Stands in for the app server's coin account (/ypBackend/exam/selCoinRecord, insertDrawCoin): the
// records of coins earned and spent, and the withdrawals the payment screens (ELBActivity,
// PayStep*) ask for, paid from the balance.
package com.rentato.doctor.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PayApi {
    private PayApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/exam/selCoinRecord", PayApi::records);
        router.add("/ypBackend/exam/insertDrawCoin", PayApi::withdraw);
    }

    /** ypId, from, to: the user's coin records, newest first (type, des, coin, create_time). */
    static Object records(Store s, Request r) throws Exception {
        if (s.users.get(r.p("ypId")) == null) {
            return Store.fail("用户不存在");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject record : Store.newestFirst(s.coinRecords)) {
            if (record.optString("ypId").equals(r.p("ypId"))) {
                mine.add(record);
            }
        }
        return Store.ok("").put("root", Store.page(mine, r));
    }

    /** ypId, coin, accountType, account, name: a withdrawal, taken from the balance at once. */
    static Object withdraw(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.p("ypId"));
        if (user == null) {
            return Store.fail("用户不存在");
        }
        int coin = r.num("coin", 0);
        if (coin <= 0) {
            return Store.fail("请输入正确的提现数额");
        }
        if (r.p("account").isEmpty() || r.p("name").isEmpty()) {
            return Store.fail("请填写收款账号和姓名");
        }
        if (coin > user.optInt("coin")) {
            return Store.fail("积分余额不足");
        }
        s.coin(user, "2", -coin, "");
        s.withdrawals.add(Store.obj("id", s.newId(), "ypId", r.p("ypId"), "coin", coin,
                "accountType", r.p("accountType"), "account", r.p("account"), "name", r.p("name"),
                "createTime", Store.now()));
        return Store.ok("提现申请已提交").put("coin", user.optInt("coin"));
    }
}
