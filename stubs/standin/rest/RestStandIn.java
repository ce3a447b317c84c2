// Stand-in for the app's REST backend: every endpoint of CompanyService, AccountService and
// VersionApi, the StarGateWay sign handshake (public key, visit token, valid code; RSA both ways
// and the MD5 sign the client computes), the OSS public-bucket token, the OSS upload endpoint the
// OSS client PUTs files to and a GET serving them back, the update package and the lessons' share
// pages. It runs on 127.0.0.1 (JDK HttpServer),
// answers in the backend's raw envelope {"statusCode":"10000200","info":..,"data":..} with the
// content type the client normalises, keeps its state in memory and starts from
// stubs/standin/seed.json. Answers are computed from that state: codes are issued and checked,
// registrations and passwords stored, sign-ups, progress, comments, exam scores and page
// versions change it.
package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import standin.AccountStore;
import standin.CodeStore;

public class RestStandIn {

    /** The exact content type the client's ResultInterceptor normalises. */
    public static final String CONTENT_TYPE = "application/json;charset=UTF-8";
    public static final int DEFAULT_PORT = 8080;
    /** System property that overrides the port of main() (args[0] wins). */
    public static final String PORT_PROPERTY = "standin.rest.port";

    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String OK = "10000200";
    private static final String FULL_SET = "10000206";

    /** An answer with a backend error code; the dispatcher turns it into the error envelope. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** What the client's sign handshake left on the server for one loginId. */
    private static final class SignSession {
        String profileId;
        String visitToken;
        String validCode;
        long validUntil;
    }

    private static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String path;
        final Map<String, String> query = new HashMap<String, String>();
        byte[] raw;
        JsonObject body = new JsonObject();
        /** profileId of the signed caller, null when the request carries no sign. */
        String caller;

        String q(String key) {
            return query.get(key);
        }

