/*
 * Opens the region and number-segment database that was copied out of the app's raw resources, and
 * wraps it in a greenDAO session with one DAO per table. open builds the path from
 * DBUtils.APK_DB_PATH and DB_NAME, opens that file read-only and passes it to the constructor. The
 * constructor builds a DaoConfig for each DAO, creates the DAOs and registers them under their
 * entity classes. The file must already be at that path before open is called.
 */
package com.elterel.tenzhao.db.Entity.external;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elterel.tenzhao.db.Entity.DBUtils;
import com.elterel.tenzhao.db.t_numberSegmentDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the shipped region / number-segment database, the copy of R.raw.numbersegment at
 * DBUtils.APK_DB_PATH + DB_NAME. The tables come with the file; nothing is created here.
 */
public class ExtendDaoSession extends AbstractDaoSession {

    public static final String DB_NAME = "numberinfozst.db";

    private final regionCodeBeanDao regionCodeBeanDao;
    private final t_numberSegmentDao t_numberSegmentDao;

    private final DaoConfig regionCodeBeanDaoConfig;
    private final DaoConfig t_numberSegmentDaoConfig;

    /**
     * Opens the copied database read-only. The copy (DBUtils.copyRawDBToApkDb2) must have run
     * before.
     */
    public static ExtendDaoSession open(Context context) {
        // Without a create flag, a missing file makes openDatabase throw rather than create an
        // empty database. Because the database is opened read-only, any insert, update or delete
        // through this session's DAOs fails in SQLite.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DBUtils.APK_DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        // With IdentityScopeType.Session, an entity loaded twice by the same key comes back as the
        // same object for the life of this session.
        return new ExtendDaoSession(new StandardDatabase(db), IdentityScopeType.Session);
    }

    public ExtendDaoSession(Database db, IdentityScopeType type) {
        super(db);

        // Each DaoConfig must exist before its DAO is built below, because the DAO constructors
        // take it.
        regionCodeBeanDaoConfig = new DaoConfig(db, regionCodeBeanDao.class);
        regionCodeBeanDaoConfig.initIdentityScope(type);

        t_numberSegmentDaoConfig = new DaoConfig(db, t_numberSegmentDao.class);
        t_numberSegmentDaoConfig.initIdentityScope(type);

        regionCodeBeanDao = new regionCodeBeanDao(regionCodeBeanDaoConfig, this);
        // Unlike regionCodeBeanDao, this DAO is given no session reference.
        t_numberSegmentDao = new t_numberSegmentDao(t_numberSegmentDaoConfig);

        // Registering lets the session's generic methods find the DAO from an entity's class.
        registerDao(regionCodeBean.class, regionCodeBeanDao);
        registerDao(t_numberSegment.class, t_numberSegmentDao);
    }

    public regionCodeBeanDao getRegionCodeBeanDao() {
        return regionCodeBeanDao;
    }

    public t_numberSegmentDao getT_numberSegmentDao() {
        return t_numberSegmentDao;
    }
}
