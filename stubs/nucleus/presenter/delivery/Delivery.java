// Stand-in for nucleus.presenter.delivery.Delivery (nucleus), not served by Maven Central:
// a view paired with one notification of a presenter's observable.
package nucleus.presenter.delivery;

import android.support.annotation.Nullable;

import rx.Notification;
import rx.functions.Action2;

public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /** A value goes to onNext, an error to onError (dropped when onError is null); a completion goes nowhere. */
    public void split(Action2<View, T> onNext, @Nullable Action2<View, Throwable> onError) {
        if (notification.getKind() == Notification.Kind.OnNext) {
            onNext.call(view, notification.getValue());
        } else if (notification.getKind() == Notification.Kind.OnError && onError != null) {
            onError.call(view, notification.getThrowable());
        }
    }
}
