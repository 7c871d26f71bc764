/*
 * Stores addUserTimestampBean rows in ADD_USER_TIMESTAMP_BEAN through greenDAO's AbstractDao: a
 * Long key plus four TEXT columns holding a user id and three timestamps. The static createTable
 * and dropTable handle the schema. bindValues writes the fields into statement positions 1 to 5,
 * readEntity reads them back from cursor columns offset+0 to offset+4, and updateKeyAfterInsert
 * stores the new row id as the entity's id. The timestamps are kept as the strings given and are
 * never parsed here. Nothing in the table limits a user to one row.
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
 * greenDAO DAO for addUserTimestampBean: one row per user with the phone-book and friend sync
 * timestamps, keyed by the Long id stored in "_id".
 */
public class addUserTimestampBeanDao extends AbstractDao<addUserTimestampBean, Long> {

    public static final String TABLENAME = "ADD_USER_TIMESTAMP_BEAN";

    /**
     * Properties of entity addUserTimestampBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Userid is the column to filter on when finding one user's row; it is not the key, which
         * is Id.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        /**
         * Timestamps are String properties, so any value the caller sets is stored unchanged as
         * text.
         */
        public final static Property Updatetimestamp = new Property(2, String.class, "updatetimestamp", false, "UPDATETIMESTAMP");
        /**
         * The property name must match the entity's field as spelt, and the column name must match
         * existing tables; renaming the column means tables created earlier lack it.
         */
        public final static Property Downcontacttimwstamp = new Property(3, String.class, "downcontacttimwstamp", false, "DOWNCONTACTTIMWSTAMP");
        public final static Property Downfriendtimestamp = new Property(4, String.class, "downfriendtimestamp", false, "DOWNFRIENDTIMESTAMP");
    }


    public addUserTimestampBeanDao(DaoConfig config) {
        super(config);
    }
    
    public addUserTimestampBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The timestamp columns are TEXT, so SQL compares them character by character; for
        // example, "999" is greater than "1000".
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_USER_TIMESTAMP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"UPDATETIMESTAMP\" TEXT," + // 2: updatetimestamp
                "\"DOWNCONTACTTIMWSTAMP\" TEXT," + // 3: downcontacttimwstamp
                "\"DOWNFRIENDTIMESTAMP\" TEXT);"); // 4: downfriendtimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_USER_TIMESTAMP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, addUserTimestampBean entity) {
        // The statement is reused, so clearing first stops a field that is now null from keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null id is not bound, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null userid is stored as SQL NULL, so a query comparing USERID to a user id never
        // finds that row.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        // The bind position is the Property index plus one: updatetimestamp (index 2) binds at
        // position 3.
        String updatetimestamp = entity.getUpdatetimestamp();
        if (updatetimestamp != null) {
            stmt.bindString(3, updatetimestamp);
        }
 
        // A timestamp set to "0" and one left null stay different: the first is stored as text,
        // the second as NULL.
        String downcontacttimwstamp = entity.getDowncontacttimwstamp();
        if (downcontacttimwstamp != null) {
            stmt.bindString(4, downcontacttimwstamp);
        }
 
        // The last bind position is 5; a new column would bind at 6.
        String downfriendtimestamp = entity.getDownfriendtimestamp();
        if (downfriendtimestamp != null) {
            stmt.bindString(5, downfriendtimestamp);
        }
    }

    /**
     * This mirrors the DatabaseStatement binding for a plain SQLiteStatement, so the two must keep
     * the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, addUserTimestampBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String updatetimestamp = entity.getUpdatetimestamp();
        if (updatetimestamp != null) {
            stmt.bindString(3, updatetimestamp);
        }
 
        String downcontacttimwstamp = entity.getDowncontacttimwstamp();
        if (downcontacttimwstamp != null) {
            stmt.bindString(4, downcontacttimwstamp);
        }
 
        String downfriendtimestamp = entity.getDownfriendtimestamp();
        if (downfriendtimestamp != null) {
            stmt.bindString(5, downfriendtimestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset+0 and builds no entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public addUserTimestampBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor order id, userid, updatetimestamp,
        // downcontacttimwstamp, downfriendtimestamp; the isNull checks keep NULL columns as null
        // fields.
        addUserTimestampBean entity = new addUserTimestampBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updatetimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downcontacttimwstamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // downfriendtimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, addUserTimestampBean entity, int offset) {
        // Overwrites all five fields of an existing object in place, including those that are NULL
        // in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdatetimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDowncontacttimwstamp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownfriendtimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(addUserTimestampBean entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's row id is the key and is written back as the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(addUserTimestampBean entity) {
        // Returns null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(addUserTimestampBean entity) {
        // A null id means the entity is unsaved; a null entity throws here, unlike in getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao write the new key into the entity after insert.
        return true;
    }
    
}
