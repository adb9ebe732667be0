/*
 * Holds the chosen row index and rebinds every row when it changes, so each GiftingView's radio
 * button shows whether its row is the chosen one.
 */
package controller.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import elements.GiftingView;

import java.util.List;

/**
 * Lists the coin amounts that can be gifted, one GiftingView a row, of which at most one is
 * chosen at a time.
 */
public class GiftingAdapter extends RecyclerView.Adapter<GiftingAdapter.ViewHolder> {

    private List<Integer> coinCounts;
    /**
     * NO_POSITION (-1) means nothing is chosen yet.
     */
    private int chosenPosition = RecyclerView.NO_POSITION;

    public GiftingAdapter(List<Integer> coinCounts) {
        this.coinCounts = coinCounts;
    }

    /**
     * The chosen amount, or null while no row is chosen.
     */
    public Integer getChosenCoinCount() {
        return chosenPosition == RecyclerView.NO_POSITION ? null : coinCounts.get(chosenPosition);
    }

    @Override
    public int getItemCount() {
        return coinCounts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private GiftingView giftingView;

        ViewHolder(GiftingView itemView) {
            super(itemView);
            giftingView = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GiftingView v = new GiftingView(parent.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, int position) {
        h.giftingView.setCoinCount(coinCounts.get(position));
        // The check comes from chosenPosition, not from the view, so a recycled view never keeps
        // an old check.
        h.giftingView.getRadioButton().setChecked(position == chosenPosition);
        // Choosing a row unchecks the one chosen before.
        View.OnClickListener choose = v -> {
            // The position is read at tap time: choosing row 2 after row 0 sets chosenPosition to
            // 2, and the full rebind clears row 0's check.
            chosenPosition = h.getAdapterPosition();
            notifyDataSetChanged();
        };
        h.giftingView.setOnClickListener(choose);
        // The same handler on the button makes a tap on the radio itself choose the row as well.
        h.giftingView.getRadioButton().setOnClickListener(choose);
    }
}
