/*
 * Shows a list of HomeLoanItem entries in a RecyclerView, one inflated card per item. The holder
 * looks up the four text views once when the card is created. Binding fills three of them from the
 * item at that position and gives the fourth a click handler that toasts the item's right-side
 * text.
 */
package com.jz.klikkami.tabversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jz.klikkami.R;

import java.util.List;

public class HomeLoanListAdapter extends RecyclerView.Adapter<HomeLoanListAdapter.CardViewHolder> {

    private List<HomeLoanItem> items;

    /**
     * The list is stored as given and read live by binding and getItemCount, so it must not be
     * null.
     */
    public HomeLoanListAdapter(List<HomeLoanItem> items) {
        this.items = items;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_loan_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        HomeLoanItem item = items.get(position);
        holder.left_txt.setText(item.getLeft_txt());
        holder.mid_top_txt.setText(item.getMid_top_txt());
        holder.mid_bottom_txt.setText(item.getMid_bottom_txt());

        // The listener is replaced on every bind, so a recycled holder toasts its current item
        // rather than the one it showed before.
        holder.right_txt.setOnClickListener(view -> {
            Toast.makeText(holder.itemView.getContext(), "Clicked: " + item.getRight_txt(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView left_txt;
        TextView right_txt;
        TextView mid_top_txt;
        TextView mid_bottom_txt;

        public CardViewHolder(View itemView) {
            super(itemView);
            left_txt = itemView.findViewById(R.id.left_tip);
            right_txt = itemView.findViewById(R.id.right_text);
            mid_top_txt = itemView.findViewById(R.id.mid_top_tip);
            mid_bottom_txt = itemView.findViewById(R.id.mid_bottom_tip);
        }
    }
}
