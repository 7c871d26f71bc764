/*
 * Holds the filter bar's three lists behind plain accessors. Each list stays null until its setter
 * runs, and the same list reference is stored and returned.
 */
package com.elterel.tenzhao.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * The three choice lists of the filter bar: category (分类), sorts (排序) and filters (筛选).
 */
public class FilterData implements Serializable {

    private List<FilterEntity> category;
    private List<FilterEntity> sorts;
    private List<FilterEntity> filters;

    public List<FilterEntity> getCategory() {
        return category;
    }

    public void setCategory(List<FilterEntity> category) {
        this.category = category;
    }

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterEntity> filters) {
        this.filters = filters;
    }
}
