// Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), not served by Maven Central: the texts of a pull header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
