/*
 * Maps QuestionDataStatisticsBean to the SQLite table question_data_statistics through greenDAO's
 * AbstractDao, in the same shape as the notes DAO: schema helpers, statement binding and cursor
 * reads. Only the key may be null here; the five counts are NOT NULL columns, written and read
 * without null checks. Property ordinals, column order, one-based bind indexes and cursor offsets
 * must stay aligned.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "question_data_statistics".
 */
public class QuestionDataStatisticsBeanDao extends AbstractDao<QuestionDataStatisticsBean, Long> {

    public static final String TABLENAME = "question_data_statistics";

    /**
     * Properties of entity QuestionDataStatisticsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        /**
         * The count properties are typed int.class rather than Integer.class, matching the
         * primitive fields and the NOT NULL columns.
         */
        public final static Property Comment_count = new Property(1, int.class, "comment_count", false, "comment_count");
        public final static Property All_right_count = new Property(2, int.class, "all_right_count", false, "all_right_count");
        public final static Property All_wrong_count = new Property(3, int.class, "all_wrong_count", false, "all_wrong_count");
        public final static Property Right_count = new Property(4, int.class, "right_count", false, "right_count");
        public final static Property Wrong_count = new Property(5, int.class, "wrong_count", false, "wrong_count");
    }

    public QuestionDataStatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // question_id as INTEGER PRIMARY KEY is SQLite's row id, so a null key is assigned on
        // insert. The NOT NULL counts are accepted because bindValues always binds all five.
        db.execSQL("CREATE TABLE " + constraint + "'question_data_statistics' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'comment_count' INTEGER NOT NULL," + // 1: comment_count
                "'all_right_count' INTEGER NOT NULL," + // 2: all_right_count
                "'all_wrong_count' INTEGER NOT NULL," + // 3: all_wrong_count
                "'right_count' INTEGER NOT NULL," + // 4: right_count
                "'wrong_count' INTEGER NOT NULL)"); // 5: wrong_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'question_data_statistics'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionDataStatisticsBean entity) {
        // Clearing first keeps the reused statement from carrying over the previous entity's key
        // when this entity's key is null and left unbound.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }
        // Counts are always bound, since an int field has no null state; an untouched count is
        // stored as 0.
        stmt.bindLong(2, entity.getComment_count());
        stmt.bindLong(3, entity.getAll_right_count());
        stmt.bindLong(4, entity.getAll_wrong_count());
        stmt.bindLong(5, entity.getRight_count());
        stmt.bindLong(6, entity.getWrong_count());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key is column 0 of the slice that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public QuestionDataStatisticsBean readEntity(Cursor cursor, int offset) {
        // Only the key is checked with isNull; the counts are read directly because their columns
        // cannot hold NULL.
        QuestionDataStatisticsBean entity = new QuestionDataStatisticsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.getInt(offset + 1), // comment_count
            cursor.getInt(offset + 2), // all_right_count
            cursor.getInt(offset + 3), // all_wrong_count
            cursor.getInt(offset + 4), // right_count
            cursor.getInt(offset + 5) // wrong_count
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionDataStatisticsBean entity, int offset) {
        // Refills an existing entity with the same column reads, overwriting all six fields.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment_count(cursor.getInt(offset + 1));
        entity.setAll_right_count(cursor.getInt(offset + 2));
        entity.setAll_wrong_count(cursor.getInt(offset + 3));
        entity.setRight_count(cursor.getInt(offset + 4));
        entity.setWrong_count(cursor.getInt(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionDataStatisticsBean entity, long rowId) {
        // question_id aliases the row id, so rowId is the key itself: saving statistics for
        // question 7 returns 7, and a null key becomes the id SQLite allocated.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(QuestionDataStatisticsBean entity) {
        // A null entity gives a null key instead of throwing.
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
