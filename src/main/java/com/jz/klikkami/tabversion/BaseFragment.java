/*
 * Base of the tab fragments, the fragment side of BaseActivity: it registers as a phone-login
 * observer on each resume and removes itself on destroy. ready() runs when login is already
 * complete at resume time, when a login completes, or when the login flow is exited.
 * onFragmentVisible() is called by the host when the fragment's tab is selected.
 */
package com.jz.klikkami.tabversion;

import androidx.fragment.app.Fragment;

import com.zalrovia.publiclib.user.User;
import com.jz.klikkami.login.LoginObserverUtil;
import com.jz.klikkami.login.PhoneLoginObserver;

public abstract class BaseFragment extends Fragment implements PhoneLoginObserver {

    protected abstract int getLayoutResId();

    @Override
    public void onResume() {
        super.onResume();
        LoginObserverUtil.addPhoneObservers(this);
        if (User.getInstance().hasLoginComplete) {
            ready();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginObserverUtil.removePhoneObservers(this);
    }

    protected void ready() {

    }

    public void onFragmentVisible() {

    }

    @Override
    public void onPhoneLoginStart() {

    }

    @Override
    public void onPhoneLoginSuccess(Object object) {

    }

    @Override
    public void onPhoneLoginComplete() {
        ready();
    }

    @Override
    public void onPhoneLoginError(String errString) {

    }

    @Override
    public void onExitPhoneLogin() {
        ready();
    }
}
