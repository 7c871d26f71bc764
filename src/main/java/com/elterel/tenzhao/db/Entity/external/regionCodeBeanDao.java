/*
 * Maps regionCodeBean objects to rows of REGION_CODE_BEAN for greenDAO. Properties fixes each
 * field's column index and name. The bind methods write an entity into a prepared statement, and
 * the read methods build or refill an entity from a cursor row. All of them share one column
 * order: _id, city_num, city_name, grade, pid at indices 0 to 4, so a statement parameter is
 * always the column index plus one. The static create and drop methods act on the table directly
 * and are not called from the session's open path.
 */
package com.elterel.tenzhao.db.Entity.external;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for regionCodeBean, the region table of the shipped external database, keyed by the
 * Long id stored in "_id".
 */
public class regionCodeBeanDao extends AbstractDao<regionCodeBean, Long> {

    /**
     * greenDAO builds its SQL from this name, so it must match the table that is in the shipped
     * file.
     */
    public static final String TABLENAME = "REGION_CODE_BEAN";

    /**
     * Properties of entity regionCodeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that the read methods use, and that bindValues
         * uses plus one. true marks the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City_num = new Property(1, String.class, "city_num", false, "CITY_NUM");
        public final static Property City_name = new Property(2, String.class, "city_name", false, "CITY_NAME");
        public final static Property Grade = new Property(3, String.class, "grade", false, "GRADE");
        public final static Property Pid = new Property(4, String.class, "pid", false, "PID");
    }


    public regionCodeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public regionCodeBeanDao(DaoConfig config, ExtendDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, a second call fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGION_CODE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_NUM\" TEXT," + // 1: city_num
                "\"CITY_NAME\" TEXT," + // 2: city_name
                "\"GRADE\" TEXT," + // 3: grade
                "\"PID\" TEXT);"); // 4: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION_CODE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, regionCodeBean entity) {
        // Clearing comes first because the statement is reused. A null field is skipped below, so
        // without the clear it would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id. When id is null it stays unbound (NULL), and SQLite then assigns
            // a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String city_num = entity.getCity_num();
        if (city_num != null) {
            stmt.bindString(2, city_num);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(3, city_name);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(4, grade);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, regionCodeBean entity) {
        // Binds the same values as the DatabaseStatement overload, but into a raw Android
        // SQLiteStatement. When a column changes, both overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String city_num = entity.getCity_num();
        if (city_num != null) {
            stmt.bindString(2, city_num);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(3, city_name);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(4, grade);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is still found when
        // other columns come before it in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public regionCodeBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL becomes a null field; for
        // example, a NULL _id gives id null rather than a number.
        regionCodeBean entity = new regionCodeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city_num
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // grade
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, regionCodeBean entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity_num(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGrade(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(regionCodeBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the id. Writing it back lets later
        // updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(regionCodeBean entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(regionCodeBean entity) {
        // Unlike getKey, hasKey needs a non-null entity. It is true only once an id has been set
        // or written back after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls. On the read-only database opened by ExtendDaoSession they
        // still fail in SQLite.
        return true;
    }
    
}
