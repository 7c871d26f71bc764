// Stand-in for MagicWindow's MLink (cn.magicwindow), not served by Maven Central: no deep links arrive here, so registering the routers does nothing.
package cn.magicwindow;

import android.content.Context;

public class MLink {

    public void registerWithAnnotation(Context context) {
    }
}
