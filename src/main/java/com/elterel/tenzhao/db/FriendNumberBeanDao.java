/*
 * Maps FriendNumberBean objects to rows of FRIEND_NUMBER_BEAN for greenDAO. Properties gives each
 * field a column index from 0 to 10. bindValues copies an entity into a prepared statement at
 * parameter index + 1, and the two readEntity methods rebuild or refill an entity from a cursor
 * row in the same order. The static createTable and dropTable methods run raw SQL and take the
 * database as an argument. The DAO keys rows by _id and writes SQLite's rowid back into the entity
 * after an insert.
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
 * greenDAO DAO for FriendNumberBean, keyed by the Long id stored in "_id".
 */
public class FriendNumberBeanDao extends AbstractDao<FriendNumberBean, Long> {

    /**
     * greenDAO builds its statements from this name. It must match the name used in createTable
     * and dropTable below.
     */
    public static final String TABLENAME = "FRIEND_NUMBER_BEAN";

    /**
     * Properties of entity FriendNumberBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key; the remaining ten properties follow in column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property FriendName = new Property(2, String.class, "friendName", false, "FRIEND_NAME");
        public final static Property Sub = new Property(3, String.class, "sub", false, "SUB");
        public final static Property Nick = new Property(4, String.class, "nick", false, "NICK");
        public final static Property RemarkName = new Property(5, String.class, "remarkName", false, "REMARK_NAME");
        /**
         * creatTime is a String stored as TEXT, so ordering by it compares text: "9" sorts after
         * "10".
         */
        public final static Property CreatTime = new Property(6, String.class, "creatTime", false, "CREAT_TIME");
        public final static Property FriendIco = new Property(7, String.class, "friendIco", false, "FRIEND_ICO");
        /**
         * count is also kept as TEXT, so summing or comparing it numerically needs a cast in SQL
         * or a parse in Java.
         */
        public final static Property Count = new Property(8, String.class, "count", false, "COUNT");
        public final static Property Pinyin = new Property(9, String.class, "pinyin", false, "PINYIN");
        /**
         * accountId is the last column, index 10, bound as parameter 11.
         */
        public final static Property AccountId = new Property(10, String.class, "accountId", false, "ACCOUNT_ID");
    }


    public FriendNumberBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor is used when the DAO is built inside a session, so the DAO can reach that
     * session.
     */
    public FriendNumberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table alone. With false, a
        // second call fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is TEXT, and the column order must stay identical to the
        // Properties indices.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_NUMBER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"FRIEND_NAME\" TEXT," + // 2: friendName
                "\"SUB\" TEXT," + // 3: sub
                "\"NICK\" TEXT," + // 4: nick
                "\"REMARK_NAME\" TEXT," + // 5: remarkName
                "\"CREAT_TIME\" TEXT," + // 6: creatTime
                "\"FRIEND_ICO\" TEXT," + // 7: friendIco
                "\"COUNT\" TEXT," + // 8: count
                "\"PINYIN\" TEXT," + // 9: pinyin
                "\"ACCOUNT_ID\" TEXT);"); // 10: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error, so ifExists should
        // be true for best-effort cleanup.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_NUMBER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendNumberBean entity) {
        // The statement is reused across entities. Clearing first makes every field that is
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite picks a new rowid for _id.
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(3, friendName);
        }
 
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(4, sub);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(6, remarkName);
        }
 
        String creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindString(7, creatTime);
        }
 
        String friendIco = entity.getFriendIco();
        if (friendIco != null) {
            stmt.bindString(8, friendIco);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(9, count);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(10, pinyin);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            // Parameter 11 matches column index 10. Any column added later needs a parameter here,
            // in the SQLiteStatement overload and in both readEntity methods.
            stmt.bindString(11, accountId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendNumberBean entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. The
        // two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(3, friendName);
        }
 
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(4, sub);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(6, remarkName);
        }
 
        String creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindString(7, creatTime);
        }
 
        String friendIco = entity.getFriendIco();
        if (friendIco != null) {
            stmt.bindString(8, friendIco);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(9, count);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(10, pinyin);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(11, accountId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which lets the key be
        // read from a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendNumberBean readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so that NULL columns become null fields. For example,
        // a row with offset 0 and NULL in column 4 gives nick null.
        FriendNumberBean entity = new FriendNumberBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sub
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creatTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // friendIco
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pinyin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // accountId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendNumberBean entity, int offset) {
        // Refills an existing object in place from the row, with the same indices as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFriendName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFriendIco(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Column offset + 10 is the last one read; the cursor must hold all eleven columns
        // starting at offset.
        entity.setAccountId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FriendNumberBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid. Storing it lets later
        // update or delete calls on this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendNumberBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FriendNumberBean entity) {
        // hasKey, unlike getKey, needs a non-null entity. It is true only after an id was set or
        // written back after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO's update methods be used on this entity type.
        return true;
    }
    
}
