package com.elterel.tenzhao.server;

import com.elterel.tenzhao.server.StandInServer.J;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Non-JSON URLs the app opens: placeholder images (/img/*.png, one solid colour each), uploaded files
 * (/files/*), the call-fee page under the wap site, and plain pages for every other link it is given
 * (help, protocol, shop mall, store and goods pages...).
 */
final class Pages {

    private Pages() {
    }

    static void serve(StandInServer s, HttpExchange ex, String path, String base) throws IOException {
        Store st = s.store;
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            StandInServer.send(ex, 200, "image/png", StandInServer.png(path));
            return;
        }
        if (path.startsWith("/files/")) {
            byte[] f;
            synchronized (st) {
                f = st.files.get(path.substring(7));
            }
            if (f == null) {
                StandInServer.send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
            }
            return;
        }
        String title;
        StringBuilder body = new StringBuilder();
        synchronized (st) {
            if (path.startsWith("/wap/callfee")) {
                title = "话费明细";
                String q = ex.getRequestURI().getRawQuery();
                String token = "";
                for (String pair : q == null ? new String[0] : q.split("&")) {
                    if (pair.startsWith("token=")) {
                        token = StandInServer.pctDecode(pair.substring(6));
                    }
                }
                Store.User u = st.userByToken(token);
                if (u == null) {
                    body.append("<p>登录已失效，请重新登录</p>");
                } else {
                    body.append("<p>账户余额：").append(Store.yuan(u.balance)).append("元</p><ul>");
                    for (Store.Money m : u.money) {
                        body.append("<li>").append(Store.date(m.time)).append(' ').append(esc(m.remark)).append(' ')
                                .append(m.symbol).append(Store.yuan(m.amount)).append("</li>");
                    }
                    body.append("</ul>");
                }
            } else if (path.startsWith("/web/goods/")) {
                JsonObject g = st.goods((int) CallApi.parseLong(path.substring(11)));
                title = g == null ? "商品不存在" : J.s(g, "title");
                if (g != null) {
                    body.append("<p>券后价：").append(J.s(g, "price")).append("元</p><p>销量：").append(J.s(g, "volume")).append("</p>");
                }
            } else if (path.startsWith("/web/store/")) {
                title = "门店不存在";
                for (JsonObject o : st.stores()) {
                    if (path.substring(11).equals(J.s(o, "storeId"))) {
                        title = J.s(o, "storeName");
                        body.append("<p>").append(esc(J.s(o, "address"))).append("</p><p>电话：").append(esc(J.s(o, "tel"))).append("</p>");
                    }
                }
            } else if (path.equals("/help.html")) {
                title = "帮助中心";
            } else if (path.equals("/protocol.html")) {
                title = "用户协议";
            } else if (path.equals("/functions.html")) {
                title = "功能介绍";
            } else if (path.startsWith("/web/") || path.startsWith("/wap")) {
                title = "页面";
                body.append("<p>").append(esc(path)).append("</p>");
            } else {
                StandInServer.send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        StandInServer.send(ex, 200, "text/html; charset=UTF-8", html.replace(Store.BASE, base).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
