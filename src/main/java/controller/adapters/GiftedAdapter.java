/*
 * Creates a GiftedView for each row in code rather than inflating a layout. On each bind it gives
 * the view the row's GameCoin and a get-button handler that forwards to the adapter's
 * OnItemClickListener.
 */
package controller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import elements.GiftedView;

import java.util.List;

import models.GameCoin;

/**
 * Lists the coins gifted to the user, one GiftedView a row. Tapping a row's get button reports
 * that row's coin to the listener.
 */
public class GiftedAdapter extends RecyclerView.Adapter<GiftedAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void OnClick(View v, GameCoin gameCoin);
    }

    private Context context;
    private List<GameCoin> itemList;
    private OnItemClickListener onItemClickListener;

    public GiftedAdapter(Context context, List<GameCoin> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private GiftedView giftedView;

        ViewHolder(GiftedView itemView) {
            super(itemView);
            giftedView = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GiftedView v = new GiftedView(context);
        // RecyclerView.LayoutParams are set because a view built in code has none; the row fills
        // the width and wraps its height.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        final GameCoin gameCoin = itemList.get(position);
        h.giftedView.setGiftedCoin(gameCoin);
        // The listener field is read at tap time, so it only needs to be set before the user taps,
        // and rebinding keeps a recycled view tied to its current coin.
        h.giftedView.setOnGetClickListener(v -> onItemClickListener.OnClick(v, gameCoin));
    }
}
