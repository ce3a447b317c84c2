// Stand-in for nucleus.presenter.delivery.DeliverFirst (nucleus), not served by Maven Central:
// only the first value (or the error) of the source is delivered, once, to the first non-null view.
package nucleus.presenter.delivery;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

public class DeliverFirst<View, T> implements Observable.Transformer<T, Delivery<View, T>> {

    private final Observable<View> view;

    public DeliverFirst(Observable<View> view) {
        this.view = view;
    }

    @Override
    public Observable<Delivery<View, T>> call(Observable<T> observable) {
        return observable.materialize()
                .take(1)
                .filter(new Func1<Notification<T>, Boolean>() {
                    @Override
                    public Boolean call(Notification<T> notification) {
                        return !notification.isOnCompleted();
                    }
                })
                .switchMap(new Func1<Notification<T>, Observable<Delivery<View, T>>>() {
                    @Override
                    public Observable<Delivery<View, T>> call(final Notification<T> notification) {
                        return view.filter(new Func1<View, Boolean>() {
                            @Override
                            public Boolean call(View attached) {
                                return attached != null;
                            }
                        }).take(1).map(new Func1<View, Delivery<View, T>>() {
                            @Override
                            public Delivery<View, T> call(View attached) {
                                return new Delivery<>(attached, notification);
                            }
                        });
                    }
                });
    }
}
