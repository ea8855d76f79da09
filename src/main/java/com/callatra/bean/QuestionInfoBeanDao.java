/*
 * Maps QuestionInfoBean to the SQLite table question_info through greenDAO's AbstractDao.
 * createTable and dropTable handle the schema, bindValues copies the sixteen fields into a
 * prepared statement, and readKey and the two readEntity methods turn cursor rows back into beans.
 * updateKeyAfterInsert and getKey tie the bean's question_id to SQLite's row id. The sixteen
 * Property ordinals, the CREATE TABLE column order, the one-based bind indexes and the cursor
 * offsets must all agree, because a mismatch between same-typed text columns fails silently.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "question_info".
 */
public class QuestionInfoBeanDao extends AbstractDao<QuestionInfoBean, Long> {

    /**
     * Must stay equal to the quoted table name inside createTable and dropTable.
     */
    public static final String TABLENAME = "question_info";

    /**
     * Properties of entity QuestionInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column handles for QueryBuilder conditions and ordering; only Question_id is flagged as
         * primary key, and each ordinal equals the column's position in the table.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        public final static Property Chapter_parent_id = new Property(1, String.class, "chapter_parent_id", false, "chapter_parent_id");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "chapter_id");
        public final static Property Year = new Property(3, String.class, "year", false, "year");
        public final static Property S_num = new Property(4, Integer.class, "s_num", false, "s_num");
        public final static Property Number = new Property(5, String.class, "number", false, "number");
        public final static Property Number_number = new Property(6, Integer.class, "number_number", false, "number_number");
        public final static Property Unit = new Property(7, String.class, "unit", false, "unit");
        public final static Property Title = new Property(8, String.class, "title", false, "title");
        public final static Property Title_img = new Property(9, String.class, "title_img", false, "title_img");
        public final static Property Type = new Property(10, String.class, "type", false, "type");
        public final static Property Answer = new Property(11, String.class, "answer", false, "answer");
        public final static Property Explain = new Property(12, String.class, "explain", false, "explain");
        public final static Property Restore = new Property(13, String.class, "restore", false, "restore");
        public final static Property Option = new Property(14, String.class, "option", false, "option");
        public final static Property Subject_name = new Property(15, String.class, "subject_name", false, "subject_name");
    }

    /**
     * The session passed here is a DaoSessionTiKu, not the DaoSession the notes and statistics
     * DAOs take, so only that session type can create this DAO.
     */
    public QuestionInfoBeanDao(DaoConfig config, DaoSessionTiKu daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes the CREATE a no-op when question_info already exists; false makes
        // execSQL throw in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted, which lets a keyword such as explain serve as a name.
        // question_id as INTEGER PRIMARY KEY aliases SQLite's row id, and no column has a NOT NULL
        // constraint, so any field may be null.
        db.execSQL("CREATE TABLE " + constraint + "'question_info' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'chapter_parent_id' TEXT," + // 1: chapter_parent_id
                "'chapter_id' TEXT," + // 2: chapter_id
                "'year' TEXT," + // 3: year
                "'s_num' INTEGER," + // 4: s_num
                "'number' TEXT," + // 5: number
                "'number_number' INTEGER," + // 6: number_number
                "'unit' TEXT," + // 7: unit
                "'title' TEXT," + // 8: title
                "'title_img' TEXT," + // 9: title_img
                "'type' TEXT," + // 10: type
                "'answer' TEXT," + // 11: answer
                "'explain' TEXT," + // 12: explain
                "'restore' TEXT," + // 13: restore
                "'option' TEXT," + // 14: option
                "'subject_name' TEXT)"); // 15: subject_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored question; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'question_info'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionInfoBean entity) {
        // Bindings of the reused statement are cleared so that each null field, which is skipped
        // below, is written as NULL and never as a value left from the previous bean.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Index 1 is the key; it is left unbound when null so SQLite assigns the next row id
            // on insert.
            stmt.bindLong(1, question_id);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(2, chapter_parent_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }

        Integer s_num = entity.getS_num();
        if (s_num != null) {
            // The Integer fields, s_num here and number_number at index 7, are bound with
            // bindLong; the text field number between them uses bindString.
            stmt.bindLong(5, s_num);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }

        Integer number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindLong(7, number_number);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(10, title_img);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(12, answer);
        }

        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(13, explain);
        }

        String restore = entity.getRestore();
        if (restore != null) {
            stmt.bindString(14, restore);
        }

        String option = entity.getOption();
        if (option != null) {
            // option may hold a whole JSON array; it is bound as one string without parsing.
            stmt.bindString(15, option);
        }

        String subject_name = entity.getSubject_name();
        if (subject_name != null) {
            stmt.bindString(16, subject_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column 0 of this entity's run of columns; offset shifts the run when a
        // row carries more than one entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public QuestionInfoBean readEntity(Cursor cursor, int offset) {
        // Each of the sixteen values is read at offset plus its ordinal and guarded by isNull, so
        // SQL NULL becomes a null field rather than whatever the typed getter returns for NULL.
        // For example, a row whose s_num is NULL gives getS_num() == null.
        QuestionInfoBean entity = new QuestionInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // s_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // number_number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title_img
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // answer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // explain
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // restore
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // option
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // subject_name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionInfoBean entity, int offset) {
        // Refills an existing bean from the same positions, overwriting every field, with null
        // wherever the column is NULL.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_parent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS_num(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber_number(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle_img(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAnswer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExplain(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRestore(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOption(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSubject_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionInfoBean entity, long rowId) {
        // rowId equals question_id because the key aliases the row id. Inserting a bean with key
        // 1001 returns 1001 and changes nothing, while a bean with a null key gets the id SQLite
        // chose written back.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(QuestionInfoBean entity) {
        // A null entity yields a null key instead of an exception.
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
