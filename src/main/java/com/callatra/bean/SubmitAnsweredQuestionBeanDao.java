/*
 * Maps SubmitAnsweredQuestionBean to submit_answered_question through greenDAO's AbstractDao,
 * using question_id as both the Long key and the SQLite rowid. bindValues writes question_id,
 * answer and is_right at bind indexes 1 to 3, and the readEntity methods read them back from
 * offset onward. getKey and readKey expose question_id, so rows can be loaded, updated or deleted
 * per question. Column order must agree across Properties, createTable, bindValues and readEntity.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "submit_answered_question".
 */
public class SubmitAnsweredQuestionBeanDao extends AbstractDao<SubmitAnsweredQuestionBean, Long> {

    public static final String TABLENAME = "submit_answered_question";

    /**
     * Properties of entity SubmitAnsweredQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks question_id as the key, which ties each row to one question.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        public final static Property Answer = new Property(1, String.class, "answer", false, "answer");
        public final static Property Is_right = new Property(2, String.class, "is_right", false, "is_right");
    }

    /**
     * Takes a DaoSession, unlike the question_option and section DAOs, which take a
     * DaoSessionTiKu.
     */
    public SubmitAnsweredQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because question_id is INTEGER PRIMARY KEY, a second plain insert for the same question
        // fails with a constraint error, while an insert-or-replace overwrites the earlier answer.
        db.execSQL("CREATE TABLE " + constraint + "'submit_answered_question' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'answer' TEXT," + // 1: answer
                "'is_right' TEXT)"); // 2: is_right
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'submit_answered_question'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitAnsweredQuestionBean entity) {
        // Clears the bindings left by the last bean so that any null field is written as NULL.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }

        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(3, is_right);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SubmitAnsweredQuestionBean readEntity(Cursor cursor, int offset) {
        // With offset 2, question_id comes from column 2, answer from column 3 and is_right from
        // column 4. isNull keeps a NULL question_id as null, since getLong cannot signal NULL.
        SubmitAnsweredQuestionBean entity = new SubmitAnsweredQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // is_right
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubmitAnsweredQuestionBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_right(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitAnsweredQuestionBean entity, long rowId) {
        // Because question_id is the rowid alias, rowId equals the bound question_id, so 57 stays
        // 57; only a null question_id gets a new value here.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubmitAnsweredQuestionBean entity) {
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
