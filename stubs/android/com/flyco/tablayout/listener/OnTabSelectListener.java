// Stand-in for FlycoTabLayout listener.OnTabSelectListener (com.flyco.tablayout:FlycoTabLayout_Lib), not served by Maven Central.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
