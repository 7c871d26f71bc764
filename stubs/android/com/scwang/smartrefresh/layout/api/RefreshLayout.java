// Stand-in for SmartRefreshLayout 1.0.x api.RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
