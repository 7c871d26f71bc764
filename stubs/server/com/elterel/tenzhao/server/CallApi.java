package com.elterel.tenzhao.server;

import com.elterel.tenzhao.server.StandInServer.J;
import com.elterel.tenzhao.server.StandInServer.Reply;
import com.elterel.tenzhao.server.Store.Call;
import com.elterel.tenzhao.server.Store.Conference;
import com.elterel.tenzhao.server.Store.Friend;
import com.elterel.tenzhao.server.Store.Group;
import com.elterel.tenzhao.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Dial-back and conference calls, call billing, phone book, friends, IM profiles and chat groups. */
final class CallApi {

    /**
     * Conference member states sent as ExtensionState.stateValue: the switch's extension states
     * (0 idle, 1 in use, 8 ringing), as view.MemberItemView shows them; a hung-up member is idle.
     */
    static final int IDLE = 0, IN_USE = 1, RINGING = 8;
    /** A called member answers this long after the conference starts. */
    static final long ANSWER_MS = 3000;

    private CallApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // ------------------------------------------------------------ dial-back
        s.on("/voip/v3/singlecall/callback", true, (r, u) -> {
            String callee = digits(r.s("number"));
            if (callee.isEmpty()) {
                return Reply.fail(902401, "被叫号码不正确");
            }
            if (u.phone.isEmpty()) {
                return Reply.fail(902402, "请先绑定手机号");
            }
            if (u.balance.compareTo(st.rate("callPerMinute")) < 0) {
                return Reply.fail(902405, "账户余额不足，请充值");
            }
            Call c = new Call();
            c.callee = callee;
            c.start = st.now();
            c.open = true;
            u.calls.add(0, c);
            StandInServer.log("回拨 " + u.phone + " -> " + callee);
            return Reply.ok("正在回拨，请注意接听").put("caller", u.phone).put("callee", callee);
        });
        s.on("/voip/singlecall/end", true, (r, u) -> {
            for (Call c : u.calls) {
                if (c.open) {
                    c.open = false;
                    c.end = st.now();
                }
            }
            return Reply.ok("通话已结束");
        });
        s.on("/voip/callback/countfee", true, (r, u) -> {
            String callee = digits(r.s("callee"));
            long start = parseLong(r.s("startTime")), end = parseLong(r.s("endTime"));
            if (start <= 0 || end < start) {
                return Reply.fail(902406, "通话时间不正确");
            }
            for (Call c : u.calls) {
                if (!c.open && c.fee != null && c.callee.equals(callee) && c.start == start) {
                    return Reply.ok("已计费").put("minutes", c.minutes).put("fee", c.fee);
                }
            }
            Call c = null;
            for (Call x : u.calls) {
                if (x.callee.equals(callee) && x.fee == null) {
                    c = x;
                    break;
                }
            }
            if (c == null) {
                c = new Call();
                c.callee = callee;
                u.calls.add(0, c);
            }
            c.open = false;
            c.start = start;
            c.end = end;
            c.minutes = (int) ((end - start + 59) / 60);
            BigDecimal cost = st.rate("callPerMinute").multiply(BigDecimal.valueOf(c.minutes));
            c.fee = c.minutes == 0 ? BigDecimal.ZERO : st.charge(u, cost, "call", "通话费 " + callee + " " + c.minutes + "分钟");
            return Reply.ok("本次通话" + c.minutes + "分钟，扣费" + Store.yuan(c.fee) + "元").put("minutes", c.minutes).put("fee", c.fee);
        });
        s.on("/voip/singlecall/number/prefix", true, (r, u) -> {
            String n = digits(r.s("prefixidentity"));
            boolean mobile = n.matches("1\\d{10}");
            String prefix = mobile ? "" : n.startsWith("01") || n.startsWith("02") ? n.substring(0, Math.min(3, n.length()))
                    : n.startsWith("0") ? n.substring(0, Math.min(4, n.length())) : "";
            return Reply.ok("").data(J.obj("number", n, "isMobile", mobile ? "1" : "0", "prefix", prefix,
                    "length", mobile ? 11 : n.length()));
        });
        s.on("/voip/singlecall/record", true, (r, u) -> {
            List<Call> done = new ArrayList<>();
            for (Call c : u.calls) {
                if (c.fee != null) {
                    done.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (Call c : J.page(done, r.i("pageNum", 1), r.i("limit", 10))) {
                a.add(J.obj("callee", c.callee, "startTime", Store.date(c.start), "endTime", Store.date(c.end),
                        "minutes", c.minutes, "fee", c.fee));
            }
            return Reply.ok("").data(a);
        });

        // ------------------------------------------------------------ conference
        s.on("/voip/v2/conference/start", true, (r, u) -> {
            List<String> numbers = new ArrayList<>();
            for (String n : r.s("numbers").split(",")) {
                String d = digits(n);
                if (!d.isEmpty() && !numbers.contains(d)) {
                    numbers.add(d);
                }
            }
            if (numbers.isEmpty()) {
                return Reply.fail(901601, "请选择参会成员");
            }
            if (u.phone.isEmpty()) {
                return Reply.fail(902402, "请先绑定手机号");
            }
            BigDecimal need = st.rate("conferencePerMemberMinute").multiply(BigDecimal.valueOf(numbers.size()));
            if (u.balance.compareTo(need) < 0) {
                return Reply.fail(901603, "账户余额不足，请充值");
            }
            for (Conference c : st.conferences) {
                if (c.ownerId.equals(u.id) && c.end == 0) {
                    end(st, u, c, "all");
                }
            }
            Conference c = new Conference();
            c.name = "conf" + st.nextId() + st.now();
            c.ownerId = u.id;
            c.start = System.currentTimeMillis();
            for (String n : numbers) {
                c.members.put(n, new long[]{c.start, 0});
            }
            st.conferences.add(c);
            StandInServer.log("多方通话 " + c.name + " " + u.phone + " -> " + numbers);
            return Reply.ok("会议已发起").put("conferenceName", c.name);
        });
        s.on("/voip/extension/state", true, (r, u) -> {
            Conference c = null;
            for (Conference x : st.conferences) {
                if (x.ownerId.equals(u.id)) {
                    c = x;
                }
            }
            JsonArray a = new JsonArray();
            if (c != null) {
                long now = System.currentTimeMillis();
                for (String n : r.s("numbers").split(",")) {
                    long[] m = c.members.get(digits(n));
                    if (m != null) {
                        int state = m[1] != 0 ? IDLE : now - m[0] < ANSWER_MS ? RINGING : IN_USE;
                        a.add(J.obj("number", Long.parseLong(digits(n)), "stateValue", state));
                    }
                }
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/conference/end", true, (r, u) -> {
            for (Conference c : st.conferences) {
                if (c.name.equals(r.s("conferenceName")) && c.ownerId.equals(u.id)) {
                    BigDecimal fee = end(st, u, c, r.has("member_id") ? r.s("member_id") : "all");
                    return Reply.ok("会议已结束").put("fee", fee);
                }
            }
            return Reply.fail(901604, "会议不存在");
        });
        StandInServer.Handler trace = (r, u) -> {
            int minutes = 0;
            for (Call c : u.calls) {
                minutes += c.minutes;
            }
            return Reply.ok("").data(J.obj("cardCount", "0", "firstCardAdvertiser", "", "signinCount", String.valueOf(u.signTotal),
                    "dateDifference", String.valueOf((st.now() - u.created) / 86400 + 1), "callMinutes", String.valueOf(minutes),
                    "firstUseDate", Store.day(u.created)));
        };
        s.on("/voip/mine/trace/callminutes", true, trace);
        s.on("/voip/mine/trace/course", true, trace);

        // ------------------------------------------------------------ phone book
        s.on("/voip/phoneBook/upload", true, (r, u) -> {
            long now = st.now();
            for (String n : r.s("phones").split(",")) {
                String d = digits(n);
                if (!d.isEmpty() && !u.phonebook.containsKey(d)) {
                    u.phonebook.put(d, now);
                }
            }
            return Reply.ok("上传成功").put("uploadTime", String.valueOf(now));
        });
        s.on("/voip/phoneBook/download/zstuser", true, (r, u) -> {
            long since = parseLong(r.s("startTime"));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Long> e : u.phonebook.entrySet()) {
                String n = e.getKey();
                User other = st.userByPhone(n);
                long changed;
                String state;
                if (other != null && other != u) {
                    state = "1";
                    Friend f = u.friends.get(other.id);
                    changed = Math.max(other.changed, f == null ? 0 : f.changed) / 1000;
                } else if (u.invites.containsKey(n)) {
                    state = "2";
                    changed = u.invites.get(n) / 1000;
                } else {
                    continue;
                }
                if (Math.max(changed, e.getValue()) < since) {
                    continue;
                }
                Friend f = other == null ? null : u.friends.get(other.id);
                String ico = other == null ? "" : other.ico.startsWith(Store.BASE + "/") ? other.ico.substring(Store.BASE.length() + 1) : other.ico;
                a.add(J.obj("phoneContacts", n, "isZstUser", state, "nick", other == null ? "" : other.nick, "ico", ico,
                        "isFriend", f != null && "3".equals(f.sub) ? "1" : "0",
                        "inviteCount", String.valueOf(u.inviteCount.getOrDefault(n, 0))));
            }
            return Reply.ok("").data(a).put("downTime", String.valueOf(st.now())).put("icoServer", Store.BASE + "/");
        });
        s.on("/voip/sms/invite", true, (r, u) -> {
            int sent = 0;
            for (String n : r.s("phones").split(",")) {
                String d = digits(n);
                if (d.isEmpty() || st.userByPhone(d) != null) {
                    continue;
                }
                u.invites.put(d, st.tick());
                u.inviteCount.merge(d, 1, Integer::sum);
                StandInServer.log("邀请短信 -> " + d + ": " + (u.nick.isEmpty() ? u.phone : u.nick) + "邀请您注册");
                sent++;
            }
            return sent == 0 ? Reply.fail(902501, "没有可邀请的号码") : Reply.ok("邀请短信已发送");
        });

        // ------------------------------------------------------------ friends and IM profiles
        s.on("/voip/im/friend/add", true, (r, u) -> {
            User other = st.userByName(r.s("friendName"));
            if (other == null) {
                return Reply.fail(903001, "该用户不存在");
            }
            if (other == u) {
                return Reply.fail(903002, "不能添加自己为好友");
            }
            Friend f = u.friends.computeIfAbsent(other.id, k -> new Friend());
            f.sub = "3";
            if (r.has("nick")) {
                f.remark = StandInServer.dec(r.s("nick"));
            }
            f.changed = st.tick();
            if (f.created == 0) {
                f.created = st.now();
            }
            return Reply.ok("添加好友成功");
        });
        s.on("/voip/im/friend/remove", true, (r, u) -> {
            User other = st.userByName(r.s("friendName"));
            Friend f = other == null ? null : u.friends.get(other.id);
            if (f == null || !"3".equals(f.sub)) {
                return Reply.fail(903003, "对方不是您的好友");
            }
            f.sub = "-1";
            f.changed = st.tick();
            return Reply.ok("已删除好友");
        });
        s.on("/voip/im/friend/edit", true, (r, u) -> {
            User other = st.userByName(r.s("friendName"));
            Friend f = other == null ? null : u.friends.get(other.id);
            if (f == null || !"3".equals(f.sub)) {
                return Reply.fail(903003, "对方不是您的好友");
            }
            f.remark = r.s("nick");
            f.changed = st.tick();
            return Reply.ok("备注修改成功");
        });
        s.on("/voip/im/friend/query", true, (r, u) -> {
            long since = parseLong(r.s("createTime"));
            long newest = since;
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Friend> e : u.friends.entrySet()) {
                Friend f = e.getValue();
                User other = st.users.get(e.getKey());
                long changed = Math.max(f.changed, "3".equals(f.sub) ? other.changed : 0);
                if (changed <= since) {
                    continue;
                }
                newest = Math.max(newest, changed);
                String name = other.phone.isEmpty() ? other.imAccount : other.phone;
                rows.add(J.obj("friendName", name, "nick", StandInServer.enc(other.nick.isEmpty() ? name : other.nick),
                        "remarkName", StandInServer.enc(f.remark), "sub", f.sub, "creatTime", Store.date(f.created),
                        "friendIco", other.ico, "count", "0"));
            }
            return Reply.ok("").data(J.obj("createTime", String.valueOf(newest), "members", J.page(rows, r.i("pageNum", 1), r.i("limit", 10000))));
        });
        s.on("/voip/im/userprofile/query", true, (r, u) -> {
            User other = st.userByIm(r.s("imAccount"));
            if (other == null) {
                return Reply.ok("").data(new JsonObject());
            }
            Friend f = u.friends.get(other.id);
            return Reply.ok("").data(J.obj("nick", StandInServer.enc(other.nick), "remarkName",
                    StandInServer.enc(f != null && "3".equals(f.sub) ? f.remark : ""), "ico", other.ico,
                    "cityName", other.cityName, "signture", other.signature, "accountId", other.imAccount));
        });

        // ------------------------------------------------------------ chat groups (members are IM accounts)
        s.on("/voip/chatgroups/add", true, (r, u) -> {
            if (!r.has("groupName")) {
                return Reply.fail(904001, "群名称不能为空");
            }
            Group g = new Group();
            g.id = "G" + st.nextId();
            g.name = r.s("groupName");
            g.desc = r.s("desc");
            g.ownerId = u.id;
            g.members.add(u.id);
            addMembers(st, g, r.s("members"));
            st.groups.put(g.id, g);
            return Reply.ok("群组创建成功").put("groupid", g.id);
        });
        s.on("/voip/chatgroups/del", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null) {
                return Reply.fail(904002, "群组不存在");
            }
            if (!g.ownerId.equals(u.id)) {
                return Reply.fail(904003, "只有群主可以解散群组");
            }
            st.groups.remove(g.id);
            return Reply.ok("群组已解散");
        });
        s.on("/voip/chatgroups/users/add", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null || !g.members.contains(u.id)) {
                return Reply.fail(904002, "群组不存在");
            }
            return addMembers(st, g, r.s("members")) == 0 ? Reply.fail(904004, "没有可添加的成员") : Reply.ok("添加成功");
        });
        s.on("/voip/chatgroups/users/del", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null || !g.members.contains(u.id)) {
                return Reply.fail(904002, "群组不存在");
            }
            int removed = 0;
            for (String m : r.s("members").split(",")) {
                User x = st.userByName(m.trim());
                if (x != null && !x.id.equals(g.ownerId) && (g.ownerId.equals(u.id) || x == u) && g.members.remove(x.id)) {
                    removed++;
                }
            }
            return removed == 0 ? Reply.fail(904005, "没有可移除的成员") : Reply.ok("已移除");
        });
        s.on("/voip/chatgroups/users/ico", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null) {
                return Reply.fail(904002, "群组不存在");
            }
            JsonArray a = new JsonArray();
            for (String id : J.page(g.members, r.i("pageNum", 1), r.i("limit", 5))) {
                a.add(st.users.get(id).ico);
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/chatgroups/users/query", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null) {
                return Reply.fail(904002, "群组不存在");
            }
            JsonArray a = new JsonArray();
            for (String id : g.members) {
                User x = st.users.get(id);
                if (x.nick.contains(r.s("queryString")) || x.imAccount.contains(r.s("queryString")) || x.phone.contains(r.s("queryString"))) {
                    a.add(member(x));
                }
            }
            return Reply.ok("").data(a);
        });
        s.on("/voip/chatgroups/edit", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null || !g.members.contains(u.id)) {
                return Reply.fail(904002, "群组不存在");
            }
            if (r.has("groupName")) {
                g.name = r.s("groupName");
            }
            if (r.p.containsKey("desc")) {
                g.desc = r.s("desc");
            }
            return Reply.ok("修改成功");
        });
        s.on("/voip/chatgroups/detail", true, (r, u) -> {
            Group g = st.groups.get(r.s("groupid"));
            if (g == null) {
                return Reply.fail(904002, "群组不存在");
            }
            JsonObject o = group(st, g);
            JsonArray members = new JsonArray();
            for (String id : g.members) {
                members.add(member(st.users.get(id)));
            }
            o.add("members", members);
            return Reply.ok("").data(o);
        });
        s.on("/voip/chatgroups/list", true, (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (Group g : st.groups.values()) {
                if (g.members.contains(u.id)) {
                    l.add(group(st, g));
                }
            }
            return Reply.ok("").data(J.page(l, r.i("pageNum", 1), r.i("limit", 10)));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Ends the whole conference ("all") or one member and bills the answered minutes. */
    private static BigDecimal end(Store st, User u, Conference c, String member) {
        long now = System.currentTimeMillis();
        int minutes = 0;
        for (Map.Entry<String, long[]> e : c.members.entrySet()) {
            long[] m = e.getValue();
            if (m[1] == 0 && ("all".equals(member) || digits(member).equals(e.getKey()))) {
                m[1] = now;
                long talked = now - m[0] - ANSWER_MS;
                if (talked > 0) {
                    minutes += (int) ((talked + 59999) / 60000);
                }
            }
        }
        boolean open = false;
        for (long[] m : c.members.values()) {
            open |= m[1] == 0;
        }
        if (!open) {
            c.end = now;
        }
        if (minutes == 0) {
            return BigDecimal.ZERO;
        }
        Call call = new Call();
        call.callee = String.join(",", c.members.keySet());
        call.start = c.start / 1000;
        call.end = now / 1000;
        call.minutes = minutes;
        call.fee = st.charge(u, st.rate("conferencePerMemberMinute").multiply(BigDecimal.valueOf(minutes)), "call",
                "多方通话费 " + minutes + "分钟");
        u.calls.add(0, call);
        return call.fee;
    }

    private static int addMembers(Store st, Group g, String members) {
        int n = 0;
        for (String m : members.split(",")) {
            User x = st.userByName(m.trim());
            if (x != null && !g.members.contains(x.id)) {
                g.members.add(x.id);
                n++;
            }
        }
        return n;
    }

    private static JsonObject group(Store st, Group g) {
        return J.obj("groupid", g.id, "groupName", g.name, "desc", g.desc, "owner", st.users.get(g.ownerId).imAccount,
                "memberCount", g.members.size());
    }

    private static JsonObject member(User x) {
        return J.obj("accountId", x.imAccount, "nick", x.nick, "ico", x.ico, "phone", x.phone);
    }

    /** Digits of a phone number as the app normalises it (spaces, dashes and a +86 prefix dropped). */
    static String digits(String n) {
        String d = n == null ? "" : n.replaceAll("[^0-9]", "");
        if (d.startsWith("86") && d.length() == 13) {
            d = d.substring(2);
        }
        return d;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
