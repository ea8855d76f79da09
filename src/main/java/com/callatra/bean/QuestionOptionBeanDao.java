/*
 * Maps QuestionOptionBean to the keyless question_option table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes a bean's five fields into an
 * insert or update statement, and the two readEntity methods turn a cursor row back into a bean.
 * Column order is shared by the Properties ordinals, the CREATE TABLE text, the 1-based bind
 * indexes and the 0-based cursor offsets, so a column must be added or moved in all four together.
 * Because the key type is Void, readKey, getKey and updateKeyAfterInsert all yield null, and no
 * stored option is identified by key.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "question_option".
 */
public class QuestionOptionBeanDao extends AbstractDao<QuestionOptionBean, Void> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "question_option";

    /**
     * Properties of entity QuestionOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position that readEntity and bindValues rely on; false
         * marks that no column is the primary key.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", false, "question_id");
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Isanswer = new Property(4, String.class, "isanswer", false, "isanswer");
    }

    /**
     * Takes a DaoSessionTiKu, while the Submit DAOs take a DaoSession.
     */
    public QuestionOptionBeanDao(DaoConfig config, DaoSessionTiKu daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing when the table already exists; with false,
        // a second call fails with a SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'question_option' (" + //
                "'question_id' INTEGER," + // 0: question_id
                "'key' TEXT," + // 1: key
                "'value' TEXT," + // 2: value
                "'type' TEXT," + // 3: type
                "'isanswer' TEXT)"); // 4: isanswer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'question_option'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionOptionBean entity) {
        // The statement is reused, so clearing it first makes every null field bind as NULL
        // instead of keeping the previous bean's value.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String isanswer = entity.getIsanswer();
        if (isanswer != null) {
            stmt.bindString(5, isanswer);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public QuestionOptionBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: offset 3 reads question_id from
        // column 3 and isanswer from column 7. Each isNull check keeps a NULL column as null,
        // since getLong and getString alone cannot show it.
        QuestionOptionBean entity = new QuestionOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isanswer
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionOptionBean entity, int offset) {
        // Fills an existing bean instead of building a new one, reading the same offsets as the
        // method above.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsanswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(QuestionOptionBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(QuestionOptionBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
