package com.elterel.tenzhao.db;

/**
 * greenDAO entity for ADD_USER_TIMESTAMP_BEAN: per user (userid = the login's user_id), the server's
 * phone-book upload time and the cursors of the contact and friend downloads.
 */
public class addUserTimestampBean {
    private Long id;
    private String userid;
    private String updatetimestamp;
    private String downcontacttimwstamp;
    private String downfriendtimestamp;
    /**
     * The argument order matches column indices 0 to 4 used by readEntity.
     */
    public addUserTimestampBean(Long id, String userid, String updatetimestamp, String downcontacttimwstamp, String downfriendtimestamp) {
        this.id = id;
        this.userid = userid;
        this.updatetimestamp = updatetimestamp;
        this.downcontacttimwstamp = downcontacttimwstamp;
        this.downfriendtimestamp = downfriendtimestamp;
    }
    public addUserTimestampBean() {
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
    public String getUpdatetimestamp() {
        return this.updatetimestamp;
    }
    public void setUpdatetimestamp(String updatetimestamp) {
        this.updatetimestamp = updatetimestamp;
    }
    public String getDowncontacttimwstamp() {
        return this.downcontacttimwstamp;
    }
    public void setDowncontacttimwstamp(String downcontacttimwstamp) {
        this.downcontacttimwstamp = downcontacttimwstamp;
    }
    public String getDownfriendtimestamp() {
        return this.downfriendtimestamp;
    }
    public void setDownfriendtimestamp(String downfriendtimestamp) {
        this.downfriendtimestamp = downfriendtimestamp;
    }

}
