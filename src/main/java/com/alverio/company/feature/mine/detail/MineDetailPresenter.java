/*
 * Runs the profile screen's network calls and passes the results to MineDetailActivity. Every
 * public method follows the same order: stop the request id, register a factory plus success and
 * error callbacks under that id with restartableRequest, then start the id. Each factory fetches
 * through MemberRepository, subscribing on an io thread and observing on the Android main thread,
 * so the callbacks can update views. Group loading reports to onGroupsLoaded or
 * onGroupsLoadFailed. Both update methods report to onModifySuccess or onModifyFailed, so the
 * activity handles a member update and a profile update the same way.
 */
package com.alverio.company.feature.mine.detail;

import com.mivinor.module.company.member.MemberRepository;
import com.mivinor.module.company.model.MemberGroupReq;
import com.mivinor.module.company.model.MemberGroupRes;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.MemberInfoModifyRes;
import com.mivinor.module.company.model.PublicBucketToken;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.AccountSession;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MineDetailPresenter extends RxPresenter<MineDetailActivity> {

    /**
     * One request id per kind of call. stop, restartableRequest and start each take the id, so
     * repeated calls of one method reuse one id without touching the others.
     */
    private static final int REQ_GROUPS = 1000;
    private static final int REQ_UPDATE_MEMBER = 1001;
    private static final int REQ_UPDATE_FIELD = 1002;
    private static final int REQ_BUCKET_TOKEN = 1003;

    /**
     * Requests the groups described by params; the activity builds those params from the member's
     * schoolId.
     */
    public void loadGroups(final MemberGroupReq params) {
        stop(REQ_GROUPS);
        restartableRequest(
                REQ_GROUPS,
                new Func0<Observable<List<MemberGroupRes>>>() {
                    @Override
                    public Observable<List<MemberGroupRes>> call() {
                        return MemberRepository
                                .getInstance()
                                .getMemberGroups(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<MineDetailActivity, List<MemberGroupRes>>() {
                    @Override
                    public void call(MineDetailActivity act, List<MemberGroupRes> data) {
                        act.onGroupsLoaded(data);
                    }
                },
                new Action2<MineDetailActivity, Throwable>() {
                    @Override
                    public void call(MineDetailActivity act, Throwable throwable) {
                        act.onGroupsLoadFailed();
                    }
                });
        start(REQ_GROUPS);
    }

    /**
     * Sends the whole MemberInfo. The activity passes its edited copy, and only a success callback
     * leads to that copy being stored in the session.
     */
    public void updateMember(final MemberInfo info) {
        stop(REQ_UPDATE_MEMBER);
        restartableRequest(
                REQ_UPDATE_MEMBER,
                new Func0<Observable<MemberInfoModifyRes>>() {
                    @Override
                    public Observable<MemberInfoModifyRes> call() {
                        return MemberRepository
                                .getInstance()
                                .updateMemberInfo(info)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<MineDetailActivity, MemberInfoModifyRes>() {
                    @Override
                    public void call(MineDetailActivity actMine, MemberInfoModifyRes data) {
                        actMine.onModifySuccess();
                    }
                },
                new Action2<MineDetailActivity, Throwable>() {
                    @Override
                    public void call(MineDetailActivity actMine, Throwable throwable) {
                        actMine.onModifyFailed();
                    }
                }
        );
        start(REQ_UPDATE_MEMBER);
    }

    /**
     * Sends a name and head URL for the session member's profileId. The id is read inside the
     * factory, when the observable is built, not when this method is called.
     */
    public void updateProfile(final String username, final String headUrl) {
        stop(REQ_UPDATE_FIELD);
        restartableRequest(
                REQ_UPDATE_FIELD,
                new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        // Reading the session here means the id comes from whatever member the
                        // session holds at the time the request is built.
                        String id = AccountSession.getInstance().getMemberInfo().getProfileId();
                        return MemberRepository
                                .getInstance()
                                .updateMemberProfile(id, username, headUrl)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<MineDetailActivity, Boolean>() {
                    @Override
                    public void call(MineDetailActivity actMine, Boolean data) {
                        actMine.onModifySuccess();
                    }
                },
                new Action2<MineDetailActivity, Throwable>() {
                    @Override
                    public void call(MineDetailActivity actMine, Throwable throwable) {
                        actMine.onModifyFailed();
                    }
                }
        );
        start(REQ_UPDATE_FIELD);
    }

    /**
     * Requests a public bucket token for the given account, password and name. Neither callback
     * passes the token or the error on to the view.
     */
    public void fetchBucketToken(final String account, final String pwd, final String username) {
        stop(REQ_BUCKET_TOKEN);
        restartableRequest(
                REQ_BUCKET_TOKEN,
                new Func0<Observable<PublicBucketToken>>() {
                    @Override
                    public Observable<PublicBucketToken> call() {
                        return MemberRepository
                                .getInstance()
                                .getPublicBucketToken(account, pwd, username)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<MineDetailActivity, PublicBucketToken>() {
                    @Override
                    public void call(MineDetailActivity actMine, PublicBucketToken data) {

                    }
                },
                new Action2<MineDetailActivity, Throwable>() {
                    @Override
                    public void call(MineDetailActivity actLogin, Throwable throwable) {

                    }
                }
        );
        start(REQ_BUCKET_TOKEN);
    }
}
