package com.elterel.tenzhao.main.model;

import java.io.Serializable;

/**
 * One choice of the filter bar: key is the text shown, value the code sent to the server.
 * selected is only used by the multi-select filter grid.
 */
public class FilterEntity implements Serializable {

    private String key;
    private String value;
    private boolean isSelected;

    public FilterEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
