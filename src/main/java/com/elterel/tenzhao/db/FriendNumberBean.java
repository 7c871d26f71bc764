/*
 * Holds one friend entry as string fields plus a Long id, and can be passed through a Parcel.
 * Through ContactItemInterface it offers getItemForIndex for an index letter and getDisplayInfo
 * for shown text, and both derive from nick. writeToParcel and the private Parcel constructor must
 * keep the same field order. CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.elterel.tenzhao.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.utils.ToolUtils;

public class FriendNumberBean implements ContactItemInterface {
    /**
     * 伙伴ID
     */
    private Long id;

    private String userid;

    /**
     * 伙伴号码
     */
    private String friendName;

    private String sub;
    /**
     * 伙伴name
     */
    private String nick;

    private String remarkName;
    private String creatTime;
    private String friendIco;

    private String count;
    /**
     * Overwritten from nick each time getItemForIndex runs, so a value set by setPinyin or the
     * constructor lasts only until then.
     */
    private String pinyin;
    private String accountId;
    
    public FriendNumberBean(Long id, String userid, String friendName, String sub, String nick, String remarkName, String creatTime, String friendIco, String count, String pinyin, String accountId) {
        super();
        this.id = id;
        this.userid = userid;
        this.friendName = friendName;
        this.sub = sub;
        this.nick = nick;
        this.remarkName = remarkName;
        this.creatTime = creatTime;
        this.friendIco = friendIco;
        this.count = count;
        this.pinyin = pinyin;
        this.accountId = accountId;
    }

    public FriendNumberBean() {
        super();
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getFriendName() {
        return friendName;
    }
    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
    public String getSub() {
        return sub;
    }
    public void setSub(String sub) {
        this.sub = sub;
    }
    public String getNick() {
        return nick;
    }
	public void setNick(String nick) {
        this.nick = nick;
    }
    public String getRemarkName() {
        return remarkName;
    }
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    public String getCreatTime() {
        return creatTime;
    }
    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }
    public String getFriendIco() {
        return friendIco;
    }
    public void setFriendIco(String friendIco) {
        this.friendIco = friendIco;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getItemForIndex() {
        // Recomputes the letter from nick on every call instead of trusting the stored pinyin,
        // then caches the result in the field.
        pinyin = ToolUtils.setUserInitialLetter(nick);
        return pinyin;
    }

    @Override
    public String getDisplayInfo() {
        return nick;
    }

	@Override
	public int describeContents() {
		// Zero means no special contents flags; the parcel carries only a long and strings.
		return 0;
	}
	

	/**
	 * Reads fields in exactly the order writeToParcel writes them, since a mismatch would shift
	 * every later field. readLong returns a primitive, so id comes back boxed and never null.
	 */
	private FriendNumberBean(Parcel in) {
		id = in.readLong();
		userid = in.readString();
		friendName = in.readString();
		sub = in.readString();
		nick = in.readString();
		remarkName = in.readString();
		creatTime = in.readString();
		friendIco = in.readString();
		count = in.readString();
		pinyin = in.readString();
		accountId=in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// id must be set before parceling, because writeLong unboxes the Long and a null id throws
		// NullPointerException.
		out.writeLong(id);
		out.writeString(userid);
		out.writeString(friendName);
		out.writeString(sub);
		out.writeString(nick);
		out.writeString(remarkName);
		out.writeString(creatTime);
		out.writeString(friendIco);
		out.writeString(count);
		out.writeString(pinyin);
		out.writeString(accountId);
	}

	/**
	 * Android finds this static field by name to rebuild objects, and it routes to the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<FriendNumberBean> CREATOR = new Parcelable.Creator<FriendNumberBean>() {
		@Override
		public FriendNumberBean createFromParcel(Parcel in) {
			return new FriendNumberBean(in);
		}

		@Override
		public FriendNumberBean[] newArray(int size) {
			return new FriendNumberBean[size];
		}
	};

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
