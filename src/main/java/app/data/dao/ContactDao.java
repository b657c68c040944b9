package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.userinfo.DatabaseHelper;
import app.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zh.carbyticket.data.entity.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of each user's passenger list: one row per open id in the contact table, holding
 * the list as JSON.
 */
public class ContactDao {

    private final DatabaseHelper dbHelper;

    public ContactDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /** The stored list, or an empty list when nothing is stored. */
    public List<ContactModel> getContacts(String openId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<ContactModel> contacts = null;
        try (Cursor cursor = database.rawQuery("SELECT contacts FROM contact WHERE open_id=?", new String[]{String.valueOf(openId)})) {
            if (cursor.moveToFirst()) {
                contacts = new Gson().fromJson(cursor.getString(0), new TypeToken<List<ContactModel>>() {}.getType());
            }
        }
        return contacts != null ? contacts : new ArrayList<>();
    }

    public List<ContactModel> queryContacts(String openId) {
        return getContacts(openId);
    }

    /** Replaces the whole stored list. */
    public void saveContacts(String openId, List<ContactModel> contacts) {
        ContentValues values = new ContentValues();
        values.put("open_id", String.valueOf(openId));
        values.put("contacts", GsonUtils.toJson2(contacts));
        dbHelper.getWritableDatabase().replace("contact", null, values);
    }

    public void deleteContact(String contactId, String openId) {
        List<ContactModel> contacts = getContacts(openId);
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (String.valueOf(contactId).equals(contacts.get(i).getId())) {
                contacts.remove(i);
            }
        }
        saveContacts(openId, contacts);
    }

    /** Puts the contact in place of the stored one with the same id. */
    public void update(String openId, ContactModel contact) {
        List<ContactModel> contacts = getContacts(openId);
        for (int i = 0; i < contacts.size(); i++) {
            if (String.valueOf(contact.getId()).equals(contacts.get(i).getId())) {
                contacts.set(i, contact);
            }
        }
        saveContacts(openId, contacts);
    }
}
