/*
 * Forwards sign-record queries and sign requests to getService() as RxJava Observables. It keeps
 * no state besides its lazily created single instance, and its lifecycle hooks are empty.
 */
package com.mivinor.module.company.sign;

import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.SignRecordReq;
import com.mivinor.module.company.model.SignRecordRes;
import com.mivinor.module.company.model.SignReq;
import com.mivinor.module.company.model.SignRes;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.List;

import rx.Observable;

public class SignRepository extends AbstractComponent {
    private static SignRepository instance;

    private SignRepository() {
    }

    public static SignRepository getInstance() {
        if (instance == null) {
            instance = new SignRepository();
        }
        return instance;
    }

    /**
     * Returns the paged response whole, so callers read the page info from it directly.
     */
    public Observable<APIResultPage<List<SignRecordRes>>> getSignRecords(SignRecordReq request) {
        return getService().querySignUserDetailList(request);
    }

    /**
     * DataUtils.dataTransformer() turns the createSignUser response into the SignRes the caller
     * receives.
     */
    public Observable<SignRes> sign(SignReq request) {
        return getService().createSignUser(request).compose(DataUtils.<SignRes>dataTransformer());
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
