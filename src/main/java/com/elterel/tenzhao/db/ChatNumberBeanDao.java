/*
 * Maps ChatNumberBean to the CHAT_NUMBER_BEAN table for greenDAO's AbstractDao, which calls the
 * methods here. bindValues fills insert and update statements, readKey and readEntity turn cursor
 * rows back into beans, and updateKeyAfterInsert writes the generated row id into the bean. Every
 * mapping relies on one column order, 0 to 15, shared by Properties, createTable, the bind slots
 * (shifted by one), the cursor offsets and ChatNumberBean's sixteen-argument constructor. A column
 * change must touch all of them. The transient key and groupState are never bound or read here.
 */
package com.elterel.tenzhao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for ChatNumberBean (the user's phone-book contacts), keyed by the Long id stored
 * in "_id".
 */
public class ChatNumberBeanDao extends AbstractDao<ChatNumberBean, Long> {

    /**
     * createTable and dropTable repeat this table name as their own quoted literal, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "CHAT_NUMBER_BEAN";

    /**
     * Properties of entity ChatNumberBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the readEntity offsets follow and that the
         * bindValues slots follow plus one. The true flag marks Id as the primary key, stored in
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property PhoneContacts = new Property(2, String.class, "phoneContacts", false, "PHONE_CONTACTS");
        public final static Property ContactId = new Property(3, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactsName = new Property(4, String.class, "contactsName", false, "CONTACTS_NAME");
        public final static Property Pingyin = new Property(5, String.class, "pingyin", false, "PINGYIN");
        public final static Property T9Key = new Property(6, String.class, "t9Key", false, "T9_KEY");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Buiness = new Property(9, String.class, "buiness", false, "BUINESS");
        public final static Property Ico = new Property(10, String.class, "ico", false, "ICO");
        public final static Property IsZstUser = new Property(11, String.class, "isZstUser", false, "IS_ZST_USER");
        public final static Property IsFriend = new Property(12, String.class, "isFriend", false, "IS_FRIEND");
        public final static Property Nick = new Property(13, String.class, "nick", false, "NICK");
        public final static Property InviteCount = new Property(14, String.class, "inviteCount", false, "INVITE_COUNT");
        public final static Property AccountId = new Property(15, String.class, "accountId", false, "ACCOUNT_ID");
    }


    /**
     * Both constructors pass straight to AbstractDao; the second also hands it the DaoSession.
     */
    public ChatNumberBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChatNumberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with a
        // null id gets a generated value. No other column is NOT NULL or UNIQUE, so several rows
        // may share the same userid and phone number.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_NUMBER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"PHONE_CONTACTS\" TEXT," + // 2: phoneContacts
                "\"CONTACT_ID\" INTEGER," + // 3: contactId
                "\"CONTACTS_NAME\" TEXT," + // 4: contactsName
                "\"PINGYIN\" TEXT," + // 5: pingyin
                "\"T9_KEY\" TEXT," + // 6: t9Key
                "\"PROVINCE\" TEXT," + // 7: province
                "\"CITY\" TEXT," + // 8: city
                "\"BUINESS\" TEXT," + // 9: buiness
                "\"ICO\" TEXT," + // 10: ico
                "\"IS_ZST_USER\" TEXT," + // 11: isZstUser
                "\"IS_FRIEND\" TEXT," + // 12: isFriend
                "\"NICK\" TEXT," + // 13: nick
                "\"INVITE_COUNT\" TEXT," + // 14: inviteCount
                "\"ACCOUNT_ID\" TEXT);"); // 15: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_NUMBER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatNumberBean entity) {
        // Clears values left on a reused statement by the previous entity. Null fields are skipped
        // below, so without this clear a null field would keep the earlier row's value.
        stmt.clearBindings();
 
        // Leaving slot 1 unbound stores NULL, which SQLite replaces with a generated rowid on
        // insert. For example, a fresh bean with a null id gets a new id, which
        // updateKeyAfterInsert then copies back into the bean.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            // Bind slots are one-based, so slot n holds column ordinal n-1; userid at ordinal 1
            // goes to slot 2.
            stmt.bindString(2, userid);
        }
 
        String phoneContacts = entity.getPhoneContacts();
        if (phoneContacts != null) {
            stmt.bindString(3, phoneContacts);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(4, contactId);
        }
 
        String contactsName = entity.getContactsName();
        if (contactsName != null) {
            stmt.bindString(5, contactsName);
        }
 
        String pingyin = entity.getPingyin();
        if (pingyin != null) {
            stmt.bindString(6, pingyin);
        }
 
        String t9Key = entity.getT9Key();
        if (t9Key != null) {
            stmt.bindString(7, t9Key);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String buiness = entity.getBuiness();
        if (buiness != null) {
            stmt.bindString(10, buiness);
        }
 
        String ico = entity.getIco();
        if (ico != null) {
            stmt.bindString(11, ico);
        }
 
        String isZstUser = entity.getIsZstUser();
        if (isZstUser != null) {
            stmt.bindString(12, isZstUser);
        }
 
        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(13, isFriend);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(14, nick);
        }
 
        String inviteCount = entity.getInviteCount();
        if (inviteCount != null) {
            stmt.bindString(15, inviteCount);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            // accountId at ordinal 15 takes the last slot, 16; a new column would take slot 17
            // here and in the SQLiteStatement overload.
            stmt.bindString(16, accountId);
        }
    }

    /**
     * Binds the same values to a platform SQLiteStatement. greenDAO may call either overload, so
     * their slots and null handling must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatNumberBean entity) {
        // Needed for the same reason as in the other overload: nulls are skipped, so stale
        // bindings must go first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String phoneContacts = entity.getPhoneContacts();
        if (phoneContacts != null) {
            stmt.bindString(3, phoneContacts);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(4, contactId);
        }
 
        String contactsName = entity.getContactsName();
        if (contactsName != null) {
            stmt.bindString(5, contactsName);
        }
 
        String pingyin = entity.getPingyin();
        if (pingyin != null) {
            stmt.bindString(6, pingyin);
        }
 
        String t9Key = entity.getT9Key();
        if (t9Key != null) {
            stmt.bindString(7, t9Key);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String buiness = entity.getBuiness();
        if (buiness != null) {
            stmt.bindString(10, buiness);
        }
 
        String ico = entity.getIco();
        if (ico != null) {
            stmt.bindString(11, ico);
        }
 
        String isZstUser = entity.getIsZstUser();
        if (isZstUser != null) {
            stmt.bindString(12, isZstUser);
        }
 
        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(13, isFriend);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(14, nick);
        }
 
        String inviteCount = entity.getInviteCount();
        if (inviteCount != null) {
            stmt.bindString(15, inviteCount);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(16, accountId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and the key is the first of
        // them; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatNumberBean readEntity(Cursor cursor, int offset) {
        // The arguments follow constructor order, which matches ordinals 0 to 15. Each isNull
        // check keeps SQL NULL as Java null instead of turning it into a number or a default
        // value.
        ChatNumberBean entity = new ChatNumberBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneContacts
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contactId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contactsName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pingyin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // t9Key
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // buiness
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ico
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isZstUser
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isFriend
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nick
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // inviteCount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // accountId
        );
        // The returned bean has key null and groupState 0, since neither has a column.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatNumberBean entity, int offset) {
        // Refreshes an existing bean in place, overwriting all sixteen persistent fields including
        // id; the transient key and groupState keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneContacts(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContactsName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPingyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setT9Key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBuiness(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIco(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsZstUser(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsFriend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNick(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInviteCount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAccountId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatNumberBean entity, long rowId) {
        // rowId is the rowid SQLite assigned, which equals the bound id when one was given;
        // storing it lets later update and delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatNumberBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatNumberBean entity) {
        // There is no null check here, so the entity must be non-null; the result is true only
        // once an id is set, either by the caller or by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these beans, which locate rows by
        // the _id key.
        return true;
    }
    
}
