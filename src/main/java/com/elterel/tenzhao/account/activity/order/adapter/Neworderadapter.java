/*
 * Fills one order-list row from a NewOrderBean.DataBean: creation time, spec, quantity, order
 * number, shop, image, goods name and price. The delivery state chooses the status label and which
 * of two action buttons show, what they say and what a click does. Most clicks post an EventBus
 * event carrying the item, while refund and support clicks open a feedback dialog on the stored
 * activity. A nonzero evaluation state then overrides the red button for a follow-up review. The
 * activity must be supplied through setActivity, since convert never sets it.
 */
package com.elterel.tenzhao.account.activity.order.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.NewOrderBean;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.view.DialogFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Neworderadapter extends BaseQuickAdapter<NewOrderBean.DataBean, ViewHolder> {

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used only by the DialogFactory calls; mContext from the base adapter serves image loading
     * and the tracking web page.
     */
    private Activity activity;

    public Neworderadapter(int layoutResId, @Nullable List<NewOrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    public Neworderadapter(@Nullable List<NewOrderBean.DataBean> data) {
        super(data);
    }

    public Neworderadapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder holder, final NewOrderBean.DataBean item) {
        // DateUtil renders createTime in year-month-day hour:minute:second form.
        holder.setText(R.id.order_time, DateUtil.getTimeString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.item_my_order_type, "规格：" + item.getSpecParamsName());
        holder.setText(R.id.good_num, "X" + item.getGoodsCount());
        holder.setText(R.id.item_my_orde_num, "订单编号:" + item.getOrderNum());
        holder.setText(R.id.item_my_orde_shop_name, "所属店铺:" + item.getShopName());
        // Rows are recycled, so each state sets the visibility of every button it relies on, and
        // each state that shows a button also gives it a fresh listener bound to this row's item.
        switch (item.getDeliveryState()) {
            case 0:
                holder.setText(R.id.item_my_order_state, "已取消");
                // Cancelled orders get no actions: both buttons receive false here, unlike the
                // true passed in states where a button is labelled and wired.
                holder.setGone(R.id.item_my_order_red_btn, false);
                holder.setGone(R.id.item_my_order_gray_btn, false);
                break;
            case 1:
                holder.setText(R.id.item_my_order_state, "待付款");
                holder.setText(R.id.item_my_order_red_btn, "立即付款");
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is not done here; the event carries the item to whichever
                        // subscriber handles it, and deletion works the same way.
                        EventBus.getDefault().post(new Event.OrderForPayEvent(item));
                    }
                });
                holder.setText(R.id.item_my_order_gray_btn, "删除订单");
                holder.getView(R.id.item_my_order_gray_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new Event.DeleteItemEvent(item));
                    }
                });
                holder.setGone(R.id.item_my_order_red_btn, true);
                holder.setGone(R.id.item_my_order_gray_btn, true);
                break;
            case 2:
                holder.setText(R.id.item_my_order_state, "待发货");
                holder.setText(R.id.item_my_order_red_btn, "申请退款");
                holder.setGone(R.id.item_my_order_gray_btn, false);
                holder.setGone(R.id.item_my_order_red_btn, true);
                // Awaiting shipment: only the red button stays, and it opens the feedback dialog
                // rather than posting an event.
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.getFeedBack(activity);
                    }
                });
                break;
            case 3:
                holder.setText(R.id.item_my_order_state, "待收货");
                holder.setText(R.id.item_my_order_red_btn, "确认收货");
                holder.setText(R.id.item_my_order_gray_btn, "查看物流");
                holder.setGone(R.id.item_my_order_red_btn, true);
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new Event.ConfirmItemEvent(item));
                    }
                });
                holder.getView(R.id.item_my_order_gray_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an in-app web page for tracking, with the item's courier company
                        // code and delivery number placed in its query string.
                        ToolUtils.toOpenForWebViewInward(mContext,"https://m.kuaidi100.com/index_all.html?type="+item.getCouriercompanyCode()+"&postid="+item.getDeliveryNO()+"&callbackurl=http://shop.example/wap/back.html",null,0);
                    }
                });
                holder.setGone(R.id.item_my_order_gray_btn, true);

                break;
            case 4:
                holder.setText(R.id.item_my_order_state, "交易成功");
                holder.setText(R.id.item_my_order_red_btn, "立即评价");
                holder.setText(R.id.item_my_order_gray_btn, "申请退款");
                holder.getView(R.id.item_my_order_gray_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.getFeedBack(activity);
                    }
                });
                holder.setGone(R.id.item_my_order_gray_btn, true);
                holder.setGone(R.id.item_my_order_red_btn, true);
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reviewing takes two steps: the click opens the rating dialog, and the
                        // callback given to it casts the view it receives to EditText and posts
                        // that text with the item as a CommentEvent.
                        DialogFactory.sendrated(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new Event.CommentEvent(item, ((EditText) v).getText().toString()));
                            }
                        });
                    }
                });
                break;
            case 5:
                // State 5 wires both buttons exactly as state 4 does; only the status label
                // differs.
                holder.setText(R.id.item_my_order_state, "交易完成");
                holder.setText(R.id.item_my_order_red_btn, "立即评价");
                holder.setText(R.id.item_my_order_gray_btn, "申请退款");
                holder.getView(R.id.item_my_order_gray_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.getFeedBack(activity);
                    }
                });
                holder.setGone(R.id.item_my_order_gray_btn, true);
                holder.setGone(R.id.item_my_order_red_btn, true);
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.sendrated(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new Event.CommentEvent(item, ((EditText) v).getText().toString()));
                            }
                        });
                    }
                });
                break;
            case 6:
                // Return requested: the gray button is hidden and the red one becomes a
                // contact-support button that opens the same feedback dialog.
                holder.setText(R.id.item_my_order_state, "申请退货");
                holder.setGone(R.id.item_my_order_gray_btn, false);
                holder.setGone(R.id.item_my_order_red_btn, true);
                holder.setText(R.id.item_my_order_red_btn, "联系客服");
                holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.getFeedBack(activity);
                    }
                });
                break;
        }

        // Runs after the switch, so it wins over any delivery state. For example, state 4 with
        // evaluationState 1 ends with the red button offering a follow-up review through the same
        // rating dialog and CommentEvent, and with the gray button hidden. For state 0 it passes
        // true again for the red button.
        if (item.getEvaluationState() != 0) {
            holder.setGone(R.id.item_my_order_red_btn, true);
            holder.setText(R.id.item_my_order_red_btn, "追加评价");
            holder.setVisible(R.id.item_my_order_gray_btn, false);
            holder.getView(R.id.item_my_order_red_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.sendrated(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new Event.CommentEvent(item, ((EditText) v).getText().toString()));
                        }
                    });
                }
            });
        }

        holder.setImageByUrl(mContext, R.id.item_my_order_img, item.getImgUrl());

        holder.setText(R.id.item_my_order_info, item.getGoodsName());
        // Shows the third-party payment alone when no integral was used; otherwise both amounts
        // are joined by a plus, so payment 12.5 and integral 300 give ￥12.5+300.
        if (item.getUsedIntegralCount() == 0) {
            holder.setText(R.id.item_my_order_price, "￥" + item.getUsedThirdPayment());
        } else {
            holder.setText(R.id.item_my_order_price, "￥" + item.getUsedThirdPayment() + "+" + item.getUsedIntegralCount());
        }

    }
}
