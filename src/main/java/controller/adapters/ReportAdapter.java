/*
 * Lists LevelProperty entries as report rows, each showing a thumbnail, the level name, and
 * average and maximum scores. onBindViewHolder decodes the thumbnail resource, resolves the name
 * from a string resource id, and prints the scores, with "0" shown for a null score. Clicks go to
 * the OnItemClickListener set through setOnItemClickListener. They are throttled by the shared
 * isItemClickActive flag, so at most one click per second reaches the listener across all rows.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import java.util.List;

import models.LevelProperty;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private List<LevelProperty> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Click gate shared by every row. It is false for 1000 ms after a click has been passed to the
     * listener.
     */
    private boolean isItemClickActive = true;

    public ReportAdapter(List<LevelProperty> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View creatorLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_traning, parent, false);
        return new ViewHolder(creatorLayout);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemLevelThumbnail;
        private TextView itemITxtLevelName;
        private TextView itemAvgScore;
        private TextView itemMaxScore;
        private TextView itemMaxScoreText;

        ViewHolder(View itemView) {
            super(itemView);
            itemLevelThumbnail = itemView.findViewById(R.id.report_item_thumbnail);
            itemAvgScore = itemView.findViewById(R.id.report_txt_coin_qty);
            itemITxtLevelName = itemView.findViewById(R.id.report_item_txt_levelName);
            itemMaxScore = itemView.findViewById(R.id.report_item_txtScore);
            itemMaxScoreText = itemView.findViewById(R.id.report_item_txtScoreText);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        LevelProperty item = itemList.get(position);
        if (item.getThumbnail() != null) {
            // The thumbnail is an int drawable id, decoded into a new Bitmap on every bind rather
            // than cached.
            Bitmap thumbnail = BitmapFactory.decodeResource(context.getResources(), item.getThumbnail());
            holder.itemLevelThumbnail.setImageBitmap(thumbnail);
        }
        // getNameId is a string resource id, so the name is resolved through the app's resources
        // for the current configuration.
        holder.itemITxtLevelName.setText(context.getResources().getString(item.getNameId()));

        // Null scores print as "0". Other values become text through string concatenation, so a
        // score of 42 shows as "42".
        if (item.getAvgScore() == null) {
            holder.itemAvgScore.setText("0");
        } else {
            holder.itemAvgScore.setText("" + item.getAvgScore());
        }
        if (item.getMaxScore() == null) {
            holder.itemMaxScore.setText("0");
        } else {
            holder.itemMaxScore.setText("" + item.getMaxScore());
        }

        // A new listener is set on each bind and captures this bind's position, which is the
        // position the callback receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap calls the listener and closes the gate, which reopens 1000 ms
                // later; taps in between are swallowed. The gate stays open while no listener is
                // set.
                if (isItemClickActive) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                        isItemClickActive = false;
                        // Handler() binds to the current thread's Looper, here the UI thread that
                        // delivers clicks, so the reset runs on the same thread that reads the
                        // flag.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isItemClickActive = true;
                            }
                        }, 1000);
                    }
                }
            }
        });

    }

    /**
     * May be set at any time. Until it is set, clicks do nothing and leave the gate open.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
