/*
 * Maps SubmitFavoritesBean to the one-column submit_favorites table through greenDAO's
 * AbstractDao, with question_id as the Long key and the SQLite rowid. bindValues writes it at bind
 * index 1, and the readEntity methods and readKey read it from the given offset. getKey hands it
 * to greenDAO for load, update and delete calls.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "submit_favorites".
 */
public class SubmitFavoritesBeanDao extends AbstractDao<SubmitFavoritesBean, Long> {

    public static final String TABLENAME = "submit_favorites";

    /**
     * Properties of entity SubmitFavoritesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
    }

    public SubmitFavoritesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes question_id the rowid, so a repeated plain insert for the same
        // question fails, and insert-or-replace leaves a single row.
        db.execSQL("CREATE TABLE " + constraint + "'submit_favorites' (" + //
                "'question_id' INTEGER PRIMARY KEY)"); // 0: question_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'submit_favorites'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitFavoritesBean entity) {
        // Clearing first makes a null question_id bind as NULL, so SQLite assigns a rowid instead
        // of reusing the previous bean's id.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SubmitFavoritesBean readEntity(Cursor cursor, int offset) {
        SubmitFavoritesBean entity = new SubmitFavoritesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // question_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubmitFavoritesBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitFavoritesBean entity, long rowId) {
        // For example, an inserted bean with question_id 8 gets rowId 8 back, so this rewrite
        // changes nothing; a bean with a null question_id receives the rowid SQLite chose.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubmitFavoritesBean entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
