/*
 * Chooses an item's row layout id, which the adapter also uses as its view type.
 */
package com.elterel.tenzhao.ui.base.adapter;

/**
 * 多种条目布局：按数据返回条目的布局 id。
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
