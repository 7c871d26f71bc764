// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), not served by Maven Central.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    protected void fillAccount(PlatformDb db) {
        // Fixed account data; real ShareSDK fills it from the user's actual sign-in.
        db.put("userID", "wx_openid_0001");
        db.put("nickname", "微信用户");
        db.put("gender", "m");
        db.put("icon", "");
    }
}
