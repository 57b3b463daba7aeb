/*
 * Stands in for net.cachapa.expandablelayout.ExpandableLayout (not on Maven Central): a FrameLayout
 * whose height follows an expansion fraction from 0 (collapsed, hidden) to 1 (its children's full
 * height), animated by expand()/collapse() unless asked not to. Starts collapsed.
 */
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        /** state: 0 collapsed, 1 collapsing, 2 expanding, 3 expanded. */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /** The states the listener is told. */
    private interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    private static final int DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to FrameLayout and reads none of the library's own attributes
     * (el_expanded, el_duration, orientation). Every instance therefore starts collapsed, takes
     * 300 ms and sizes vertically only. The library reads those attributes, so a layout asking to
     * start expanded shows differently here.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        state = expand ? State.EXPANDING : State.COLLAPSING;
        float target = expand ? 1 : 0;
        if (!animate) {
            settle(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animator = null;
                settle(target);
            }
        });
        animator.start();
    }

    private void settle(float target) {
        state = target == 1 ? State.EXPANDED : State.COLLAPSED;
        setExpansion(target);
    }

    private void setExpansion(float fraction) {
        expansion = fraction;
        setVisibility(fraction == 0 ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
