/*
 * Shows an explanatory popup in one of two modes: a single picture loaded from a URL, or a text
 * layout with a title, a subtitle and up to four collapsible rows. Each constructor inflates the
 * layout and hands off to initView, which picks the mode. In picture mode it loads the image with
 * Glide; in text mode it binds TkbData and wires the expand and collapse headers. TkbData and
 * TkbItem are immutable holders filled by the caller, and the sure button hides the popup in both
 * modes.
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TKBPop extends BasePopupView {
    /**
     * Assigned before initView runs, so the Glide call in initView sees the context passed to the
     * constructor.
     */
    public Context mcontext;

    public TKBPop(Context c, String url) {
        super(c);
        init(R.layout.pop_tkb, 4709);
        this.mcontext = c;
        initView(url, null);
    }

    /**
     * With no URL and no data, the text layout is shown with the text the XML holds, because
     * bindTextData returns at once on null.
     */
    public TKBPop(Context c) {
        super(c);
        init(R.layout.pop_tkb, 4709);
        this.mcontext = c;
        initView("", null);
    }

    /**
     * Passing data always selects the text layout, because the URL given to initView is empty.
     */
    public TKBPop(Context c, TkbData data) {
        super(c);
        init(R.layout.pop_tkb, 4709);
        this.mcontext = c;
        initView("", data);
    }

    private void initView(String url, TkbData data) {
        TextView textView = contentView.findViewById(R.id.sure);
        ImageView imageView = contentView.findViewById(R.id.tkb_des_pic);
        View txtLayout = contentView.findViewById(R.id.txt_lay);
        // Only an image URL without text data shows the picture; everything else shows the text layout
        boolean useTextLayout = (data != null) || TextUtils.isEmpty(url);
        if (useTextLayout) {
            txtLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            txtLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        if (!useTextLayout) {
            if (mcontext != null) {
                // The placeholder and the error drawable are the same, so that banner shows while
                // the image loads and stays if the load fails.
                GlideApp.with(mcontext).load(url).placeholder(R.drawable.home_new_banner).error(R.drawable.home_new_banner).into(imageView);
            }
        }
        if (useTextLayout) {
            bindTextData(data);
            // The rows are wired even when bindItem has hidden some of them; a hidden header
            // cannot be tapped.
            setupExpandable(R.id.tkb_0_header, R.id.tkb_0_expandable, R.id.tkb_0_arrow);
            setupExpandable(R.id.tkb_30_header, R.id.tkb_30_expandable, R.id.tkb_30_arrow);
            setupExpandable(R.id.tkb_60_header, R.id.tkb_60_expandable, R.id.tkb_60_arrow);
            setupExpandable(R.id.tkb_90_header, R.id.tkb_90_expandable, R.id.tkb_90_arrow);
        }
        textView.setOnClickListener((v) -> {
            this.hide();
        });
    }

    private void bindTextData(TkbData data) {
        if (data == null) {
            return;
        }

        TextView titleView = contentView.findViewById(R.id.tkb_title);
        TextView subtitleView = contentView.findViewById(R.id.tkb_subtitle);
        // Null strings and views missing from the layout are skipped, leaving the XML's default
        // text.
        if (titleView != null && data.title != null) {
            titleView.setText(data.title);
        }
        if (subtitleView != null && data.subtitle != null) {
            subtitleView.setText(data.subtitle);
        }

        // Item indexes 0 to 3 map to rows tkb_0, tkb_30, tkb_60 and tkb_90. For example, a list of
        // two items fills the first two rows and hides the last two.
        bindItem(data, 0, R.id.tkb_0_header, R.id.tkb_0_title, R.id.tkb_0_value, R.id.tkb_0_desc);
        bindItem(data, 1, R.id.tkb_30_header, R.id.tkb_30_title, R.id.tkb_30_value, R.id.tkb_30_desc);
        bindItem(data, 2, R.id.tkb_60_header, R.id.tkb_60_title, R.id.tkb_60_value, R.id.tkb_60_desc);
        bindItem(data, 3, R.id.tkb_90_header, R.id.tkb_90_title, R.id.tkb_90_value, R.id.tkb_90_desc);
    }

    private void bindItem(TkbData data, int index, int headerId,
                          int titleId, int valueId, int descId) {
        View header = contentView.findViewById(headerId);
        TextView titleView = contentView.findViewById(titleId);
        TextView valueView = contentView.findViewById(valueId);
        TextView descView = contentView.findViewById(descId);

        // A missing item hides both its header and its description. For TkbData built through its
        // constructor, items is never null, so only the size test matters.
        if (data.items == null || index >= data.items.size()) {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            if (descView != null) {
                descView.setVisibility(View.GONE);
            }
            return;
        }

        TkbItem item = data.items.get(index);
        if (titleView != null && item.title != null) {
            titleView.setText(item.title);
        }
        if (valueView != null && item.value != null) {
            valueView.setText(item.value);
        }
        if (descView != null && item.description != null) {
            descView.setText(item.description);
        }
    }

    /**
     * Starts each row collapsed without animation and with the down arrow. Each header tap then
     * flips the expanded state and the arrow together, so the arrow always matches isExpanded. If
     * any of the three views is missing, the row gets no click handler.
     */
    private void setupExpandable(int headerId, int expandableId, int arrowId) {
        View header = contentView.findViewById(headerId);
        ExpandableLayout expandableLayout = contentView.findViewById(expandableId);
        ImageView arrow = contentView.findViewById(arrowId);
        if (header == null || expandableLayout == null || arrow == null) {
            return;
        }
        expandableLayout.collapse(false);
        arrow.setImageResource(R.drawable.home_arrow_down);
        header.setOnClickListener((v) -> {
            if (expandableLayout.isExpanded()) {
                expandableLayout.collapse();
                arrow.setImageResource(R.drawable.home_arrow_down);
            } else {
                expandableLayout.expand();
                arrow.setImageResource(R.drawable.home_arrow_up);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity) {
        super.showAtLocation(parent, gravity);
    }

    public static class TkbData {
        public final String title;
        public final String subtitle;
        public final List<TkbItem> items;

        public TkbData(String title, String subtitle, List<TkbItem> items) {
            this.title = title;
            this.subtitle = subtitle;
            // A null list becomes an empty list, so readers of items never receive null.
            this.items = items == null ? new ArrayList<>() : items;
        }
    }

    public static class TkbItem {
        public final String title;
        public final String value;
        public final String description;

        public TkbItem(String title, String value, String description) {
            this.title = title;
            this.value = value;
            this.description = description;
        }
    }
}
