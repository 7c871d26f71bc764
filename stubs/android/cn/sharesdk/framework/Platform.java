// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), not served by Maven Central: no third-party app here, so sign-in succeeds at once with a fixed account per platform and every share succeeds; results reach the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_USER_INFOR = 8;
    static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** The account this platform signs in with; the user id stays the same on every sign-in. */
    protected abstract void fillAccount(PlatformDb db);

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    public void authorize() {
        fillAccount(db);
        complete(ACTION_AUTHORIZING, null);
    }

    /** account null: the signed-in user (signing in first when needed). */
    public void showUser(String account) {
        if (!isAuthValid()) {
            fillAccount(db);
        }
        complete(ACTION_USER_INFOR, new HashMap<String, Object>(db.data));
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }
}
