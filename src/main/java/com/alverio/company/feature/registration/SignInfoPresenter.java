/*
 * Supplies SignInfoFragment with paged sign records and a one-shot sign submission. fetchPage
 * writes the page key and size into the request stored by setRequest and maps the paged API
 * response to its data list; unlike submitSign, it sets no schedulers. submitSign stops any sign
 * call still pending under its id, registers a restartable that runs the sign call on io and
 * delivers on the main thread, then starts it and reports only success or failure to the fragment.
 */
package com.alverio.company.feature.registration;

import com.mivinor.module.company.sign.SignRepository;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.SignRecordReq;
import com.mivinor.module.company.model.SignRecordRes;
import com.mivinor.module.company.model.SignReq;
import com.mivinor.module.company.model.SignRes;
import com.alverio.company.feature.base.page.PagedPresenter;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class SignInfoPresenter extends PagedPresenter<SignRecordRes, SignInfoFragment> {

    private static final int SIGN_REQUEST_ID = 1001;

    /**
     * Mutated by every fetchPage call, so it must be set before the first refresh; the fragment
     * replaces it on each reload.
     */
    private SignRecordReq request;

    public void setRequest(SignRecordReq request) {
        this.request = request;
    }

    /**
     * fetchPage(type, "2", 20) sends currPage "2" and pageSize 20 on the shared request; type is
     * not used.
     */
    @Override
    public Observable<List<SignRecordRes>> fetchPage(String type, String pageKey, int pageSize) {

        request.setCurrPage(pageKey);
        request.setPageSize(pageSize);

        return SignRepository.getInstance()
                .getSignRecords(request)
                .map(new Func1<APIResultPage<List<SignRecordRes>>, List<SignRecordRes>>() {
                    @Override
                    public List<SignRecordRes> call(APIResultPage<List<SignRecordRes>> page) {
                        return page.data;
                    }
                });
    }


    public void submitSign(final SignReq signReq) {
        stop(SIGN_REQUEST_ID);

        restartableFirst(SIGN_REQUEST_ID, new Func0<Observable<SignRes>>() {
            @Override
            public Observable<SignRes> call() {
                return buildSignRequest();
            }

            Observable<SignRes> buildSignRequest() {
                return SignRepository.getInstance()
                        .sign(signReq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<SignInfoFragment, SignRes>() {

            // The SignRes content is not inspected, so any emitted response counts as a successful
            // sign.
            @Override
            public void call(SignInfoFragment signInfoFragment, SignRes signRes) {
                signInfoFragment.onSignSuccess();
            }
        }, new Action2<SignInfoFragment, Throwable>() {
            // The throwable is dropped, and the fragment shows only a generic failure message.
            @Override
            public void call(SignInfoFragment signInfoFragment, Throwable throwable) {
                signInfoFragment.onSignFailure();
            }
        });

        start(SIGN_REQUEST_ID);
    }


}
