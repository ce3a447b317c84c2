/*
 * Bridges the chat websocket to the fragment. WebSocketManager listener callbacks push each kind
 * of event (history page, new message, like count, person info) into its own PublishSubject. Each
 * subject has its own restartable subscription that delivers values on the main thread to a
 * fragment method. Outgoing actions (connect, loadHistory, sendLike, sendMessage) build protocol
 * strings and send them through the same manager. History paging is tracked in lastSequence: each
 * reply moves it to that page's lowest sequence, and the next request continues from there. The
 * listener is added in onCreate and removed in onDestroy, followed by a disconnect.
 */
package com.alverio.company.feature.course.detail.interact;

import android.os.Bundle;

import com.mivinor.starter.ui.LatestValueTransformer;
import com.alverio.company.feature.base.page.PagePresenter;
import com.alverio.company.feature.base.page.RequestPageKey;
import com.alverio.company.feature.course.detail.websocket.WebSocketManager;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.alverio.company.feature.course.detail.websocket.model.MsgError;
import com.alverio.company.feature.course.detail.websocket.model.MsgHistory;
import com.alverio.company.feature.course.detail.websocket.model.MsgLike;
import com.alverio.company.feature.course.detail.websocket.model.PersonInfo;
import com.torvodex.common.xmppmodule.XmppModuleManager;

import java.util.List;

import org.apache.log4j.Logger;

