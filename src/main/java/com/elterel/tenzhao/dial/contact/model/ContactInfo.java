package com.elterel.tenzhao.dial.contact.model;

/**
 * One phone-book entry, kept in ProfileDo.contactMap under its normalized number.
 */
public class ContactInfo {

    private Long id;
    private long contactId;
    private String contactName;
    private String pinYin;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
