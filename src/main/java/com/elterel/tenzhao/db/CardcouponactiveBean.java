/*
 * Holds one row of the CARDCOUPONACTIVE_BEAN table. The boxed types let every field be null, which
 * the DAO stores as SQL NULL.
 */
package com.elterel.tenzhao.db;

public class CardcouponactiveBean {
    /**
     * A null id before insert lets SQLite assign one, which the DAO then writes back.
     */
    private Long id;
    private Float consumeMoney;
    private Float couponMoney;
    private String storeId;
    /**
     * Argument order matches the column order readEntity reads: id, consumeMoney, couponMoney,
     * storeId.
     */
    public CardcouponactiveBean(Long id, Float consumeMoney, Float couponMoney,
                                String storeId) {
        this.id = id;
        this.consumeMoney = consumeMoney;
        this.couponMoney = couponMoney;
        this.storeId = storeId;
    }
    public CardcouponactiveBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Float getConsumeMoney() {
        return this.consumeMoney;
    }
    public void setConsumeMoney(Float consumeMoney) {
        this.consumeMoney = consumeMoney;
    }
    public Float getCouponMoney() {
        return this.couponMoney;
    }
    public void setCouponMoney(Float couponMoney) {
        this.couponMoney = couponMoney;
    }
    public String getStoreId() {
        return this.storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

}
