/*
 * Stores one serialized user-info string per open id in the user_info table, using a database
 * obtained from the shared helper. saveUserInfo first reads the current string through
 * getSerializedUserInfo, then inserts when there is none or updates only when the new serialized
 * form differs. Each method opens a connection into the shared database field and closes it in
 * finally, so calls on one instance must not overlap. Failures are logged at debug level and come
 * back as false or null.
 */
package app.userinfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.log.LogUtils;

import com.zh.carbyticket.data.entity.UserInfoResult;

public class UserInfoStore {
    private final String logTag = UserInfoStore.class.getSimpleName();

    private SQLiteDatabase database;

    private DatabaseHelper dbHelper;

    public UserInfoStore(Context context) {
        dbHelper=DatabaseHelper.getInstance(context);

    }

    /**
     * 功能描述：是否需要 创建用户信息  <br>
     *
     * @param openId         the open id
     * @param userInfoResult the user info result
     * @return boolean
     */
    public boolean saveUserInfo(String openId, UserInfoResult userInfoResult) {

        boolean isAdd=false;
        // This read must come before the writable open below, because getSerializedUserInfo
        // reassigns and closes the same database field.
        String oldJsonString = getSerializedUserInfo(openId);

        database = dbHelper.getWritableDatabase();
        try {
            // If serialization throws, nothing is written and false is returned.
            String jsonString = UserInfoCodec.serialize(userInfoResult);
            if (oldJsonString == null) {
                database.execSQL(String.format("INSERT INTO %s VALUES(?,?)", "user_info"),
                        new Object[]{String.valueOf(openId), String.valueOf(jsonString)});
                isAdd=true;
            } else {
                // An identical string skips the write, so saving unchanged data returns false.
                if (!oldJsonString.equals(jsonString)) {
                    database.execSQL(String.format("UPDATE %s SET %s=? WHERE %s=?",
                            "user_info", "user_info_result", "open_id"),
                            new Object[]{String.valueOf(jsonString), String.valueOf(openId)});
                    // Set only after execSQL returns, so a failed insert or update leaves the
                    // result false.
                    isAdd=true;
                }
            }
        } catch (Exception ex) {
            LogUtils.d(logTag, "createOrUpdateUserInfo Exception: " + ex.toString());
        } finally {
            database.close();
        }
        return isAdd;
    }

    /**
     * 功能描述：获取用户信息json字符串  <br>
     *
     * @param openId the open id
     * @return user serialize info
     */
    public  String getSerializedUserInfo(String openId) {
        String jsonString = null;
        database = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "user_info", "open_id");
        Cursor cursor = null;
        try {
            // String.valueOf turns a null open id into the text "null", which is then matched like
            // any other key.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(openId)});
            // With several matching rows the last one wins; with none the result stays null.
            while (cursor.moveToNext()) {
                jsonString = cursor.getString(
                        cursor.getColumnIndex("user_info_result"));
            }
        } catch (Exception ex) {
            LogUtils.d(logTag, "getUserSerializeInfo Exception: " + ex.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return jsonString;
    }

    /**
     * 功能描述：获取用户信息  <br>
     *
     * @param openId the open id
     * @return user info
     */
    public UserInfoResult getUserInfo(String openId) {
        database = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "user_info", "open_id").toString();
        Cursor cursor = null;
        UserInfoResult result = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(openId)});
            while (cursor.moveToNext()) {
                // A decoding or cast failure is caught below, leaving the value from an earlier
                // row or null.
                result = (UserInfoResult) UserInfoCodec.deserialize(
                        cursor.getString(
                                cursor.getColumnIndex("user_info_result")));
            }
        } catch (Exception ex) {
            LogUtils.d(logTag, "getUserInfo Exception: " + ex.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return result;
    }

}
