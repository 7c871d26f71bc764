// Stand-in for MagicWindow's MLinkAPIFactory (cn.magicwindow), not served by Maven Central.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return new MLink();
    }
}
