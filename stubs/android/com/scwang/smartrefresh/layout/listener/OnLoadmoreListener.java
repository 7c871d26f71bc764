// Stand-in for SmartRefreshLayout 1.0.x listener.OnLoadmoreListener (com.scwang.smartrefresh:SmartRefreshLayout).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
