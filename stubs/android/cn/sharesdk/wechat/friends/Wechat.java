// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), not served by Maven Central.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    protected void fillAccount(PlatformDb db) {
        // Fixed account data; real ShareSDK fills the account from the user's Wechat sign-in.
        db.put("userID", "wx_openid_0001");
        db.put("nickname", "微信用户");
        db.put("gender", "m");
        db.put("icon", "");
        db.put("country", "CN");
        db.put("province", "广东");
        db.put("city", "深圳");
    }
}
