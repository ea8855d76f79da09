/*
 * Maps SubmitNotesBean to submit_notes through greenDAO's AbstractDao, keyed by question_id, which
 * is also SQLite's rowid. bindValues writes question_id and content at bind indexes 1 and 2, and
 * the readEntity methods read them from offset and offset+1. readKey and getKey give greenDAO the
 * key for per-question load, update and delete.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "submit_notes".
 */
public class SubmitNotesBeanDao extends AbstractDao<SubmitNotesBean, Long> {

    public static final String TABLENAME = "submit_notes";

    /**
     * Properties of entity SubmitNotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and true mark the key column, and content follows at ordinal 1, matching
         * createTable.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
    }

    public SubmitNotesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With question_id as INTEGER PRIMARY KEY, a second plain insert of a note for the same
        // question fails; an update or insert-or-replace changes the one stored note instead.
        db.execSQL("CREATE TABLE " + constraint + "'submit_notes' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'content' TEXT)"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'submit_notes'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitNotesBean entity) {
        // Clearing keeps a null content from taking the previous note's text, so the content is
        // written as NULL.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SubmitNotesBean readEntity(Cursor cursor, int offset) {
        // With offset 0, question_id comes from column 0 and content from column 1. isNull keeps a
        // NULL question_id as null rather than a number.
        SubmitNotesBean entity = new SubmitNotesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubmitNotesBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitNotesBean entity, long rowId) {
        // Writes the rowid back; it equals a bound question_id and only supplies a new value when
        // question_id was null.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubmitNotesBean entity) {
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
