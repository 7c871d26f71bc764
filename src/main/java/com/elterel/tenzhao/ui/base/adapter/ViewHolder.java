/*
 * Row holder for CommonRecyclerAdapter that caches child views by id and offers setters that
 * return the holder itself, so calls can be chained, such as holder.setText(...).setGone(...).
 */
package com.elterel.tenzhao.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 通用条目 ViewHolder：缓存子 View，提供链式设置方法。
 */
public class ViewHolder extends BaseViewHolder {
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, and a cached null counts as a miss, so it is searched again on
        // the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // INVISIBLE keeps the view's space in the layout; setGone uses GONE, which gives the space
        // up.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 用 Glide 加载网络图片。
     */
    public ViewHolder setImageByUrl(Context context, int viewId, String url) {
        ImageView iv = getView(viewId);
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(iv);
        return this;
    }

    /**
     * 整个条目的点击事件。
     */
    public ViewHolder setOnIntemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