import rx.Subscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CourseInteractPresenter extends PagePresenter<MsgContent, CourseInteractFragment> implements WebSocketManager.MessageListener {

    /**
     * Each id names one restartable subscription, so stop and start affect only that stream.
     */
    private static final int REQ_HISTORY = 1000;
    private static final int REQ_MESSAGE = 1001;
    private static final int REQ_LIKE = 1002;
    private static final int REQ_PERSON_INFO = 1003;

    /**
     * Declared but not subscribed or fed anywhere in this class.
     */
    private PublishSubject<RequestPageKey<MsgContent>> requestSubject = PublishSubject.create();

    Logger logger = Logger.getLogger(CourseInteractPresenter.class);

    /**
     * Cursor for history requests. It starts at "0" and is replaced by the min sequence of each
     * history reply.
     */
    private String lastSequence = "0";
    /**
     * PublishSubject has no replay, so events pushed before the subscriptions in onCreate are
     * lost.
     */
    private PublishSubject<List<MsgContent>> historySubject = PublishSubject.create();
    private PublishSubject<MsgContent> messageSubject = PublishSubject.create();
    private PublishSubject<MsgLike> likeSubject = PublishSubject.create();
    private PublishSubject<PersonInfo> personInfoSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The listener is registered before the subscriptions are set up, so a callback that
        // arrives in between is pushed to a subject with no subscriber yet.
        WebSocketManager.getInstance().addListener(this);
        subscribeHistory();
        subscribeMessages();
        subscribeLikes();
        subscribePersonInfo();
    }

    private void subscribePersonInfo() {
        // Stop runs first, so any running subscription under this id is dropped before the factory
        // is registered and started again.
        stop(REQ_PERSON_INFO);
        restartable(REQ_PERSON_INFO, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return personInfoSubject
                    .asObservable()
                    .compose(personInfoTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CourseInteractPresenter.this.split(new Action2<CourseInteractFragment, PersonInfo>() {
                        @Override
                        public void call(CourseInteractFragment view, PersonInfo info) {
                            // The fragment stores the info and requests the first history page
                            // when its list is empty.
                            view.setPersonInfo(info);
                        }
                    }));
            }
        });
        start(REQ_PERSON_INFO);
    }

    private void subscribeMessages() {
        stop(REQ_MESSAGE);
        restartable(REQ_MESSAGE, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return messageSubject
                    .asObservable()
                    .compose(messageTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CourseInteractPresenter.this.split(new Action2<CourseInteractFragment, MsgContent>() {
                        @Override
                        public void call(CourseInteractFragment view, MsgContent msgContent) {
                            view.appendMessage(msgContent);
                        }
                    }));
            }
        });
        start(REQ_MESSAGE);
    }

    private void subscribeLikes() {
        stop(REQ_LIKE);
        restartable(REQ_LIKE, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return likeSubject
                    .asObservable()
                    .compose(likeTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CourseInteractPresenter.this.split(new Action2<CourseInteractFragment, MsgLike>() {
                        @Override
                        public void call(CourseInteractFragment view, MsgLike msgLike) {
                            // The amount string is shown as-is as the heart count.
                            view.setHeartCount(msgLike.getAmount());
                        }
                    }));
            }
        });
        start(REQ_LIKE);
    }

    private void subscribeHistory() {
        stop(REQ_HISTORY);
        restartable(REQ_HISTORY, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return historySubject
                    .asObservable()
                    .compose(historyTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CourseInteractPresenter.this.split(new Action2<CourseInteractFragment, List<MsgContent>>() {
                        @Override
                        public void call(CourseInteractFragment view, List<MsgContent> data) {
                            // History rows go through the page machinery in the fragment's base
                            // class.
                            view.onDataReceived(data);
                        }
                    }));
            }
        });
        start(REQ_HISTORY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (likeSubject != null) {
            // Completing the subjects ends their subscriptions; personInfoSubject is not completed
            // here.
            likeSubject.onCompleted();
        }
        if (historySubject != null) {
            historySubject.onCompleted();
        }
        if (messageSubject != null) {
            messageSubject.onCompleted();
        }
        WebSocketManager.getInstance().removeListener(this);
        // Disconnects the shared manager's connection after this presenter stops listening.
        WebSocketManager.getInstance().disconnect();
    }

    public void connect(String lessonId,
                        String schoolId,
                        String pid,
                        String token) {
        String appID = XmppModuleManager.getInstance().getXmppModuleConfig().getAppID();
        // The app id comes from the XMPP module configuration and joins the lesson, school and
        // person ids in the connect call.
        WebSocketManager.getInstance().connectCorpChat(appID, lessonId, schoolId, pid, token);
    }

    @Override
    public Observable<List<MsgContent>> loadPage(String courseId, String companyId, int page) {
        return null;
    }

    public void loadHistory() {
        // 使用预设的参数
        String historyMsg = MsgHistory.createHistory(lastSequence, String.valueOf(10), null);
        WebSocketManager.getInstance().sendMessage(historyMsg);
    }

    public void sendLike() {
        String like = MsgLike.createLikeMsg();
        WebSocketManager.getInstance().sendMessage(like);
    }

    public void sendMessage(String content) {
        String msgContent = MsgContent.createMsgContent(content);
        WebSocketManager.getInstance().sendMessage(msgContent);
    }

    @Override
    public void onPersonInfo(PersonInfo personInfo) {
        logger.info("websocket 用户信息 " + personInfo);
        personInfoSubject.onNext(personInfo);
    }

    @Override
    public void onError(MsgError error) {
    }

    @Override
    public void onHistory(MsgHistory history) {
        // Updating the cursor before emitting means a load-more started by this page already uses
        // the new cursor.
        lastSequence = history.getMinSequence();
        List<MsgContent> data = history.getData();
        historySubject.onNext(data);
    }

    @Override
    public void onLike(MsgLike like) {
        likeSubject.onNext(like);
    }

    @Override
    public void onContent(MsgContent content) {
        messageSubject.onNext(content);
    }

    private LatestValueTransformer<CourseInteractFragment, PersonInfo> personInfoTransformer() {
        // Each call builds a new transformer around this presenter's view observable; the same
        // holds for the three below.
        return new LatestValueTransformer<>(view());
    }

    private LatestValueTransformer<CourseInteractFragment, List<MsgContent>> historyTransformer() {
        return new LatestValueTransformer<>(view());
    }

    private LatestValueTransformer<CourseInteractFragment, MsgLike> likeTransformer() {
        return new LatestValueTransformer<>(view());
    }

    private LatestValueTransformer<CourseInteractFragment, MsgContent> messageTransformer() {
        return new LatestValueTransformer<>(view());
    }

}
