/*
 * Checks whether a chat message's sequence number leaves a gap behind it and, if so, pulls the
 * missing messages from the server. getMsgStatus sorts the gap into three levels.
 * buildStatusObservable reads neighbouring messages through ChatMsgManager, then either wraps the
 * message alone or queries by anchor, stores and dispatches each fetched message, and emits them.
 * checkStatusAsync runs that chain on the io scheduler and hands the result to a callback on the
 * Android main thread.
 */
package com.torvodex.immodule.protocol;

import android.content.Context;

import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.chat.response.ChatMsgResponse;
import com.torvodex.immodule.protocol.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatMsgStatusUtil {
    /**
     * Normal means a difference of exactly 1, interrupt_little 2 to 15, interrupt_much more than
     * 15.
     */
    public static enum ChatMsgStatus {
        normal, interrupt_little, interrupt_much
    }

    /**
     * With one message its own sequence is the measure, so 1 counts as the first message. With two
     * or more, only the first two are compared: sequences 40 and 30 give 10, which is
     * interrupt_little. A null or empty list, a zero or negative difference, or a lone sequence
     * below 1 stays normal.
     */
    public static ChatMsgStatus getMsgStatus(List<ChatMsg> msgs) {
        ChatMsgStatus status = ChatMsgStatus.normal;
        if (msgs != null && msgs.size() != 0) {
            long offect;
            if (msgs.size() == 1) {
                ChatMsg last = msgs.get(0);
                if (last.getSequence() > 15) {
                    status = ChatMsgStatus.interrupt_much;
                } else if (last.getSequence() > 1 && last.getSequence() <= 15) {
                    status = ChatMsgStatus.interrupt_little;
                } else if (last.getSequence() == 1) {
                    status = ChatMsgStatus.normal;
                }

            } else {
                ChatMsg msg1 = msgs.get(0);
                ChatMsg msg2 = msgs.get(1);
                offect = msg1.getSequence() - msg2.getSequence();
                if (offect > 15) {
                    status = ChatMsgStatus.interrupt_much;
                } else if (offect <= 15 && offect > 1) {
                    status = ChatMsgStatus.interrupt_little;
                } else if (offect == 1) {
                    status = ChatMsgStatus.normal;
                }
            }
        }
        return status;
    }

    public static interface ResultCallback {
        public void onResult(ChatMsgResult result);
    }

    /**
     * The status is null until set, and msgs starts as an empty list.
     */
    public static class ChatMsgResult {
        ChatMsgStatus status;
        List<ChatMsg> msgs = new ArrayList<ChatMsg>();

        public ChatMsgStatus getStatus() {
            return status;
        }

        public void setStatus(ChatMsgStatus status) {
            this.status = status;
        }

        public List<ChatMsg> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<ChatMsg> msgs) {
            this.msgs = msgs;
        }


    }

    public static Observable<ChatMsgResult> buildStatusObservable(final Context context, final ChatEntity entity, final ChatMsg msg) {
        // Calls msg.getSequence() directly, so msg must be non-null; checkStatusAsync guards this.
        if (msg.getSequence() == 0) {//序号为0的消息不需要检测消息断续
            ChatMsgResult result = new ChatMsgResult();
            result.status = ChatMsgStatus.normal;
            result.getMsgs().add(msg);
            return Observable.just(result);
        }

        return Observable.create(new Action1<Emitter<ChatMsgStatus>>() {
            @Override
            public void call(Emitter<ChatMsgStatus> emitter) {
                // Runs at subscription time, so under checkStatusAsync the database read happens
                // on the io scheduler.
                List<ChatMsg> msgs = ChatMsgManager.getInstance(context).getMsgsAround(msg);
                emitter.onNext(getMsgStatus(msgs));
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).flatMap(new Func1<ChatMsgStatus, Observable<ChatMsgResult>>() {
            @Override
            public Observable<ChatMsgResult> call(final ChatMsgStatus chatMsgStatus) {
                final ChatMsgResult result = new ChatMsgResult();

                if (ChatMsgStatus.interrupt_little == chatMsgStatus || ChatMsgStatus.interrupt_much == chatMsgStatus) {
                    String fromId = XmppManager.getInstance().getUserJid();
                    // Queries by anchor with the user's jid, the peer jid from entity, this
                    // message's sequence and a count of 15.
                    return ChatSessionModule.getInstance().queryMessagesByAnchor(fromId
                            , entity.getJid()
                            , msg.getSequence()
                            , 15).doOnNext(new Action1<ChatMsgResponse>() {
                        @Override
                        public void call(ChatMsgResponse chatMsgResponse) {
                            List<ChatMsg> msgs = chatMsgResponse.getMsgs();
                            List<ChatMsg> newInsertMsgs = new ArrayList<ChatMsg>();
                            List<ChatMsg> updateMsgs = new ArrayList<ChatMsg>();
                            // Each fetched message is marked as received, listened and not playing
                            // before it is upserted by packet id and dispatched.
                            for (ChatMsg msg : msgs) {
                                msg.setSndRcvState(1);
                                msg.setIsListen(true);
                                msg.setShowSndRcvState(1);
                                msg.setPlaying(false);
                                ChatMsgManager chatMsgManager = ChatMsgManager.getInstance(context);
                                chatMsgManager.upsertByPacketId(msg, newInsertMsgs, updateMsgs);
                                ChatMsgUtil.dispatchMsg(msg, context, chatMsgManager);
                            }
                        }
                    }).map(new Func1<ChatMsgResponse, ChatMsgResult>() {
                        @Override
                        public ChatMsgResult call(ChatMsgResponse chatMsgResponse) {
                            // The emitted list holds only the fetched messages, not the original
                            // msg unless the server returned it.
                            ChatMsgResult fetchedResult = new ChatMsgResult();
                            fetchedResult.setStatus(chatMsgStatus);
                            fetchedResult.getMsgs().addAll(chatMsgResponse.getMsgs());
                            return fetchedResult;
                        }
                    });
                }
                if (ChatMsgStatus.normal == chatMsgStatus) {
                    result.setStatus(chatMsgStatus);
                    result.getMsgs().add(msg);
                    return Observable.just(result);
                }
                return Observable.just(result);
            }
        });
    }


    /**
     * Returns early without subscribing if callback or msg is null. Errors are swallowed, so on
     * failure the callback is never called.
     */
    public static void checkStatusAsync(final Context context, final ChatEntity entity, final ChatMsg msg, final ResultCallback callback) {
        if (callback == null || msg == null) {
            return;
        }
        ChatMsgStatusUtil.buildStatusObservable(context, entity, msg)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatMsgResult>() {
                    @Override
                    public void call(ChatMsgResult chatMsgStatus) {
                        callback.onResult(chatMsgStatus);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 错误忽略
                    }
                });

    }

}
