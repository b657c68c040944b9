/*
 * Inserts one City through a DAO from one greenDAO session and reads it back through a second
 * session on the same database. It checks the count and two fields, then deletes the row through
 * the second session and checks that the first DAO sees an empty table.
 */
package com.zh.carbyticket.data.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.GreenDaoManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start-city history kept in greenDAO, used as ChoiceStartCity uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityHistoryTest {

    @Test
    public void insertLoadDelete() {
        Application app = RuntimeEnvironment.getApplication();
        CityDao cityDao = new DaoMaster(GreenDaoManager.getInstance(app).getWritableDatabase()).newSession().getCityDao();
        // Clearing the table first keeps rows from earlier runs from breaking the count of one.
        cityDao.deleteAll();
        cityDao.insert(new City(null, "gz", "guangzhou", "广州市", "广州", 20, 1, 0, 1, "广州", "粤"));

        // Reading through a separate session shows the row comes back through a session other than
        // the one that inserted it.
        DaoSession fresh = new DaoMaster(GreenDaoManager.getInstance(app).getWritableDatabase()).newSession();
        List<City> cities = fresh.getCityDao().loadAll();
        assertEquals(1, cities.size());
        assertEquals("广州市", cities.get(0).getFull_name());
        assertEquals(20, cities.get(0).getCity_id());

        fresh.getCityDao().delete(cities.get(0));
        // The delete made through the second session must be visible to the first session's DAO,
        // since both share one database.
        assertTrue(cityDao.loadAll().isEmpty());
    }
}
