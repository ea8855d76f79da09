/*
 * Sets up the greenDAO schema for the question bank, which has three tables. Its create and drop
 * helpers, open helpers and DAO registration follow the same pattern as DaoMaster. Unlike
 * DaoMaster, its default session keeps a per-session identity cache.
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
 * Master of the question bank schema (sifakaoshi_tiku, copied from res/raw).
 */
public class DaoMasterTiKu extends AbstractDaoMaster {
    /**
     * Versioned separately from DaoMaster; SQLiteOpenHelper checks it against this database's own
     * user_version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO gets the same ifNotExists flag. With false, an existing table makes execSQL
        // throw and stops the rest.
        QuestionInfoBeanDao.createTable(db, ifNotExists);
        QuestionOptionBeanDao.createTable(db, ifNotExists);
        SectionBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        QuestionInfoBeanDao.dropTable(db, ifExists);
        QuestionOptionBeanDao.dropTable(db, ifExists);
        SectionBeanDao.dropTable(db, ifExists);
    }

    /**
     * The bundled database file carries user_version SCHEMA_VERSION, so opening it calls neither
     * onCreate nor onUpgrade; onCreate only runs when no file was copied.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version passed here decides whether SQLiteOpenHelper calls onCreate, onUpgrade
            // or neither on open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops the whole question bank and recreates it empty, so the bundled questions are
            // gone after any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMasterTiKu(SQLiteDatabase db) {
        // Registers the three question bank DAOs so their configs are in daoConfigMap for
        // newSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(QuestionInfoBeanDao.class);
        registerDaoClass(QuestionOptionBeanDao.class);
        registerDaoClass(SectionBeanDao.class);
    }

    public DaoSessionTiKu newSession() {
        // The Session scope caches each loaded entity by key. Loading the same key again returns
        // the same object, so changes made to it are seen by later loads in this session, and rows
        // deleted through query builders can still be returned.
        return new DaoSessionTiKu(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSessionTiKu newSession(IdentityScopeType type) {
        return new DaoSessionTiKu(db, type, daoConfigMap);
    }

}
