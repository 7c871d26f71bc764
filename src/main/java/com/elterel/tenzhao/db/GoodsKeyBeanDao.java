/*
 * Maps GoodsKeyBean objects to rows of GOODS_KEY_BEAN for greenDAO. There are four columns, _id,
 * KEY, USER_ID and CREATTIME, at indices 0 to 3. bindValues writes them as statement parameters 1
 * to 4, and readEntity reads them back from a cursor starting at a given offset. After an insert,
 * the rowid SQLite assigns becomes the entity's id.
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
 * greenDAO DAO for GoodsKeyBean (goods search history), keyed by the Long id stored in "_id".
 */
public class GoodsKeyBeanDao extends AbstractDao<GoodsKeyBean, Long> {

    /**
     * The table name must match the one used in createTable and dropTable.
     */
    public static final String TABLENAME = "GOODS_KEY_BEAN";

    /**
     * Properties of entity GoodsKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * creattime is the only numeric column besides _id. It is stored as INTEGER, so ordering
         * by it is numeric.
         */
        public final static Property Creattime = new Property(3, Long.class, "creattime", false, "CREATTIME");
    }


    public GoodsKeyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsKeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table exists fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_KEY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CREATTIME\" INTEGER);"); // 3: creattime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_KEY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsKeyBean entity) {
        // Clearing stops a reused statement from keeping the previous entity's value in any
        // parameter whose field is null below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id stays unbound, so an insert gets a fresh rowid.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long creattime = entity.getCreattime();
        if (creattime != null) {
            // The Long is unboxed only after the null check. A null creattime therefore binds NULL
            // instead of throwing.
            stmt.bindLong(4, creattime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsKeyBean entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. Keep
        // the two overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long creattime = entity.getCreattime();
        if (creattime != null) {
            stmt.bindLong(4, creattime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so the key is read correctly from
        // joined rows too.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodsKeyBean readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL columns into null fields. For example, a NULL CREATTIME
        // gives creattime null rather than a number.
        GoodsKeyBean entity = new GoodsKeyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // creattime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsKeyBean entity, int offset) {
        // Refills an existing object in place, using the same column indices as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreattime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodsKeyBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the id. Writing it back lets later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodsKeyBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsKeyBean entity) {
        // Needs a non-null entity. It is true only after an id was set or written back after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO's update methods for this entity.
        return true;
    }
    
}
