// Stand-in for nucleus.factory.RequiresPresenter (nucleus), not served by Maven Central:
// names the presenter class a nucleus view creates for itself.
package nucleus.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus.presenter.Presenter;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
