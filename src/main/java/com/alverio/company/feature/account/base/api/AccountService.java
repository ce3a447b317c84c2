/*
 * Retrofit declaration of the account, verification-code, access-token and user-profile endpoints
 * that AccountRepository calls. Each method returns an Rx Observable of an APIResult envelope
 * around its payload type, and the repository strips the envelope. Arguments travel as query
 * strings, form fields or a JSON body, depending on each parameter's annotation.
 */
package com.alverio.company.feature.account.base.api;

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
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountService {

    /**
     * The same BindMobile type is the request body and the response payload.
     */
    @POST("/Moos/account/bind.do")
    Observable<APIResult<BindMobile>> bindMobile(@Body BindMobile parmas);

    @POST("/Moos/account/resetPwd.do")
    Observable<APIResult<ModifyPasswordRes>> resetPassword(@Body ModifyPasswordReq request);

    @GET("/Moos/account/getUserName.do")
    Observable<APIResult<GetUserIdRes>> getUserId(@Query("mobile") String name);

    /**
     * Same endpoint as getUserId with an extra ser query parameter; AccountRepository does not
     * call it.
     */
    @GET("/Moos/account/getUserName.do")
    Observable<APIResult<GetUserIdRes>> getUserIdWithSer(@Query("mobile") String name, @Query("ser") String serial);

    /**
     * Form-encoded: the three values go in the POST body as fields, not in the URL.
     */
    @FormUrlEncoded
    @POST("/Moos/account/registerUser.do")
    Observable<APIResult<RegisterRes>> registerUser(@Field("mobile") String mobile, @Field("name") String name, @Field("password") String password);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses both the JSON content and its media
     * type.
     */
    @POST("/Moos/wxgzh/getAccessToken.do")
    Observable<APIResult<AccessToken>> getAccessToken(@Body RequestBody ac);

    @GET("/Moos/account/getVC.do")
    Observable<APIResult<GetVerificationRes>> getVerificationCode(@Query("mobile") String mobile);

    /**
     * The user-entered code is sent as the vc query parameter.
     */
    @GET("/Moos/account/confirmVC.do")
    Observable<APIResult<ConfirmVerificationRes>> confirmVerification(@Query("mobile") String mobile, @Query("vc") String verCode);

    /**
     * Body is built by the caller, as for getAccessToken.
     */
    @POST("/Moos/wxgzh/isMobileBinded.do")
    Observable<APIResult<WXIsBind>> isWxBound(@Body RequestBody ac);

    /**
     * 根据用户ID 查询 学校/企业/部门/用户列表
     */
    @GET("/User/userController/getUserMuchByPid.do")
    Observable<APIResult<List<Company>>> getUserCompanies(@Query("profileId") String profileId);


    /**
     * 根据用户id 企业id/学校 id 查询用户信息
     */
    @GET("/User/userController/getUserByPid.do")
    Observable<APIResult<MemberInfo>> getUserByProfile(@Query("schoolId") String schoolId, @Query("profileId") String profileId);
}
