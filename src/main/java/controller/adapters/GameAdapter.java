/*
 * Fills the games list: each row shows a level's thumbnail, name and last score, the maximum and
 * average scores taken from ScoreUtils, and start and detail buttons. The constructor loads all
 * per-level score info once, and onBindViewHolder pairs it with the levels by list position.
 * Clicks go to listeners that the screen registers through the two setters. A single adapter-wide
 * flag gates both buttons of every row.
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

import controller.utils.ScoreUtils;

import java.util.List;

import models.InfoLevelScores;
import models.LevelProperty;

import tools.Common;

/**
 * To fill the games list
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder>{

    private List<LevelProperty> itemList;
    /**
     * Fetched once in the constructor and indexed by the same position as itemList, so binding
     * needs at least as many entries here as there are levels.
     */
    private List<InfoLevelScores> infoLevelScores;
    private OnItemClickListener onItemClickListener;
    private OnDetailClickListener onDetailClickListener;
    /**
     * One flag for the whole adapter, shared by the start and detail buttons of all rows, so a
     * blocked state set from one row blocks taps on every row.
     */
    private boolean isItemClickActive = true;

    public GameAdapter(List<LevelProperty> itemList) {
        this.itemList = itemList;
        this.infoLevelScores = ScoreUtils.getAllInfoLevelScores();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView itemLevelThumbnail;
        private RelativeLayout thumbnailBackground;
        private LinearLayout disableBackground;
        private TextView itemTxtCoinQty;
        private TextView itemITxtLevelName;
        private TextView itemITxtMaxScore;
        private TextView itemITxtAvgScore;
        private TextView itemBtnStart;
        private TextView itemBtnDetail;

        ViewHolder(View itemView) {
            super(itemView);
            itemLevelThumbnail = itemView.findViewById(R.id.index_item_level_thumbnail);
            itemITxtMaxScore = itemView.findViewById(R.id.item_txtMaxScore);
            itemITxtAvgScore = itemView.findViewById(R.id.item_txtAvgScore);
            itemTxtCoinQty = itemView.findViewById(R.id.item_txt_coin_qty);
            itemITxtLevelName = itemView.findViewById(R.id.index_item_txt_levelName);
            thumbnailBackground = itemView.findViewById(R.id.index_item_level_thumbnail_bg);
            disableBackground = itemView.findViewById(R.id.index_item_level_disable_bg);
            itemBtnStart = itemView.findViewById(R.id.index_item_btnStart);
            itemBtnDetail = itemView.findViewById(R.id.index_item_btnDetail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_games_list, parent, false);
        return new GameAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GameAdapter.ViewHolder h, final int position) {
        Context context = h.itemView.getContext();
        final LevelProperty level = itemList.get(position);
        // Pairs the level with its score info by index only, so an entry missing at this position
        // makes get throw.
        InfoLevelScores infoLevel = infoLevelScores.get(position);

        // Alpha and the overlay are set in both branches so a recycled row never keeps the enabled
        // or disabled look of the level it showed before.
        if(level.isEnable()){
            h.itemView.setAlpha(1);
            h.disableBackground.setVisibility(View.GONE);
        }else{
            h.itemView.setAlpha(0.6f);
            h.disableBackground.setVisibility(View.VISIBLE);
        }
        if(level.getThumbnail() != null){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), level.getThumbnail());
            h.itemLevelThumbnail.setImageBitmap(bitmap);
        } else {
            // A recycled row must not keep the thumbnail of the level it showed before.
            h.itemLevelThumbnail.setImageDrawable(null);
        }

        h.itemITxtLevelName.setText(context.getResources().getString(level.getNameId()));
        h.itemTxtCoinQty.setText(level.getLastScore() + "");
        h.itemITxtMaxScore.setText(infoLevel.getMaxScore() + "");
        h.itemITxtAvgScore.setText(infoLevel.getAvgScore() + "");

        // The thumbnail area is forced to full width and a height of 140 dp on every bind,
        // overriding whatever the layout declares.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dpToPx(140));
        h.thumbnailBackground.setLayoutParams(lp);

        // clicks are blocked after a start; a blocked click re-enables them after a second
        h.itemBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping start on an enabled level calls the listener and clears the
                // flag. The next tap on any button only schedules re-enabling 1000 ms later, and a
                // tap after that goes through again. A disabled level still reaches the listener
                // but leaves taps open.
                if(isItemClickActive){
                    if(onItemClickListener != null){
                        // position is the value captured when the row was bound, not a fresh
                        // adapter position.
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
        h.itemBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isItemClickActive){
                    if(onDetailClickListener != null){
                        onDetailClickListener.onClick(v, level, position);
                        // Unlike start, a detail tap clears the flag whether or not the level is
                        // enabled, as long as a listener is set.
                        isItemClickActive = false;
                    }
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isItemClickActive = true;
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Until this is called, start taps do nothing and never clear the flag.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    /**
     * Receives the tapped view and the row position captured at bind time.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Also receives the LevelProperty, so the receiver need not look it up by position.
     */
    public interface OnDetailClickListener {
        void onClick(View view, LevelProperty levelProperty, int position);
    }
}
