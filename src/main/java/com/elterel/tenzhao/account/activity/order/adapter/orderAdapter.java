/*
 * Binds OrderBean rows for a CommonRecyclerAdapter list, with the platform field choosing which
 * icon marks each row whose state is not 0.
 */
package com.elterel.tenzhao.account.activity.order.adapter;

import android.content.Context;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.OrderBean;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.MultiTypeSupport;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;

import java.util.List;

public class orderAdapter extends CommonRecyclerAdapter<OrderBean> {
    /**
     * Defaults to 1; convert maps 2, 1 and every other value to three different mipmap icons, and
     * reads it at bind time, so a change affects only rows bound afterwards.
     */
    private int platform = 1;

    public orderAdapter(Context context, List<OrderBean> datas, MultiTypeSupport<OrderBean> multiTypeSupport) {
        super(context, datas, multiTypeSupport);
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public void convert(ViewHolder holder, OrderBean item) {
        // State 0 rows set only time and order number; other states also set name and shop, pick
        // the icon from platform, and hide the shop-name view when the shop name is empty.
        if (item.getState() == 0)
            holder
                    .setText(R.id.order_time, item.getReportingTimeStr()).setText(R.id.order_num, item.getOrderNum())
            ;
        else
            holder
                    .setText(R.id.order_time, item.getReportingTimeStr()).setText(R.id.order_num, item.getOrderNum()).setText(R.id.order_name, item.getName())
                    .setText(R.id.order_shopName, item.getShopName()).setImageResource(R.id.order_type, getPlatform() == 2 ? R.mipmap.jingdong_icon : getPlatform() == 1 ? R.mipmap.goods_taobao : R.mipmap.pinduoduo_icon)
                    .setVisible(R.id.order_shopName_view, !item.getShopName().isEmpty());
    }

    /**
     * Only delegates to the base class and adds no behavior of its own.
     */
    @Override
    public void setData(List<OrderBean> items) {
        super.setData(items);
    }
}
