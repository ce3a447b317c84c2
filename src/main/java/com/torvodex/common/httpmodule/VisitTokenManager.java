/*
 * Obtains and caches the visit token that the sign is built from. getVisitToken tries the
 * in-memory or SharedPreferences copy first and goes to the network only when that copy's isOk is
 * false. The network path fetches the server's public key, encodes phone and password with it, and
 * sends them with a freshly made local public key. It then keeps the returned token, with the
 * local key pair set on it, in memory and in preferences. invalide clears both copies.
 */
package com.torvodex.common.httpmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.entity.PublicKey;
import com.torvodex.common.httpmodule.entity.VisitToken;
import com.torvodex.common.httpmodule.utils.DataUtils;
import com.torvodex.common.httpmodule.utils.RsaUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VisitTokenManager {
    /**
     * SharedPreferences key holding the Gson JSON of the last fetched token.
     */
    private static final String PARAMS_VISIT_TOKEN = "PARAMS_VISIT_TOKEN";
    interface VisitTokenApi {
        @POST("/StarGateWay/Login/getPublicKey.do")
        Observable<APIResult<PublicKey>> getPublicKey();
        @POST("/StarGateWay/Login/getVisitToken.do")
        Observable<APIResult<VisitToken>> getVisitToken(@Body RequestBody body);
    }

    private static VisitTokenManager mInstance;
    private VisitToken mVisitToken;
    private VisitTokenApi request;

    public static VisitTokenManager getInstance(){
        if(mInstance == null){
            mInstance = new VisitTokenManager();
        }
        return mInstance;
    }

    private VisitTokenManager(){
        request = HttpManager.createService(VisitTokenApi.class);
    }

    public Observable<VisitToken> getVisitToken(String phone,String pwd,String loginId,String type){
        // concat subscribes to the network source only after the local one completes without a
        // match, and first stops there, so a usable stored token means no request;
        // getVisitTokenByNet's setup code still runs on every call.
        return Observable.concat(getVisitTokenByLocal(),getVisitTokenByNet(phone,pwd,loginId,type))
                .first(new Func1<VisitToken,Boolean>() {
                    @Override
                    public Boolean call(VisitToken visitToken) {
                        return visitToken.isOk();
                    }
                });
    }

    public void invalide(){
        mVisitToken = null;
        // The memory copy is cleared first; apply updates the in-memory preferences at once and
        // writes to disk in the background, so a following local read finds nothing.
        SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(HttpModuleManager.getInstance().appContext());
        SharedPreferences.Editor edit = sprf.edit();
        edit.remove(PARAMS_VISIT_TOKEN).apply();
    }

    public Observable<VisitToken> getVisitTokenByLocal(){
        return Observable.create(new Action1<Emitter<VisitToken>>() {
            @Override
            public void call(Emitter<VisitToken> visitTokenEmitter) {
                // Memory wins; otherwise the stored JSON is parsed once and cached in mVisitToken
                // until invalide.
                if(mVisitToken == null) {
                    SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(HttpModuleManager.getInstance().appContext());
                    String json = sprf.getString(PARAMS_VISIT_TOKEN, "");
                    if(json==null||"".equals(json)) {
                        // No stored token: an empty VisitToken is emitted as an uncached
                        // placeholder, and getVisitToken's isOk test decides whether the network
                        // is needed.
                        visitTokenEmitter.onNext(new VisitToken());
                        visitTokenEmitter.onCompleted();
                        return;
                    }
                    Gson gson = new Gson();
                    mVisitToken = gson.fromJson(json, VisitToken.class);
                    visitTokenEmitter.onNext(mVisitToken);
                    visitTokenEmitter.onCompleted();
                }else{
                    visitTokenEmitter.onNext(mVisitToken);
                    visitTokenEmitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable<VisitToken> getVisitTokenByNet(String phone,String pwd,String loginId,String type){
        try {
            // A new local key pair is made on every call, when the Observable is built rather than
            // when it is subscribed; its public half is sent to the server and both halves are
            // kept on the token.
            final Map<String,Object> keyMap  = RsaUtil.initKey();
            final String privateKeyLocal = RsaUtil.getPrivateKey(keyMap);
            final String publicKeyLocal = RsaUtil.getPublicKey(keyMap);

            return request.getPublicKey()
                    .compose(DataUtils.<PublicKey>dataTransformer())
                    .flatMap(new Func1<PublicKey, Observable<VisitToken>>() {
                        @Override
                        public Observable<VisitToken> call(PublicKey publicKey) {

                            String publicKeyRemote = publicKey.getPublicKey();
                            String phone64 = RsaUtil.RSAEncode(publicKeyRemote, phone);
                            String pwd64 = RsaUtil.RSAEncode(publicKeyRemote,pwd);

                            String params = getVisitTokenParams(phone64, pwd64,loginId, publicKeyLocal,type);
                            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                            return request.getVisitToken(body)
                                    .compose(DataUtils.<VisitToken>dataTransformer());
                        }
                    })
                    .doOnNext(new Action1<VisitToken>() {
                        @Override
                        public void call(VisitToken visitToken) {
                            // visitToken and mVisitToken are the same object, so the key pair set
                            // here is on it before it is serialized below; SignValueManager later
                            // uses the private key to decode the token.
                            mVisitToken = visitToken;
                            mVisitToken.setPublicKeyLocal(publicKeyLocal);
                            mVisitToken.setPrivateKeyLocal(privateKeyLocal);

                            Context ctx = HttpModuleManager.getInstance().appContext();
                            // Without an initialized module context the token is kept only in
                            // memory.
                            if(ctx != null){
                                SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(ctx);
                                Gson gson = new Gson();
                                String json = gson.toJson(visitToken);
                                sprf.edit().putString(PARAMS_VISIT_TOKEN,json).apply();
                            }
                        }
                    });
        }catch (Exception ex) {
            // Only failures while setting up, such as in key creation, land here and are returned
            // as an error Observable; request errors travel through the stream instead.
            ex.printStackTrace();
            return Observable.error(ex);
        }
    }

    /**
     * Builds the getVisitToken JSON body with fields loginId, mobile, password, type and
     * publicKey; a HashMap gives no fixed field order.
     */
    private String getVisitTokenParams(String phone64,String pwd64,String loginId,String publicKey,String type){
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("loginId",loginId);
        json.put("mobile",phone64);
        json.put("password",pwd64);
        json.put("type",type);
        json.put("publicKey",publicKey);
        Gson gson = new Gson();
        return gson.toJson(json);
    }
}
