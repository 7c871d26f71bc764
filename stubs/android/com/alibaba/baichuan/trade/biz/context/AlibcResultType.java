// Stand-in for Alibaba Baichuan's AlibcResultType (com.alibaba.baichuan.trade.biz.context), not served by Maven Central: compile-only.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
