// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), not served by Maven Central.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    protected void fillAccount(PlatformDb db) {
        db.put("userID", "qq_openid_0001");
        db.put("nickname", "QQ用户");
        db.put("gender", "m");
        db.put("icon", "");
    }
}
