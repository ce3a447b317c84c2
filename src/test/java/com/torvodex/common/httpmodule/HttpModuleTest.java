/*
 * Runs the http module end to end against a MockWebServer on the loopback address. The first setUp
 * builds an RSA key pair for the server, starts it on a free port and feeds ModuleManager a module
 * XML whose baseUrl points at that port. Every later setUp only resets the process-wide sign
 * singletons and the shared recording state. The Backend dispatcher records each request in seen
 * and hits, serves the public key, visit token and valid code steps of the sign handshake, and
 * answers echo with a queued body or a default success. Tests queue answers before a call and read
 * what the server recorded after it.
 */
package com.torvodex.common.httpmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.entity.SignValue;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The http module started from a module XML through ModuleManager, against a backend on 127.0.0.1
 * that answers in the backend's own form ({statusCode:"10000200", info, data}) and runs the sign
 * handshake (public key, visit token encrypted with the client's key, valid code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpModuleTest {

    /**
     * Retrofit interface for the echo endpoint; the app-id header and sign query parameters the
     * tests check are added by the module, not declared here.
     */
    interface TestApi {
        @POST("/Test/echo.do")
        Observable<APIResult<Map<String, Object>>> echo(@Body RequestBody body);
    }

    /**
     * Token the backend hands out; the client's sign is expected to be the MD5 of this value
     * followed by the valid code.
     */
    private static final String VISIT_TOKEN = "visit-token-1";
    private static final String ECHO = "/Test/echo.do";

    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so the WARNING
     * level set below could be lost if the logger were collected.
     */
    private static final java.util.logging.Logger serverLog = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    /**
     * Static and started once per JVM, because the module is configured only in the first setUp
     * and keeps this port in its baseUrl.
     */
    private static MockWebServer server;
    private static KeyPair serverKeys;
    /**
     * Bodies for the next echo calls, consumed one per request in FIFO order. Tests write them and
     * the server thread reads them, hence the concurrent types here and below.
     */
    private static final Queue<String> echoAnswers = new ConcurrentLinkedQueue<>();
    private static final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    /**
     * Request count per encoded path, so count() can show how many handshake steps a retry
     * repeated.
     */
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Never reset, so valid codes stay unique across tests (code-1, code-2, ...), letting a
     * refreshed sign be told apart from the previous one.
     */
    private static final AtomicInteger codes = new AtomicInteger();
    /**
     * Mobile the backend decrypted from the last visit token request; volatile since the server
     * thread writes it and the test thread reads it.
     */
    private static volatile String lastMobile;

    @Before
    public void setUp() throws Exception {
        // One-time setup: the module reads its XML only here, so later tests reuse the same
        // configured client.
        if (server == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 1024-bit keys keep generation quick; with PKCS#1 padding they fit messages up to 128
            // - 11 = 117 bytes.
            generator.initialize(1024);
            serverKeys = generator.generateKeyPair();
            serverLog.setLevel(java.util.logging.Level.WARNING);
            server = new MockWebServer();
            server.setDispatcher(new Backend());
            // Port 0 lets the OS pick a free port, and getPort() afterwards returns the one
            // chosen, which the XML below embeds.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String xml = "<modules><module class=\"" + HttpModuleManager.class.getName()
                    + "\" config=\"" + HttpConfig.class.getName() + "\"><moduleConfig>"
                    + "<baseUrl>http://127.0.0.1:" + server.getPort() + "</baseUrl><appId>app-7</appId>"
                    + "</moduleConfig></module></modules>";
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            ModuleManager.getInstance(RuntimeEnvironment.getApplication()).initial(parser);
        }
        // the sign managers are process-wide and bind their services when made: start each test
        // with fresh ones, bound to this backend, holding no sign and no visit token
        clearSingleton(SignValueManager.class, "instance");
        clearSingleton(VisitTokenManager.class, "mInstance");
        VisitTokenManager.getInstance().invalide();
        // Recording state is shared with the static Backend, so it is emptied for each test; codes
        // is not reset.
        echoAnswers.clear();
        seen.clear();
        hits.clear();
    }

    @Test
    public void requestCarriesAppIdAndOnceSignedTheSignParameters() throws Exception {
        echo();
        // Before signIn no sign exists, so the request carries only the app-id header taken from
        // the module config.
        RecordedRequest unsigned = last(ECHO);
        assertEquals("app-7", unsigned.getHeader("app-id"));
        assertNull(unsigned.getRequestUrl().queryParameter("sign"));

        SignValue sign = signIn();
        assertEquals("13800000000", lastMobile);
        // Worked form: with the token visit-token-1 and valid code code-N, the expected sign is
        // the lowercase 32-digit hex MD5 of "visit-token-1code-N".
        assertEquals(md5(VISIT_TOKEN + sign.getValidCode()), sign.getSign());

        echo();
        HttpUrl url = last(ECHO).getRequestUrl();
        assertEquals(sign.getValidCode(), url.queryParameter("validCode"));
        assertEquals(sign.getSign(), url.queryParameter("sign"));
        // loginId is the first argument given to init in signIn, passed through unchanged.
        assertEquals("42@y/android", url.queryParameter("loginId"));
    }

    @Test
    public void backendAnswerReachesTheCallerNormalised() {
        echoAnswers.add("{\"statusCode\":\"10000200\",\"info\":\"fine\",\"data\":{\"name\":\"n\"},\"total\":3}");
        // No dataTransformer here, so the raw APIResult shows the normalisation below the service
        // call: the statusCode string 10000200 is read as 200 and info becomes the message.
        APIResult<Map<String, Object>> result = api().echo(body()).toBlocking().single();
        assertEquals(200, result.getStatusCode());
        assertEquals("fine", result.getMessage());
        assertEquals("n", result.getData().get("name"));
    }

    @Test
    public void errorCodeReachesTheCallerAsRetrofitException() {
        echoAnswers.add("{\"statusCode\":\"10000404\",\"info\":\"nothing here\"}");
        try {
            echo();
            fail();
        } catch (RetrofitException e) {
            // On failure the full statusCode reaches the exception as is, while success is
            // reported as 200.
            assertEquals(10000404, e.getCode());
            assertEquals("nothing here", e.getMessage());
        }
    }

    @Test
    public void signRefreshCodesRefreshTheSignAndRetry() throws Exception {
        signIn();
        // 40000003: new valid code only, the visit token is kept
        echoAnswers.add("{\"statusCode\":\"40000003\",\"info\":\"sign expired\"}");
        // Echo is hit twice: the first answer is the queued 40000003, then the retry after the
        // sign refresh gets the default body with name n.
        assertEquals("n", echo().get("name"));
        assertEquals(2, count(ECHO));
        // Two valid code requests (one from signIn, one from the refresh) and a single visit token
        // request show the token was reused.
        assertEquals(2, count("/StarGateWay/Login/getValidCode.do"));
        assertEquals(1, count("/StarGateWay/Login/getVisitToken.do"));
        SignValue renewed = SignValueManager.getInstance().getValue();
        assertEquals(renewed.getValidCode(), last(ECHO).getRequestUrl().queryParameter("validCode"));

        // 40000001: the visit token is fetched again as well
        echoAnswers.add("{\"statusCode\":\"40000001\",\"info\":\"token invalid\"}");
        assertEquals("n", echo().get("name"));
        // 40000001 adds a second visit token request, and the valid code count rises to three as
        // well.
        assertEquals(2, count("/StarGateWay/Login/getVisitToken.do"));
        assertEquals(3, count("/StarGateWay/Login/getValidCode.do"));
        // The retried request carries the sign of the renewed value, not the one from signIn.
        assertEquals(SignValueManager.getInstance().getValue().getSign(), last(ECHO).getRequestUrl().queryParameter("sign"));
    }

    private static SignValue signIn() {
        // The first argument becomes the loginId query parameter and the second is the mobile,
        // which reaches the backend encrypted and is checked through lastMobile.
        SignValueManager.getInstance().init("42@y/android", "13800000000", "secret", "1");
        // Blocks until the handshake requests against Backend finish and the sign value is
        // emitted.
        return SignValueManager.getInstance().getSignValue().toBlocking().single();
    }

    private static TestApi api() {
        return HttpManager.createService(TestApi.class);
    }

    private static RequestBody body() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
    }

    private static Map<String, Object> echo() {
        // dataTransformer yields only the data map on success and turns a non-success statusCode
        // into RetrofitException, as the tests assert.
        return api().echo(body()).compose(com.torvodex.common.httpmodule.utils.DataUtils.<Map<String, Object>>dataTransformer())
                .toBlocking().single();
    }

    private static RecordedRequest last(String path) {
        // Scans from the end so the most recent request to the path wins, e.g. the retried echo
        // rather than the refused first one.
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (seen.get(i).getRequestUrl().encodedPath().equals(path)) {
                return seen.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private static int count(String path) {
        AtomicInteger n = hits.get(path);
        // A path never hit has no counter and counts as zero.
        return n == null ? 0 : n.get();
    }

    private static void clearSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The receiver is null because the field is static; setUp relies on the next getInstance
        // building a new object.
        f.set(null, null);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest whose
        // first byte is zero still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The backend: every answer in its own form, with the content type the client normalises. */
    private static class Backend extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Recorded before dispatching, so requests that end in 404 or 500 still show up in
            // last() and count().
            seen.add(request);
            String path = request.getRequestUrl().encodedPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            try {
                switch (path) {
                    case "/StarGateWay/Login/getPublicKey.do":
                        return ok("{\"publicKey\":\"" + Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()) + "\"}");
                    case "/StarGateWay/Login/getVisitToken.do": {
                        // The client sends JSON holding its own RSA public key and the mobile, the
                        // latter encrypted under the key served by getPublicKey.
                        JsonObject req = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
                        // The MIME decoder tolerates line breaks inside the Base64 text, which the
                        // basic decoder rejects.
                        lastMobile = new String(cipher.doFinal(Base64.getMimeDecoder().decode(req.get("mobile").getAsString())), StandardCharsets.UTF_8);
                        // The token is encrypted under the client's public key, so the client must
                        // decrypt it with its private key before signing.
                        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                                new X509EncodedKeySpec(Base64.getDecoder().decode(req.get("publicKey").getAsString()))));
                        String token = Base64.getEncoder().encodeToString(cipher.doFinal(VISIT_TOKEN.getBytes(StandardCharsets.UTF_8)));
                        return ok("{\"profileId\":\"42\",\"expireTime\":3600,\"visitToken\":\"" + token + "\"}");
                    }
                    case "/StarGateWay/Login/getValidCode.do":
                        return ok("{\"validCode\":\"code-" + codes.incrementAndGet() + "\",\"expireTime\":\"3600\"}");
                    case ECHO: {
                        String answer = echoAnswers.poll();
                        // Without a queued answer echo succeeds with data {name: n}, which callers
                        // of echo() assert.
                        return answer != null ? json(answer) : ok("{\"name\":\"n\"}");
                    }
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            } catch (Exception e) {
                // A handler failure, such as undecryptable input, becomes a 500 whose body names
                // the exception instead of escaping the server thread.
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }

        private static MockResponse ok(String data) {
            // Wraps data in the success envelope, statusCode 10000200 with info ok.
            return json("{\"statusCode\":\"10000200\",\"info\":\"ok\",\"data\":" + data + "}");
        }

        private static MockResponse json(String body) {
            return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body);
        }
    }
}
