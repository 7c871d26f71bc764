package com.elterel.tenzhao.db;

/**
 * greenDAO entity for GROUP_INFO_BEAN: a group the user (userid) belongs to.
 */
public class groupInfoBean {
    private Long id;
    private String userid;
    private String groupid;
    /**
     * The argument order matches column indices 0 to 2 used by readEntity.
     */
    public groupInfoBean(Long id, String userid, String groupid) {
        this.id = id;
        this.userid = userid;
        this.groupid = groupid;
    }
    public groupInfoBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUserid() {
        return this.userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getGroupid() {
        return this.groupid;
    }
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

}
