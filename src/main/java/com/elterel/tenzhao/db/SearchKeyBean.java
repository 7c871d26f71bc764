package com.elterel.tenzhao.db;

/**
 * greenDAO entity for SEARCH_KEY_BEAN: one store search word of a user, creattime in epoch ms.
 */
public class SearchKeyBean {
    private Long id;
    private String key;
    private String userId;
    private Long creattime;
    /**
     * The argument order matches column indices 0 to 3 used by readEntity.
     */
    public SearchKeyBean(Long id, String key, String userId, Long creattime) {
        this.id = id;
        this.key = key;
        this.userId = userId;
        this.creattime = creattime;
    }
    public SearchKeyBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public Long getCreattime() {
        return this.creattime;
    }
    public void setCreattime(Long creattime) {
        this.creattime = creattime;
    }

}
