/*
 * A process-wide event bus. A lazily created singleton wraps a serialized PublishSubject; post
 * pushes any object into it and toObservable filters the stream by class. The subscribe helpers
 * subscribe on the io scheduler and deliver on the Android main thread. A map keyed by class name
 * groups subscriptions so that they can be unsubscribed together.
 */
package com.mivinor.starter.ui;

import java.util.HashMap;

import android.util.Log;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxBus {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile RxBus instance;
    /**
     * SerializedSubject allows onNext to be called from several threads without breaking the
     * subject's contract.
     */
    private rx.subjects.SerializedSubject<Object, Object> subject;
    /**
     * Keyed by class name, not by instance, so two objects of the same class share one group, and
     * removing for one of them unsubscribes both.
     */
    private HashMap<String, rx.subscriptions.CompositeSubscription> subscriptions;

    private RxBus() {
        subject = new rx.subjects.SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public synchronized void post(Object pEvent) {
        // A PublishSubject does not keep events, so anything posted while no one is subscribed is
        // lost, and new subscribers get only later events.
        subject.onNext(pEvent);
    }

    public <T> Observable<T> toObservable(Class<T> eventClass) {
        // ofType also matches subclasses, so an event of a subclass reaches observers of its
        // superclass.
        return subject.ofType(eventClass);
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public <T> rx.Subscription subscribeWithError(Class<T> eventClass, rx.functions.Action1<T> onNext,
                                            rx.functions.Action1<Throwable> onError) {
        // subscribeOn(io) affects only where the subscription is made. observeOn moves every event
        // and error to the main thread.
        return toObservable(eventClass)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public <T> rx.Subscription subscribe(Class<T> eventClass, rx.functions.Action1<T> onNext) {
        // Errors go to a handler that logs them, so they are not lost without notice.
        return subscribeWithError(eventClass, onNext, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable pThrowable) {
                handleError(pThrowable);
            }

            private void handleError(Throwable pError){
                Log.e("RxBus", "Event subscription for " + eventClass.getName() + " ended with an error", pError);
            }
        });
    }

    public void addSubscription(Object pSomething, rx.Subscription pSubscription) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        String key = pSomething.getClass().getName();
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).add(pSubscription);
        } else {
            rx.subscriptions.CompositeSubscription subscriptionsForSomething = new rx.subscriptions.CompositeSubscription();
            subscriptionsForSomething.add(pSubscription);
            subscriptions.put(key, subscriptionsForSomething);
        }
    }

    public void removeSubscription(Object pSomething) {
        if (subscriptions == null) {
            return;
        }
        String key = pSomething.getClass().getName();
        if (!subscriptions.containsKey(key)) {
            return;
        }
        if (subscriptions.get(key) != null) {
            // Unsubscribing the composite ends every subscription in the group. The entry is then
            // removed because a composite that has been unsubscribed at once unsubscribes anything
            // added to it later.
            subscriptions.get(key).unsubscribe();
        }
        subscriptions.remove(key);
    }

}
