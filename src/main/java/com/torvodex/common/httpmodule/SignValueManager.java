/*
 * Supplies a signature value for API calls and caches it in memory until it expires. getSignValue
 * first offers the cached SignValue. If that is missing or expired, it falls through to a network
 * chain: VisitTokenManager yields a visit token, the getValidCode endpoint returns a valid code,
 * and the two are combined into a sign stored back in the shared validCodeEntity. The no-argument
 * overload uses the credentials set by init. validCodeEntity is written under this object's
 * monitor, and invalide clears it.
 */
package com.torvodex.common.httpmodule;

import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.entity.SignValue;
import com.torvodex.common.httpmodule.entity.ValidCode;
import com.torvodex.common.httpmodule.entity.VisitToken;
import com.torvodex.common.httpmodule.utils.DataUtils;
import com.torvodex.common.httpmodule.utils.MD5Util;
import com.torvodex.common.httpmodule.utils.RsaUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignValueManager {
    private static Logger logger = Logger.getLogger(SignValueManager.class);
    interface SignValueApi {
        @POST("/StarGateWay/Login/getValidCode.do")
        Observable<APIResult<ValidCode>> getValidCode(@Body RequestBody body);
    }
    private static SignValueManager instance = new SignValueManager();

    private SignValueApi request;
    /**
     * Single cached SignValue, updated in place after each network fetch, so a reference returned
     * by getValue sees later codes; invalide blanks it before dropping it.
     */
    private SignValue validCodeEntity;//保存数据
    private String loginId;
    private String phone;
    private String pwd;
    private String type;

    public static SignValueManager getInstance(){
        logger.info("livelogin     instance == " + instance);
        if (null == instance) {
            instance = new SignValueManager();
        }
        return instance;
    }

    /**
     * The static instance is built eagerly, so this binds to whatever Retrofit RetrofitBuilder
     * holds when the class is first used; HttpModuleManager.initial is where that Retrofit gets
     * its base URL.
     */
    private SignValueManager(){
        request = HttpManager.createService(SignValueApi.class);

    }

    public void init(String loginId,String phone,String pwd,String type){
        this.loginId = loginId;
        this.phone = phone;
        this.pwd = pwd;
        this.type = type;
    }

    public String getLoginId(){
        return loginId;
    }

    /**
     * Uses the credentials stored by init; before init they are all null.
     */
    public synchronized Observable<SignValue> getSignValue(){
        return getSignValue(loginId,phone,pwd,type);
    }

    /**
     * 获取签名值
     */
    public synchronized Observable<SignValue> getSignValue(String loginId, String phone, String pwd, String type){
        // The cached entity, possibly null, is emitted after a 50 ms delay and then judged by the
        // first predicate below.
        Observable<SignValue> local = Observable.just(validCodeEntity)
                .doOnNext(new Action1<SignValue>() {
                    @Override
                    public void call(SignValue validCode) {
                        logger.info("鉴权码 : 本地内存 " + validCode);
                    }
                })
                .delay(50, TimeUnit.MILLISECONDS);

        // Built here, but concat subscribes lazily and first stops at a match, so its network
        // calls run only when the cached value is rejected.
        Observable<SignValue> net = getSignValueByNet(loginId,phone, pwd, type);

        return Observable.concat(local,net)
                .first(new Func1<SignValue, Boolean>() {
                    @Override
                    public Boolean call(SignValue data) {
                        if(data != null){
                            if(isOk()){
                                logger.info("鉴权码 : 有效 -" + data.getValidCode());
                                return true;
                            }
                            logger.info("鉴权码 : 过期 - " + data.getValidCode());
                            return false;
                        }

                        String info = data!=null? data.getValidCode():"鉴权码未初始化...";
                        logger.info("鉴权码 : " + info);

                        return false;
                    }
                });
    }

    /**
     * 根据网络来获取返回值
     */
    private Observable<SignValue> getSignValueByNet(String loginId, String phone,String pwd,String type){
        String data = "{\"loginId\":\""+loginId+"\"}";
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        // The visit token comes first, from cache or network, and is attached to the returned
        // ValidCode so the map step can reach its keys.
        return VisitTokenManager.getInstance()
                .getVisitToken(phone, pwd,loginId,type)
                .flatMap(new Func1<VisitToken, Observable<ValidCode>>() {
                    @Override
                    public Observable<ValidCode> call(final VisitToken visit) {
                        return request.getValidCode(body)
                                .compose(DataUtils.<ValidCode>dataTransformer())
                                .doOnNext(new Action1<ValidCode>() {
                                    @Override
                                    public void call(ValidCode validCode) {
                                        validCode.setVisitToken(visit);
                                    }
                                });
                    }
                })
                .map(new Func1<ValidCode, SignValue>() {
                    @Override
                    public SignValue call(ValidCode validCode) {

                        //这里统一根据有效期计算出过期时间，并保存
                        Calendar calendar = Calendar.getInstance();

                        // expireTime is a lifetime in seconds: "3600" gives an expiry one hour
                        // from now, while a non-numeric value counts as 0, which makes the entry
                        // expire at once.
                        long outTime = isNum(validCode.getExpireTime()) ? Long.parseLong(validCode.getExpireTime()) : 0;

                        calendar.setTimeInMillis(new Date().getTime() + outTime * 1000);
                        Date expireTime = calendar.getTime();

                        //保存数据
                        synchronized (SignValueManager.this) {
                        // Same monitor as the synchronized methods, so invalide and concurrent
                        // fetches don't interleave with this update.
                        if(validCodeEntity!=null){
                            validCodeEntity.setValidCode(validCode.getValidCode());
                            validCodeEntity.setExpireTime(expireTime);
                        }else {
                            validCodeEntity = new SignValue(validCode.getValidCode(), expireTime);
                        }

                        //计算签名
                        String sign = MD5Util.md5sumStr(RsaUtil.RSADecode(validCode.getVisitToken().getPrivateKeyLocal(), validCode.getVisitToken().getVisitToken()) + validCodeEntity.getValidCode());
                        // The sign is the MD5 of the visit token decoded with the locally kept
                        // private key, followed by the valid code.
                        validCodeEntity.setSign(sign);

                        logger.info("鉴权码 : 网络获取 " + String.valueOf(validCodeEntity) + " 过期时间 " + validCodeEntity.getExpireTime());
                        return validCodeEntity;
                        }
                    }
                });
    }

    /**
     * Checks the cached entity, not the value passed to the predicate; a null expiry counts as 0
     * and so reads as expired.
     */
    private boolean isOk() {
        if (validCodeEntity == null) {
            return false;
        }
        long expireTime = validCodeEntity.getExpireTime()!=null? validCodeEntity.getExpireTime().getTime():0;
        long now = System.currentTimeMillis();
        logger.info("当前时间 " + new Date() + " 过期时间 " + validCodeEntity.getExpireTime());
        return expireTime - now > 0;
    }

    public SignValue getValue() {
        if(validCodeEntity == null){
            logger.info("鉴权码 --- 未初始化....");
        }
        return validCodeEntity;
    }

    public void destroy() {
        if(validCodeEntity != null){
            invalide();
        }
    }

    /**
     * Blanks the code and sign and sets the expiry to now before dropping the reference, so anyone
     * still holding the old object sees it as spent.
     */
    public synchronized void invalide(){
        if(validCodeEntity != null){
            logger.info("主动设置鉴权码失效");
            validCodeEntity.setValidCode("");
            validCodeEntity.setSign("");
            validCodeEntity.setExpireTime(new Date());
            validCodeEntity = null;
        }
    }

    /**
     * Accepts an optional minus sign followed by one or more digits and nothing else, so "-5"
     * passes but "12s" or "" do not.
     */
    private boolean isNum(String number) {
        String regEx1 = "^-?[0-9]+";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(number);
        return m.matches();
    }
}
