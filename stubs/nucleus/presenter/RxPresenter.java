// Stand-in for nucleus.presenter.RxPresenter (nucleus 2.x/3.x API: view() emits the view itself, null when
// none), not served by Maven Central. Restartable subscriptions: registered under an id, started/stopped by id,
// started again after the presenter is re-created from a saved state when they were running at save time.
package nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nucleus.presenter.delivery.DeliverFirst;
import nucleus.presenter.delivery.DeliverReplay;
import nucleus.presenter.delivery.Delivery;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter<View> extends Presenter<View> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    private final BehaviorSubject<View> views = BehaviorSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final Map<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final Map<Integer, Subscription> running = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();

    /** Emits the attached view, null when it is detached; completes when the presenter is destroyed. */
    public Observable<View> view() {
        return views;
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /** Registers a restartable; it is started at once if it was running when the state was saved. */
    public void restartable(int restartableId, Func0<Subscription> factory) {
        restartables.put(restartableId, factory);
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    /** (Re)starts the restartable: the running subscription is dropped and a fresh one is made. */
    public void start(int restartableId) {
        stop(restartableId);
        requested.add(restartableId);
        Func0<Subscription> factory = restartables.get(restartableId);
        if (factory != null) {
            running.put(restartableId, factory.call());
        }
    }

    public void stop(int restartableId) {
        requested.remove((Integer) restartableId);
        Subscription subscription = running.remove(restartableId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public boolean isUnsubscribed(int restartableId) {
        Subscription subscription = running.get(restartableId);
        return subscription == null || subscription.isUnsubscribed();
    }

    /** The first value (or the error) of each started observable reaches the view once a view is attached. */
    public <T> void restartableFirst(int restartableId, final Func0<Observable<T>> observableFactory,
                                     final Action2<View, T> onNext, @Nullable final Action2<View, Throwable> onError) {
        restartable(restartableId, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return observableFactory.call()
                        .compose(RxPresenter.this.<T>deliverFirst())
                        .subscribe(split(onNext, onError));
            }
        });
    }

    public <T> void restartableFirst(int restartableId, Func0<Observable<T>> observableFactory, Action2<View, T> onNext) {
        restartableFirst(restartableId, observableFactory, onNext, null);
    }

    public <T> DeliverFirst<View, T> deliverFirst() {
        return new DeliverFirst<>(views);
    }

    public <T> DeliverReplay<View, T> deliverReplay() {
        return new DeliverReplay<>(views);
    }

    /** Hands a delivery's value to onNext and its error to onError (an error is dropped when onError is null). */
    public <T> Action1<Delivery<View, T>> split(Action2<View, T> onNext) {
        return split(onNext, null);
    }

    public <T> Action1<Delivery<View, T>> split(final Action2<View, T> onNext, @Nullable final Action2<View, Throwable> onError) {
        return new Action1<Delivery<View, T>>() {
            @Override
            public void call(Delivery<View, T> delivery) {
                delivery.split(onNext, onError);
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        if (savedState != null && savedState.getIntegerArrayList(REQUESTED_KEY) != null) {
            requested.addAll(savedState.getIntegerArrayList(REQUESTED_KEY));
        }
    }

    @Override
    protected void onSave(Bundle state) {
        for (Integer id : new ArrayList<>(requested)) {
            Subscription subscription = running.get(id);
            if (subscription != null && subscription.isUnsubscribed()) {
                requested.remove(id);
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @Override
    protected void onDestroy() {
        views.onCompleted();
        subscriptions.unsubscribe();
        for (Subscription subscription : running.values()) {
            subscription.unsubscribe();
        }
        running.clear();
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        views.onNext(view);
    }

    @Override
    public void dropView() {
        super.dropView();
        views.onNext(null);
    }
}
