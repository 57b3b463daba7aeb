/*
 * The app's main screen and launcher: a ViewPager2 (view_pager) with the home tab (page 0) and the
 * my-loans tab (page 1), and a row of custom tabs under it. The third tab is the user centre,
 * which opens as its own screen. The fragments reach back through switchTab and updateLoanBadge;
 * the result screens return here with CLEAR_TOP, and the tabs reload on resume. Once logged in,
 * it asks the server whether the borrower should bring the profile up to date; confirming that
 * reminder opens the profile steps in editing mode, which come back here.
 */
package com.jz.klikkami.tabversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.UserInfoActivity;
import com.jz.klikkami.amortizationloan.AmortizationPersonalAuthActivity;
import com.jz.klikkami.net.TabVersionNet;
import com.jz.klikkami.view.dialog.BorrowerUpdateDataDialog;
import com.zalrovia.publiclib.net.NetWorkHandler;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnFragmentChangeListener {

    private static final String[] TAB_TITLES = {"Beranda", "Pinjaman Saya", "Saya"};
    private static final int[] TAB_ICONS = {R.drawable.selector_home_icon,
            R.drawable.selector_loan_icon, R.drawable.selector_mine_icon};
    /** Tabs from this index on are not pages of view_pager. */
    private static final int PAGE_COUNT = 2;
    private static final int LOAN_TAB = 1;

    private ViewPager2 viewPager;
    private final View[] tabViews = new View[TAB_TITLES.length];
    private boolean reminderAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new HomeFragment() : new LoanFragment();
            }

            @Override
            public int getItemCount() {
                return PAGE_COUNT;
            }
        });

        LinearLayout tabs = findViewById(R.id.tabs);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View tab = inflater.inflate(R.layout.layout_custom_tab, tabs, false);
            ((ImageView) tab.findViewById(R.id.icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) tab.findViewById(R.id.text)).setText(TAB_TITLES[i]);
            final int index = i;
            tab.setOnClickListener(v -> switchTab(index));
            tabs.addView(tab);
            tabViews[i] = tab;
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.length; i++) {
                    tabViews[i].setSelected(i == position);
                }
                Fragment page = getSupportFragmentManager().findFragmentByTag("f" + position);
                if (page instanceof BaseFragment) {
                    ((BaseFragment) page).onFragmentVisible();
                }
            }
        });
        tabViews[0].setSelected(true);
    }

    /** Shows the page at position; the user-centre tab opens its own screen. */
    public void switchTab(int position) {
        if (position < PAGE_COUNT) {
            viewPager.setCurrentItem(position, false);
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
    }

    /** "" hides the my-loans badge; anything else ("1".."9", "9+") is shown on it. */
    public void updateLoanBadge(String badge) {
        TextView badgeView = tabViews[LOAN_TAB].findViewById(R.id.badge_count);
        if (TextUtils.isEmpty(badge)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setText(badge);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /** Once per screen after a login, unless the user confirmed the reminder before. */
    @Override
    protected void ready() {
        super.ready();
        if (reminderAsked || getSharedPreferences(BorrowerUpdateDataDialog.PREFS_NAME, MODE_PRIVATE)
                .getBoolean(BorrowerUpdateDataDialog.KEY_DO_NOT_SHOW, false)) {
            return;
        }
        reminderAsked = true;
        TabVersionNet.getBorrowerUpdateReminder(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                JSONObject ret = err == null && data != null ? ((JSONObject) data).optJSONObject("ret") : null;
                if (ret == null || !ret.optBoolean("show") || isFinishing()) {
                    return;
                }
                new BorrowerUpdateDataDialog(MainActivity.this, new BorrowerUpdateDataDialog.DialogData(
                        ret.optString("title"), ret.optString("part1"), ret.optString("service"),
                        ret.optString("part2"), ret.optString("confirm_button_text"),
                        ret.optString("close_button_text"), ret.optString("confirm_text"), true),
                        new BorrowerUpdateDataDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                TabVersionConstant.isEditingProfile = true;
                                startActivity(new Intent(MainActivity.this, AmortizationPersonalAuthActivity.class));
                            }

                            @Override
                            public void onClose() {
                            }
                        }).normalSize().show();
            }
        });
    }
}
