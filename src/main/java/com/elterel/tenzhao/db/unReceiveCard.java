package com.elterel.tenzhao.db;

/**
 * greenDAO entity for UN_RECEIVE_CARD.
 */
public class unReceiveCard {
    private Long id;
    public unReceiveCard(Long id) {
        this.id = id;
    }
    public unReceiveCard() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
