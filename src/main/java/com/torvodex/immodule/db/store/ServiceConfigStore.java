/*
 * Persists service configuration rows through a greenDAO DAO taken from the account's database
 * session. A single instance is built lazily by getInstance and dropped by clearInstance. Lookups
 * by serviceID search a null id as the empty string and act only on the first matching row.
 * listAll returns every row in ascending sortIndex order.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.ServiceConfig;
import com.torvodex.immodule.db.ServiceConfigDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ServiceConfigStore {

    /**
     * Built on the first getInstance call; after clearInstance, the next call reads the DAO from
     * the current session again.
     */
    private static ServiceConfigStore instance;
    private ServiceConfigDao serviceConfigDao;

    private ServiceConfigStore(Context context) throws UnloginException, AccountException {
        IMDBManager dbManager = IMDBManager.getInstance(context);
        serviceConfigDao = dbManager.getDaoSession(context).getServiceConfigDao();
    }

    public synchronized static ServiceConfigStore getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new ServiceConfigStore(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * insertAll 批量入库ServiceConfig.
     * @param serviceMsg
     */
    public void insertAll(List<ServiceConfig> serviceMsg) {
        // Null or empty lists are skipped; otherwise one insertInTx transaction writes them all.
        if (null == serviceMsg || serviceMsg.size() == 0) {
            return;
        }
        serviceConfigDao.insertInTx(serviceMsg);
    }

    public void saveOrUpdate(ServiceConfig config,
                                          List<ServiceConfig> append, List<ServiceConfig> update ) {
        if( config == null )
            return;
        //防重判断
        QueryBuilder<ServiceConfig> builder = serviceConfigDao.queryBuilder();
        String serviceId = config.getServiceID();
        if( null == serviceId ) {
            serviceId = "";
        }
        // Matches on serviceID alone; a null id is searched as the empty string.
        List<ServiceConfig> matches = builder.where(ServiceConfigDao.Properties.serviceID.eq(serviceId)
        ).build().list();
        if( matches == null || matches.size() == 0 ) {
            serviceConfigDao.insert(config);
            if( append != null )
                append.add(config);
        } else {
            ServiceConfig match = matches.get(0);
            if( match != null ) {
                // The incoming object takes the stored row's id and overwrites all of its columns,
                // unlike NoticeStore, which copies only content and date. The argument itself is
                // what goes into the update list.
                config.setId(match.getId());
                serviceConfigDao.update(config);
                if( update != null )
                    update.add(config);
            }
        }
    }

    //按照服务Id删除
    public void deleteByServiceId(String serviceId ) {
        QueryBuilder<ServiceConfig> builder = serviceConfigDao.queryBuilder();
        DeleteQuery deleteQuery = builder.where( ServiceConfigDao.Properties.serviceID.eq(serviceId)
        ).buildDelete();
        // Deletes in SQL without detaching entities, so configs already held in the session cache
        // remain there.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * deleteAll 删除所有
     */
    public void deleteAll(){
        serviceConfigDao.deleteAll();
    }

    public void setUpdateFlag( String serviceId, boolean update ) {
        QueryBuilder<ServiceConfig> builder = serviceConfigDao.queryBuilder();
        if( serviceId == null ) {
            serviceId = "";
        }
        // Only the first config with this serviceID gets the flag; nothing happens when none
        // exists.
        List<ServiceConfig> configs = builder.where(ServiceConfigDao.Properties.serviceID.eq(serviceId)).build().list();
        if( configs != null && configs.size() > 0 ) {
            ServiceConfig config = configs.get(0);
            if( config != null ) {
                config.setUpdate(update);
                serviceConfigDao.update(config);
            }
        }
    }

    public List<ServiceConfig> listAll() {
        QueryBuilder<ServiceConfig> builder = serviceConfigDao.queryBuilder();
        return builder.orderAsc(ServiceConfigDao.Properties.sortIndex).build().list();
    }

    public ServiceConfig findByServiceId(String serviceId) {
        QueryBuilder<ServiceConfig> builder = serviceConfigDao.queryBuilder();
        if( serviceId == null ) {
            serviceId = "";
        }
        List<ServiceConfig> configs = builder.where(ServiceConfigDao.Properties.serviceID.eq(serviceId)).build().list();
        if( configs != null && configs.size() > 0 ) {
            // Returns the first match, or null when no config has this serviceID.
            return configs.get(0);
        } else
            return null;
    }
}
