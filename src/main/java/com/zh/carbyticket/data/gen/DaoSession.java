/*
 * Holds one CityDao and one TargetCityDao per session. Each DAO is built on its own clone of the
 * master's config, so the identity scope set up here belongs to this session alone. registerDao
 * maps each entity class to its DAO, and clear empties both scopes.
 */
package com.zh.carbyticket.data.gen;

import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityDaoConfig;
    private final DaoConfig targetCityDaoConfig;

    private final CityDao cityDao;
    private final TargetCityDao targetCityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold both DAO classes, as DaoMaster's constructor ensures; otherwise
        // get returns null and clone throws.
        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        targetCityDaoConfig = daoConfigMap.get(TargetCityDao.class).clone();
        targetCityDaoConfig.initIdentityScope(type);

        cityDao = new CityDao(cityDaoConfig, this);
        targetCityDao = new TargetCityDao(targetCityDaoConfig, this);

        registerDao(City.class, cityDao);
        registerDao(TargetCity.class, targetCityDao);
    }
    
    public void clear() {
        // After clearing, entities are no longer served from the session's identity scope and are
        // read from the database again.
        cityDaoConfig.clearIdentityScope();
        targetCityDaoConfig.clearIdentityScope();
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public TargetCityDao getTargetCityDao() {
        return targetCityDao;
    }

}
