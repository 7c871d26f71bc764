/*
 * A member's number as a nullable Long and an int state code.
 */
package com.elterel.tenzhao.bean;

/**
 * 会议成员的通话状态（/voip/extension/state 的 data）
 */
public class ExtensionState {

    private Long number;
    private int stateValue;

    public Long getNumber() {
        return number;
    }

    public int getStateValue() {
        return stateValue;
    }
}
