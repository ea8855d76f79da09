/*
 * Maps AnsweredQuestionBean objects to the SQLite table answered_question through greenDAO.
 * createTable and dropTable run the DDL. bindValues fills a prepared insert or update statement
 * from an entity. readEntity and readKey rebuild an entity or its key from a cursor row.
 * updateKeyAfterInsert copies the new rowid back into the entity. One column order is shared by
 * the Properties ordinals, the CREATE TABLE list, the 1-based bind positions and the 0-based
 * cursor offsets, so adding or moving a column means changing all four together.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "answered_question".
 */
public class AnsweredQuestionBeanDao extends AbstractDao<AnsweredQuestionBean, Long> {

    /**
     * Table name used by the DDL below and by greenDAO when it builds its SQL statements.
     */
    public static final String TABLENAME = "answered_question";

    /**
     * Properties of entity AnsweredQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks question_id as the primary key. Its column is INTEGER PRIMARY
         * KEY, so in SQLite it is the rowid itself.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        public final static Property Answer = new Property(1, String.class, "answer", false, "answer");
        public final static Property Chapter_parent_id = new Property(2, String.class, "chapter_parent_id", false, "chapter_parent_id");
        public final static Property Chapter_id = new Property(3, String.class, "chapter_id", false, "chapter_id");
        public final static Property Is_right = new Property(4, String.class, "is_right", false, "is_right");
        public final static Property Right_answer = new Property(5, String.class, "right_answer", false, "right_answer");
        public final static Property Number = new Property(6, String.class, "number", false, "number");
        public final static Property Unit = new Property(7, String.class, "unit", false, "unit");
        public final static Property Year = new Property(8, String.class, "year", false, "year");
        /**
         * Unlike number, which is stored as TEXT, number_number is an Integer stored as INTEGER,
         * so it sorts numerically: 10 comes after 9, while the text "10" comes before "9".
         */
        public final static Property Number_number = new Property(9, Integer.class, "number_number", false, "number_number");
        public final static Property Subject_name = new Property(10, String.class, "subject_name", false, "subject_name");
    }

    /**
     * The config carries the table and column metadata plus the identity scope that DaoSession
     * prepared. The session is passed to the base class so the DAO can reach its owner.
     */
    public AnsweredQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present. With false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals and the bind and cursor indices
        // below. Only question_id has a constraint. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'answered_question' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'answer' TEXT," + // 1: answer
                "'chapter_parent_id' TEXT," + // 2: chapter_parent_id
                "'chapter_id' TEXT," + // 3: chapter_id
                "'is_right' TEXT," + // 4: is_right
                "'right_answer' TEXT," + // 5: right_answer
                "'number' TEXT," + // 6: number
                "'unit' TEXT," + // 7: unit
                "'year' TEXT," + // 8: year
                "'number_number' INTEGER," + // 9: number_number
                "'subject_name' TEXT)"); // 10: subject_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLiteException from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'answered_question'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnsweredQuestionBean entity) {
        // greenDAO reuses compiled statements. Null fields below are skipped rather than bound, so
        // without this clear a null field would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();

        // A null question_id is left unbound, so NULL is inserted. Because the column is INTEGER
        // PRIMARY KEY, SQLite then assigns the next rowid.
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Bind positions are 1-based: position = Property ordinal + 1, so question_id (ordinal
            // 0) binds at 1 and subject_name (ordinal 10) at 11.
            stmt.bindLong(1, question_id);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(3, chapter_parent_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(4, chapter_id);
        }

        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(5, is_right);
        }

        String right_answer = entity.getRight_answer();
        if (right_answer != null) {
            stmt.bindString(6, right_answer);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(7, number);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }

        Integer number_number = entity.getNumber_number();
        if (number_number != null) {
            // The Integer is widened to long for bindLong. Reading it back with getInt keeps only
            // 32 bits, so only values that fit in an int round-trip.
            stmt.bindLong(10, number_number);
        }

        String subject_name = entity.getSubject_name();
        if (subject_name != null) {
            stmt.bindString(11, subject_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; it is 0 for a plain query
        // and larger when columns of other tables come first. The isNull check keeps a NULL key as
        // null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AnsweredQuestionBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 11 consecutive columns starting at offset, in the constructor's
        // argument order. Each isNull check maps a SQL NULL to a Java null, so empty columns do
        // not come back as 0.
        AnsweredQuestionBean entity = new AnsweredQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // is_right
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // right_answer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // number_number
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // subject_name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnsweredQuestionBean entity, int offset) {
        // Fills an existing entity instead of creating one; greenDAO uses this form when reloading
        // an object it already holds. It must read the same columns as the constructor form above.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_parent_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_right(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRight_answer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumber_number(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSubject_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnsweredQuestionBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the key. For example, inserting with a
        // null question_id that SQLite stores as 42 sets the entity's question_id to 42 and
        // returns 42.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AnsweredQuestionBean entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to write cursor values back into existing instances and
        // to update rows through this DAO.
        return true;
    }

}
