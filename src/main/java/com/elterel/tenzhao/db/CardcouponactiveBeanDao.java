/*
 * Maps CardcouponactiveBean to the CARDCOUPONACTIVE_BEAN SQLite table through greenDAO's
 * AbstractDao, with id as the key. createTable and dropTable manage the schema. bindValues copies
 * an entity into an insert or update statement, while readEntity and readKey rebuild values from a
 * cursor row. The base class drives these hooks, so column order must agree across Properties, the
 * CREATE statement, the bind indexes and the cursor offsets.
 */
package com.elterel.tenzhao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CardcouponactiveBeanDao extends AbstractDao<CardcouponactiveBean, Long> {

    public static final String TABLENAME = "CARDCOUPONACTIVE_BEAN";

    /**
     * Properties of entity CardcouponactiveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions. Bind indexes are the ordinal plus one, and
         * cursor reads use offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConsumeMoney = new Property(1, Float.class, "consumeMoney", false, "CONSUME_MONEY");
        public final static Property CouponMoney = new Property(2, Float.class, "couponMoney", false, "COUPON_MONEY");
        public final static Property StoreId = new Property(3, String.class, "storeId", false, "STORE_ID");
    }


    public CardcouponactiveBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CardcouponactiveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, a repeated create does nothing instead of raising an SQLite error.
        // Example: true yields CREATE TABLE IF NOT EXISTS "CARDCOUPONACTIVE_BEAN".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARDCOUPONACTIVE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONSUME_MONEY\" REAL," + // 1: consumeMoney
                "\"COUPON_MONEY\" REAL," + // 2: couponMoney
                "\"STORE_ID\" TEXT);"); // 3: storeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARDCOUPONACTIVE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardcouponactiveBean entity) {
        // Null fields are skipped below, so clearing first makes them bind as NULL instead of
        // keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next rowid because _id is
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Float consumeMoney = entity.getConsumeMoney();
        if (consumeMoney != null) {
            // Floats widen to double for the REAL column, and readEntity narrows them back with
            // getFloat.
            stmt.bindDouble(2, consumeMoney);
        }
 
        Float couponMoney = entity.getCouponMoney();
        if (couponMoney != null) {
            stmt.bindDouble(3, couponMoney);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(4, storeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardcouponactiveBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float consumeMoney = entity.getConsumeMoney();
        if (consumeMoney != null) {
            stmt.bindDouble(2, consumeMoney);
        }
 
        Float couponMoney = entity.getCouponMoney();
        if (couponMoney != null) {
            stmt.bindDouble(3, couponMoney);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(4, storeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the row, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardcouponactiveBean readEntity(Cursor cursor, int offset) {
        CardcouponactiveBean entity = new CardcouponactiveBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // consumeMoney
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // couponMoney
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // storeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardcouponactiveBean entity, int offset) {
        // Fills an existing entity in place, overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConsumeMoney(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setCouponMoney(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setStoreId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CardcouponactiveBean entity, long rowId) {
        // _id aliases SQLite's rowid, so the new row id becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardcouponactiveBean entity) {
        // getKey accepts null and returns null, but hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CardcouponactiveBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity as updatable by the base DAO.
        return true;
    }
    
}
