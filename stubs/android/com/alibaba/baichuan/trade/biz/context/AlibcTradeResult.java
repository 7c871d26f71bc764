// Stand-in for Alibaba Baichuan's AlibcTradeResult (com.alibaba.baichuan.trade.biz.context), not served by Maven Central: compile-only.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult;
}
