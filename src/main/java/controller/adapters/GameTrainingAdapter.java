/*
 * Fills the training games list with a thumbnail, a level name and a start button per level,
 * without any score data. Rows are inflated in onCreateViewHolder and filled by position in
 * onBindViewHolder. Start taps go to the listener set through setOnItemClickListener and are gated
 * by one adapter-wide flag.
 */
package controller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import java.util.List;

import models.LevelProperty;

import tools.Common;

/**
 * To fill the training games list
 */
public class GameTrainingAdapter extends RecyclerView.Adapter<GameTrainingAdapter.ViewHolder>{

    private List<LevelProperty> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by the start buttons of all rows, so a cleared flag blocks taps on every row until a
     * blocked tap schedules it back.
     */
    private boolean isItemClickActive = true;

    public GameTrainingAdapter(List<LevelProperty> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView itemLevelThumbnail;
        private RelativeLayout thumbnailBackground;
        private TextView itemITxtLevelName;
        private TextView itemIBtnStart;

        ViewHolder(View itemView) {
            super(itemView);
            itemLevelThumbnail = itemView.findViewById(R.id.index_item_level_thumbnail);
            itemITxtLevelName = itemView.findViewById(R.id.index_item_txt_levelName);
            thumbnailBackground = itemView.findViewById(R.id.index_item_level_thumbnail_bg);
            itemIBtnStart = itemView.findViewById(R.id.index_item_btnStart);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_games_training, parent, false);
        return new GameTrainingAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GameTrainingAdapter.ViewHolder h, final int position) {
        Context context = h.itemView.getContext();
        final LevelProperty level = itemList.get(position);

        if(level.getThumbnail() != null){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), level.getThumbnail());
            h.itemLevelThumbnail.setImageBitmap(bitmap);
        }

        // getNameId is used as a string resource id and resolved against the row's context.
        h.itemITxtLevelName.setText(context.getResources().getString(level.getNameId()));

        // The thumbnail area gets full width and a height of 140 dp on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dpToPx(140));
        h.thumbnailBackground.setLayoutParams(lp);

        // clicks are blocked after a start; a blocked click re-enables them after a second
        h.itemIBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap on an enabled level calls the listener and clears the flag. A
                // second tap only posts a Runnable that sets the flag back after 1000 ms on the
                // current thread's looper, so a third tap at least a second later works again.
                // Taps on a disabled level reach the listener without blocking.
                if(isItemClickActive){
                    if(onItemClickListener != null){
                        // Uses the position captured when the row was bound.
                        onItemClickListener.onClick(v, position);
                        if(level.isEnable()){
                            isItemClickActive = false;
                        }
                    }
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isItemClickActive = true;
                        }
                    },1000);
                }
            }
        });
    }

    /**
     * If this is never called, taps are ignored and the flag stays set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
