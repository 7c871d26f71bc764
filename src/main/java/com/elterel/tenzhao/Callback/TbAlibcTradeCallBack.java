/*
 * Receives the result of a trade flow from the Alibc SDK callback. When the result is a payment,
 * it turns the paid order ids into longs and posts them on the default EventBus as an
 * AlibcTradeOrderEvent.
 */
package com.elterel.tenzhao.Callback;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.elterel.tenzhao.Event.Event;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TbAlibcTradeCallBack implements AlibcTradeCallback {

    @Override
    public void onFailure(int code, String msg) {
    }
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
        if(alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)){
        }else if(alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)){
            List<Long> list=new ArrayList<Long>();
            // Each id must be a decimal number within long range; otherwise Long.parseLong throws
            // NumberFormatException and no event is posted.
            for (String orderId:alibcTradeResult.payResult.paySuccessOrders){
                list.add(Long.parseLong(orderId));
            }
            EventBus.getDefault().post(new Event.AlibcTradeOrderEvent(list));
        }
    }
}
