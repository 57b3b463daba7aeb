/*
 * Wraps a view inflated from a subclass's layout so it can be attached to and detached from a
 * container at runtime. The Context constructor inflates the layout once. setParentView and
 * setMargins then choose where the view goes and with what margins. show attaches the view, moving
 * it from any other parent, and applies the margins to its layout params; hide detaches it. If no
 * parent was chosen, show falls back to the activity's content frame, which requires the context
 * to be an Activity.
 */
package com.zalrovia.publiclib.view.load;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrovia.publiclib.util.DeviceUtils;

/**
 * 描    述：动态增加的view代理
 */
public abstract class DynamicViewProxy {

    /**
     * Cast to Activity in show when no parent view has been set, so in that case it must be an
     * Activity.
     */
    protected Context context;
    protected View contentView = null;
    protected ViewGroup parentView = null;

    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;

    /**
     * Called from the base constructor before subclass fields are initialised, so it must not
     * depend on subclass state.
     */
    protected abstract int getViewResId();

    /**
     * Leaves contentView null. isShow and show dereference it, so this form only suits subclasses
     * that assign contentView themselves.
     */
    public DynamicViewProxy() {
        context = null;
        parentView = null;
        contentView = null;
    }


    public DynamicViewProxy(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a root, so the view has no layout params until addView gives it the
        // parent's default ones.
        contentView = inflater.inflate(getViewResId(), null);

    }

    public View getView() {
        return contentView;
    }

    /**
     * Resets all margins to zero, so call setMargins after this, not before.
     */
    public DynamicViewProxy setParentView(ViewGroup parentView) {
        this.parentView = parentView;
        marginLeft = 0;
        marginTop = 0;
        marginRight = 0;
        marginBottom = 0;
        return this;
    }

    /**
     * 是否已经在显示状态
     */
    public boolean isShow(){
        return contentView.getParent() != null;
    }

    /**
     * 全屏view 居中view（dialog）需要使用设置marginLeft、marginRight、marginTop、marginBottom
     * setParentView后可重新设置
     */
    public DynamicViewProxy setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        return this;
    }

    public void show(ViewGroup parentView) {
        setParentView(parentView);
        show();
    }

    public void show() {
        if (parentView == null) {
            parentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            // A margin sum of zero counts as unset, e.g. (0,0,0,0) becomes a top margin of 45dp
            // converted to pixels.
            if (marginLeft + marginTop + marginRight + marginBottom == 0)
                marginTop = DeviceUtils.dip2px(context, 45);
        }
        // Not attached: add it. Attached elsewhere: move it here. Already in this parent: leave
        // it.
        if (contentView.getParent() == null) {
            parentView.addView(contentView);
        } else if (contentView.getParent() != parentView) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            parentView.addView(contentView);
        }

        // The cast matches because addView gave the view params of the parent's type; other parent
        // types get no margins.
        if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        } else if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    public void hide(){
        remove();
    }

    /**
     * Null checks make hiding a no-op when nothing was inflated or the view is already detached.
     */
    protected void remove() {
        if(contentView != null && contentView.getParent() != null)
            ((ViewGroup)contentView.getParent()).removeView(contentView);
    }
}
