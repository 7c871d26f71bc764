// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), not served by Maven Central.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class QZone extends Platform {

    public static final String NAME = "QZone";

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
