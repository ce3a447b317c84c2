/*
 * Concrete, empty LoginPresenter subclass that the login activity's @RequiresPresenter names.
 */
package com.alverio.company.feature.account.login;

public class LoginPresenterImpl extends LoginPresenter {


}
