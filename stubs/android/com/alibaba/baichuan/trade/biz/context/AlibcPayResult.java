// Stand-in for Alibaba Baichuan's pay result (AlibcTradeResult.payResult), not served by Maven Central: compile-only.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcPayResult {
    public List<String> paySuccessOrders;
}
