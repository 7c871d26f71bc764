// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), not served by Maven Central.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    protected void fillAccount(PlatformDb db) {
        db.put("userID", "weibo_uid_0001");
        db.put("nickname", "微博用户");
        db.put("gender", "m");
        db.put("icon", "");
    }
}
