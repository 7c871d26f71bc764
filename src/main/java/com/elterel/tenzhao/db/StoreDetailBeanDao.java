/*
 * Persists StoreDetailBean in STORE_DETAIL_BEAN through greenDAO's AbstractDao, with dbId as the
 * row key and eight TEXT columns for name, URL, logo, address, latitude, longitude, distance and
 * user id. The static createTable and dropTable set up and remove the schema. bindValues writes
 * the nine fields into statement positions 1 to 9, and readEntity reads them back from cursor
 * columns offset+0 to offset+8. noData and height have no column, so they are never written. The
 * readEntity that creates an object leaves them at false and 0, and the in-place readEntity leaves
 * them unchanged.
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
 * greenDAO DAO for StoreDetailBean (the current shop's store), keyed by the Long dbId stored in
 * "_id".
 */
public class StoreDetailBeanDao extends AbstractDao<StoreDetailBean, Long> {

    public static final String TABLENAME = "STORE_DETAIL_BEAN";

    /**
     * Properties of entity StoreDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DbId is the only key property, and the table has no other id column, so lookups by key
         * must use this local id.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property StoreName = new Property(1, String.class, "storeName", false, "STORE_NAME");
        public final static Property StoreUrl = new Property(2, String.class, "storeUrl", false, "STORE_URL");
        public final static Property StoreLogo = new Property(3, String.class, "storeLogo", false, "STORE_LOGO");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(5, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, String.class, "longitude", false, "LONGITUDE");
        public final static Property Distance = new Property(7, String.class, "distance", false, "DISTANCE");
        /**
         * UserId is the only column that ties a row to a user. Nothing in the schema makes it
         * unique, so one user can have several rows, and queries for a user must filter on it.
         */
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
    }


    public StoreDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StoreDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key column is TEXT, so SQL compares latitude, longitude and distance as
        // strings; for example, "10" sorts before "9".
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"STORE_NAME\" TEXT," + // 1: storeName
                "\"STORE_URL\" TEXT," + // 2: storeUrl
                "\"STORE_LOGO\" TEXT," + // 3: storeLogo
                "\"ADDRESS\" TEXT," + // 4: address
                "\"LATITUDE\" TEXT," + // 5: latitude
                "\"LONGITUDE\" TEXT," + // 6: longitude
                "\"DISTANCE\" TEXT," + // 7: distance
                "\"USER_ID\" TEXT);"); // 8: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreDetailBean entity) {
        // The statement is reused, so clearing first stops a field that is now null from keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null dbId leaves position 1 as NULL, so on insert SQLite picks a new row id.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        // The bind position is the Property index plus one: storeName (index 1) goes to position
        // 2, and userId (index 8) goes to position 9.
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(2, storeName);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(3, storeUrl);
        }
 
        String storeLogo = entity.getStoreLogo();
        if (storeLogo != null) {
            stmt.bindString(4, storeLogo);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(7, longitude);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }
 
        // A null userId is stored as SQL NULL, and a where clause comparing USER_ID to a string
        // never matches such a row.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreDetailBean entity) {
        // This mirrors the DatabaseStatement binding for a plain SQLiteStatement, so both must
        // keep the same positions.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(2, storeName);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(3, storeUrl);
        }
 
        String storeLogo = entity.getStoreLogo();
        if (storeLogo != null) {
            stmt.bindString(4, storeLogo);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(7, longitude);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and builds no entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StoreDetailBean readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null fields. This constructor does not set noData
        // or height, so they stay false and 0.
        StoreDetailBean entity = new StoreDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storeUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeLogo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StoreDetailBean entity, int offset) {
        // Overwrites all nine stored fields of the given object but leaves noData and height as
        // they were.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStoreName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoreUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStoreLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The last stored column is offset+8; a new column would be read at offset+9.
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StoreDetailBean entity, long rowId) {
        // The insert's row id is the key, so it is written back into dbId. After that, hasKey is
        // true, and a later save of the same object updates the row instead of inserting a new
        // one.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StoreDetailBean entity) {
        // Returns null for a null entity or for one whose dbId is still unset.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StoreDetailBean entity) {
        // Checks only dbId; a null entity throws NullPointerException here.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that the entity may be changed, so the new key can be set on it
        // after insert.
        return true;
    }
    
}
