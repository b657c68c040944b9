/*
 * Maps City objects to and from rows of the SQLite table CITY through greenDAO's AbstractDao, with
 * a Long key stored in "_id". Properties fixes each column's ordinal, Java type and column name.
 * createTable lays the columns out in that same order. bindValues writes field N to statement
 * parameter N+1, and readEntity reads it from cursor column offset+N. The base class calls
 * bindValues for writes, updateKeyAfterInsert with the new row id, and readKey, getKey and hasKey
 * to track identity, so a column change must be made in all of these together.
 */
package com.zh.carbyticket.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.carbyticket.data.dao.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CITY".
*/
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (flag true); its column is "_id", not "ID", and the ordinal
         * must equal the column's position in createTable and in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Alias_name = new Property(1, String.class, "alias_name", false, "ALIAS_NAME");
        public final static Property En_name = new Property(2, String.class, "en_name", false, "EN_NAME");
        public final static Property Full_name = new Property(3, String.class, "full_name", false, "FULL_NAME");
        public final static Property Short_name = new Property(4, String.class, "short_name", false, "SHORT_NAME");
        /**
         * City_id through Is_pre_sell are primitive ints, so they pair with NOT NULL columns and
         * are never read back as null.
         */
        public final static Property City_id = new Property(5, int.class, "city_id", false, "CITY_ID");
        public final static Property Is_connected = new Property(6, int.class, "is_connected", false, "IS_CONNECTED");
        public final static Property Parent_id = new Property(7, int.class, "parent_id", false, "PARENT_ID");
        public final static Property Is_pre_sell = new Property(8, int.class, "is_pre_sell", false, "IS_PRE_SELL");
        public final static Property City_name = new Property(9, String.class, "city_name", false, "CITY_NAME");
        public final static Property Provider = new Property(10, String.class, "provider", false, "PROVIDER");
    }


    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "CITY" (...), which does
        // nothing on an existing table; with false an existing table makes execSQL fail.
        // AUTOINCREMENT on _id lets SQLite choose the key when the insert leaves it NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALIAS_NAME\" TEXT," + // 1: alias_name
                "\"EN_NAME\" TEXT," + // 2: en_name
                "\"FULL_NAME\" TEXT," + // 3: full_name
                "\"SHORT_NAME\" TEXT," + // 4: short_name
                "\"CITY_ID\" INTEGER NOT NULL ," + // 5: city_id
                "\"IS_CONNECTED\" INTEGER NOT NULL ," + // 6: is_connected
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 7: parent_id
                "\"IS_PRE_SELL\" INTEGER NOT NULL ," + // 8: is_pre_sell
                "\"CITY_NAME\" TEXT," + // 9: city_name
                "\"PROVIDER\" TEXT);"); // 10: provider
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "CITY", which tolerates a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        // Clearing resets every parameter to NULL first, so on a reused statement a null field is
        // stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the row id on insert and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alias_name = entity.getAlias_name();
        if (alias_name != null) {
            stmt.bindString(2, alias_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(3, en_name);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(5, short_name);
        }
        // The int fields are bound without checks because primitives cannot be null. Parameters
        // are 1-based, so City_id, ordinal 5, goes to index 6.
        stmt.bindLong(6, entity.getCity_id());
        stmt.bindLong(7, entity.getIs_connected());
        stmt.bindLong(8, entity.getParent_id());
        stmt.bindLong(9, entity.getIs_pre_sell());
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(10, city_name);
        }
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(11, provider);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // This overload does the same binding through greenDAO's DatabaseStatement. Both overloads
        // must keep the same index-to-field mapping, or rows written by one path would read back
        // wrong.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alias_name = entity.getAlias_name();
        if (alias_name != null) {
            stmt.bindString(2, alias_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(3, en_name);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(5, short_name);
        }
        stmt.bindLong(6, entity.getCity_id());
        stmt.bindLong(7, entity.getIs_connected());
        stmt.bindLong(8, entity.getParent_id());
        stmt.bindLong(9, entity.getIs_pre_sell());
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(10, city_name);
        }
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(11, provider);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query on CITY.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Each field comes from column offset plus its ordinal. With offset 3, for example, id is
        // read from column 3 and provider from column 13. The id and string fields become null on
        // SQL NULL, while the ints are read directly because their columns are NOT NULL.
        City entity = new City(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // full_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // short_name
            cursor.getInt(offset + 5), // city_id
            cursor.getInt(offset + 6), // is_connected
            cursor.getInt(offset + 7), // parent_id
            cursor.getInt(offset + 8), // is_pre_sell
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // city_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // provider
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Overwrites every field of an existing entity, id included, using the same mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFull_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShort_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity_id(cursor.getInt(offset + 5));
        entity.setIs_connected(cursor.getInt(offset + 6));
        entity.setParent_id(cursor.getInt(offset + 7));
        entity.setIs_pre_sell(cursor.getInt(offset + 8));
        entity.setCity_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProvider(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Stores the id SQLite assigned, so a City inserted with a null id holds its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(City entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(City entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; a null id means the
        // City has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
