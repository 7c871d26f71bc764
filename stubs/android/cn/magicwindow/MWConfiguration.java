// Stand-in for MagicWindow's MWConfiguration (cn.magicwindow), not served by Maven Central: deep-link SDK settings, kept only.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    public MWConfiguration(Context context) {
    }

    public MWConfiguration setLogEnable(boolean enable) {
        return this;
    }
}
