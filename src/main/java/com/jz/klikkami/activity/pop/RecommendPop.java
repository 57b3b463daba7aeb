/*
 * Shows a popup with a title, a description and a row of recommended apps, each with a logo,
 * title, description and button. Tapping an app's row opens its link in whatever outside app
 * handles it. Everything is built once in the constructor from the list passed in, and the cancel
 * button hides the popup.
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;

import java.util.ArrayList;

public class RecommendPop extends BasePopupView {

    private int current_tag = 0;

    public RecommendPop(Context context, ArrayList<RecommendInfo> list, String title, String des, PopClickListener listener) {
        super(context);
        init(R.layout.pop_recommend_layout, 4709);
        initView(listener, list, title, des);
    }

    private void initBanner() {
    }

    private void initView(PopClickListener listener, ArrayList<RecommendInfo> list, String title, String des) {
        TextView mTitle = contentView.findViewById(R.id.main_title);
        TextView mDes = contentView.findViewById(R.id.main_des);
        mTitle.setText(title);
        mDes.setText(des);

        LinearLayout app_lay = contentView.findViewById(R.id.app_lay);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Clears any children the layout brings from XML, so only the rows built below are shown.
        app_lay.removeAllViews();
        // Builds one row per entry. An empty list leaves app_lay with no rows.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout companyLayout = (LinearLayout) inflater.inflate(R.layout.item_recommend_layout, null);
            ImageView item_logo = companyLayout.findViewById(R.id.item_logo);
            TextView item_title = companyLayout.findViewById(R.id.item_title);
            TextView item_des = companyLayout.findViewById(R.id.item_des);
            TextView item_btn = companyLayout.findViewById(R.id.item_btn);
            // Loads through the application context, so the request is tied to the application's
            // lifecycle and not to the popup's.
            GlideApp.with(PublicData.appContext).load(list.get(i).getIcon())
                    .error(R.drawable.avatar_has_login).into(item_logo);
            item_title.setText(list.get(i).getTitle());
            item_des.setText(list.get(i).getDes());
            item_btn.setTag(list.get(i).getLink());
            // The link is stored in the row's tag and read back in onClick, so each row opens its
            // own link without capturing the loop index.
            companyLayout.setTag(list.get(i).getLink());
            companyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    goWeb(url);
                }
            });
            // A width of 0 with weight 1 splits app_lay's width evenly; for example, three entries
            // each get a third.
            companyLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            app_lay.addView(companyLayout);
        }
        View cancelView = contentView.findViewById(R.id.cancel_button);
        cancelView.setOnClickListener(v -> hide());
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it. Any exception from parsing
     * the URL or starting the activity, such as no installed handler, is caught and only printed.
     */
    private void goWeb(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity) {
        super.showAtLocation(parent, gravity);
    }

    public interface PopClickListener {
        void onclick(String url);
    }

}
