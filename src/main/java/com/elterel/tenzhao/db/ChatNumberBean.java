/*
 * Holds one phone-book contact as a plain data object used along three paths. ChatNumberBeanDao
 * builds it from a cursor row through the sixteen-argument constructor or the setters. The
 * contact-list widget reads it through getItemForIndex and getDisplayInfo, and Android Parcels
 * carry it between components through writeToParcel and CREATOR. The sixteen persistent fields map
 * one-to-one to table columns, while key and groupState live only in memory and in parcels. No
 * field is validated, so any of them may be null, including id before the first insert.
 */
package com.elterel.tenzhao.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.utils.ToolUtils;

/**
 * greenDAO entity for CHAT_NUMBER_BEAN: one phone-book contact of the logged-in user (userid).
 * Gson also fills it from the server's contact list, whose keys are the field names (phoneContacts,
 * ico, isZstUser, isFriend, nick, inviteCount). key and groupState are not stored: key is the
 * current T9 search text, groupState the selection flag of the conference-call list.
 */
public class ChatNumberBean implements ContactItemInterface {
    /**
     * 本地主键
     */
    private Long id;
    /**
     * 登录用户的 user_id
     */
    private String userid;
    /**
     * 联系人号码（规范化后）
     */
    private String phoneContacts;
    /**
     * 系统通讯录联系人ID
     */
    private Long contactId;
    /**
     * 联系人姓名
     */
    private String contactsName;
    /**
     * 姓名全拼
     */
    private String pingyin;
    /**
     * T9 搜索键
     */
    private String t9Key;
    private String province;
    private String city;
    /**
     * 运营商
     */
    private String buiness;
    /**
     * 头像地址
     */
    private String ico;
    /**
     * "1" 已注册，"2" 已邀请
     */
    private String isZstUser;
    /**
     * "1" 是好友，"0" 不是
     */
    private String isFriend;
    private String nick;
    /**
     * 已邀请次数
     */
    private String inviteCount;
    private String accountId;

    /**
     * Transient, so Gson leaves it out of (de)serialization and the DAO never binds or reads it;
     * it still travels in parcels, and a bean built from a database row starts with it null.
     */
    private transient String key;
    /**
     * Like key, this is transient and has no column; it is 0 for any bean built by a constructor
     * or by the DAO's readEntity, and it is read back through getState.
     */
    private transient int groupState;

    /**
     * The argument order matches column indices 0 to 15 used by readEntity.
     */
    public ChatNumberBean(Long id, String userid, String phoneContacts, Long contactId, String contactsName, String pingyin, String t9Key, String province, String city, String buiness, String ico, String isZstUser, String isFriend, String nick, String inviteCount, String accountId) {
        // Copies arguments verbatim with no checks; key stays null and groupState stays 0.
        this.id = id;
        this.userid = userid;
        this.phoneContacts = phoneContacts;
        this.contactId = contactId;
        this.contactsName = contactsName;
        this.pingyin = pingyin;
        this.t9Key = t9Key;
        this.province = province;
        this.city = city;
        this.buiness = buiness;
        this.ico = ico;
        this.isZstUser = isZstUser;
        this.isFriend = isFriend;
        this.nick = nick;
        this.inviteCount = inviteCount;
        this.accountId = accountId;
    }

    /**
     * Leaves every field null and groupState 0, for code that fills the bean through the setters.
     */
    public ChatNumberBean() {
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

    public String getPhoneContacts() {
        return this.phoneContacts;
    }

    public void setPhoneContacts(String phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    public Long getContactId() {
        return this.contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getContactsName() {
        return this.contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getPingyin() {
        return this.pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getT9Key() {
        return this.t9Key;
    }

    public void setT9Key(String t9Key) {
        this.t9Key = t9Key;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBuiness() {
        return this.buiness;
    }

    public void setBuiness(String buiness) {
        this.buiness = buiness;
    }

    public String getIco() {
        return this.ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getIsZstUser() {
        return this.isZstUser;
    }

    public void setIsZstUser(String isZstUser) {
        this.isZstUser = isZstUser;
    }

    public String getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getInviteCount() {
        return this.inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the flag stored by setGroupState, or 0 if it was never set.
     */
    public int getState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    @Override
    public String getItemForIndex() {
        // The index entry comes from contactsName alone, passed to ToolUtils; pingyin and t9Key
        // are not consulted by this method.
        return ToolUtils.setUserInitialLetter(contactsName);
    }

    @Override
    public String getDisplayInfo() {
        // The shown text is the raw contactsName, which can be null for rows stored without a
        // name.
        return contactsName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reordered or added field
     * must change both methods together, or every later field is read from the wrong slot.
     */
    private ChatNumberBean(Parcel in) {
        // readValue pairs with writeValue, so a null id or contactId survives the round trip,
        // which a plain readLong could not express.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userid = in.readString();
        phoneContacts = in.readString();
        contactId = (Long) in.readValue(Long.class.getClassLoader());
        contactsName = in.readString();
        pingyin = in.readString();
        t9Key = in.readString();
        province = in.readString();
        city = in.readString();
        buiness = in.readString();
        ico = in.readString();
        isZstUser = in.readString();
        isFriend = in.readString();
        nick = in.readString();
        inviteCount = in.readString();
        accountId = in.readString();
        // Unlike the database path, the parcel carries the transient search text and selection
        // flag, so both survive a parcel round trip.
        key = in.readString();
        groupState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags the value's type and accepts null, and writeString also accepts null, so
        // no field needs a null guard here.
        out.writeValue(id);
        out.writeString(userid);
        out.writeString(phoneContacts);
        out.writeValue(contactId);
        out.writeString(contactsName);
        out.writeString(pingyin);
        out.writeString(t9Key);
        out.writeString(province);
        out.writeString(city);
        out.writeString(buiness);
        out.writeString(ico);
        out.writeString(isZstUser);
        out.writeString(isFriend);
        out.writeString(nick);
        out.writeString(inviteCount);
        out.writeString(accountId);
        // The transient fields go last; the Parcel constructor must read them last too.
        out.writeString(key);
        out.writeInt(groupState);
    }

    /**
     * Android needs this to rebuild beans and typed arrays from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<ChatNumberBean> CREATOR = new Parcelable.Creator<ChatNumberBean>() {
        @Override
        public ChatNumberBean createFromParcel(Parcel in) {
            return new ChatNumberBean(in);
        }

        @Override
        public ChatNumberBean[] newArray(int size) {
            return new ChatNumberBean[size];
        }
    };
}
