/*
 * Sets up the greenDAO schema for the user's own data, which has eight tables. createAllTables and
 * dropAllTables run every DAO's DDL. OpenHelper adapts them to SQLiteOpenHelper's create and
 * upgrade callbacks. The constructor registers each DAO class, so newSession can hand the
 * resulting configs to a DaoSession. A new table needs a line in all three lists.
 */
package com.callatra.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the user data schema (sifakaoshi_self, copied from res/raw).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the database's user_version. A higher number
     * makes it call onUpgrade, which in DevOpenHelper deletes all user data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO gets the same ifNotExists flag. With false, any table that already exists makes
        // its execSQL throw, and the tables after it are not created.
        FavoritesBeanDao.createTable(db, ifNotExists);
        WrongBeanDao.createTable(db, ifNotExists);
        NotesBeanDao.createTable(db, ifNotExists);
        AnsweredQuestionBeanDao.createTable(db, ifNotExists);
        QuestionDataStatisticsBeanDao.createTable(db, ifNotExists);
        SubmitAnsweredQuestionBeanDao.createTable(db, ifNotExists);
        SubmitNotesBeanDao.createTable(db, ifNotExists);
        SubmitFavoritesBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are already missing are skipped without an error.
        FavoritesBeanDao.dropTable(db, ifExists);
        WrongBeanDao.dropTable(db, ifExists);
        NotesBeanDao.dropTable(db, ifExists);
        AnsweredQuestionBeanDao.dropTable(db, ifExists);
        QuestionDataStatisticsBeanDao.dropTable(db, ifExists);
        SubmitAnsweredQuestionBeanDao.dropTable(db, ifExists);
        SubmitNotesBeanDao.dropTable(db, ifExists);
        SubmitFavoritesBeanDao.dropTable(db, ifExists);
    }

    /**
     * The bundled database file carries user_version SCHEMA_VERSION, so opening it calls neither
     * onCreate nor onUpgrade; onCreate only runs when no file was copied.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION here is what decides which callback SQLiteOpenHelper runs
            // when the database is first opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate only runs on a database with no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Subclasses must still supply onUpgrade, because OpenHelper only provides onCreate.
         */
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table, including favourites, wrong answers, notes and unsent
            // submissions. onCreate then rebuilds them empty, so the user's local data is lost on
            // any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass builds one DaoConfig per DAO from its Properties and stores it in
        // daoConfigMap. Every session clones its configs from that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(FavoritesBeanDao.class);
        registerDaoClass(WrongBeanDao.class);
        registerDaoClass(NotesBeanDao.class);
        registerDaoClass(AnsweredQuestionBeanDao.class);
        registerDaoClass(QuestionDataStatisticsBeanDao.class);
        registerDaoClass(SubmitAnsweredQuestionBeanDao.class);
        registerDaoClass(SubmitNotesBeanDao.class);
        registerDaoClass(SubmitFavoritesBeanDao.class);
    }

    /**
     * Without an identity scope: the lists delete rows through query builders, which leave cached
     * entities behind, and load(key) would still return an answer or wrong record deleted that way.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.Session brings back the stale-cache behaviour described for the
     * no-argument form.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
