/*
 * Lists grades, each with a thumbnail, its required score and a pass mark. The constructor reads
 * the user's total score once from ScoreUtils. onBindViewHolder compares each grade against that
 * total to choose a single or a double check mark for passed grades. Unpassed grades are dimmed
 * and shown on a gray background.
 */
package controller.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.utils.ScoreUtils;

import java.util.List;

import models.Grade;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.ViewHolder> {

    /**
     * Set only in the constructor, so a new total shows only after a new adapter is built.
     */
    private int userScore;
    private List<Grade> itemList;

    public GradeAdapter(List<Grade> itemList) {
        this.itemList = itemList;
        userScore = ScoreUtils.getUserSumScore();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout thumbnailLayout;
        private ImageView itemThumbnailBackground;
        private ImageView itemThumbnail;
        private TextView itemITxtScore;
        private ImageView itemImgChecked;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnailLayout = itemView.findViewById(R.id.itemGrade_img_layout);
            itemThumbnailBackground = itemView.findViewById(R.id.itemGrade_img_bg);
            itemThumbnail = itemView.findViewById(R.id.itemGrade_img_grade);
            itemITxtScore = itemView.findViewById(R.id.itemGrade_txtScore);
            itemImgChecked = itemView.findViewById(R.id.itemGrade_img_checked);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        Grade grade = itemList.get(position);

        // Background, alpha and check visibility are set in both branches, so a recycled row does
        // not keep the passed or unpassed look of its previous grade.
        if(grade.isPassed()){
            h.itemThumbnailBackground.setImageResource(R.drawable.bg_oval_blue);
            h.thumbnailLayout.setAlpha(1);
            h.itemImgChecked.setVisibility(View.VISIBLE);
            // double check mark once the user's score is above the grade score
            if(grade.getGradeScore() < userScore){
                h.itemImgChecked.setImageResource(R.drawable.ic_double_checked_mark);
            }else{
                h.itemImgChecked.setImageResource(R.drawable.ic_checked_mark);
            }

        }else{
            h.thumbnailLayout.setAlpha(0.6f);
            h.itemImgChecked.setVisibility(View.GONE);
            h.itemThumbnailBackground.setImageResource(R.drawable.bg_oval_gray);
        }

        // getGradeThumbnail is used as a drawable resource id.
        h.itemThumbnail.setImageResource(grade.getGradeThumbnail());

        h.itemITxtScore.setText((grade.getGradeScore() +""));
    }
}
