package com.elterel.tenzhao.main.model;

/**
 * 按 rank 排序的条目（见 TravelingEntityComparator）
 */
public class TravelingEntity {

    private int rank;

    public int getRank() {
        return rank;
    }
}
