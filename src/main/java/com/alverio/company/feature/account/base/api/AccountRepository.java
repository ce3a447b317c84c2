/*
 * Wraps the account HTTP service and the org API in Rx observables for the account screens. Most
 * methods forward to one AccountService call and pass its APIResult stream through
 * DataUtils.dataTransformer, which yields the bare payload type. getMemberList is the composite
 * path: it joins the user's companies with the person record, fetches one member per company, and
 * falls back to a single member built from the person record when the result is empty.
 * getMemberInfo then picks from that list by school. One shared instance holds the service and the
 * first Context it was given.
 */
package com.alverio.company.feature.account.base.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.Company;
import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.feature.account.base.model.AccessToken;
import com.alverio.company.feature.account.base.model.BindMobile;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.base.model.ModifyPasswordReq;
import com.alverio.company.feature.account.base.model.ModifyPasswordRes;
import com.alverio.company.feature.account.base.model.RegisterRes;
import com.alverio.company.feature.account.base.model.WXIsBind;
import com.alverio.company.feature.exception.EmptyException;
import com.torvodex.common.httpmodule.HttpManager;
import com.torvodex.common.httpmodule.utils.DataUtils;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.protocol.org.OrgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Top level account service data, provider service api and domain model data.
 */
public class AccountRepository {

    /**
     * Shared instance, created on the first getInstance call and never cleared here.
     */
    private static AccountRepository instance;

    private AccountService service;
    private Context context;

