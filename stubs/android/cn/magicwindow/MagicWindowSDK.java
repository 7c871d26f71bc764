// Stand-in for MagicWindowSDK (cn.magicwindow), not served by Maven Central: no deep-link service here, init does nothing.
package cn.magicwindow;

public class MagicWindowSDK {

    public static void initSDK(MWConfiguration config) {
    }
}
