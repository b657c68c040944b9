package com.zh.carbyticket.data.dao;

import android.content.Context;

import com.zh.carbyticket.data.gen.DaoMaster;

/**
 * The one open helper of the greenDAO city-history database (the CITY and TARGET_CITY tables).
 */
public class GreenDaoManager extends DaoMaster.DevOpenHelper {

    private static GreenDaoManager instance;

    private GreenDaoManager(Context context) {
        super(context, "city_history.db");
    }

    public static synchronized GreenDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new GreenDaoManager(context.getApplicationContext());
        }
        return instance;
    }
}
