/*
 * Sends learning-behaviour records to the server as JSON bodies and returns RxJava 1 Observables
 * built on getService(). reportLearnAction waits until subscription to build its body, so the
 * device's local IPv4 address, found by getLocalIpAddress, is read at that moment.
 * fetchLearnRecord and reportVideoPlay build their bodies at call time and post them to recordPlay
 * and recordPlayVideoTimes. Every body carries profileId, subjectId and type.
 */
package com.mivinor.module.company.learnrecord;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LearnRecordRepository extends AbstractComponent {
    private static LearnRecordRepository instance;

    private LearnRecordRepository() {
    }

    public static LearnRecordRepository getInstance() {
        if (instance == null) {
            instance = new LearnRecordRepository();
        }
        return instance;
    }

    /**
     * 上报用户行为数据
     */
    public Observable<APIResult> reportLearnAction(final String profileId, final String subjectKnowledgeId, final String subjectKnowledgeType) {
        // Observable.create runs this callback once per subscription, so the map, the IP lookup
        // and the body are rebuilt for each subscriber rather than when reportLearnAction is
        // called.
        Observable<APIResult> offlineObservable = Observable.create(new Action1<Emitter<RequestBody>>() {
            @Override
            public void call(Emitter<RequestBody> emitter) {
                Map<String, Object> bodyParam = new HashMap<>();
                bodyParam.put("profileId", profileId);
                bodyParam.put("subjectId", subjectKnowledgeId);
                bodyParam.put("type", subjectKnowledgeType);
                String ip = getLocalIpAddress();
                // A null address, from no matching interface or a SocketException, is sent as an
                // empty string; the ip key would otherwise be dropped, since Gson omits null map
                // values by default.
                bodyParam.put("ip", ip == null ? "" : ip);
                String jsonString = new Gson().toJson(bodyParam);
                RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
                emitter.onNext(requestBody);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).flatMap(new Func1<RequestBody, Observable<APIResult>>() {
            @Override
            public Observable<APIResult> call(RequestBody requestBody) {
                return getService().recordVisit(requestBody);
            }
        });
        return offlineObservable;
    }

    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no interface yields a match or the enumeration throws a SocketException, so
        // callers must handle null.
        return null;
    }

    /**
     * 获取用户学习行为信息
     */
    public Observable<APIResult> fetchLearnRecord(String profileId, String subjectKnowledgeId, String subjectKnowledgeType) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("profileId", profileId);
        bodyParam.put("subjectId", subjectKnowledgeId);
        bodyParam.put("type", subjectKnowledgeType);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().recordPlay(requestBody);
    }

    /**
     * 上报视频播放行为
     */
    public Observable<APIResult> reportVideoPlay(String profileId, String subjectKnowledgeId, String subjectKnowledgeType, String timePoint) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("profileId", profileId);
        bodyParam.put("subjectId", subjectKnowledgeId);
        bodyParam.put("type", subjectKnowledgeType);
        // playVideoTimes is always the string "30", whatever the arguments are; timePoint is
        // passed through as given.
        bodyParam.put("playVideoTimes", String.valueOf(30));
        bodyParam.put("timePoint", timePoint);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().recordPlayVideoTimes(requestBody);
    }

    /**
     * All three lifecycle hooks are empty, so they leave the shared instance and its behaviour
     * unchanged.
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
