/*
 * Gives one unit of work its own set of DAOs over a shared database. For each DAO, the constructor
 * copies its config from the master's map and sets up that copy's entity cache with the requested
 * identity scope type. It then builds the DAO on the copy and registers it under its entity class,
 * so the base class's generic insert, load and delete calls can find it. clear empties those
 * caches. The getters return the DAOs built here, which stay fixed for the life of the session.
 */
package com.elterel.tenzhao.db;

import com.elterel.tenzhao.db.Entity.external.t_numberSegment;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per entity type, created once in the constructor on this session's own config copy,
     * with this session as its owner.
     */
    private final addUserTimestampBeanDao addUserTimestampBeanDao;
    private final CardcouponactiveBeanDao cardcouponactiveBeanDao;
    private final ChatNumberBeanDao chatNumberBeanDao;
    private final t_numberSegmentDao t_numberSegmentDao;
    private final FriendNumberBeanDao friendNumberBeanDao;
    private final GoodsKeyBeanDao goodsKeyBeanDao;
    private final groupInfoBeanDao groupInfoBeanDao;
    private final IntegralactiveBeanDao integralactiveBeanDao;
    private final SearchKeyBeanDao searchKeyBeanDao;
    private final StoreDetailBeanDao storeDetailBeanDao;
    private final SystemMsgDao systemMsgDao;
    private final unReadMsgBeanDao unReadMsgBeanDao;
    private final unReceiveCardDao unReceiveCardDao;

    /**
     * Per-session copies of the master's configs. Each one holds this session's identity cache for
     * its entity type, which clear empties.
     */
    private final DaoConfig addUserTimestampBeanDaoConfig;
    private final DaoConfig cardcouponactiveBeanDaoConfig;
    private final DaoConfig chatNumberBeanDaoConfig;
    private final DaoConfig t_numberSegmentDaoConfig;
    private final DaoConfig friendNumberBeanDaoConfig;
    private final DaoConfig goodsKeyBeanDaoConfig;
    private final DaoConfig groupInfoBeanDaoConfig;
    private final DaoConfig integralactiveBeanDaoConfig;
    private final DaoConfig searchKeyBeanDaoConfig;
    private final DaoConfig storeDetailBeanDaoConfig;
    private final DaoConfig systemMsgDaoConfig;
    private final DaoConfig unReadMsgBeanDaoConfig;
    private final DaoConfig unReceiveCardDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for session-wide work such as transactions and for the generic
        // entity methods.
        super(db);

        // clone keeps caches apart, because the master's config is shared by every session it
        // creates; without the copy, two sessions would fill one identity cache. For example,
        // loading row 5 through two sessions yields two distinct objects, while loading it twice
        // through one Session-scoped session yields one. The lookup needs the key to have been
        // registered by DaoMaster, or clone is called on null.
        addUserTimestampBeanDaoConfig = daoConfigMap.get(addUserTimestampBeanDao.class).clone();
        addUserTimestampBeanDaoConfig.initIdentityScope(type);

        cardcouponactiveBeanDaoConfig = daoConfigMap.get(CardcouponactiveBeanDao.class).clone();
        cardcouponactiveBeanDaoConfig.initIdentityScope(type);

        chatNumberBeanDaoConfig = daoConfigMap.get(ChatNumberBeanDao.class).clone();
        chatNumberBeanDaoConfig.initIdentityScope(type);

        // This entity comes from the external package imported above, while the other entity
        // classes resolve from this package.
        t_numberSegmentDaoConfig = daoConfigMap.get(t_numberSegmentDao.class).clone();
        t_numberSegmentDaoConfig.initIdentityScope(type);

        friendNumberBeanDaoConfig = daoConfigMap.get(FriendNumberBeanDao.class).clone();
        friendNumberBeanDaoConfig.initIdentityScope(type);

        goodsKeyBeanDaoConfig = daoConfigMap.get(GoodsKeyBeanDao.class).clone();
        goodsKeyBeanDaoConfig.initIdentityScope(type);

        groupInfoBeanDaoConfig = daoConfigMap.get(groupInfoBeanDao.class).clone();
        groupInfoBeanDaoConfig.initIdentityScope(type);

        integralactiveBeanDaoConfig = daoConfigMap.get(IntegralactiveBeanDao.class).clone();
        integralactiveBeanDaoConfig.initIdentityScope(type);

        searchKeyBeanDaoConfig = daoConfigMap.get(SearchKeyBeanDao.class).clone();
        searchKeyBeanDaoConfig.initIdentityScope(type);

        storeDetailBeanDaoConfig = daoConfigMap.get(StoreDetailBeanDao.class).clone();
        storeDetailBeanDaoConfig.initIdentityScope(type);

        systemMsgDaoConfig = daoConfigMap.get(SystemMsgDao.class).clone();
        systemMsgDaoConfig.initIdentityScope(type);

        unReadMsgBeanDaoConfig = daoConfigMap.get(unReadMsgBeanDao.class).clone();
        unReadMsgBeanDaoConfig.initIdentityScope(type);

        unReceiveCardDaoConfig = daoConfigMap.get(unReceiveCardDao.class).clone();
        unReceiveCardDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, since each constructor takes its
        // config. Passing this gives each DAO its owning session.
        addUserTimestampBeanDao = new addUserTimestampBeanDao(addUserTimestampBeanDaoConfig, this);
        cardcouponactiveBeanDao = new CardcouponactiveBeanDao(cardcouponactiveBeanDaoConfig, this);
        chatNumberBeanDao = new ChatNumberBeanDao(chatNumberBeanDaoConfig, this);
        t_numberSegmentDao = new t_numberSegmentDao(t_numberSegmentDaoConfig, this);
        friendNumberBeanDao = new FriendNumberBeanDao(friendNumberBeanDaoConfig, this);
        goodsKeyBeanDao = new GoodsKeyBeanDao(goodsKeyBeanDaoConfig, this);
        groupInfoBeanDao = new groupInfoBeanDao(groupInfoBeanDaoConfig, this);
        integralactiveBeanDao = new IntegralactiveBeanDao(integralactiveBeanDaoConfig, this);
        searchKeyBeanDao = new SearchKeyBeanDao(searchKeyBeanDaoConfig, this);
        storeDetailBeanDao = new StoreDetailBeanDao(storeDetailBeanDaoConfig, this);
        systemMsgDao = new SystemMsgDao(systemMsgDaoConfig, this);
        unReadMsgBeanDao = new unReadMsgBeanDao(unReadMsgBeanDaoConfig, this);
        unReceiveCardDao = new unReceiveCardDao(unReceiveCardDaoConfig, this);

        // registerDao maps an entity class to its DAO, so base-class methods that take an entity
        // pick the DAO from the object's class. An entity type not listed here cannot go through
        // those methods.
        registerDao(addUserTimestampBean.class, addUserTimestampBeanDao);
        registerDao(CardcouponactiveBean.class, cardcouponactiveBeanDao);
        registerDao(ChatNumberBean.class, chatNumberBeanDao);
        registerDao(t_numberSegment.class, t_numberSegmentDao);
        registerDao(FriendNumberBean.class, friendNumberBeanDao);
        registerDao(GoodsKeyBean.class, goodsKeyBeanDao);
        registerDao(groupInfoBean.class, groupInfoBeanDao);
        registerDao(IntegralactiveBean.class, integralactiveBeanDao);
        registerDao(SearchKeyBean.class, searchKeyBeanDao);
        registerDao(StoreDetailBean.class, storeDetailBeanDao);
        registerDao(SystemMsg.class, systemMsgDao);
        registerDao(unReadMsgBean.class, unReadMsgBeanDao);
        registerDao(unReceiveCard.class, unReceiveCardDao);
    }
    
    /**
     * Empties the identity caches so that later loads read rows from the database again, for
     * instance after raw SQL changed tables behind the DAOs.
     */
    public void clear() {
        addUserTimestampBeanDaoConfig.clearIdentityScope();
        cardcouponactiveBeanDaoConfig.clearIdentityScope();
        chatNumberBeanDaoConfig.clearIdentityScope();
        t_numberSegmentDaoConfig.clearIdentityScope();
        friendNumberBeanDaoConfig.clearIdentityScope();
        goodsKeyBeanDaoConfig.clearIdentityScope();
        groupInfoBeanDaoConfig.clearIdentityScope();
        integralactiveBeanDaoConfig.clearIdentityScope();
        searchKeyBeanDaoConfig.clearIdentityScope();
        storeDetailBeanDaoConfig.clearIdentityScope();
        systemMsgDaoConfig.clearIdentityScope();
        unReadMsgBeanDaoConfig.clearIdentityScope();
        unReceiveCardDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls give the same
     * DAO with the same cache.
     */
    public addUserTimestampBeanDao getAddUserTimestampBeanDao() {
        return addUserTimestampBeanDao;
    }

    public CardcouponactiveBeanDao getCardcouponactiveBeanDao() {
        return cardcouponactiveBeanDao;
    }

    public ChatNumberBeanDao getChatNumberBeanDao() {
        return chatNumberBeanDao;
    }

    public t_numberSegmentDao getT_numberSegmentDao() {
        return t_numberSegmentDao;
    }

    public FriendNumberBeanDao getFriendNumberBeanDao() {
        return friendNumberBeanDao;
    }

    public GoodsKeyBeanDao getGoodsKeyBeanDao() {
        return goodsKeyBeanDao;
    }

    public groupInfoBeanDao getGroupInfoBeanDao() {
        return groupInfoBeanDao;
    }

    public IntegralactiveBeanDao getIntegralactiveBeanDao() {
        return integralactiveBeanDao;
    }

    public SearchKeyBeanDao getSearchKeyBeanDao() {
        return searchKeyBeanDao;
    }

    public StoreDetailBeanDao getStoreDetailBeanDao() {
        return storeDetailBeanDao;
    }

    public SystemMsgDao getSystemMsgDao() {
        return systemMsgDao;
    }

    public unReadMsgBeanDao getUnReadMsgBeanDao() {
        return unReadMsgBeanDao;
    }

    public unReceiveCardDao getUnReceiveCardDao() {
        return unReceiveCardDao;
    }

}
