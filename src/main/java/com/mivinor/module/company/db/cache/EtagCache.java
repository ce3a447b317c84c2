/*
 * Stores one ETag row per school in the current account's database, read either directly or as an
 * Observable. As in the other caches, one instance is held per profile id and rebuilt when the
 * logged-in profile changes. saveETag looks up the school's row and reuses its id, so a save
 * updates that row instead of adding a second one.
 */
package com.mivinor.module.company.db.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mivinor.module.company.db.CompanyDBManager;
import com.mivinor.module.company.model.EtagActivties;
import com.mivinor.module.company.model.EtagActivtiesDao;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import rx.Observable;
import rx.functions.Func1;

public class EtagCache {
    private static EtagCache instance;
    private final EtagActivtiesDao etagActivtiesDao;
    private final String profileId;

    private EtagCache(Context context) throws UnloginException, AccountException {
        profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
        etagActivtiesDao = CompanyDBManager.getInstance(context).getSession(context).getEtagActivtiesDao();
    }

    /**
     * Account failures are printed, and the previously held instance, possibly null, is returned.
     */
    public static EtagCache getInstance(Context context) {
        try {
            String profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
            if (instance == null || !TextUtils.equals(instance.profileId, profileId)) {
                instance = new EtagCache(context);
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return instance;
    }

    public String getETag(String schoolId) {
        // unique() returns null when no row matches, and greenDAO throws when more than one does;
        // saveETag keeps it to one row per school.
        EtagActivties etagActivties = etagActivtiesDao.queryBuilder().where(EtagActivtiesDao.Properties.SchoolId.eq(schoolId)).build().unique();
        if (etagActivties != null) {
            return etagActivties.getETag();
        }
        return null;
    }

    public void deleteBySchool(String schoolId) {
        // Runs one SQL delete without detaching the matched entities from the session's identity
        // scope.
        etagActivtiesDao.queryBuilder().where(EtagActivtiesDao.Properties.SchoolId.eq(schoolId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void saveETag(String schoolId, EtagActivties etagActivties) {
        EtagActivties activities = etagActivtiesDao.queryBuilder().where(EtagActivtiesDao.Properties.SchoolId.eq(schoolId)).build().unique();
        if (activities == null) {
            etagActivtiesDao.insert(etagActivties);
        } else {
            // The incoming entity takes the stored row's id, so update writes over that row.
            Long id = activities.getId();
            etagActivties.setId(id);
            etagActivtiesDao.update(etagActivties);
        }
    }

    public Observable<String> getETagAsync(String schoolId) {
        // Maps the emitted row to its ETag, or to null when the school has none.
        return etagActivtiesDao.queryBuilder().where(EtagActivtiesDao.Properties.SchoolId.eq(schoolId)).build().__InternalRx().unique().map(new Func1<EtagActivties, String>() {
            @Override
            public String call(EtagActivties etagActivties) {
                if (etagActivties != null) {
                    return etagActivties.getETag();
                }
                return null;
            }
        });
    }

    public void deleteAll() {
        // Clears the ETags of every school in this account's database.
        etagActivtiesDao.deleteAll();
    }
}
