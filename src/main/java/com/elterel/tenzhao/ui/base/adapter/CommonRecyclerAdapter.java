/*
 * Generic RecyclerView adapter that keeps a list of items, inflates one row layout per view type
 * and hands each bound row to the subclass's convert(). With a single layout id every row uses
 * that layout. With a MultiTypeSupport, the layout id chosen for an item is returned as its view
 * type and inflated directly in onCreateViewHolder, so no separate type-to-layout mapping is
 * needed.
 */
package com.elterel.tenzhao.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：单一布局（layoutId）或按 MultiTypeSupport 选择每条的布局，子类在 convert 中填充。
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    private int mLayoutId;
    private MultiTypeSupport<T> mMultiTypeSupport;

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so later changes to it show after a notify call;
        // null becomes an empty list so getItemCount() never meets null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
    }

    public CommonRecyclerAdapter(Context context, List<T> datas, MultiTypeSupport<T> multiTypeSupport) {
        // mLayoutId stays -1 here and is not read while a MultiTypeSupport is set.
        this(context, datas, -1);
        this.mMultiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiTypeSupport != null) {
            // 布局 id 直接作为 viewType
            return mMultiTypeSupport.getLayoutId(mDatas.get(position), position);
        }
        // The default view type is 0, so in single-layout mode every row shares one type.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiTypeSupport != null ? viewType : mLayoutId;
        View itemView = mInflater.inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 替换全部数据并刷新。
     */
    public void setData(List<T> items) {
        mDatas = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T item);
}
