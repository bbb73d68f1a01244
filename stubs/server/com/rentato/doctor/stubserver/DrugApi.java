// Stands in for the app server's pharmacy area (/ypBackend/drug/*): the pharmacies near the user
// and the reimbursement orders (a prescription photo sent against a doctor, status "1" under
// review, "2" done, "3" refused; a resubmission puts it back under review).
package com.rentato.doctor.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class DrugApi {
    private DrugApi() {
    }

    static void register(Router router) {
        router.add("/ypBackend/drug/getPharmacyInfo", DrugApi::pharmacies);
        router.add("/ypBackend/drug/selectMedOrder", DrugApi::orders);
        router.add("/ypBackend/drug/insertMedOrder", DrugApi::insertOrder);
        router.add("/ypBackend/drug/updateMedOrder", DrugApi::updateOrder);
    }

    /** pharmacyJwd (the user's position), from, to: pharmacies, nearest first, with distance in m. */
    static Object pharmacies(Store s, Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : s.pharmacies) {
            int distance = Store.located(r.p("pharmacyJwd")) ? Store.distance(r.p("pharmacyJwd"), p.optString("pharmacyJwd")) : -1;
            found.add(Store.copy(p).put("distance", Math.max(0, distance)));
        }
        if (Store.located(r.p("pharmacyJwd"))) {
            found.sort((a, b) -> a.optInt("distance") - b.optInt("distance"));
        }
        return Store.ok("").put("root", Store.page(found, r));
    }

    /** userYpId, from, to: the user's orders, newest first. */
    static Object orders(Store s, Request r) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : Store.newestFirst(s.orders)) {
            if (order.optString("ownYpId").equals(r.p("userYpId"))) {
                mine.add(Store.copy(order).put("docHospital", hospital(s, order.optString("docYpId")))
                        .put("docPic", s.avatar(order.optString("docYpId"))));
            }
        }
        return Store.ok("").put("root", Store.page(mine, r));
    }

    /** ownYpId, docYpId, pic: a new order under review. */
    static Object insertOrder(Store s, Request r) throws Exception {
        if (s.users.get(r.p("ownYpId")) == null || s.users.get(r.p("docYpId")) == null) {
            return Store.fail("请选择开方医生");
        }
        if (r.p("pic").isEmpty()) {
            return Store.fail("请先上传处方照片");
        }
        JSONObject order = Store.obj("orderId", String.valueOf(s.newId()), "ownYpId", r.p("ownYpId"),
                "docYpId", r.p("docYpId"), "pic", r.p("pic"), "status", "1", "remark", "", "drugstoreId", 0,
                "drugstoreName", "", "totalPrice", 0, "backToUserPrice", 0, "backToDocPrice", 0,
                "createTime", Store.now(), "updateTime", Store.now());
        s.orders.add(order);
        return Store.ok("提交成功，请等待审核").put("orderId", order.getString("orderId"));
    }

    /** ownYpId, docYpId, orderId, pic: resubmits one of the user's orders. */
    static Object updateOrder(Store s, Request r) throws Exception {
        for (JSONObject order : s.orders) {
            if (order.optString("orderId").equals(r.p("orderId")) && order.optString("ownYpId").equals(r.p("ownYpId"))) {
                if (order.optString("status").equals("2")) {
                    return Store.fail("该报销已完成");
                }
                if (r.p("pic").isEmpty()) {
                    return Store.fail("请先上传处方照片");
                }
                if (s.users.get(r.p("docYpId")) != null) {
                    order.put("docYpId", r.p("docYpId"));
                }
                order.put("pic", r.p("pic")).put("status", "1").put("remark", "").put("updateTime", Store.now());
                return Store.ok("提交成功，请等待审核");
            }
        }
        return Store.fail("报销记录不存在");
    }

    private static String hospital(Store s, String ypId) {
        JSONObject u = s.users.get(ypId);
        return u == null ? "" : u.optString("hostpitalName");
    }
}
