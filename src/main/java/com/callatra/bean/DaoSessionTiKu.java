/*
 * Holds the DAOs of the three question bank tables on one database. The constructor clones each
 * master config and sets its identity scope, then builds each DAO from its clone, then registers
 * it under its entity class. This is the same order DaoSession uses.
 */
package com.callatra.bean;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the question bank (sifakaoshi_tiku).
 */
public class DaoSessionTiKu extends AbstractDaoSession {

    /**
     * These are per-session copies of the master configs, so each session's identity cache is its
     * own.
     */
    private final DaoConfig questionInfoBeanDaoConfig;
    private final DaoConfig questionOptionBeanDaoConfig;
    private final DaoConfig sectionBeanDaoConfig;

    private final QuestionInfoBeanDao questionInfoBeanDao;
    private final QuestionOptionBeanDao questionOptionBeanDao;
    private final SectionBeanDao sectionBeanDao;

    public DaoSessionTiKu(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null, and clone() then throws, for a DAO that DaoMasterTiKu did not
        // register.
        questionInfoBeanDaoConfig = daoConfigMap.get(QuestionInfoBeanDao.class).clone();
        questionInfoBeanDaoConfig.initIdentityScope(type);

        questionOptionBeanDaoConfig = daoConfigMap.get(QuestionOptionBeanDao.class).clone();
        questionOptionBeanDaoConfig.initIdentityScope(type);

        sectionBeanDaoConfig = daoConfigMap.get(SectionBeanDao.class).clone();
        sectionBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope.
        questionInfoBeanDao = new QuestionInfoBeanDao(questionInfoBeanDaoConfig, this);
        questionOptionBeanDao = new QuestionOptionBeanDao(questionOptionBeanDaoConfig, this);
        sectionBeanDao = new SectionBeanDao(sectionBeanDaoConfig, this);

        // Lets session-level calls find the DAO from an entity's class.
        registerDao(QuestionInfoBean.class, questionInfoBeanDao);
        registerDao(QuestionOptionBean.class, questionOptionBeanDao);
        registerDao(SectionBean.class, sectionBeanDao);
    }

    /**
     * Returns the same instance on every call for the life of the session.
     */
    public QuestionInfoBeanDao getQuestionInfoBeanDao() {
        return questionInfoBeanDao;
    }

    public QuestionOptionBeanDao getQuestionOptionBeanDao() {
        return questionOptionBeanDao;
    }

    public SectionBeanDao getSectionBeanDao() {
        return sectionBeanDao;
    }

}
