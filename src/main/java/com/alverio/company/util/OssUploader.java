package com.alverio.company.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mivinor.module.company.api.CompanyService;
import com.mivinor.module.company.model.CloudFileUrlReq;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.PublicBucketToken;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.torvodex.common.httpmodule.HttpManager;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.entity.SignValue;
import com.torvodex.common.httpmodule.utils.DataUtils;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.io.File;

import org.apache.log4j.Logger;

import rx.Observable;

public class OssUploader {

    private static OssUploader INSTANCE = new OssUploader();
    public static OssUploader getInstance(){
        return INSTANCE;
    }

    private OSS ossClient;
    private PublicBucketToken bucketToken ;

    private MemberInfo memberInfo ;
    Logger logger = Logger.getLogger(OssUploader.class);

    final CompanyService apiService = HttpManager.createService(CompanyService.class);

    /**
     * 上传图片并同步到服务器
     */
    public Observable<String> uploadFile(final String filePath){
        memberInfo = AccountSession.getInstance().getMemberInfo();
        final String profileDir = memberInfo.getProfileId() + "/android";
        final PublicBucketToken[] tokenHolder = new PublicBucketToken[1];
        logger.info("1 开始上传");
        return SignValueManager.getInstance().getSignValue().flatMap(new rx.functions.Func1<SignValue, Observable<PublicBucketToken>>() {
            @Override
            public Observable<PublicBucketToken> call(SignValue signValue) {
                logger.info("2 开始获取 aliyun 鉴权参数");
                return apiService.getPublicBucketToken(XmppManager.getInstance().getUserFullJid(), signValue.getSign(),
                        signValue.getValidCode()).compose(DataUtils.<PublicBucketToken>dataTransformer());
            }
        }).doOnNext(new rx.functions.Action1<PublicBucketToken>() {
            @Override
            public void call(PublicBucketToken publicBucketToken) {
                logger.info("3 初始化 aliyun oss");
                // Kept per upload because step 5 reads the bucket and object id from here, and
                // they must match the ones used in the put.
                tokenHolder[0] = publicBucketToken;
            }
        }).map(new rx.functions.Func1<PublicBucketToken, PutObjectResult>() {
            @Override
            public PutObjectResult call(PublicBucketToken token) {
                logger.info("4 进行上传");
                PutObjectRequest put = new PutObjectRequest(token.getBucket(), token.getOssFileId(), filePath);
                try {
                    // Client and service exceptions end in a null result, which the next step
                    // turns into an error.
                    OSS client;
                    synchronized (OssUploader.this) {
                        initOssClient(token);
                        client = ossClient;
                    }
                    return client.putObject(put);
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).doOnNext(new rx.functions.Action1<PutObjectResult>() {
            @Override
            public void call(PutObjectResult result) {
                // Throws on null or any status other than 200, so a failed put never reaches the
                // server sync.
                if(result == null || (result.getStatusCode() != 200)){
                    throw new RuntimeException();
                }
            }
        }).flatMap(new rx.functions.Func1<PutObjectResult, Observable<String>>() {
            @Override
            public Observable<String> call(PutObjectResult result) {
                logger.info("5 上传成功 开始同步到服务器");
                File file = new File(filePath);
                // Content type is always "image/jpeg". The size is the file length read at sync
                // time.
                CloudFileUrlReq req = new CloudFileUrlReq(tokenHolder[0].getBucket(), "image/jpeg", file.getName(), file.length(), tokenHolder[0].getOssFileId());
                return apiService.getCloudFileUrl(req).compose(DataUtils.<String>dataTransformer());
            }
        });
    }

    /**
     * 异步上传图片，结果回调在主线程
     */
    public void uploadFileAsync(final String filePath, final rx.functions.Action1<String> success, final rx.functions.Action1<Throwable> failure){
        uploadFile(filePath).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String result) {
                success.call(result);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                failure.call(throwable);
            }
        });
    }

    /**
     * A new client is built for every upload with the temporary credentials from that upload's
     * token.
     */
    private void initOssClient(PublicBucketToken token){
        String endPoint = token.getEndpoint();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // Turns on SDK logging for the whole process.
        OSSLog.enableLog();
        ossClient = new OSSClient(MainApplication.getAppContext(), endPoint, credentialProvider, conf);
    }
}
