/*
 * The blocking loading overlay: one per Activity, shown over the activity's content (below the
 * 45dp top bar that DynamicViewProxy leaves free) with a turning spinner. The overlay consumes
 * touches while shown. hide is a no-op when nothing is showing.
 */
package com.zalrovia.publiclib.view.load;

import android.app.Activity;

import com.zalrovia.publiclib.R;

import java.util.Map;
import java.util.WeakHashMap;

public class SubmitLoadingViewProxy extends DynamicViewProxy {
    private static final Map<Activity, SubmitLoadingViewProxy> proxies = new WeakHashMap<>();
    private final RotateView rotateView;

    private SubmitLoadingViewProxy(Activity activity) {
        super(activity);
        rotateView = contentView.findViewById(R.id.submit_loading_rotate);
    }

    /** Returns the same overlay for every call with the same Activity. */
    public static synchronized SubmitLoadingViewProxy getProxy(Activity activity) {
        SubmitLoadingViewProxy proxy = proxies.get(activity);
        if (proxy == null) {
            proxy = new SubmitLoadingViewProxy(activity);
            proxies.put(activity, proxy);
        }
        return proxy;
    }

    @Override
    protected int getViewResId() {
        return R.layout.jz_submit_loading_layout;
    }

    @Override
    public void show() {
        super.show();
        rotateView.runAction();
    }

    @Override
    public void hide() {
        rotateView.stopAction();
        super.hide();
    }
}
