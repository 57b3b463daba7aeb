/*
 * Address picker: province, then city, then district, then village, from the region list
 * HomeDataUtil keeps (fetched here if it is not yet). The four tabs show what is picked so far;
 * a tap on one goes back to that level. Picking a village closes the pop and reports all four.
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;
import com.jz.klikkami.data.HomeDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PopAddress extends BasePopupView {

    public interface AddressListener {
        void onSelect(String province, String city, String district, String village);
    }

    /**
     * The entries are indexed by level: 0 province, 1 city, 2 district, 3 village. Each one gives
     * the title while that level is shown, and the text of that level's tab.
     */
    private static final int[] PROMPTS = {R.string.please_select_province, R.string.please_select_city,
            R.string.please_select_area, R.string.please_select_town};

    /**
     * This array holds one name per level. Entries at or below the level shown may still hold
     * constructor values or earlier picks. showLevel reads only the levels above its target, and
     * pick overwrites the current one.
     */
    private final String[] picked = new String[4];
    private final TextView[] tabs = new TextView[4];
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final TextView title;
    /** The entries of the level shown: objects {name, sub} above the villages, names at the bottom. */
    private JSONArray current;
    /**
     * The level shown, from 0 to 3. Only tabs up to this level respond to taps.
     */
    private int level;
    private AddressListener listener;

    public PopAddress(Context context, String province, String city, String area, String town) {
        super(context);
        init(R.layout.pop_address_layout, 4709);
        title = contentView.findViewById(R.id.title_address);
        int[] tabIds = {R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_town};
        for (int i = 0; i < 4; i++) {
            tabs[i] = contentView.findViewById(tabIds[i]);
            final int back = i;
            tabs[i].setOnClickListener(v -> {
                // A tap on a tab past the current level is ignored, so the user can only step back
                // or stay.
                if (back <= level) {
                    showLevel(back);
                }
            });
        }
        picked[0] = province;
        picked[1] = city;
        picked[2] = area;
        picked[3] = town;
        adapter = new ArrayAdapter<>(context, R.layout.item_pop_list, R.id.text_value, names);
        ListView listView = contentView.findViewById(R.id.listview_address);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
        // When the region list is not loaded yet, it is fetched first and start runs from the
        // callback. Until then the list is empty.
        if (HomeDataUtil.getInstance().region == null) {
            HomeDataUtil.getInstance().getRegion(this::start);
        } else {
            start();
        }
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /** Opens at the city level when the province given is in the list, else at the provinces. */
    private void start() {
        JSONArray provinces = HomeDataUtil.getInstance().region;
        // If the given province is found, the pop opens on that province's cities. The given city,
        // district and village stay in picked until they are replaced.
        int found = provinces == null ? -1 : indexOf(provinces, picked[0]);
        showLevel(found >= 0 ? 1 : 0);
    }

    private void showLevel(int target) {
        level = target;
        current = HomeDataUtil.getInstance().region;
        // This loop walks down the tree using the names picked above the target. For target 2, it
        // finds picked[0] among the provinces, takes its sub array, then finds picked[1] there and
        // takes that entry's sub array, which holds the districts. If any name is missing, current
        // becomes null and the list shows empty.
        for (int i = 0; i < target && current != null; i++) {
            int index = indexOf(current, picked[i]);
            current = index < 0 ? null : current.optJSONObject(index).optJSONArray("sub");
        }
        names.clear();
        for (int i = 0; current != null && i < current.length(); i++) {
            JSONObject entry = current.optJSONObject(i);
            // Non-object entries are read as plain strings, which is the village level.
            names.add(entry == null ? current.optString(i) : entry.optString("name"));
        }
        adapter.notifyDataSetChanged();
        title.setText(PROMPTS[target]);
        for (int i = 0; i < 4; i++) {
            // Tabs above the target show their picked names, the target's own tab shows its
            // prompt, and the tabs below it are cleared.
            tabs[i].setText(i < target ? picked[i] : i == target ? context.getString(PROMPTS[i]) : "");
        }
    }

    private void pick(int position) {
        picked[level] = names.get(position);
        // Picking a village is the last step. The pop hides and reports all four names. A null
        // listener just closes it.
        if (level == 3) {
            hide();
            if (listener != null) {
                listener.onSelect(picked[0], picked[1], picked[2], picked[3]);
            }
        } else {
            showLevel(level + 1);
        }
    }

    private static int indexOf(JSONArray entries, String name) {
        // A null or empty name fails the loop condition at once and gives -1. With duplicate
        // names, the first match wins.
        for (int i = 0; !TextUtils.isEmpty(name) && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (name.equals(entry == null ? entries.optString(i) : entry.optString("name"))) {
                return i;
            }
        }
        return -1;
    }
}
