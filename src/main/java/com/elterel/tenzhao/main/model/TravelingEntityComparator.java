/*
 * Sorts TravelingEntity objects by rank from highest to lowest. For example, ranks 3 and 7 end up
 * with 7 first.
 */
package com.elterel.tenzhao.main.model;

import java.util.Comparator;

public class TravelingEntityComparator implements Comparator<TravelingEntity> {
    /**
     * 递减排序
     */
    @Override
    public int compare(TravelingEntity o1, TravelingEntity o2) {
        return o2.getRank() - o1.getRank();
    }
}
