/*
 * Maps SectionBean to the section table through greenDAO's AbstractDao, with id as the Long key.
 * bindValues writes id, parent_id and title at bind indexes 1 to 3, and the readEntity methods
 * read them back from offset, offset+1 and offset+2. readKey and getKey expose id, so greenDAO can
 * load, update and delete a section by it. After an insert, updateKeyAfterInsert copies the new
 * rowid into the bean.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "section".
 */
public class SectionBeanDao extends AbstractDao<SectionBean, Long> {

    public static final String TABLENAME = "section";

    /**
     * Properties of entity SectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks id as the primary key; the column order here must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Parent_id = new Property(1, Long.class, "parent_id", false, "parent_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
    }

    public SectionBeanDao(DaoConfig config, DaoSessionTiKu daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes id SQLite's rowid, so an insert with a null id gets the next
        // free rowid, and a plain insert with an id already present fails unless the row is
        // replaced.
        db.execSQL("CREATE TABLE " + constraint + "'section' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'parent_id' INTEGER," + // 1: parent_id
                "'title' TEXT)"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'section'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SectionBean entity) {
        // Clearing first keeps a null field from inheriting the value bound for the previous bean,
        // so the field is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(2, parent_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // This is null only when the column is NULL, which a stored rowid alias never is.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SectionBean readEntity(Cursor cursor, int offset) {
        SectionBean entity = new SectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SectionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SectionBean entity, long rowId) {
        // For example, inserting a bean whose id is null and that SQLite stores as rowid 42 leaves
        // getId() returning 42 afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SectionBean entity) {
        if (entity != null) {
            return entity.getId();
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
