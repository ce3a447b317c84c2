/*
 * Keeps one app-wide WebSocket to the chat server, connects it from login or course parameters,
 * and turns incoming frames into listener callbacks and connection events. connect replaces any
 * existing socket, and OkHttp then calls onOpen, onMessage, onClosing and onFailure on its own
 * thread. Typed frames go through MessageParser to the registered MessageListeners; the rest are
 * matched as text to detect login success, failed authentication or a logout. State is published
 * through a static PublishSubject that disconnect completes and getInstance replaces, so callers
 * should fetch the instance again before observing after a disconnect.
 */
package com.alverio.company.feature.course.detail.websocket;

import android.text.TextUtils;

import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.alverio.company.feature.course.detail.websocket.model.MsgError;
import com.alverio.company.feature.course.detail.websocket.model.MsgHistory;
import com.alverio.company.feature.course.detail.websocket.model.MsgLike;
import com.alverio.company.feature.course.detail.websocket.model.MsgType;
import com.alverio.company.feature.course.detail.websocket.model.PersonInfo;
import com.torvodex.common.httpmodule.HttpModuleManager;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.retrofit.RetrofitBuilder;
import com.torvodex.common.xmppmodule.NetWorkTools;
import com.torvodex.common.xmppmodule.connection.Base64;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

