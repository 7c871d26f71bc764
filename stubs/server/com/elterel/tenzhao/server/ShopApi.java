package com.elterel.tenzhao.server;

import com.elterel.tenzhao.server.StandInServer.J;
import com.elterel.tenzhao.server.StandInServer.Reply;
import com.elterel.tenzhao.server.StandInServer.Req;
import com.elterel.tenzhao.server.Store.Address;
import com.elterel.tenzhao.server.Store.Order;
import com.elterel.tenzhao.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stores and nearby search, home screen config and ads, goods catalogue and search, favourites, orders, addresses. */
final class ShopApi {

    /** Stores within this distance of an appended location point count as visited ("traced"). */
    static final double TRACE_KM = 1.0;

    private ShopApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // ------------------------------------------------------------ stores and nearby
        s.on("/voip/periphery/list", false, (r, u) -> {
            double lat = r.d("lat", 0), lng = r.d("lng", 0);
            String text = r.s("searchText");
            if (!text.isEmpty()) {
                st.searchWords.merge(text, 1, Integer::sum);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.stores()) {
                if (r.has("industrytype") && !J.s(o, "industryType").equals(r.s("industrytype"))) {
                    continue;
                }
                if (r.has("rating") && J.num(o, "rating") < r.d("rating", 0)) {
                    continue;
                }
                if (r.has("isShopCoalition") && !J.s(o, "isShopCoalition").equals(r.s("isShopCoalition"))) {
                    continue;
                }
                if (r.has("activeType") && !anyActive(J.s(o, "activeType"), r.s("activeType"))) {
                    continue;
                }
                if (r.has("cityCode") && !"0".equals(r.s("cityCode")) && !J.s(o, "cityCode").equals(r.s("cityCode"))) {
                    continue;
                }
                if (!text.isEmpty() && !J.s(o, "storeName").contains(text) && !J.s(o, "address").contains(text)
                        && !J.s(o, "industryType").contains(text)) {
                    continue;
                }
                l.add(store(o, lat, lng));
            }
            sortStores(l, r.s("sortField"));
            return Reply.ok("").data(J.page(l, r.i("pageNumber", 1), r.i("pageSize", 10)));
        });
        s.on("/voip/currentshop/stores", false, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.stores()) {
                if (J.s(o, "shopId").equals(r.s("shopId")) && (!"1".equals(r.s("isOnlyMain")) || "1".equals(J.s(o, "isMain")))) {
                    l.add(store(o, Double.NaN, Double.NaN));
                }
            }
            return Reply.ok("").data(l);
        });
        s.on("/voip/shop/industrytype", false, (r, u) -> Reply.ok("").data(st.catalogCopy("industries")));
        s.on("/voip/showshop/detail", false, (r, u) -> {
            JsonObject shop = shopByIm(st, r.s("imAccount"));
            if (shop == null) {
                return Reply.fail(905001, "商家不存在");
            }
            int count = 0;
            for (JsonObject o : st.stores()) {
                count += J.s(o, "shopId").equals(J.s(shop, "shopId")) ? 1 : 0;
            }
            JsonObject d = shop.deepCopy();
            d.addProperty("storeCount", count);
            return Reply.ok("").data(d);
        });
        s.on("/voip/show/shopstores", false, (r, u) -> {
            JsonObject shop = shopByIm(st, r.s("imAccount"));
            if (shop == null) {
                return Reply.fail(905001, "商家不存在");
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.stores()) {
                if (J.s(o, "shopId").equals(J.s(shop, "shopId"))) {
                    l.add(store(o, Double.NaN, Double.NaN));
                }
            }
            return Reply.ok("").data(J.page(l, r.i("pageNumber", 1), r.i("limit", 10)));
        });
        s.on("/voip/shopcoalition/dynamic", false, (r, u) -> Reply.ok("").data(st.catalogCopy("dynamics")));
        s.on("/voip/hot/word", false, (r, u) -> {
            Set<String> words = new LinkedHashSet<>();
            st.searchWords.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(4)
                    .forEach(e -> words.add(e.getKey()));
            for (JsonElement w : st.cat.getAsJsonArray("storeHotWords")) {
                words.add(w.getAsString());
            }
            return Reply.ok("").data(new ArrayList<>(words).subList(0, Math.min(8, words.size())));
        });
        s.on("/voip/index/modules", false, (r, u) -> {
            JsonObject m = st.cat.getAsJsonObject("modules");
            return Reply.ok("").put("imgDomain", J.s(m, "imgDomain")).data(m.get("data").deepCopy());
        });
        s.on("/voip/katao/carouselfigure", false, (r, u) -> {
            JsonObject b = st.cat.getAsJsonObject("nearBanner");
            return Reply.ok("").put("imgAddressBook", J.s(b, "imgAddressBook")).put("imgTrack", J.s(b, "imgTrack"))
                    .put("imgDomain", J.s(b, "imgDomain")).data(b.get("data").deepCopy());
        });
        s.on("/tgj/advert", false, (r, u) -> {
            JsonObject ad = st.cat.getAsJsonObject("advert");
            Reply reply = Reply.ok("");
            for (Map.Entry<String, JsonElement> e : ad.entrySet()) {
                reply.put(e.getKey(), e.getValue().deepCopy());
            }
            JsonObject adv = reply.body.getAsJsonObject("advertiser");
            adv.addProperty("name", StandInServer.enc(J.s(adv, "name")));
            return reply;
        });
        s.on("/voip/start/img", false, (r, u) -> Reply.ok("").data(st.catalogCopy("startImg")));
        s.on("/voip/push/history", true, (r, u) -> {
            long before = CallApi.parseLong(r.s("timestamp"));
            JsonArray a = new JsonArray();
            for (JsonObject p : J.list(st.cat.get("pushes"))) {
                if (a.size() < Math.max(1, r.i("limit", 10)) && J.s(p, "pushType").equals(r.s("pushType"))
                        && (!r.has("shopId") || J.s(p, "shopId").equals(r.s("shopId")))
                        && (before <= 0 || p.get("timestamp").getAsLong() < before)) {
                    a.add(p.deepCopy());
                }
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/coord/append", true, (r, u) -> {
            double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                return Reply.fail(905101, "坐标不正确");
            }
            for (JsonObject o : st.stores()) {
                if (Store.km(lat, lng, J.num(o, "latitude"), J.num(o, "longitude")) <= TRACE_KM) {
                    u.traced.put(J.s(o, "storeId"), st.now());
                }
            }
            return Reply.ok("");
        });
        s.on("/voip/mine/trace", true, (r, u) -> {
            // x, y come as the app's AMap fix (GCJ-02, unconverted); the shops' places go back in GCJ-02 too
            double[] at = Store.gcjToBd(r.d("y", Double.NaN), r.d("x", Double.NaN));
            double lat = at[0], lng = at[1];
            JsonArray a = new JsonArray();
            for (JsonObject o : tracedStores(st, u)) {
                double[] gcj = Store.bdToGcj(J.num(o, "latitude"), J.num(o, "longitude"));
                a.add(J.obj("shopName", J.s(o, "storeName"), "address", J.s(o, "address"), "contactway", J.s(o, "tel"),
                        "supplierLogo", J.s(o, "storeLogo"), "range", Double.isNaN(lat) ? "" : km(Store.km(lat, lng, J.num(o, "latitude"), J.num(o, "longitude"))),
                        "shopUrl", J.s(o, "storeUrl"), "latitude", coord(gcj[0]), "longitude", coord(gcj[1])));
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/mine/traced/shops", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : tracedStores(st, u)) {
                JsonObject c = store(o, Double.NaN, Double.NaN);
                c.addProperty("tracedTime", Store.date(u.traced.get(J.s(o, "storeId"))));
                l.add(c);
            }
            return Reply.ok("").data(J.page(l, r.i("pageNum", 1), r.i("limit", 10)));
        });

        // ------------------------------------------------------------ goods catalogue and search
        s.on("/voip/goods/index/search", false, (r, u) -> {
            String platform = platform(r.s("searchPlatform"));
            List<JsonObject> l = goods(st, platform, r.s("keyword"), null, r.s("isHasCoupon").equals("1") && !platform.equals("3"), -1, -1);
            sortGoods(l, r.s("sort"), r.s("sortby"));
            return goodsReply(st, platform.equals("4"), J.page(l, r.i("pageNum", 1), r.i("pageSize", 10)));
        });
        s.on("/voip/goods/hotSearch/getWords", false, (r, u) -> Reply.ok("").data(st.catalogCopy("goodsHotWords")));
        s.on("/voip/goods/collection/listPage", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : u.favourites.entrySet()) {
                JsonObject g = st.goods(e.getKey());
                if (g != null && (!r.has("goodsName") || J.s(g, "title").contains(r.s("goodsName")))) {
                    JsonObject item = st.goodsItem(g);
                    l.add(0, J.obj("goodsId", e.getKey(), "goodsName", J.s(item, "title"), "imgUrl", J.s(item, "pictUrl"),
                            "price", J.s(item, "price"), "goodsUrl", J.s(item, "itemUrl"), "collectTime", String.valueOf(e.getValue())));
                }
            }
            return Reply.ok("").data(J.page(l, r.i("pageNum", 1), r.i("pageSize", 10)));
        });
        s.on("/voip/tbk/category/list", false, (r, u) -> Reply.ok("").data(categories(st, "tbk", r)));
        s.on("/voip/jdk/find/category", false, (r, u) -> Reply.ok("").data(categories(st, "jdk", r)));
        s.on("/voip/pdd/ddf/find/findDdkGoodsOptGet", false, (r, u) ->
                Reply.ok("").data(J.obj("goods_opt_get_response", J.obj("goods_opt_list", categories(st, "pdd", r)))));
        StandInServer.Handler tbk = (r, u) -> {
            String category = r.has("categoryId") ? r.s("categoryId") : categoryId(st, "tbk", r.s("title"));
            String keyword = r.has("keyword") ? r.s("keyword") : r.has("title") && category == null ? r.s("title") : "";
            List<JsonObject> l = goods(st, "1", keyword, category, "true".equals(r.s("isHasCoupon")),
                    r.d("startPrice", -1), r.d("endPrice", -1));
            String sort = r.has("sortField") ? r.s("sortField") : r.s("sortCondition");
            String[] sp = sort.split("[_,]");
            sortGoods(l, sp[0], sp.length > 1 ? sp[1] : "desc");
            return goodsReply(st, false, J.page(l, r.i("pageNum", 1), r.i("limit", 10)));
        };
        s.on("/voip/tbk/find/dgMaterial", false, tbk);
        s.on("/voip/tbk/item/list", false, tbk);
        s.on("/voip/jdk/find/goodslist", false, (r, u) -> {
            String cname = r.s("cname");
            String category = cname.isEmpty() || "综合".equals(cname) || "全部".equals(cname) ? null : categoryId(st, "jdk", cname);
            if (!cname.isEmpty() && !"综合".equals(cname) && !"全部".equals(cname) && category == null) {
                return goodsReply(st, false, new ArrayList<>());
            }
            List<JsonObject> l = goods(st, "2", r.s("keyword"), category, "1".equals(r.s("iscoupon")), -1, -1);
            sortGoods(l, r.s("sort"), r.s("sortby"));
            return goodsReply(st, false, J.page(l, r.i("page", 1), r.i("pageSize", 10)));
        });
        s.on("/voip/pdd/ddf/find/findDdkGoodsList", false, (r, u) -> {
            List<JsonObject> l = goods(st, "4", "", r.has("opt_id") ? r.s("opt_id") : null, "1".equals(r.s("with_coupon")), -1, -1);
            return goodsReply(st, true, J.page(l, r.i("page", 1), r.i("page_size", 10)));
        });

        // ------------------------------------------------------------ orders
        s.on("/tgj/good/onlineorder/ordernum", true, (r, u) -> {
            List<JsonObject> lines = new ArrayList<>();
            try {
                JsonElement e = new Gson().fromJson(r.s("data"), JsonElement.class);
                if (e != null && e.isJsonObject() && e.getAsJsonObject().has("goods")) {
                    e = e.getAsJsonObject().get("goods");
                }
                if (e != null && e.isJsonArray()) {
                    lines.addAll(J.list(e));
                } else if (e != null && e.isJsonObject()) {
                    lines.add(e.getAsJsonObject());
                }
            } catch (JsonSyntaxException e) {
                return Reply.fail(906001, "订单数据不正确");
            }
            int before = u.orders.size();
            String orderNum = st.createOrder(u, lines);
            if (u.orders.size() == before) {
                return Reply.fail(906002, "商品不存在");
            }
            return Reply.ok("下单成功").data(orderNum).put("orderNum", orderNum);
        });
        s.on("/voip/user/shopingorder", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Store.ShopOrder o : u.shopOrders) {
                if (o.platform.equals(r.s("platform"))) {
                    l.add(J.obj("state", o.state, "reportingTimeStr", o.reportingTimeStr, "orderNum", o.orderNum,
                            "name", o.name, "shopName", o.shopName));
                }
            }
            return Reply.ok("").data(J.page(l, r.i("pageNum", 1), r.i("limit", 10)));
        });
        s.on("/voip/zst/onlineorder/count/state", true, (r, u) -> {
            int pay = 0, deliver = 0, receive = 0;
            for (Order o : u.orders) {
                if (!o.removed) {
                    pay += o.deliveryState == 1 ? 1 : 0;
                    deliver += o.deliveryState == 2 ? 1 : 0;
                    receive += o.deliveryState == 3 ? 1 : 0;
                }
            }
            return Reply.ok("").data(J.obj("waitpayOrderCount", pay, "waitdeliveryCount", deliver, "waitreceivedCount", receive));
        });
        s.on("/voip/zst/onlineorder/list", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Order o : u.orders) {
                if (!o.removed && (!r.has("deliveryState") || o.deliveryState == r.i("deliveryState", -1))
                        && (!r.has("evaluationState") || o.evaluationState == r.i("evaluationState", -1) && (o.deliveryState == 4 || o.deliveryState == 5))) {
                    l.add(order(o));
                }
            }
            return Reply.ok("").data(J.page(l, r.i("pageNum", 1), r.i("pageSize", 10)));
        });
        s.on("/voip/zst/onlineorder/update/state", true, (r, u) -> {
            List<Order> lines = lines(u, r);
            if (lines.isEmpty()) {
                return Reply.fail(906101, "订单不存在");
            }
            int to = r.i("deliveryState", -1);
            for (Order o : lines) {
                int from = o.deliveryState;
                boolean ok = (from == 1 && to == 0) || (from == 0 && to == 0) || (from == 3 && to == 4) || (from == 4 && to == 5)
                        || ((from == 2 || from == 4 || from == 5) && to == 6) || (from == 6 && to == o.preRefundState && to != 6);
                if (!ok) {
                    return Reply.fail(906102, "订单当前状态不能进行此操作");
                }
            }
            boolean removed = false;
            for (Order o : lines) {
                if (o.deliveryState == 0 && to == 0) {
                    o.removed = true;
                    removed = true;
                } else {
                    if (to == 6) {
                        o.preRefundState = o.deliveryState;
                    }
                    o.deliveryState = to;
                }
            }
            return Reply.ok(removed ? "订单已删除" : to == 0 ? "订单已取消" : to == 4 ? "已确认收货" : to == 6 ? "已申请退款" : "订单已更新");
        });
        s.on("/voip/zst/onlineorder/commit/comment", true, (r, u) -> {
            Order line = null;
            for (Order o : u.orders) {
                if ((r.has("onlineOrdergoodsId") && o.onlineorderGoodsId == r.i("onlineOrdergoodsId", -1))
                        || (!r.has("onlineOrdergoodsId") && o.goodsItemNO.equals(r.s("goodsItemNO")))) {
                    line = o;
                }
            }
            if (line == null) {
                return Reply.fail(906101, "订单不存在");
            }
            if (line.deliveryState != 4 && line.deliveryState != 5) {
                return Reply.fail(906102, "订单当前状态不能评价");
            }
            if (!r.has("content")) {
                return Reply.fail(906201, "评价内容不能为空");
            }
            line.comments.add(r.s("content"));
            line.evaluationState = line.comments.size() == 1 ? 1 : 2;
            return Reply.ok("评价成功");
        });
        s.on("/tgj/get/ordernum/later", true, (r, u) -> {
            List<Order> lines = new ArrayList<>();
            for (Order o : u.orders) {
                if (!o.removed && o.orderNum.equals(r.s("orderNum"))) {
                    lines.add(o);
                }
            }
            if (lines.isEmpty()) {
                return Reply.fail(906101, "订单不存在");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (Order o : lines) {
                if (o.deliveryState != 1) {
                    return Reply.fail(906102, "订单不是待付款状态");
                }
                total = total.add(o.payment);
            }
            String payWay = r.s("payWay");
            if ("2".equals(payWay)) {   // balance
                if (u.balance.compareTo(total) < 0) {
                    return Reply.fail(902405, "账户余额不足");
                }
                st.charge(u, total, "payment", "网购订单" + r.s("orderNum"));
                for (Order o : lines) {
                    o.deliveryState = 2;
                }
                return Reply.ok("支付成功").data(J.obj("orderNum", r.s("orderNum"), "payWay", payWay, "amount", total, "paid", true));
            }
            Store.Payment p = st.newPayment(u, "order", total, total, null, null, r.s("orderNum"));
            return Reply.ok("").data(J.obj("orderNum", r.s("orderNum"), "payOrderNum", p.payOrderNum, "payWay", payWay,
                    "amount", total, "paid", false));
        });

        // ------------------------------------------------------------ addresses
        s.on("/voip/user/receiptAddress/get", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Address a : u.addresses) {
                JsonObject o = J.obj("id", a.id, "isDefault", a.isDefault, "consignee", a.consignee, "phone", a.phone,
                        "regionInfo", a.regionInfo, "detailAddress", a.detailAddress, "postCode", a.postCode,
                        "areaCode", a.areaCode, "areaUtf8", a.regionInfo);
                if ("1".equals(a.isDefault)) {
                    l.add(0, o);
                } else {
                    l.add(o);
                }
            }
            return Reply.ok(l.isEmpty() ? "" : "共" + l.size() + "个收货地址").data(l);
        });
        s.on("/voip/user/receiptAddress/edit", true, (r, u) -> {
            Address a = null;
            if (r.has("id")) {
                for (Address x : u.addresses) {
                    if (x.id.equals(r.s("id"))) {
                        a = x;
                    }
                }
                if (a == null) {
                    return Reply.fail(907001, "地址不存在");
                }
            }
            if (!r.has("consignee") || !r.has("phone") || !r.has("detailAddress")) {
                return Reply.fail(907002, "收货信息不完整");
            }
            if (a == null) {
                a = new Address();
                a.id = st.nextId();
                u.addresses.add(a);
            }
            a.consignee = StandInServer.dec(r.s("consignee"));
            a.phone = r.s("phone");
            a.regionInfo = StandInServer.dec(r.s("regionInfo"));
            a.areaCode = r.s("areaCode");
            a.detailAddress = StandInServer.dec(r.s("detailAddress"));
            a.postCode = r.s("postCode");
            a.isDefault = "1".equals(r.s("isDefault")) || u.addresses.size() == 1 ? "1" : "0";
            if ("1".equals(a.isDefault)) {
                for (Address x : u.addresses) {
                    if (x != a) {
                        x.isDefault = "0";
                    }
                }
            }
            return Reply.ok("保存成功").put("id", a.id);
        });
        s.on("/voip/user/receiptAddress/remove", true, (r, u) -> {
            for (Address a : u.addresses) {
                if (a.id.equals(r.s("id"))) {
                    u.addresses.remove(a);
                    if ("1".equals(a.isDefault) && !u.addresses.isEmpty()) {
                        u.addresses.get(0).isDefault = "1";
                    }
                    return Reply.ok("删除成功");
                }
            }
            return Reply.fail(907001, "地址不存在");
        });
    }

    // ---------------------------------------------------------------- helpers

    /** A store as the app's StoreDetailBean reads it; distance in km when a position is known. */
    private static JsonObject store(JsonObject o, double lat, double lng) {
        JsonObject c = o.deepCopy();
        if (!Double.isNaN(lat) && !(lat == 0 && lng == 0)) {
            c.addProperty("distance", km(Store.km(lat, lng, J.num(o, "latitude"), J.num(o, "longitude"))));
        } else {
            c.addProperty("distance", "");
        }
        return c;
    }

    private static String coord(double degrees) {
        return String.format(java.util.Locale.ROOT, "%.6f", degrees);
    }

    private static String km(double km) {
        return String.format(java.util.Locale.ROOT, "%.2f", km);
    }

    private static void sortStores(List<JsonObject> l, String sortField) {
        String[] f = sortField.split(",");
        Comparator<JsonObject> c;
        switch (f[0]) {
            case "rating":
                c = Comparator.comparingDouble(o -> J.num(o, "rating"));
                break;
            case "saledCount":
                c = Comparator.comparingDouble(o -> J.num(o, "saledCount"));
                break;
            default:    // "distance", and the default order of a nearby list: nearest first
                c = Comparator.comparingDouble(o -> J.s(o, "distance").isEmpty() ? Double.MAX_VALUE : J.num(o, "distance"));
                break;
        }
        l.sort(f.length > 1 && f[1].equalsIgnoreCase("desc") ? c.reversed() : c);
    }

    private static boolean anyActive(String has, String wanted) {
        for (String w : wanted.split(",")) {
            for (String h : has.split(",")) {
                if (!w.trim().isEmpty() && w.trim().equals(h.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject shopByIm(Store st, String im) {
        for (JsonObject sh : J.list(st.cat.get("shops"))) {
            if (J.s(sh, "imServiceNum").equals(im)) {
                return sh;
            }
        }
        return null;
    }

    private static List<JsonObject> tracedStores(Store st, User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : st.stores()) {
            if (u.traced.containsKey(J.s(o, "storeId"))) {
                l.add(o);
            }
        }
        l.sort(Comparator.comparingLong(o -> -u.traced.get(J.s(o, "storeId"))));
        return l;
    }

    /** searchPlatform: 1 Taobao, 2 JD, 3 own shop, 4 PDD (anything else is searched as Taobao). */
    private static String platform(String p) {
        return p.equals("2") || p.equals("3") || p.equals("4") ? p : "1";
    }

    private static List<JsonObject> goods(Store st, String platform, String keyword, String category, boolean coupon,
                                          double minPrice, double maxPrice) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : J.list(st.cat.get("goods"))) {
            double price = J.num(g, "price");
            if (J.s(g, "platform").equals(platform)
                    && (keyword == null || keyword.isEmpty() || J.s(g, "title").contains(keyword))
                    && (category == null || J.s(g, "category").equals(category))
                    && (!coupon || J.num(g, "couponAmount") > 0)
                    && (minPrice < 0 || price >= minPrice) && (maxPrice < 0 || price <= maxPrice)) {
                l.add(g);
            }
        }
        return l;
    }

    /** sort: 1/price price, 2 coupon amount, 3 popularity, 4 talk-coin deduction, 5/volume sales; sortby asc|desc. */
    private static void sortGoods(List<JsonObject> l, String sort, String sortby) {
        String key;
        switch (sort) {
            case "1":
            case "price":
                key = "price";
                break;
            case "2":
            case "couponAmount":
                key = "couponAmount";
                break;
            case "3":
            case "5":
            case "volume":
            case "sales":
                key = "volume";
                break;
            case "4":
                key = "deduction";
                break;
            default:
                return;
        }
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> J.num(o, key));
        l.sort("desc".equalsIgnoreCase(sortby) ? c.reversed() : c);
    }

    private static Reply goodsReply(Store st, boolean pdd, List<JsonObject> page) {
        JsonArray a = new JsonArray();
        for (JsonObject g : page) {
            a.add(st.goodsItem(g));
        }
        return Reply.ok("").data(pdd ? J.obj("goods_search_response", J.obj("goods_list", a, "total_count", a.size())) : a);
    }

    private static List<JsonObject> categories(Store st, String platform, Req r) {
        List<JsonObject> l = J.list(st.cat.getAsJsonObject("categories").get(platform).deepCopy());
        return J.page(l, r.i("pageNum", 1), r.i("limit", 1000));
    }

    /** Category id for a category name ("综合"/"全部" or unknown: null). */
    private static String categoryId(Store st, String platform, String name) {
        for (JsonObject c : J.list(st.cat.getAsJsonObject("categories").get(platform))) {
            if (J.s(c, "name").equals(name)) {
                return J.s(c, "id");
            }
        }
        return null;
    }

    private static JsonObject order(Order o) {
        return J.obj("onlineorderId", o.onlineorderId, "onlineorderGoodsId", o.onlineorderGoodsId, "goodsId", o.goodsId,
                "goodsItemNO", o.goodsItemNO, "createTime", o.createTime, "specParamsName", o.specParamsName,
                "goodsCount", o.goodsCount, "orderNum", o.orderNum, "shopName", o.shopName, "deliveryState", o.deliveryState,
                "couriercompanyCode", o.couriercompanyCode, "deliveryNO", o.deliveryNO, "evaluationState", o.evaluationState,
                "imgUrl", o.imgUrl, "goodsName", o.goodsName, "usedIntegralCount", o.usedIntegralCount,
                "usedThirdPayment", o.payment);
    }

    /** The order lines an update names: one line (onlineorderGoodsId) or the whole order (orderNum). */
    private static List<Order> lines(User u, Req r) {
        List<Order> l = new ArrayList<>();
        int lineId = r.i("onlineorderGoodsId", 0);
        for (Order o : u.orders) {
            if (!o.removed && o.orderNum.equals(r.s("orderNum")) && (lineId == 0 || o.onlineorderGoodsId == lineId)) {
                l.add(o);
            }
        }
        return l;
    }
}