    private AccountRepository(Context context) {
        this.context = context;
        // Retrofit-style implementation of AccountService obtained from HttpManager.
        this.service = HttpManager.createService(AccountService.class);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AccountRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRepository(context);
        }
        return instance;
    }

    public Observable<GetUserIdRes> getUserId(String mobile) {
        return service.getUserId(mobile).compose(DataUtils.dataTransformer());
    }

    public Observable<GetVerificationRes> getVerificationCode(String mobile) {
        return service.getVerificationCode(mobile).compose(DataUtils.dataTransformer());
    }

    public Observable<ConfirmVerificationRes> confirmVerification(String mobile, String code) {
        return service.confirmVerification(mobile, code).compose(DataUtils.dataTransformer());
    }

    public Observable<RegisterRes> registerUser(String mobile, String password) {
        // The phone number is sent as both the mobile and the name form field.
        return service.registerUser(mobile, mobile, password).compose(DataUtils.dataTransformer());
    }

    /**
     * Resets the password.
     *
     * @param req request body
     */
    public Observable<ModifyPasswordRes> resetPassword(ModifyPasswordReq req) {
        return service.resetPassword(req).compose(DataUtils.dataTransformer());
    }

    /**
     * Loads the full member list for profileId, which getMemberList treats as an account JID, and
     * returns the entry whose company has the given schoolId. If no entry matches, the stream ends
     * with EmptyException.
     */
    public Observable<MemberInfo> getMemberInfo(final String schoolId, String profileId) {
        return getMemberList(profileId).map(new Func1<List<MemberInfo>, MemberInfo>() {
            @Override
            public MemberInfo call(List<MemberInfo> memberInfos) {
                return findMemberBySchool(memberInfos);
            }

            public MemberInfo findMemberBySchool(List<MemberInfo> list) {
                for (MemberInfo member : list) {
                    // Entries without a company are skipped. TextUtils.equals treats two nulls as
                    // equal, so a null schoolId matches a company whose school id is also null.
                    if (member.getCompany() != null && TextUtils.equals(schoolId, member.getCompany().getSchoolId())) {
                        return member;
                    }
                }
                // Thrown inside map, so subscribers receive it through onError rather than as an
                // emitted value.
                throw new EmptyException();
            }
        });
    }

    /**
     * account is a JID such as "1234@host". Its part before '@' ("1234") is the profile id sent to
     * the user endpoints, while the full string is used for the person lookup.
     */
    public Observable<List<MemberInfo>> getMemberList(final String account) {
        final Observable<PersonInfo> personObservable = OrgApi.getInstance().getPersonByJid(account);
        // zip waits for both the company list and the person record and pairs them. If either
        // fails, the error goes straight to onErrorResumeNext below.
        return Observable.zip(service.getUserCompanies(account.split("@")[0]).compose(DataUtils.dataTransformer()), personObservable,
                new Func2<List<Company>, PersonInfo, Pair<List<Company>, PersonInfo>>() {
                    @Override
                    public Pair<List<Company>, PersonInfo> call(List<Company> companies, PersonInfo person) {
                        return new Pair<>(companies, person);
                    }
                }).flatMap(new Func1<Pair<List<Company>, PersonInfo>, Observable<List<MemberInfo>>>() {

            @Override
            public Observable<List<MemberInfo>> call(Pair<List<Company>, PersonInfo> pair) {
                return fetchMembers(pair);
            }

            public Observable<List<MemberInfo>> fetchMembers(Pair<List<Company>, PersonInfo> pair) {
                List<Company> list = pair.first;
                // One request per company. Each result then gets that company plus the person's
                // head icon, name and mobile, replacing whatever the member endpoint returned for
                // those fields.
                final List<Observable<MemberInfo>> observables = new ArrayList<>();
                for (final Company company : list) {
                    Observable<MemberInfo> memberObservable = Observable.zip(service.getUserByProfile(
                                    company.getSchoolId(), account.split("@")[0]).compose(DataUtils.dataTransformer()),
                            Observable.just(company), Observable.just(pair
                                    .second), new Func3<MemberInfo, Company, PersonInfo, MemberInfo>() {
                                @Override
                                public MemberInfo call(MemberInfo memberInfo, Company company, PersonInfo person) {
                                    memberInfo.setCompany(company);
                                    memberInfo.setHeadUrl(person.getHeadIconUrl());
                                    memberInfo.setName(person.getName());
                                    memberInfo.setPhoneNumber(person.getMobile());
                                    return memberInfo;
                                }
                            });
                    observables.add(memberObservable);
                }
                // merge emits members as their requests finish, so the list order can differ from
                // the company order, and one failing request fails the whole list. With zero
                // companies, merge completes at once and toList yields an empty list, which then
                // triggers the fallback.
                return Observable.merge(observables).toList();
            }
        }).doOnNext(new Action1<List<MemberInfo>>() {

            @Override
            public void call(List<MemberInfo> items) {
                checkNotEmpty(items);
            }

            public void checkNotEmpty(List<MemberInfo> items) {
                // Throws only for a non-null empty list; onErrorResumeNext below turns that
                // exception into the fallback.
                if (items != null && items.size() == 0)
                    throw new EmptyException();
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<MemberInfo>>>() {

            @Override
            public Observable<? extends List<MemberInfo>> call(Throwable throwable) {
                return fallbackOnEmpty(throwable);
            }

            public Observable<? extends List<MemberInfo>> fallbackOnEmpty(Throwable throwable) {
                // An EmptyException becomes a one-element list built from a fresh person lookup:
                // profile id, head icon, name and mobile, with no setCompany call. Any other error
                // is passed on unchanged.
                if (throwable instanceof EmptyException) {
                    final List<String> accountList = new ArrayList<>();
                    accountList.add(account);
                    Observable<List<MemberInfo>> memberListOb = OrgApi.getInstance().getPersonByJid(account).map(new Func1<PersonInfo, List<MemberInfo>>() {
                        @Override
                        public List<MemberInfo> call(PersonInfo personInfo) {
                            return toMemberList(personInfo);
                        }

                        public List<MemberInfo> toMemberList(PersonInfo personInfo) {
                            MemberInfo memberInfo = new MemberInfo();
                            // The profile id is stored as text via String.valueOf.
                            memberInfo.setProfileId(String.valueOf(personInfo.getProfileId()));
                            memberInfo.setHeadUrl(personInfo.getHeadIconUrl());
                            memberInfo.setName(personInfo.getName());
                            memberInfo.setPhoneNumber(personInfo.getMobile());
                            List<MemberInfo> list = new ArrayList<>();
                            list.add(memberInfo);
                            return list;
                        }
                    });
                    return memberListOb;
                } else {
                    return Observable.error(throwable);
                }
            }
        });
    }

    /**
     * Posts the JSON body {"code": code, "returnResult": true}, built with Gson and sent with the
     * shared JSON media type.
     */
    public Observable<AccessToken> getAccessToken(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("returnResult", true);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(AbstractComponent.JSON_MEDIA_TYPE, json);

        return service.getAccessToken(body).compose(DataUtils.dataTransformer());
    }

    public Observable<BindMobile> bindMobile(String openId, String mobileNum) {
        // BindMobile serves as both the request object and the response payload type.
        BindMobile params = BindMobile.createParams(openId, mobileNum);
        return service.bindMobile(params).compose(DataUtils.dataTransformer());
    }

    /**
     * Posts {"openId": openId} as a JSON body and returns the WXIsBind payload.
     */
    public Observable<WXIsBind> isWxBound(String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(AbstractComponent.JSON_MEDIA_TYPE, json);

        return service.isWxBound(body).compose(DataUtils.dataTransformer());
    }


}
