package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * Base of the list headers: a subclass inflates its layout in getView and adds it to the list
 * (ListView.addHeaderView or the RecyclerView's HeaderGoodViewAdapter) itself.
 *
 * @param <T> data shown by the header
 * @param <V> the list the header goes into
 */
public abstract class AbsHeaderView<T, V> {

    protected Activity mActivity;
    protected LayoutInflater mInflate;

    public AbsHeaderView(Activity activity) {
        this.mActivity = activity;
        mInflate = LayoutInflater.from(activity);
    }

    public boolean fillView(T t, V listView) {
        if (t == null) {
            return false;
        }
        getView(t, listView);
        return true;
    }

    /**
     * For headers that get their data later: adds the header with no data.
     */
    public boolean fillView(V listView) {
        getView(null, listView);
        return true;
    }

    protected abstract void getView(T t, V listView);
}