        String b(String key) {
            return str(body, key);
        }
    }

    private final int requestedPort;
    private final JsonObject seed;
    private HttpServer server;
    private ProxySelector previousProxySelector;
    private ProxySelector ossProxySelector;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair serverKeys;
    private final Map<String, SignSession> signSessions = new HashMap<String, SignSession>();
    private final AtomicInteger validCodesIssued = new AtomicInteger();
    private final AtomicInteger visitTokensIssued = new AtomicInteger();
    private volatile long validCodeSeconds = 600;
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    private final Set<String> issuedOssKeys = new HashSet<String>();
    private final Map<String, String> smsOutbox = new HashMap<String, String>();
    private final Map<String, String> wechatBindings = new HashMap<String, String>();
    private final AtomicLong sequence = new AtomicLong(1);
    private final CompanyBackend company;

    /** A server on the given port (0 = any free port) with the seed file from the classpath. */
    public RestStandIn(int port) {
        this(port, new InputStreamReader(RestStandIn.class.getResourceAsStream("/standin/seed.json"), UTF8));
    }

    public RestStandIn(int port, Reader seedReader) {
        this.requestedPort = port;
        this.seed = new JsonParser().parse(seedReader).getAsJsonObject();
        AccountStore.load(seed.getAsJsonArray("accounts"));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            serverKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        company = new CompanyBackend(this, seed);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The OSS client sends an endpoint that is an address (or a name that resolves to one)
        // path-style with an empty Host header and fails; under a name of its own the bucket
        // host reaches this server through a proxy entry for that one name.
        previousProxySelector = ProxySelector.getDefault();
        final ProxySelector previous = previousProxySelector;
        final Proxy self = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByName("127.0.0.1"), getPort()));
        ossProxySelector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (ossHost().equalsIgnoreCase(uri.getHost())) {
                    return Collections.singletonList(self);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        };
        ProxySelector.setDefault(ossProxySelector);
    }

    public synchronized void stop() {
        if (server != null) {
            if (ProxySelector.getDefault() == ossProxySelector) {
                ProxySelector.setDefault(previousProxySelector);
            }
            server.stop(0);
            server = null;
        }
    }

    /** The host name of the public bucket endpoint this server stands in for. */
    String ossHost() {
        return "oss-" + getPort() + ".standin";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The text of the last SMS sent to the phone (the stand-in's SMS gateway), or null. */
    public synchronized String lastSms(String phone) {
        return smsOutbox.get(phone);
    }

    /** How many valid codes the handshake has handed out so far. */
    public int getValidCodesIssued() {
        return validCodesIssued.get();
    }

    public int getVisitTokensIssued() {
        return visitTokensIssued.get();
    }

    /** Life of newly issued valid codes, in seconds (the client renews them when they run out). */
    public void setValidCodeSeconds(long seconds) {
        validCodeSeconds = seconds;
    }

    /** Ends every valid code on the server side, as a backend restart would. */
    public synchronized void expireValidCodes() {
        for (SignSession s : signSessions.values()) {
            s.validUntil = 0;
        }
    }

    /** The company data: page edits and other back-office changes. */
    public CompanyBackend company() {
        return company;
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        call.raw = readAll(exchange.getRequestBody());
        String ct = exchange.getRequestHeaders().getFirst("Content-Type");
        // a form body's fields are read like the query's, as a servlet's request parameters are
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (ct != null && ct.contains("x-www-form-urlencoded")) {
            rawQuery = (rawQuery == null ? "" : rawQuery + "&") + new String(call.raw, UTF8);
        }
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                call.query.put(k, v);
            }
        }
        if (call.raw.length > 0 && (ct == null || ct.contains("json"))) {
            try {
                JsonElement parsed = new JsonParser().parse(new String(call.raw, UTF8));
                if (parsed.isJsonObject()) {
                    call.body = parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: the handler reads call.raw
            }
        }
        String contentType = CONTENT_TYPE;
        byte[] answer;
        int status = 200;
        try {
            Object result = route(call, exchange);
            if (result instanceof Upload) {
                contentType = ((Upload) result).contentType;
                answer = ((Upload) result).bytes;
            } else {
                answer = result.toString().getBytes(UTF8);
            }
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", e.code);
            o.addProperty("info", e.getMessage());
            answer = o.toString().getBytes(UTF8);
        } catch (NotFound e) {
            status = 404;
            contentType = "text/plain";
            answer = ("no such resource: " + call.path).getBytes(UTF8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            contentType = "text/plain";
            answer = String.valueOf(e).getBytes(UTF8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    static final class NotFound extends RuntimeException {
    }

    private Object route(Call call, HttpExchange exchange) {
        String p = call.path;
        if ("PUT".equals(call.method)) {
            return putObject(call, exchange);
        }
        if (p.startsWith("/files/")) {
            if (seed.has("appVersion") && p.equals(packagePath())) {
                return new Upload("application/vnd.android.package-archive", updatePackage());
            }
            return getObject(p.substring("/files/".length()));
        }
        if (p.startsWith("/share/")) {
            return new Upload("text/html;charset=UTF-8", company.sharePage(p.substring("/share/".length())).getBytes(UTF8));
        }
        if (p.startsWith("/StarGateWay/Login/")) {
            return handshake(call);
        }
        checkSign(call);
        if ("/StarGateWay/Version/checkVersion.do".equals(p)) {
            if (!seed.has("appVersion")) {
                return ok(JsonNull.INSTANCE);
            }
            JsonObject version = seed.getAsJsonObject("appVersion").deepCopy();
            version.addProperty("apkFileUrl", getBaseUrl() + packagePath());
            return ok(version);
        }
        if (p.startsWith("/Moos/account/") || p.startsWith("/Moos/wxgzh/")) {
            return account(call);
        }
        if ("/Moos/aliServerEX/getPublicBucketToken.do".equals(p)) {
            return bucketToken(call);
        }
        if ("/Moos/rsEX/getCloudFileUrl.do".equals(p)) {
            return cloudFileUrl(call);
        }
        Object answer = company.handle(call);
        if (answer == null) {
            throw new NotFound();
        }
        return answer;
    }

    // ------------------------------------------------------------------ envelope

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", OK);
        o.addProperty("info", "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** The 206 form of the page sync: a full set. */
    static JsonObject fullSet(JsonElement data) {
        JsonObject o = ok(data);
        o.addProperty("statusCode", FULL_SET);
        return o;
    }

    /** One page of items (1-based currPage) with its pageVo next to data. */
    static JsonObject page(List<JsonObject> all, int currPage, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 15;
        }
        if (currPage <= 0) {
            currPage = 1;
        }
        JsonArray slice = new JsonArray();
        for (int i = (currPage - 1) * pageSize; i < all.size() && i < currPage * pageSize; i++) {
            slice.add(all.get(i));
        }
        JsonObject o = ok(slice);
        JsonObject vo = new JsonObject();
        vo.addProperty("currPage", currPage);
        vo.addProperty("pageSize", pageSize);
        vo.addProperty("totalRow", all.size());
        vo.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        o.add("pageVo", vo);
        return o;
    }

    /** The /Moos/account form: no data key, the fields sit next to statusCode and info. */
    private static JsonObject flat(String info, String... keyValues) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", OK);
        o.addProperty("info", info);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ sign handshake

    private Object handshake(Call call) {
        String p = call.path;
        if (p.endsWith("/getPublicKey.do")) {
            JsonObject data = new JsonObject();
            data.addProperty("publicKey", Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()));
            return ok(data);
        }
        if (p.endsWith("/getVisitToken.do")) {
            String loginId = call.b("loginId");
            String user = decrypt(call.b("mobile"));
            String secret = decrypt(call.b("password"));
            String type = call.b("type");
            AccountStore.Account account = authenticate(type, user, secret);
            if (account == null) {
                throw new ApiError("40000002", "wrong account or password");
            }
            String token = randomHex(16);
            SignSession session = new SignSession();
            session.profileId = account.profileId;
            session.visitToken = token;
            synchronized (this) {
                signSessions.put(loginId, session);
            }
            visitTokensIssued.incrementAndGet();
            JsonObject data = new JsonObject();
            data.addProperty("profileId", account.profileId);
            data.addProperty("expireTime", 7L * 24 * 3600);
            data.addProperty("visitToken", encrypt(call.b("publicKey"), token));
            return ok(data);
        }
        if (p.endsWith("/getValidCode.do")) {
            SignSession session;
            synchronized (this) {
                session = signSessions.get(call.b("loginId"));
            }
            if (session == null) {
                throw new ApiError("40000001", "no visit token for this login");
            }
            String code = String.format(Locale.US, "%08d", random.nextInt(100000000));
            long seconds = validCodeSeconds;
            synchronized (this) {
                session.validCode = code;
                session.validUntil = System.currentTimeMillis() + seconds * 1000;
            }
            validCodesIssued.incrementAndGet();
            JsonObject data = new JsonObject();
            data.addProperty("validCode", code);
            data.addProperty("expireTime", String.valueOf(seconds));
            return ok(data);
        }
        throw new NotFound();
    }

    private AccountStore.Account authenticate(String type, String user, String secret) {
        if (user == null || secret == null) {
            return null;
        }
        AccountStore.Account a;
        if ("3".equals(type) || "5".equals(type)) {
            return CodeStore.check(user, secret) ? AccountStore.byPhone(user) : null;
        } else if ("2".equals(type)) {
            a = AccountStore.byProfileId(user);
        } else if ("4".equals(type)) {
            a = AccountStore.byEmail(user);
        } else {
            a = AccountStore.byPhone(user);
        }
        return a != null && a.password.equals(secret) ? a : null;
    }

    /**
     * A request carrying validCode/sign/loginId must carry the current valid code of that login
     * and sign = MD5(visit token + valid code); then its caller is known.
     */
    private void checkSign(Call call) {
        String sign = call.q("sign");
        String loginId = call.q("loginId");
        String validCode = call.q("validCode");
        if (sign == null || loginId == null || validCode == null) {
            return;
        }
        SignSession s;
        synchronized (this) {
            s = signSessions.get(loginId);
        }
        if (s == null) {
            throw new ApiError("40000001", "unknown login");
        }
        if (!validCode.equals(s.validCode) || System.currentTimeMillis() >= s.validUntil
                || !sign.equalsIgnoreCase(md5(s.visitToken + validCode))) {
            throw new ApiError("40000003", "sign expired or wrong");
        }
        call.caller = s.profileId;
    }

    private String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 256) {
                out.write(cipher.doFinal(data, off, Math.min(256, data.length - off)));
            }
            return new String(out.toByteArray(), UTF8);
        } catch (Exception e) {
            throw new ApiError("40000002", "cannot decrypt the credentials");
        }
    }

    private static String encrypt(String clientPublicKey, String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(clientPublicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF8)));
        } catch (Exception e) {
            throw new ApiError("40000002", "bad client public key");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    // ------------------------------------------------------------------ accounts

    private Object account(Call call) {
        String p = call.path;
        if (p.endsWith("/getVC.do")) {
            String mobile = call.q("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new ApiError("10000400", "invalid mobile number");
            }
            String code = CodeStore.issue(mobile);
            synchronized (this) {
                smsOutbox.put(mobile, "Your verification code is " + code);
            }
            return flat("code sent");
        }
        if (p.endsWith("/confirmVC.do")) {
            if (!CodeStore.check(call.q("mobile"), call.q("vc"))) {
                throw new ApiError("10001013", "wrong verification code");
            }
            return flat("code confirmed");
        }
        if (p.endsWith("/getUserName.do")) {
            AccountStore.Account a = AccountStore.byPhone(call.q("mobile"));
            // an unknown mobile is answered with an empty profileId: the screens read that as "not registered"
            return flat("ok", "profileId", a == null ? "" : a.profileId);
        }
        if (p.endsWith("/registerUser.do")) {
            String mobile = call.q("mobile");
            String password = call.q("password");
            if (mobile == null || password == null || password.isEmpty()) {
                throw new ApiError("10000400", "mobile and password are required");
            }
            if (AccountStore.byPhone(mobile) != null) {
                throw new ApiError("10000409", "mobile already registered");
            }
            AccountStore.Account a = AccountStore.register(mobile, call.q("name") == null ? mobile : call.q("name"), password);
            return flat("registered", "profileId", a.profileId);
        }
        if (p.endsWith("/resetPwd.do")) {
            AccountStore.Account a = AccountStore.byProfileId(call.b("profileId"));
            String password = call.b("password");
            if (a == null) {
                throw new ApiError("10000404", "no such account");
            }
            if (password == null || password.isEmpty()) {
                throw new ApiError("10000400", "password is required");
            }
            String old = call.b("oldPassword");
            if (old != null && !old.equals(a.password)) {
                // 10000401 is a stale sign to the client, which renews it and retries
                throw new ApiError("10000403", "old password is wrong");
            }
            AccountStore.setPassword(a.profileId, password);
            return flat("password changed");
        }
        if (p.endsWith("/modifyUser.do")) {
            AccountStore.Account a = AccountStore.byProfileId(call.b("profileId"));
            if (a == null) {
                throw new ApiError("10000404", "no such account");
            }
            if (call.b("name") != null) {
                a.name = call.b("name");
            }
            if (call.b("avatar") != null) {
                a.avatar = call.b("avatar");
            }
            return ok(JsonNull.INSTANCE);
        }
        if (p.endsWith("/bind.do")) {
            String openId = call.b("openId");
            String mobile = call.b("mobile");
            // the code was checked by confirmVC.do before; the answer carries a new one for the XMPP log-in
            synchronized (this) {
                for (Map.Entry<String, String> e : wechatBindings.entrySet()) {
                    if (e.getValue().equals(mobile) && !e.getKey().equals(openId)) {
                        throw new ApiError("40001015", "mobile already bound to another WeChat user");
                    }
                }
                wechatBindings.put(openId, mobile);
            }
            if (AccountStore.byPhone(mobile) == null) {
                AccountStore.register(mobile, mobile, randomHex(8));
            }
            JsonObject data = new JsonObject();
            data.addProperty("openId", openId);
            data.addProperty("mobile", mobile);
            data.addProperty("loginCode", CodeStore.issue(mobile));
            return ok(data);
        }
        if (p.endsWith("/getAccessToken.do")) {
            String code = call.b("code");
            if (code == null || code.isEmpty()) {
                throw new ApiError("10000400", "code is required");
            }
            String openId = "wx-" + code;
            JsonObject data = new JsonObject();
            data.addProperty("openId", openId);
            String mobile;
            synchronized (this) {
                mobile = wechatBindings.get(openId);
            }
            if (mobile != null) {
                data.addProperty("mobile", mobile);
                data.addProperty("profileId", AccountStore.byPhone(mobile).profileId);
                data.addProperty("loginCode", CodeStore.issue(mobile));
            }
            return ok(data);
        }
        if (p.endsWith("/isMobileBinded.do")) {
            JsonObject data = new JsonObject();
            synchronized (this) {
                data.addProperty("binded", wechatBindings.containsKey(call.b("openId")));
            }
            return ok(data);
        }
        throw new NotFound();
    }

    // ------------------------------------------------------------------ OSS

    private Object bucketToken(Call call) {
        if (call.caller == null) {
            throw new ApiError("40000003", "a valid sign is required");
        }
        String key = call.caller + "/android/" + sequence.getAndIncrement() + "-" + randomHex(4) + ".jpg";
        synchronized (this) {
            issuedOssKeys.add(key);
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessKeyId", "STS." + randomHex(6));
        data.addProperty("accessKeySecret", randomHex(12));
        data.addProperty("securityToken", randomHex(24));
        data.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(new Date(System.currentTimeMillis() + 3600000L)));
        data.addProperty("endpoint", "http://" + ossHost());
        data.addProperty("bucket", "public");
        data.addProperty("ossFileId", key);
        return ok(data);
    }

    /** The OSS put: the object lands under the issued key the path ends with (path or virtual style). */
    private Object putObject(Call call, HttpExchange exchange) {
        // Neither the Authorization header nor the x-oss-security-token is read, so any bytes PUT
        // to a path ending in an issued key are stored. Alibaba Cloud OSS verifies a signed
        // request's signature against its credentials. A path that ends in no key handed out by
        // bucketToken gets a plain 404 here, while OSS stores under any key the credentials allow.
        String path = call.path.startsWith("/") ? call.path.substring(1) : call.path;
        String key = null;
        synchronized (this) {
            for (String issued : issuedOssKeys) {
                if (path.endsWith(issued)) {
                    key = issued;
                }
            }
            if (key == null) {
                throw new NotFound();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            uploads.put(key, new Upload(type == null ? "application/octet-stream" : type, call.raw));
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5(new String(call.raw, Charset.forName("ISO-8859-1"))).toUpperCase(Locale.US) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", randomHex(12));
        return new Upload("text/plain", new byte[0]);
    }

    private synchronized Object getObject(String key) {
        // A key that was never uploaded gets a 404 with a plain-text body through NotFound in
        // serve. Alibaba Cloud OSS answers a missing object with 404 and an XML error body whose
        // Code is NoSuchKey.
        Upload upload = uploads.get(key);
        if (upload == null) {
            throw new NotFound();
        }
        return upload;
    }

    /** Where the newest version's package is served: the path the seed's apkFileUrl names. */
    private String packagePath() {
        return URI.create(str(seed.getAsJsonObject("appVersion"), "apkFileUrl")).getPath();
    }

    /** The newest version's package: a zip, as an apk is, whose manifest names that version. */
    private byte[] updatePackage() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nVersion-Name: " + str(seed.getAsJsonObject("appVersion"), "newVersion") + "\r\n").getBytes(UTF8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Object cloudFileUrl(Call call) {
        String key = call.b("ossFileId");
        synchronized (this) {
            if (key == null || !uploads.containsKey(key)) {
                throw new ApiError("10000404", "no uploaded object " + key);
            }
        }
        return ok(new JsonPrimitive(getBaseUrl() + "/files/" + key));
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Runs the stand-in until the process ends: port from args[0], -Dstandin.rest.port, or 8080. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        RestStandIn standIn = new RestStandIn(port);
        standIn.start();
        System.out.println("REST stand-in on " + standIn.getBaseUrl());
        Thread.currentThread().join();
    }

    static void sortDesc(List<JsonObject> items, final String key) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return compareValues(str(b, key), str(a, key));
            }
        });
    }

    static int compareValues(String a, String b) {
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }
        if (a.matches("\\d+") && b.matches("\\d+")) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return a.compareTo(b);
    }
}
