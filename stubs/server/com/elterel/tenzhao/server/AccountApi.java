package com.elterel.tenzhao.server;

import com.elterel.tenzhao.server.StandInServer.J;
import com.elterel.tenzhao.server.StandInServer.Reply;
import com.elterel.tenzhao.server.StandInServer.Req;
import com.elterel.tenzhao.server.Store.Money;
import com.elterel.tenzhao.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Sign-up, login, passwords, profile and avatar, balance and records, recharge, sign-in, pay codes. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // ------------------------------------------------------------ auth and SMS codes
        s.on("/tgj/v2/smsSecurityCode", false, (r, u) -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(900101, "手机号码格式不正确");
            }
            if ("1".equals(r.s("type")) && st.userByPhone(phone) != null) {
                return Reply.fail(900102, "该手机号已注册，请直接登录");
            }
            st.sendCode(phone, r.s("type"), r.s("smsType"));
            return Reply.ok("验证码已发送");
        });
        s.on("/tgj/register", false, (r, u) -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(900101, "手机号码格式不正确");
            }
            if (st.userByPhone(phone) != null) {
                return Reply.fail(900102, "该手机号已注册，请直接登录");
            }
            if (r.s("password").isEmpty()) {
                return Reply.fail(900104, "密码不能为空");
            }
            if (!st.useCode(phone, r.s("smsSecurityCode"))) {
                return Reply.fail(900103, "验证码错误或已过期");
            }
            st.newUser(phone, r.s("password"), null);
            return Reply.ok("注册成功");
        });
        s.on("/tgj/login", false, (r, u) -> {
            User who;
            String token;
            if (r.has("openid")) {
                String key = r.s("noLoginType") + ":" + r.s("openid");
                who = null;
                for (User x : st.users.values()) {
                    if (key.equals(x.openKey)) {
                        who = x;
                    }
                }
                if (who == null) {
                    who = st.newUser(null, null, key);
                }
                token = st.login(who);
            } else if (r.has("phone")) {
                who = st.userByPhone(r.s("phone"));
                if (who == null) {
                    return Reply.fail(900002, "该手机号未注册");
                }
                if (!who.pwd.equals(r.s("password"))) {
                    return Reply.fail(900003, "密码错误");
                }
                token = st.login(who);
            } else {
                who = u;
                if (who == null) {
                    return Reply.fail(900001, "登录已失效，请重新登录");
                }
                token = r.s("token");
            }
            if (r.has("geTuiId")) {
                who.pushId = r.s("geTuiId");
            }
            return loginBody(st, who, token);
        });
        s.on("/tgj/logout", false, (r, u) -> {
            st.sessions.remove(r.s("token"));
            return Reply.ok("已退出登录");
        });
        s.on("/voip/forgetpwd", false, (r, u) -> {
            User who = st.userByPhone(r.s("phone"));
            if (who == null) {
                return Reply.fail(900002, "该手机号未注册");
            }
            if (!st.useCode(who.phone, r.s("smsSecurityCode"))) {
                return Reply.fail(900103, "验证码错误或已过期");
            }
            who.pwd = r.s("newPassword");
            return Reply.ok("密码重置成功，请重新登录");
        });
        s.on("/voip/modifypwd", true, (r, u) -> {
            if (!u.pwd.equals(r.s("oldpwd"))) {
                return Reply.fail(900301, "原密码错误");
            }
            u.pwd = r.s("newpwd");
            return Reply.ok("密码修改成功");
        });
        s.on("/voip/user/bindphone", true, (r, u) -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(900101, "手机号码格式不正确");
            }
            User other = st.userByPhone(phone);
            if (other != null && other != u) {
                return Reply.fail(900401, "该手机号已绑定其他账号");
            }
            if (!st.useCode(phone, r.s("validateCode"))) {
                return Reply.fail(900103, "验证码错误或已过期");
            }
            String im = u.imAccount;
            st.setPhone(u, phone);
            u.imAccount = im; // the account keeps its IM id
            u.pwd = r.s("pwd");
            return Reply.ok("绑定成功");
        });
        s.on("/tgj/app/version/v2", false, (r, u) -> {
            JsonObject v = st.cat.getAsJsonObject("version");
            return Reply.ok("").put("version", J.s(v, "version")).put("content", J.s(v, "content"))
                    .put("href", StandInServer.enc(J.s(v, "href").replace(Store.BASE, r.base)));
        });
        s.on("/voip/im/user/add", true, (r, u) -> u.imAccount.equals(r.s("accountId")) ? Reply.ok("已添加")
                : Reply.fail(903101, "IM账号与当前用户不符"));

        // ------------------------------------------------------------ profile and avatar
        s.on("/voip/user/profile/get", true, (r, u) -> Reply.ok("").data(J.obj("realName", u.realName == null ? "" : u.realName,
                "gender", u.gender, "birthYear", u.birthYear, "birthDay", u.birthDay)));
        s.on("/voip/user/profile/edit", true, (r, u) -> {
            if (r.has("gender")) {
                u.gender = r.s("gender");
            }
            if (r.has("birthDay")) {
                setBirthday(u, r.s("birthDay"));
            }
            if (r.has("cityName")) {
                u.cityName = r.s("cityName");
            }
            if (r.has("realName")) {
                u.realName = r.s("realName");
            }
            if (r.has("regionCode")) {
                u.regionCode = r.s("regionCode");
            }
            u.changed = st.tick();
            return Reply.ok("修改成功");
        });
        s.on("/voip/user/nick/edit", true, (r, u) -> {
            u.nick = r.s("nick");
            u.changed = st.tick();
            return Reply.ok("昵称修改成功");
        });
        s.on("/voip/user/signature/edit", true, (r, u) -> {
            u.signature = r.s("signature");
            u.changed = st.tick();
            return Reply.ok("签名修改成功");
        });
        s.on("/voip/user/required/edit", true, (r, u) -> {
            u.nick = r.s("nick");
            u.gender = r.s("gender");
            u.cityName = r.s("cityName");
            if (r.has("signture")) {
                u.signature = r.s("signture");
            }
            if (r.has("regionCode")) {
                u.regionCode = r.s("regionCode");
            }
            u.changed = st.tick();
            if (u.profileReward == 0 && !u.nick.isEmpty() && !u.gender.isEmpty() && !u.cityName.isEmpty()) {
                BigDecimal reward = st.rate("profileReward");
                st.reward(u, reward, "WSZL", "完善资料奖励");
                u.profileReward = reward.floatValue();
                return Reply.ok("资料已完善，获得" + Store.yuan(reward) + "元话币奖励");
            }
            return Reply.ok("保存成功");
        });
        s.on("/voip/user/updateprofile", true, (r, u) -> {
            if (r.has("userIco")) {
                u.ico = r.s("userIco");
            }
            if (r.has("gender")) {
                u.gender = r.s("gender");
            }
            if (r.has("nick")) {
                u.nick = r.s("nick");
            }
            if (r.has("province")) {
                u.province = r.s("province");
            }
            if (r.has("city")) {
                u.city = r.s("city");
                u.cityName = r.has("province") ? u.province + "." + u.city : u.city;
            }
            if (r.has("birthDay")) {
                setBirthday(u, r.s("birthDay"));
            }
            if (r.has("signature")) {
                u.signature = r.s("signature");
            }
            if (r.has("realName")) {
                u.realName = r.s("realName");
            }
            u.changed = st.tick();
            return Reply.ok("保存成功");
        });
        s.on("/voip/user/ico/upload", true, (r, u) -> {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.s("userIco"));
            } catch (IllegalArgumentException e) {
                return Reply.fail(900601, "头像数据无效");
            }
            if (img.length == 0) {
                return Reply.fail(900601, "头像数据无效");
            }
            String name = r.has("fileName") ? r.s("fileName").replaceAll("[^A-Za-z0-9._-]", "_") : u.id + "-" + st.now() + ".png";
            return avatar(st, u, name, img);
        });
        s.on("/voip/user/ico/upload/file", true, (r, u) -> {
            byte[] img = r.parts.get("userIco");
            if (img == null || img.length == 0) {
                return Reply.fail(900601, "头像数据无效");
            }
            return avatar(st, u, u.id + "-" + st.now() + "-" + st.digits(4) + ".jpg", img);
        });

        // ------------------------------------------------------------ balance and records
        s.on("/voip/user/balance", true, (r, u) -> Reply.ok("").data(J.obj("totalMoney", u.balance.doubleValue(),
                "realTraffic", Store.yuan(u.realTraffic), "virtualTraffic", Store.yuan(u.virtualTraffic),
                "expirytime", u.packageExpiry == 0 ? "" : String.valueOf(u.packageExpiry))));
        s.on("/voip/recharge/ordernum", true, (r, u) -> newRecharge(st, r, u, false));
        s.on("/voip/recharge/ordernum/wx", true, (r, u) -> newRecharge(st, r, u, true));
        s.on("/voip/recharge/partypayment", true, (r, u) -> {
            BigDecimal got = r.money("actuallyReceived");
            if (got == null || got.signum() <= 0) {
                return Reply.fail(900701, "充值金额不正确");
            }
            st.recharge(u, got, "话币充值（" + channel(r.s("type")) + "）");
            return Reply.ok("充值成功");
        });
        s.on("/tgj/recharge/card", true, (r, u) -> {
            for (JsonObject c : J.list(st.cat.get("rechargeCards"))) {
                if (J.s(c, "cardnum").equals(r.s("cardnum"))) {
                    if (!J.s(c, "cardpwd").equals(r.s("cardpwd"))) {
                        return Reply.fail(900802, "充值卡密码错误");
                    }
                    if (!st.usedCards.add(J.s(c, "cardnum"))) {
                        return Reply.fail(900803, "该充值卡已被使用");
                    }
                    BigDecimal money = new BigDecimal(J.s(c, "money"));
                    st.recharge(u, money, "充值卡充值");
                    return Reply.ok("充值成功").put("money", money).put("totalMoney", u.balance);
                }
            }
            return Reply.fail(900801, "充值卡号不存在");
        });
        s.on("/voip/recharge/query", true, (r, u) -> {
            long from = parseDay(r.s("startDate"), Long.MIN_VALUE);
            long to = parseDay(r.s("endDate"), Long.MAX_VALUE - 86400);
            List<Money> l = new ArrayList<>();
            for (Money m : u.money) {
                if (m.kind.equals("recharge") && m.time >= from && m.time < to + 86400) {
                    l.add(m);
                }
            }
            return Reply.ok("").data(moneyRows(J.page(l, r.i("pageNum", 1), r.i("limit", 10))));
        });
        s.on("/voip/recharge/noDateQuery", true, (r, u) ->
                Reply.ok("").data(moneyRows(J.page(kind(u, "recharge", null), r.i("pageNum", 1), r.i("limit", 10)))));
        s.on("/voip/recharge/query/all", true, (r, u) ->
                Reply.ok("").data(moneyRows(J.page(u.money, r.i("pageNum", 1), r.i("limit", 10)))));
        StandInServer.Handler rewards = (r, u) -> {
            JsonArray a = new JsonArray();
            for (Money m : J.page(kind(u, "reward", r.s("activeCode")), r.i("pageNum", 1), r.i("limit", 10))) {
                a.add(J.obj("rewardDate", Store.date(m.time), "money", m.amount, "rewardRemark", m.remark, "activeCode", m.code));
            }
            return Reply.ok("").data(a);
        };
        s.on("/voip/reward/query", true, rewards);
        s.on("/voip/reward/noDateQuery", true, rewards);
        s.on("/voip/callFeeRedpacket/query", true, (r, u) ->
                Reply.ok("").data(moneyRows(J.page(kind(u, "redpacket", null), r.i("pageNum", 1), r.i("limit", 10)))));
        s.on("/voip/user/trafficDetail", true, (r, u) -> {
            JsonArray rows = new JsonArray();
            for (Store.Traffic t : J.page(u.traffic, r.i("pageNum", 1), r.i("limit", 10))) {
                rows.add(J.obj("amount", Store.yuan(t.amount), "createTime", String.valueOf(t.time),
                        "sourceType", t.sourceType, "symbol", t.symbol));
            }
            return Reply.ok("").data(J.obj("realTraffic", Store.yuan(u.realTraffic), "virtualTraffic", Store.yuan(u.virtualTraffic),
                    "exchangedTraffic", Store.yuan(u.exchangedTraffic))).put("records", rows);
        });
        s.on("/voip/recharge/exchangeTraffice", true, (r, u) -> {
            BigDecimal pay = r.money("actualpayment");
            BigDecimal mb = r.money("actuallyReceived");
            if (pay == null || mb == null || pay.signum() <= 0 || mb.signum() <= 0) {
                return Reply.fail(900701, "兑换数量不正确");
            }
            if (u.balance.compareTo(pay) < 0) {
                return Reply.fail(902405, "账户余额不足");
            }
            st.charge(u, pay, "exchange", "话币兑换流量" + Store.yuan(mb) + "M");
            u.exchangedTraffic = u.exchangedTraffic.add(mb);
            st.traffic(u, mb, "+", "话币兑换" + (r.has("receivedPhone") ? "（" + r.s("receivedPhone") + "）" : ""));
            return Reply.ok("兑换成功").put("totalMoney", u.balance);
        });
        s.on("/voip/query/trafficepackage", true, (r, u) -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : J.list(st.cat.get("trafficPackages"))) {
                if (!r.has("packageType") || J.s(p, "packageType").equals(r.s("packageType"))) {
                    a.add(J.obj("amount", J.s(p, "amount"), "salesPrice", J.s(p, "salesPrice")));
                }
            }
            return Reply.ok("").data(a);
        });
        // call-money packages on sale: view_title is the amount in yuan (ChargeActivity pays and credits it)
        s.on("/voip/callpackageactive", true, (r, u) -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : J.list(st.cat.get("callPackages"))) {
                a.add(J.obj("view_title", J.s(p, "amount"), "view_info", J.s(p, "amount") + "元话币"));
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/signin", true, (r, u) -> {
            String today = Store.day(st.now());
            BigDecimal reward = st.rate("signinReward");
            if (today.equals(u.lastSignDay)) {
                return Reply.fail(900501, "今天已经签到过了").data(J.obj("reward", Store.yuan(reward), "signCount", u.signCount));
            }
            u.signCount = Store.day(st.now() - 86400).equals(u.lastSignDay) ? u.signCount + 1 : 1;
            u.lastSignDay = today;
            u.signTotal++;
            st.reward(u, reward, "QDJL", "签到奖励");
            return Reply.ok("签到成功").data(J.obj("reward", Store.yuan(reward), "signCount", u.signCount));
        });
        s.on("/voip/active/barcode", true, (r, u) -> {
            if ("2".equals(r.s("activeType")) && !r.has("couponNum")) {
                return Reply.fail(900901, "缺少卡券编号");
            }
            return Reply.ok("").data(st.newPayCode(u, r.s("activeType"), r.s("couponNum")).code);
        });
        s.on("/voip/integral/barcode/state", true, (r, u) -> {
            Store.PayCode c = st.payCodes.get(r.s("barCode"));
            if (c == null || !c.userId.equals(u.id)) {
                return Reply.fail(900902, "付款码不存在");
            }
            if (c.state == 3) {
                return Reply.ok("支付成功").data(J.obj("state", 3, "order", c.order));
            }
            return Reply.ok(c.valid ? "等待商家扫码" : "付款码已失效").data(J.obj("state", c.valid ? 1 : 2, "order", ""));
        });
        s.on("/tgj/user/playbill", true, (r, u) -> Reply.ok("")
                .put("playbillUrl", Store.BASE + "/web/playbill?user=" + u.id)
                .put("expQrUrl", Store.BASE + "/img/qr" + u.id + ".png")
                .put("shareUrl", Store.BASE + "/web/share?inviter=" + u.imAccount));
    }

    // ---------------------------------------------------------------- helpers

    /** The whole /tgj/login body (UserBaseInfoBean). */
    private static Reply loginBody(Store st, User u, String token) {
        JsonObject shop = null;
        for (JsonObject sh : J.list(st.cat.get("shops"))) {
            if (J.s(sh, "shopId").equals(J.s(st.cat, "defaultShopId"))) {
                shop = sh;
            }
        }
        JsonObject usershop = J.obj("imServiceNum", J.s(shop, "imServiceNum"), "shopLogo", J.s(shop, "shopLogo"),
                "shopName", J.s(shop, "shopName"), "remark", J.s(shop, "remark"), "shopType", J.s(shop, "shopType"),
                "shopId", J.s(shop, "shopId"), "longitude", J.s(shop, "longitude"), "latitude", J.s(shop, "latitude"));
        JsonObject userinfo = J.obj("id", u.id, "username", u.username, "phone", u.phone, "nick", u.nick,
                "ico", u.ico, "imAccount", u.imAccount, "cityName", u.cityName, "gender", u.gender,
                "totalmoney", Store.yuan(u.balance), "totalreward", Store.yuan(u.rewardTotal),
                "packageexpiry", u.packageExpiry == 0 ? "" : String.valueOf(u.packageExpiry),
                "packagemoney", Store.yuan(u.packageMoney), "reward", u.profileReward,
                "adzone", st.catalogCopy("adzone"));
        return Reply.ok("登录成功").put("token", token).put("usershop", usershop).put("userinfo", userinfo)
                .put("sysprop", st.catalogCopy("sysprop"));
    }

    /** birthDay arrives as yyyy-MM-dd and is kept as birthYear "yyyy" + birthDay "MM-dd". */
    private static void setBirthday(User u, String v) {
        int dash = v.indexOf('-');
        if (dash > 0) {
            u.birthYear = v.substring(0, dash);
            u.birthDay = v.substring(dash + 1);
        } else {
            u.birthDay = v;
        }
    }

    private static Reply avatar(Store st, User u, String name, byte[] img) {
        st.files.put(name, img);
        u.ico = Store.BASE + "/files/" + name;
        u.changed = st.tick();
        return Reply.ok("头像上传成功").put("icoUrl", u.ico);
    }

    private static Reply newRecharge(Store st, Req r, User u, boolean wx) {
        BigDecimal paid = r.money("actualpayment");
        BigDecimal got = r.money("actuallyReceived");
        if (paid == null || got == null || paid.signum() <= 0 || got.signum() <= 0) {
            return Reply.fail(900701, "充值金额不正确");
        }
        Store.Payment p = st.newPayment(u, "recharge", paid, got, r.s("productType"), r.s("receivePhone"), null);
        if (!wx) {
            return Reply.ok("").data(p.payOrderNum).put("orderNum", p.payOrderNum);
        }
        // Unlike a server backed by WeChat Pay, this reply makes its payment fields up locally:
        // the appid and partner id are fixed, the prepay id is the order number with "wx" in
        // front, and the nonce and sign are random tokens rather than a signature over the fields.
        // A WeChat client therefore cannot finish a real payment with them. Only orderNum points
        // back to the payment stored by newPayment.
        return Reply.ok("").data(J.obj("appid", "wx-stand-in", "partnerid", "1900000001", "prepayid", "wx" + p.payOrderNum,
                "package", "Sign=WXPay", "noncestr", st.token().substring(0, 16), "timestamp", String.valueOf(st.now()),
                "sign", st.token(), "orderNum", p.payOrderNum)).put("orderNum", p.payOrderNum);
    }

    private static String channel(String type) {
        switch (type) {
            case "0":
                return "支付宝";
            case "1":
                return "微信";
            default:
                return "第三方支付";
        }
    }

    private static List<Money> kind(User u, String kind, String code) {
        List<Money> l = new ArrayList<>();
        for (Money m : u.money) {
            if (m.kind.equals(kind) && (code == null || code.isEmpty() || code.equals(m.code))) {
                l.add(m);
            }
        }
        return l;
    }

    private static JsonArray moneyRows(List<Money> l) {
        JsonArray a = new JsonArray();
        for (Money m : l) {
            a.add(J.obj("rechargeDate", Store.date(m.time), "receivedmoney", m.amount, "rechargeRemark", m.remark, "symbol", m.symbol));
        }
        return a;
    }

    private static long parseDay(String s, long def) {
        for (String f : new String[]{"yyyy-MM-dd", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(s).getTime() / 1000;
            } catch (ParseException e) {
                // next format
            }
        }
        return def;
    }
}
