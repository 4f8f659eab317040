/*
 * Gives one session access to the ProjectEntity DAO: it copies the master's registered config,
 * gives the copy its own identity scope of the requested type, and builds the DAO over it.
 */
package com.yixia.powervlib.PowerVUIModule.db;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig projectEntityDaoConfig;

    private final ProjectEntityDao projectEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions of the same
        // DaoMaster; a missing registration makes get return null and clone throw here.
        projectEntityDaoConfig = daoConfigMap.get(ProjectEntityDao.class).clone();
        projectEntityDaoConfig.initIdentityScope(type);

        projectEntityDao = new ProjectEntityDao(projectEntityDaoConfig, this);

        registerDao(ProjectEntity.class, projectEntityDao);
    }
    
    public void clear() {
        projectEntityDaoConfig.clearIdentityScope();
    }

    public ProjectEntityDao getProjectEntityDao() {
        return projectEntityDao;
    }

}
