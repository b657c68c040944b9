/*
 * Maps TargetCity objects to and from rows of the SQLite table TARGET_CITY through greenDAO's
 * AbstractDao, keyed by a Long in "_id". The Properties ordinals, the column order in createTable,
 * the 1-based parameter indices in bindValues and the cursor offsets in readEntity all follow one
 * order, from id at 0 to stop_name at 8. The base class binds values for inserts and updates,
 * passes the new row id to updateKeyAfterInsert, and relies on readKey, getKey and hasKey for
 * identity.
 */
package com.zh.carbyticket.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.carbyticket.data.dao.TargetCity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TARGET_CITY".
*/
public class TargetCityDao extends AbstractDao<TargetCity, Long> {

    public static final String TABLENAME = "TARGET_CITY";

    /**
     * Properties of entity TargetCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property; true marks it as primary key, and its column is "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Carry_sta_id and Starting_city_id are Strings, not numbers, so they are stored as TEXT
         * and compared as text in queries.
         */
        public final static Property Carry_sta_id = new Property(2, String.class, "carry_sta_id", false, "CARRY_STA_ID");
        public final static Property Carry_sta_name = new Property(3, String.class, "carry_sta_name", false, "CARRY_STA_NAME");
        public final static Property En_name = new Property(4, String.class, "en_name", false, "EN_NAME");
        public final static Property Full_name = new Property(5, String.class, "full_name", false, "FULL_NAME");
        public final static Property Short_name = new Property(6, String.class, "short_name", false, "SHORT_NAME");
        public final static Property Starting_city_id = new Property(7, String.class, "starting_city_id", false, "STARTING_CITY_ID");
        public final static Property Stop_name = new Property(8, String.class, "stop_name", false, "STOP_NAME");
    }


    public TargetCityDao(DaoConfig config) {
        super(config);
    }
    
    public TargetCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable TEXT, so any field but the key may be null. IF NOT
        // EXISTS is added only when ifNotExists is true; otherwise creating over an existing table
        // fails.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CARRY_STA_ID\" TEXT," + // 2: carry_sta_id
                "\"CARRY_STA_NAME\" TEXT," + // 3: carry_sta_name
                "\"EN_NAME\" TEXT," + // 4: en_name
                "\"FULL_NAME\" TEXT," + // 5: full_name
                "\"SHORT_NAME\" TEXT," + // 6: short_name
                "\"STARTING_CITY_ID\" TEXT," + // 7: starting_city_id
                "\"STOP_NAME\" TEXT);"); // 8: stop_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table succeed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetCity entity) {
        // Clearing sets all nine parameters to NULL, so a null field is written as NULL instead of
        // whatever the previous entity bound on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each string is bound only when non-null. Parameter index is ordinal plus one, so name,
        // ordinal 1, goes to index 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String carry_sta_id = entity.getCarry_sta_id();
        if (carry_sta_id != null) {
            stmt.bindString(3, carry_sta_id);
        }
 
        String carry_sta_name = entity.getCarry_sta_name();
        if (carry_sta_name != null) {
            stmt.bindString(4, carry_sta_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(5, en_name);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(6, full_name);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(7, short_name);
        }
 
        String starting_city_id = entity.getStarting_city_id();
        if (starting_city_id != null) {
            stmt.bindString(8, starting_city_id);
        }
 
        String stop_name = entity.getStop_name();
        if (stop_name != null) {
            stmt.bindString(9, stop_name);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetCity entity) {
        // This overload mirrors the SQLiteStatement version through greenDAO's DatabaseStatement;
        // the two must stay identical in index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String carry_sta_id = entity.getCarry_sta_id();
        if (carry_sta_id != null) {
            stmt.bindString(3, carry_sta_id);
        }
 
        String carry_sta_name = entity.getCarry_sta_name();
        if (carry_sta_name != null) {
            stmt.bindString(4, carry_sta_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(5, en_name);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(6, full_name);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(7, short_name);
        }
 
        String starting_city_id = entity.getStarting_city_id();
        if (starting_city_id != null) {
            stmt.bindString(8, starting_city_id);
        }
 
        String stop_name = entity.getStop_name();
        if (stop_name != null) {
            stmt.bindString(9, stop_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key from the first of this table's columns; offset is 0 unless other columns
        // come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TargetCity readEntity(Cursor cursor, int offset) {
        // Every value is read at offset plus its ordinal and becomes null on SQL NULL, because no
        // column here is NOT NULL. With offset 2, for example, id comes from column 2 and
        // stop_name from column 10.
        TargetCity entity = new TargetCity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // carry_sta_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // carry_sta_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // en_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // full_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // short_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // starting_city_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // stop_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TargetCity entity, int offset) {
        // Refills an existing entity in place, id included, with the same column mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCarry_sta_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCarry_sta_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFull_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShort_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStarting_city_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStop_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TargetCity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a TargetCity inserted without an
        // id now holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TargetCity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TargetCity entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument; a null id means the
        // row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
