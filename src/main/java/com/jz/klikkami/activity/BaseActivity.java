/*
 * Base screen that the others extend. On create it keeps the window out of edge-to-edge on API 35
 * and up, reports the class name to analytics and caches the content frame. It registers as a
 * phone-login observer on each resume and removes itself on destroy. ready() is the hook
 * subclasses override; it runs when login is already complete at resume time, when a login
 * completes, or when the login flow is exited.
 */
package com.jz.klikkami.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.GoogleAnalyticsUtil;
import com.jz.klikkami.login.LoginObserverUtil;
import com.jz.klikkami.login.PhoneLoginObserver;

public class BaseActivity extends AppCompatActivity implements PhoneLoginObserver {

    protected ViewGroup contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 35 enforces edge-to-edge; fitting the decor keeps content clear of the system bars.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        GoogleAnalyticsUtil.setCurrentScreen(this, getClass().getSimpleName());

        contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

    }

    // 从ApplicationContext的toString中截取类名
    private String getRunningActivityName() {
        String contextString = getApplicationContext().toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume but removed only in onDestroy, so the screen stays registered
        // while paused or stopped.
        LoginObserverUtil.addPhoneObservers(this);

        // ready can run on every resume, so overrides should tolerate repeated calls.
        if (User.getInstance().hasLoginComplete) {
            ready();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginObserverUtil.removePhoneObservers(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    protected void ready() {

    }

    /**
     * Bound fields are only set after this call, so subclasses must call it before touching them.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void onPhoneLoginError(String errString) {

    }

    /**
     * Leaving the login flow also triggers ready, the same as a completed login.
     */
    @Override
    public void onExitPhoneLogin() {
        ready();
    }
}
