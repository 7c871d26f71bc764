// Stand-in for Alibaba Baichuan's AlibcTradeCallback (com.alibaba.baichuan.android.trade.callback), not served by Maven Central: compile-only, nothing here opens a trade.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
