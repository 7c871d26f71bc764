package com.elterel.tenzhao.db;

/**
 * greenDAO entity for UN_READ_MSG_BEAN.
 */
public class unReadMsgBean {
    private Long id;
    public unReadMsgBean(Long id) {
        this.id = id;
    }
    public unReadMsgBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
