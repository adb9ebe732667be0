/*
 * Shows one row per user grade feature in a RecyclerView, giving the feature name, its maximum
 * grade and the user's value. The adapter keeps the caller's list, and getItemCount and
 * onBindViewHolder read it each time. onCreateViewHolder inflates the rows, and the ViewHolder
 * looks up their child views once.
 */
package controller.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import java.util.List;

import models.UserGradeFeature;

public class CalculateAdapter extends RecyclerView.Adapter<CalculateAdapter.ViewHolder> {
    /**
     * Held by reference as passed in, so the row count and the bound data come straight from this
     * list.
     */
    private List<UserGradeFeature> features;

    public CalculateAdapter(List<UserGradeFeature> features) {
        this.features = features;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtName;
        private TextView txtMax;
        private TextView txtUserValue;
        private ImageView imgDivider;

        /**
         * Finds the four child views once per inflated row, so binding does no repeated view
         * searches.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.itemCalculate_txtFeatureName);
            txtMax = itemView.findViewById(R.id.itemCalculate_txtMax);
            txtUserValue = itemView.findViewById(R.id.itemCalculate_txtUserValue);
            imgDivider = itemView.findViewById(R.id.itemCalculate_imgDivider);
        }
    }

    @Override
    public CalculateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calculate_radar, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int position) {
        final UserGradeFeature feature = features.get(position);
        h.txtName.setText(feature.getFeatureName());

        // a negative maximum means it is unknown
        if(feature.getGradeMax() >= 0){
            h.txtMax.setText((feature.getGradeMax() + ""));
        }else{
            h.txtMax.setText("?");
        }
        h.txtUserValue.setText((feature.getUserValue()+""));

        // no divider after the last item
        if(position == features.size() - 1){
            h.imgDivider.setVisibility(View.GONE);
        }else{
            h.imgDivider.setVisibility(View.VISIBLE);
        }
    }
}
