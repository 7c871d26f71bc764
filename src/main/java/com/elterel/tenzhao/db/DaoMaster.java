/*
 * Binds the greenDAO schema at version 11 to an SQLite database and hands out sessions. The
 * constructor registers DAO classes, and the base class builds one DaoConfig per class in
 * daoConfigMap. newSession passes that map to DaoSession, which looks each DAO up by its class.
 * OpenHelper builds the tables when the database is first created. DevOpenHelper answers any
 * version change by dropping tables and rebuilding them, so stored rows are lost.
 */
package com.elterel.tenzhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both the open helper and the base class. Raising it makes the helper call
     * onUpgrade on a database that stores a lower version, and in DevOpenHelper that wipes the
     * tables.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each DAO issues CREATE TABLE IF NOT EXISTS, so a repeat call
        // leaves existing tables alone. With false, which OpenHelper.onCreate passes, a table that
        // already exists makes the statement fail.
        addUserTimestampBeanDao.createTable(db, ifNotExists);
        CardcouponactiveBeanDao.createTable(db, ifNotExists);
        ChatNumberBeanDao.createTable(db, ifNotExists);
        FriendNumberBeanDao.createTable(db, ifNotExists);
        GoodsKeyBeanDao.createTable(db, ifNotExists);
        groupInfoBeanDao.createTable(db, ifNotExists);
        IntegralactiveBeanDao.createTable(db, ifNotExists);
        SearchKeyBeanDao.createTable(db, ifNotExists);
        StoreDetailBeanDao.createTable(db, ifNotExists);
        SystemMsgDao.createTable(db, ifNotExists);
        unReadMsgBeanDao.createTable(db, ifNotExists);
        unReceiveCardDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an error, so dropping
        // works even where some tables were never created.
        addUserTimestampBeanDao.dropTable(db, ifExists);
        CardcouponactiveBeanDao.dropTable(db, ifExists);
        ChatNumberBeanDao.dropTable(db, ifExists);
        FriendNumberBeanDao.dropTable(db, ifExists);
        GoodsKeyBeanDao.dropTable(db, ifExists);
        groupInfoBeanDao.dropTable(db, ifExists);
        IntegralactiveBeanDao.dropTable(db, ifExists);
        SearchKeyBeanDao.dropTable(db, ifExists);
        StoreDetailBeanDao.dropTable(db, ifExists);
        SystemMsgDao.dropTable(db, ifExists);
        unReadMsgBeanDao.dropTable(db, ifExists);
        unReceiveCardDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file during this call, so onCreate or onUpgrade runs
        // before the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds an entry to daoConfigMap keyed by the DAO class.
        // DaoSession fetches its configs from that map by these keys, so a DAO left out here would
        // give a null config and fail when a session is built.
        super(db, SCHEMA_VERSION);
        registerDaoClass(addUserTimestampBeanDao.class);
        registerDaoClass(CardcouponactiveBeanDao.class);
        registerDaoClass(ChatNumberBeanDao.class);
        registerDaoClass(t_numberSegmentDao.class);
        registerDaoClass(FriendNumberBeanDao.class);
        registerDaoClass(GoodsKeyBeanDao.class);
        registerDaoClass(groupInfoBeanDao.class);
        registerDaoClass(IntegralactiveBeanDao.class);
        registerDaoClass(SearchKeyBeanDao.class);
        registerDaoClass(StoreDetailBeanDao.class);
        registerDaoClass(SystemMsgDao.class);
        registerDaoClass(unReadMsgBeanDao.class);
        registerDaoClass(unReceiveCardDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping comes first because onCreate calls createAllTables with ifNotExists false,
            // which would fail on tables still present. For example, a move from version 10 to 11
            // erases the rows in every dropped table.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
