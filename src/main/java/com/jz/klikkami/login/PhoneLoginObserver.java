/*
 * Receives the phone-login events that LoginObserverUtil broadcasts to every live screen.
 */
package com.jz.klikkami.login;

public interface PhoneLoginObserver {
    void onPhoneLoginStart();

    void onPhoneLoginSuccess(Object object);

    void onPhoneLoginComplete();

    void onPhoneLoginError(String errString);

    void onExitPhoneLogin();
}
