/*
 * Holds only a nullable Long key for INTEGRALACTIVE_BEAN; a null id means the entity has not been
 * inserted yet.
 */
package com.elterel.tenzhao.db;

/**
 * greenDAO entity for INTEGRALACTIVE_BEAN.
 */
public class IntegralactiveBean {
    private Long id;
    public IntegralactiveBean(Long id) {
        this.id = id;
    }
    public IntegralactiveBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
