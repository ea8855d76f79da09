/*
 * Holds one DAO for each of the eight user-data tables, all sharing one SQLiteDatabase. The
 * constructor works in three steps, and their order matters. It clones each master DaoConfig and
 * gives the clone the requested identity scope. It then builds each DAO from its clone. Finally it
 * registers each DAO under its entity class so the session's generic methods can find it. The
 * getters return the same DAO instances for as long as the session lives.
 */
package com.callatra.bean;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the user's own data (sifakaoshi_self and its per-user copies).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master configs, so each session's identity scope and
     * cached entities stay separate from other sessions.
     */
    private final DaoConfig favoritesBeanDaoConfig;
    private final DaoConfig wrongBeanDaoConfig;
    private final DaoConfig notesBeanDaoConfig;
    private final DaoConfig answeredQuestionBeanDaoConfig;
    private final DaoConfig questionDataStatisticsBeanDaoConfig;
    private final DaoConfig submitAnsweredQuestionBeanDaoConfig;
    private final DaoConfig submitNotesBeanDaoConfig;
    private final DaoConfig submitFavoritesBeanDaoConfig;

    /**
     * There is one DAO per table, created once in the constructor and then only read through the
     * getters.
     */
    private final FavoritesBeanDao favoritesBeanDao;
    private final WrongBeanDao wrongBeanDao;
    private final NotesBeanDao notesBeanDao;
    private final AnsweredQuestionBeanDao answeredQuestionBeanDao;
    private final QuestionDataStatisticsBeanDao questionDataStatisticsBeanDao;
    private final SubmitAnsweredQuestionBeanDao submitAnsweredQuestionBeanDao;
    private final SubmitNotesBeanDao submitNotesBeanDao;
    private final SubmitFavoritesBeanDao submitFavoritesBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The session and all of its DAOs use this database; nothing here opens or closes it.
        super(db);

        // Cloning keeps initIdentityScope from changing the shared config in DaoMaster's map. get
        // throws NullPointerException through clone() if a DAO class was never registered in
        // DaoMaster.
        favoritesBeanDaoConfig = daoConfigMap.get(FavoritesBeanDao.class).clone();
        // With IdentityScopeType.None, as DaoMaster.newSession passes, no entity cache is created
        // and every load reads from the database.
        favoritesBeanDaoConfig.initIdentityScope(type);

        wrongBeanDaoConfig = daoConfigMap.get(WrongBeanDao.class).clone();
        wrongBeanDaoConfig.initIdentityScope(type);

        notesBeanDaoConfig = daoConfigMap.get(NotesBeanDao.class).clone();
        notesBeanDaoConfig.initIdentityScope(type);

        answeredQuestionBeanDaoConfig = daoConfigMap.get(AnsweredQuestionBeanDao.class).clone();
        answeredQuestionBeanDaoConfig.initIdentityScope(type);

        questionDataStatisticsBeanDaoConfig = daoConfigMap.get(QuestionDataStatisticsBeanDao.class).clone();
        questionDataStatisticsBeanDaoConfig.initIdentityScope(type);

        submitAnsweredQuestionBeanDaoConfig = daoConfigMap.get(SubmitAnsweredQuestionBeanDao.class).clone();
        submitAnsweredQuestionBeanDaoConfig.initIdentityScope(type);

        submitNotesBeanDaoConfig = daoConfigMap.get(SubmitNotesBeanDao.class).clone();
        submitNotesBeanDaoConfig.initIdentityScope(type);

        submitFavoritesBeanDaoConfig = daoConfigMap.get(SubmitFavoritesBeanDao.class).clone();
        submitFavoritesBeanDaoConfig.initIdentityScope(type);

        // Each DAO needs its config to be finished, scope included, before it is built, so this
        // step has to follow the cloning above.
        favoritesBeanDao = new FavoritesBeanDao(favoritesBeanDaoConfig, this);
        wrongBeanDao = new WrongBeanDao(wrongBeanDaoConfig, this);
        notesBeanDao = new NotesBeanDao(notesBeanDaoConfig, this);
        answeredQuestionBeanDao = new AnsweredQuestionBeanDao(answeredQuestionBeanDaoConfig, this);
        questionDataStatisticsBeanDao = new QuestionDataStatisticsBeanDao(questionDataStatisticsBeanDaoConfig, this);
        submitAnsweredQuestionBeanDao = new SubmitAnsweredQuestionBeanDao(submitAnsweredQuestionBeanDaoConfig, this);
        submitNotesBeanDao = new SubmitNotesBeanDao(submitNotesBeanDaoConfig, this);
        submitFavoritesBeanDao = new SubmitFavoritesBeanDao(submitFavoritesBeanDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls such as insert(entity) or
        // load(Class, key) send the work to the right table.
        registerDao(FavoritesBean.class, favoritesBeanDao);
        registerDao(WrongBean.class, wrongBeanDao);
        registerDao(NotesBean.class, notesBeanDao);
        registerDao(AnsweredQuestionBean.class, answeredQuestionBeanDao);
        registerDao(QuestionDataStatisticsBean.class, questionDataStatisticsBeanDao);
        registerDao(SubmitAnsweredQuestionBean.class, submitAnsweredQuestionBeanDao);
        registerDao(SubmitNotesBean.class, submitNotesBeanDao);
        registerDao(SubmitFavoritesBean.class, submitFavoritesBeanDao);
    }

    /**
     * All getters return the instance built in the constructor, so every caller of one session
     * shares the same DAO and the same cache.
     */
    public FavoritesBeanDao getFavoritesBeanDao() {
        return favoritesBeanDao;
    }

    public WrongBeanDao getWrongBeanDao() {
        return wrongBeanDao;
    }

    public NotesBeanDao getNotesBeanDao() {
        return notesBeanDao;
    }

    public AnsweredQuestionBeanDao getAnsweredQuestionBeanDao() {
        return answeredQuestionBeanDao;
    }

    public QuestionDataStatisticsBeanDao getQuestionDataStatisticsBeanDao() {
        return questionDataStatisticsBeanDao;
    }

    public SubmitAnsweredQuestionBeanDao getSubmitAnsweredQuestionBeanDao() {
        return submitAnsweredQuestionBeanDao;
    }

    public SubmitNotesBeanDao getSubmitNotesBeanDao() {
        return submitNotesBeanDao;
    }

    public SubmitFavoritesBeanDao getSubmitFavoritesBeanDao() {
        return submitFavoritesBeanDao;
    }

}
