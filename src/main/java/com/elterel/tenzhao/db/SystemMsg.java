package com.elterel.tenzhao.db;

/**
 * greenDAO entity for SYSTEM_MSG, carried by Event.pushTypeForDialogEvent.
 */
public class SystemMsg {
    private Long id;
    public SystemMsg(Long id) {
        this.id = id;
    }
    public SystemMsg() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