import java.net.SocketException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class WebSocketManager extends WebSocketListener {

    /**
     * Created during class initialisation, where the constructor sets eventSubject; that field's
     * own declaration has no initializer, so it is not reset afterwards and getInstance can read
     * it without a null check.
     */
    static WebSocketManager instance = new WebSocketManager();
    Logger logger = Logger.getLogger(WebSocketManager.class);
    private WebSocket webSocket;
    private OkHttpClient okHttpClient;
    private static PublishSubject<SOCKET_EVENT> eventSubject;
    private String url = "";
    /**
     * Set true only by a login-status frame containing 10000200; kickout, auth failure, close,
     * failure and disconnect clear it.
     */
    private boolean connected = false;

    /**
     * Copy-on-write, so the onMessage loop iterates a snapshot and a listener added or removed
     * during dispatch causes no ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        // a finished subject can no longer emit, so start a fresh one
        if (eventSubject.hasCompleted() || eventSubject.hasThrowable()) {
            eventSubject = PublishSubject.create();
        }
        return instance;
    }

    private WebSocketManager() {
        eventSubject = PublishSubject.create();
    }

    public void sendMessage(String message) {
        // just captures the socket held at call time, and a null socket drops the message.
        // materialize turns any error into a notification, so subscribe() with no error handler
        // does not throw.
        Observable.just(webSocket)
                .filter(new Func1<WebSocket, Boolean>() {
                    @Override
                    public Boolean call(WebSocket webSocket) {
                        return webSocket != null;
                    }
                })
                .doOnNext(new Action1<WebSocket>() {
                    @Override
                    public void call(WebSocket webSocket) {
                        webSocket.send(message);
                    }
                }).materialize().subscribeOn(Schedulers.io()).subscribe();
    }

    private void connect(final String url) {
        logger.info("connect");
        // Closes and cancels the previous socket first, so only one connection delivers callbacks
        // to this listener.
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket.cancel();
        }
        // Built once and reused; it copies the shared Retrofit client's settings and adds a 5 s
        // read timeout and a 30 s ping interval.
        if (okHttpClient == null) {
            okHttpClient = RetrofitBuilder.get().okHttpClient().newBuilder()
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .pingInterval(30, TimeUnit.SECONDS)
                    .build();
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        logger.info("-----------------start run");
        webSocket = okHttpClient.newWebSocket(request, this);
        logger.info("-----------------over run");
    }

    public void connectWithLogin(String loginId, String validCode, String sign) {
        String params = "loginId=" + loginId + "&sign=" + sign + "&validCode=" + validCode;
        logger.info("params loginId=" + loginId);
        // The Base64 of the whole query string is appended directly after /WebIM/ws.do as one
        // segment, unlike connectCorpChat, which sends a plain query.
        url = socketBaseUrl()
                + "/WebIM/ws.do" + Base64.encodeBytes(params.getBytes());
        connect(url);
    }

    public void connectCorpChat(String appId,
                                String subjectId,
                                String schoolId,
                                String userId,
                                String sortType) {
        String params =
                "subjectId=" + subjectId +
                        "&schoolId=" + schoolId +
                        "&userId=" + userId +
                        "&sortType=" + sortType +
                        "&type=0" +
                        "&appId=" + appId;
        logger.info("params " + params);
        url = socketBaseUrl()
                + "/CorpChat/socketServer.do?" + params;
        connect(url);
    }

    private static String socketBaseUrl() {
        String baseUrl = HttpModuleManager.getInstance().getConfig().getBaseUrl();
        String scheme = baseUrl.regionMatches(true, 0, "https:", 0, 6) ? "wss://" : "ws://";
        return scheme + baseUrl.split("//")[1];
    }

    public boolean isConnected() {
        return this.connected;
    }

    public Observable<Boolean> observeConnectionStatus() {
        // kickout is dropped here (see observeKickout); connect maps to true and valid, fail and
        // close map to false.
        return eventSubject.asObservable().filter(new Func1<SOCKET_EVENT, Boolean>() {
            @Override
            public Boolean call(SOCKET_EVENT socket_event) {
                return socket_event != SOCKET_EVENT.kickout;
            }
        }).map(new Func1<SOCKET_EVENT, Boolean>() {
            @Override
            public Boolean call(SOCKET_EVENT socket_event) {
                return socket_event == SOCKET_EVENT.connect;
            }
        });
    }

    public Observable<Boolean> connectAndObserve(String loginId, String validCode, String sign) {
        connectWithLogin(loginId, validCode, sign);
        // Subscribes after connecting and takes only the first later event: connect gives true,
        // any other event gives false, and the stream then completes.
        return eventSubject.asObservable().take(1).map(new Func1<SOCKET_EVENT, Boolean>() {
            @Override
            public Boolean call(SOCKET_EVENT socket_event) {
                return socket_event == SOCKET_EVENT.connect;
            }
        });
    }

    public Observable<Boolean> observeKickout() {
        return eventSubject.asObservable().filter(new Func1<SOCKET_EVENT, Boolean>() {
            @Override
            public Boolean call(SOCKET_EVENT socket_event) {
                return socket_event == SOCKET_EVENT.kickout;
            }
        }).map(new Func1<SOCKET_EVENT, Boolean>() {
            @Override
            public Boolean call(SOCKET_EVENT socket_event) {
                return socket_event == SOCKET_EVENT.kickout;
            }
        });
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        logger.info("onOpen");
    }

    public synchronized void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        logger.info("onMessage: " + text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MsgType msgType = MessageParser.parse(text);
        if (msgType != null) {
            Object object;
            for (MessageListener listener : listeners) {
                // Data is read inside the loop; if it is null the whole method returns, so no
                // further listener is called and the text checks below are skipped too.
                if ((object = msgType.getData()) == null) {
                    return;
                }
                // MsgHistory is tested on the message itself, before any data type, so history
                // frames always go to onHistory; data of an unlisted type is ignored.
                if (msgType instanceof MsgHistory)
                    listener.onHistory((MsgHistory) msgType);
                else if (object instanceof MsgLike)
                    listener.onLike((MsgLike) object);
                else if (object instanceof PersonInfo)
                    listener.onPersonInfo((PersonInfo) object);
                else if (object instanceof MsgError)
                    listener.onError((MsgError) object);
                else if (object instanceof MsgContent)
                    listener.onContent((MsgContent) object);
            }
            return;
        }
        // Reached only when MessageParser returned null; substrings decide the case, and the
        // presence or absence of "10000200" separates the two loginStatus branches.
        if (text.contains("name") && text.contains("logout")) {
            logger.info("onMessage: " + text + " 其他端进行的登录");
            connected = false;
            // Emitted before disconnect because disconnect completes the subject, after which
            // onNext would reach nobody.
            eventSubject.onNext(SOCKET_EVENT.kickout);
            disconnect();
        } else if (text.contains("name") && text.contains("loginStatus") && text.contains("statusCode") && !text.contains("10000200")) {
            logger.info("onMessage: " + text + " 长连接鉴权失败");
            // The stored sign is invalidated, and valid is emitted (false in
            // observeConnectionStatus) before disconnecting, in the same order as above.
            SignValueManager.getInstance().invalide();
            connected = false;
            eventSubject.onNext(SOCKET_EVENT.valid);
            disconnect();
        } else if (text.contains("name") && text.contains("loginStatus") && text.contains("statusCode") && text.contains("10000200")) {
            connected = true;
            eventSubject.onNext(SOCKET_EVENT.connect);
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        logger.info("onMessage ByteString: " + bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        logger.info("onClosing ByteString: " + code + " " + reason);
        // Answers with the normal code 1000; only an abnormal code is reported as close, so a
        // normal shutdown emits no event.
        webSocket.close(1000, null);
        connected = false;
        if (code != 1000) {
            eventSubject.onNext(SOCKET_EVENT.close);
        }
        System.out.println("CLOSE: " + code + " " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        logger.info("onFailure ByteString: " + t);
        t.printStackTrace();
        connected = false;
        // This branch closes the webSocket parameter, which shadows the field, and emits nothing;
        // the offline branch below also emits nothing but closes the field's socket.
        if (t instanceof SocketException && "Socket closed".equals(t.getMessage())) {
            if (webSocket != null) {
                webSocket.close(1000, null);
                webSocket.cancel();
            }
            return;
        }
        //如果网络不可用，直接关闭链接
        if (!NetWorkTools.isNetworkAvailable(MainApplication.getAppContext())) {
            if (this.webSocket != null) {
                this.webSocket.close(1000, null);
                this.webSocket.cancel();
            }
            return;
        }
        // fail is emitted only while logged in; observeConnectionStatus reports it as false.
        if (!LoginManager.getInstance().isLogin()) {
            logger.info("已经登出......不再进行socket重连");
        } else {
            eventSubject.onNext(SOCKET_EVENT.fail);
        }
    }

    public void disconnect() {
        // connected is cleared only when a socket exists, but the subject is completed either way,
        // ending every current observer's stream.
        if (webSocket != null) {
            connected = false;
            webSocket.close(1000, null);
            webSocket.cancel();
        }
        if (eventSubject != null) {
            eventSubject.onCompleted();
        }
    }

    public interface MessageListener {
        void onHistory(MsgHistory history);

        void onLike(MsgLike msgLike);

        void onPersonInfo(PersonInfo personInfo);

        void onError(MsgError msgError);

        void onContent(MsgContent msgContent);
    }

    /**
     * kickout follows a logout frame, valid a loginStatus frame without 10000200, fail a socket
     * failure while logged in, and close an abnormal close code.
     */
    enum SOCKET_EVENT {
        connect,
        kickout,
        valid,
        fail,
        close
    }


}
