/*
 * Maps NotesBean to the SQLite table notes for greenDAO's AbstractDao. createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared statement, and readKey and the
 * readEntity pair turn cursor rows back into entities. Column positions live in four places: the
 * Properties ordinals, the CREATE TABLE order, the one-based bind indexes and the cursor offsets.
 * Adding, removing or reordering a column needs all four changed together.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "notes".
 */
public class NotesBeanDao extends AbstractDao<NotesBean, Long> {

    public static final String TABLENAME = "notes";

    /**
     * Properties of entity NotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Question_id is flagged as the key.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "question_id");
        public final static Property Chapter_parent_id = new Property(1, String.class, "chapter_parent_id", false, "chapter_parent_id");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "chapter_id");
        public final static Property Year = new Property(3, String.class, "year", false, "year");
        public final static Property Cate_num = new Property(4, Integer.class, "cate_num", false, "cate_num");
        public final static Property Year_num = new Property(5, Integer.class, "year_num", false, "year_num");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
        public final static Property Unit = new Property(7, String.class, "unit", false, "unit");
    }

    public NotesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table becomes a no-op; with false, execSQL
        // throws in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // question_id is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so an
        // insert with a null key gets a fresh id that updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'notes' (" + //
                "'question_id' INTEGER PRIMARY KEY," + // 0: question_id
                "'chapter_parent_id' TEXT," + // 1: chapter_parent_id
                "'chapter_id' TEXT," + // 2: chapter_id
                "'year' TEXT," + // 3: year
                "'cate_num' INTEGER," + // 4: cate_num
                "'year_num' INTEGER," + // 5: year_num
                "'content' TEXT," + // 6: content
                "'unit' TEXT)"); // 7: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // All rows are lost; with ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'notes'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotesBean entity) {
        // The statement is reused across entities, so its bindings are cleared first. Any
        // parameter the null checks below leave unbound then goes in as NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Bind index is the Property ordinal plus one, since SQLite parameters start at 1; a
            // null key stays unbound so SQLite picks the row id.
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

        Integer cate_num = entity.getCate_num();
        if (cate_num != null) {
            stmt.bindLong(5, cate_num);
        }

        Integer year_num = entity.getYear_num();
        if (year_num != null) {
            stmt.bindLong(6, year_num);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor; offset is where that slice
        // starts when a row carries more than one entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NotesBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and checked with isNull first, so SQL
        // NULL comes back as a null field rather than whatever the typed getter returns for NULL.
        NotesBean entity = new NotesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cate_num
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // year_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // unit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotesBean entity, int offset) {
        // Same reads as the constructor form, but into an existing entity, overwriting every
        // field, with null where the column is NULL.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_parent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCate_num(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setYear_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NotesBean entity, long rowId) {
        // Since question_id is the row id, the two values agree: inserting a note with key 42
        // gives rowId 42 and leaves the key as it was, while a null key is replaced by the id
        // SQLite chose.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NotesBean entity) {
        // A null entity yields a null key rather than an exception.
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
