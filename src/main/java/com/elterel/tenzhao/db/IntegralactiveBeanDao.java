/*
 * Maps IntegralactiveBean objects to and from the one-column INTEGRALACTIVE_BEAN table for
 * greenDAO's AbstractDao. The static createTable and dropTable build and remove the schema without
 * a DAO instance. AbstractDao calls the instance methods as hooks: bindValues fills a prepared
 * statement from the entity, readKey and readEntity turn cursor rows back into keys and objects,
 * and updateKeyAfterInsert copies the new SQLite row id into the entity. The Properties index, the
 * bind position minus one and the cursor offset add-on all point at the same column, so they must
 * change together.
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
 * greenDAO DAO for IntegralactiveBean, keyed by the Long id stored in "_id".
 */
public class IntegralactiveBeanDao extends AbstractDao<IntegralactiveBean, Long> {

    public static final String TABLENAME = "INTEGRALACTIVE_BEAN";

    /**
     * Properties of entity IntegralactiveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the cursor offset that readKey and readEntity use; true marks the property as
         * the primary key, and "_id" is its SQL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public IntegralactiveBeanDao(DaoConfig config) {
        super(config);
    }
    
    public IntegralactiveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is and the statement does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTEGRALACTIVE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTEGRALACTIVE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntegralactiveBean entity) {
        // The statement is reused, so clearing first stops a value bound for the previous entity
        // from staying in slot 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is not bound, so on insert SQLite assigns a new row id to the INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IntegralactiveBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; for a plain query on this
        // table it is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IntegralactiveBean readEntity(Cursor cursor, int offset) {
        IntegralactiveBean entity = new IntegralactiveBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IntegralactiveBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IntegralactiveBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it is the SQLite rowid, and rowId is the new key
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IntegralactiveBean entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IntegralactiveBean entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
