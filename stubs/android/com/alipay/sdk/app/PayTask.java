// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a payment service that can't be had here: every payment answers unpaid (resultStatus 6001, the user left the payment screen), unless a test has set a gateway that pays it (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Tests only: stands for the payment gateway; true = the order was paid. Null: nothing is paid. */
    public interface Gateway {
        boolean pay(String orderInfo);
    }

    public static Gateway gateway;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        Gateway g = gateway;
        if (g != null && g.pay(orderInfo)) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "支付成功");
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
