/*
 * Cards of the my-loans tab. Each card shows the order's title rows, its info rows (rows with hide
 * 1 stay folded until the expand row is tapped), its tip and one button per action. The list is
 * LoanFragment's own list; it changes it and calls notifyDataSetChanged. Taps go back through
 * OnItemClickListener: a button with its action, type, url and supplement pictures, an info row
 * with its key, type (plan, url, copy_orderno; "label" rows are inert) and link.
 */
package com.jz.klikkami.tabversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.klikkami.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyLoanAdapter extends RecyclerView.Adapter<MyLoanAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * position is the card's index at the time it was bound, not looked up again at tap time.
         */
        void onButtonClick(MyLoan loan, int position, String action, String actionType, String url, ArrayList<String> supplyInfos);

        /**
         * itemId receives the row's key and action receives its type, so a handler tells rows
         * apart by their shown key text.
         */
        void onInfoClick(MyLoan loan, int position, String itemId, String action, String link);
    }

    private final Context context;
    private final List<MyLoan> loans;
    private final OnItemClickListener listener;
    /** Orders whose folded info rows are shown. */
    private final Set<String> expanded = new HashSet<>();

    public MyLoanAdapter(Context context, List<MyLoan> loans, OnItemClickListener listener) {
        this.context = context;
        // The list is held by reference, so getItemCount and binding always read the owner's
        // current contents; the owner must notify after each change or the view shows stale cards.
        this.loans = loans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_loan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MyLoan loan = loans.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Holders are recycled between orders, so each container is emptied before its rows are
        // added; without this, rows of the order bound before would pile up.
        holder.titles.removeAllViews();
        for (MyLoan.Title title : loan.getTitles()) {
            View row = inflater.inflate(R.layout.item_title_myloan_layout, holder.titles, false);
            ((TextView) row.findViewById(R.id.tvTitleKey)).setText(title.key);
            TextView value = row.findViewById(R.id.tvTitleValue);
            value.setText(title.value);
            value.setTextColor(color(title.color));
            holder.titles.addView(row);
        }

        // For infos with hide 0, 1, 1 on an order not in expanded: the first row is drawn, both
        // hidden rows are skipped, folded becomes true, and the expand row shows "Lihat detail"
        // with the down arrow.
        boolean open = expanded.contains(loan.getOrder_no());
        boolean folded = false;
        holder.infos.removeAllViews();
        for (MyLoan.Info info : loan.getInfos()) {
            if (info.hide == 1) {
                folded = true;
                if (!open) {
                    continue;
                }
            }
            View row = inflater.inflate(R.layout.item_info_myloan_layout, holder.infos, false);
            ((TextView) row.findViewById(R.id.tvInfoKey)).setText(info.key);
            TextView value = row.findViewById(R.id.tvInfoValue);
            value.setText(info.value);
            value.setTextColor(color(info.color));
            // Any type other than "label", null included, makes the row tappable.
            if (!"label".equals(info.type)) {
                row.setOnClickListener(v -> listener.onInfoClick(loan, position, info.key, info.type, info.getLink()));
            }
            holder.infos.addView(row);
        }
        holder.expand.setVisibility(folded ? View.VISIBLE : View.GONE);
        holder.expandText.setText(open ? "Tutup" : "Lihat detail");
        holder.expandIcon.setImageResource(open ? R.drawable.home_arrow_up : R.drawable.home_arrow_down);
        holder.expand.setOnClickListener(v -> {
            // remove returns false when the order was not open, and only then is it added, so one
            // tap opens and the next closes; notifyItemChanged rebinds just this card.
            if (!expanded.remove(loan.getOrder_no())) {
                expanded.add(loan.getOrder_no());
            }
            notifyItemChanged(position);
        });

        holder.tips.setText(loan.getTips());
        // getTips must not be null here; an empty tip hides the view so it takes no space.
        holder.tips.setVisibility(loan.getTips().isEmpty() ? View.GONE : View.VISIBLE);

        holder.buttons.removeAllViews();
        for (MyLoan.Button button : loan.getButtons()) {
            View item = inflater.inflate(R.layout.item_button_myloan_layout, holder.buttons, false);
            TextView text = item.findViewById(R.id.tv_btn);
            text.setText(button.label);
            // Only the text view takes the tap, not the whole inflated item.
            text.setOnClickListener(v -> listener.onButtonClick(loan, position, button.action, button.type,
                    button.url, button.getSupplementPicture()));
            holder.buttons.addView(item);
        }
    }

    /** The colour names the server sends: red, green, anything else the usual dark text. */
    private int color(String name) {
        // A null or unknown name fails both equals checks and falls through to dark gray.
        if ("red".equals(name)) {
            return context.getResources().getColor(R.color.common_han_red);
        } else if ("green".equals(name)) {
            return context.getResources().getColor(R.color.common_green);
        }
        return context.getResources().getColor(R.color.common_dark_gray);
    }

    @Override
    public int getItemCount() {
        return loans.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout titles;
        final LinearLayout infos;
        final View expand;
        final TextView expandText;
        final ImageView expandIcon;
        final TextView tips;
        final LinearLayout buttons;

        /**
         * Looks up the containers once per inflated card so each bind reuses them.
         */
        Holder(View view) {
            super(view);
            titles = view.findViewById(R.id.top_lay);
            infos = view.findViewById(R.id.mid_container);
            expand = view.findViewById(R.id.home_expand_layout);
            expandText = view.findViewById(R.id.expand_text);
            expandIcon = view.findViewById(R.id.expand_icon);
            tips = view.findViewById(R.id.tip_content);
            buttons = view.findViewById(R.id.btn_lay);
        }
    }
}
