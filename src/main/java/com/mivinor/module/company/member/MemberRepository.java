/*
 * Wraps user-profile calls on getService(): updating member info, posting a name and avatar
 * change, listing member groups and fetching a public bucket token. The typed responses pass
 * through DataUtils.dataTransformer() with an explicit type argument. updateMemberProfile instead
 * posts a hand-built JSON body and reports success as true.
 */
package com.mivinor.module.company.member;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.MemberGroupReq;
import com.mivinor.module.company.model.MemberGroupRes;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.MemberInfoModifyRes;
import com.mivinor.module.company.model.PublicBucketToken;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class MemberRepository extends AbstractComponent {
    private static MemberRepository instance;

    private MemberRepository() {
    }

    public static MemberRepository getInstance() {
        if (instance == null) {
            instance = new MemberRepository();
        }
        return instance;
    }

    public Observable<MemberInfoModifyRes> updateMemberInfo(MemberInfo memberInfo) {
        return getService().updateUser(memberInfo).compose(DataUtils.<MemberInfoModifyRes>dataTransformer());
    }

    /**
     * Builds the body from three fields and sends photoUrl under the key avatar. Any successful
     * modifyUser response maps to true, and errors reach onError unchanged.
     */
    public Observable<Boolean> updateMemberProfile(String profileId, String name, String photoUrl) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("profileId", profileId);
        bodyParam.put("name", name);
        bodyParam.put("avatar", photoUrl);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().modifyUser(requestBody)
                .map(new Func1<APIResult, Boolean>() {
                    @Override
                    public Boolean call(APIResult apiResult) {
                        return true;
                    }
                });
    }

    public Observable<List<MemberGroupRes>> getMemberGroups(MemberGroupReq request) {
        return getService().getUserGroupList(request).compose(DataUtils.<List<MemberGroupRes>>dataTransformer());
    }

    /**
     * The three strings go to getPublicBucketToken as separate arguments rather than as a JSON
     * body.
     */
    public Observable<PublicBucketToken> getPublicBucketToken(String env, String ext, String userId) {
        return getService().getPublicBucketToken(env, ext, userId).compose(DataUtils.<PublicBucketToken>dataTransformer());
    }

    /**
     * The lifecycle hooks are empty, so they have no effect on requests.
     */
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
