package com.zh.carbyticket.data.gen;

import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.h.a_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a_2 cityDaoConfig;
    private final a_2 targetCityDaoConfig;

    private final CityDao cityDao;
    private final TargetCityDao targetCityDao;

    public DaoSession(org.greenrobot.greendao.g.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Works on a clone of the master's config, so the scope set next applies to this session's
        // copy, not to the shared map entry. A missing map entry throws NullPointerException.
        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.e(type);

        targetCityDaoConfig = daoConfigMap.get(TargetCityDao.class).clone();
        targetCityDaoConfig.e(type);

        cityDao = new CityDao(cityDaoConfig, this);
        targetCityDao = new TargetCityDao(targetCityDaoConfig, this);

        registerDao(City.class, cityDao);
        registerDao(TargetCity.class, targetCityDao);
    }
    
    /**
     * Covers both DAO configs. A DAO added to the session needs its config added here as well.
     */
    public void clear() {
        cityDaoConfig.b();
        targetCityDaoConfig.b();
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public TargetCityDao getTargetCityDao() {
        return targetCityDao;
    }

}
