/*
 * Renders ranking rows in one of three modes, chosen at construction by EnumManager.rankShow:
 * city, country, or the default per-user mode. Each bind first sets the medal for the top three
 * ranks. It then fills the name, subtitle, score label and icon according to the mode, and finally
 * writes rank and score as text. City rows draw a coloured letter badge, country rows find the
 * flag through the Country table by name, and user rows show a Base64 profile image or a default
 * avatar. In city and user modes, name alignment follows the Persian-language preference through
 * userNameGravityCorrect.
 */
package controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import db.Bll;

import elements.CircleImageView;
import elements.MyTextView;

import java.util.List;

import models.Country;
import models.RankingUsers;

import tools.BaseApplication;
import tools.Common;
import tools.EnumManager;
import tools.PrefManager;

public class UserRankingAdapter extends RecyclerView.Adapter<UserRankingAdapter.ViewHolder> {
    private List<RankingUsers> rankingUsersList;
    /**
     * Fixed for the life of the adapter, so every row is bound in the same mode.
     */
    private EnumManager.rankShow rankShow;
    /**
     * Context of the parent view, reassigned on each onCreateViewHolder call.
     */
    private Context context;

    public UserRankingAdapter(List<RankingUsers> rankingUsersList, EnumManager.rankShow rankShow) {
        this.rankingUsersList = rankingUsersList;
        this.rankShow = rankShow;
    }

    @Override
    public int getItemCount() {
        return rankingUsersList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View creatorLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        ViewHolder viewHolder = new ViewHolder(creatorLayout);
        context = parent.getContext();
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userAvatar;
        private TextView userName, userProvinceName, userRank, userScore, lblScore, txtIcon;
        private MyTextView sparta;
        private ImageView UserMedal;
        private LinearLayout linearOstan;

        ViewHolder(View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.item_ranking_img_userAvatar);
            userName = itemView.findViewById(R.id.item_ranking_txtUserName);
            UserMedal = itemView.findViewById(R.id.item_ranking_imgMedal);
            userProvinceName = itemView.findViewById(R.id.item_ranking_imgGradeName);
            userRank = itemView.findViewById(R.id.item_ranking_txtRank);
            userScore = itemView.findViewById(R.id.item_ranking_txtScore);
            lblScore = itemView.findViewById(R.id.item_ranking_lblScore);
            txtIcon = itemView.findViewById(R.id.item_ranking_imgProvince);
            linearOstan = itemView.findViewById(R.id.item_ranking_linearScoreOstan);
            sparta = itemView.findViewById(R.id.item_ranking_sparta);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RankingUsers item = rankingUsersList.get(position);
        // Ranks below 4 show the medal view, and the switch picks the image for ranks 1, 2 and 3.
        // For example, rank 2 shows ic_medal_2, while rank 7 hides the view with GONE.
        if (item.getRank() < 4) {
            holder.UserMedal.setVisibility(View.VISIBLE);
            switch (item.getRank()) {
                case 1:
                    holder.UserMedal.setImageResource(R.drawable.ic_medal_1);
                    break;
                case 2:
                    holder.UserMedal.setImageResource(R.drawable.ic_medal_2);

                    break;
                case 3:
                    holder.UserMedal.setImageResource(R.drawable.ic_medal_3);

                    break;
            }
        } else {
            holder.UserMedal.setVisibility(View.GONE);
        }

        // City mode shows the city as the name, the province as the subtitle and the "average"
        // label, and replaces the avatar with a text badge.
        if (rankShow.equals(EnumManager.rankShow.city)) {
            String cityName = item.getCityName();
            userNameGravityCorrect(holder);
            holder.userName.setText(cityName);
            holder.lblScore.setText(BaseApplication.getContext().getResources().getString(R.string.average));
            holder.userProvinceName.setText(item.getProvinceName());
            holder.userAvatar.setVisibility(View.GONE);
            holder.txtIcon.setVisibility(View.VISIBLE);
            // The badge text is the first character of the city name passed through
            // Common.arabicToPersian, so the city name must be non-empty.
            holder.txtIcon.setText(Common.arabicToPersian(cityName.substring(0, 1)));
            Drawable unwrappedDrawable = holder.txtIcon.getBackground();
            // Common.getColorForLetter derives the colour from the badge text, so cities with the
            // same first letter get the same colour. SRC_ATOP tints the existing background shape
            // instead of replacing it.
            unwrappedDrawable.setColorFilter(Color.parseColor(Common.getColorForLetter(holder.txtIcon.getText().toString())), PorterDuff.Mode.SRC_ATOP);
            holder.txtIcon.setBackground(unwrappedDrawable);
        } else if (rankShow.equals(EnumManager.rankShow.country)) {
            // Country mode hides the sparta view and the subtitle, and shows a flag in the round
            // avatar.
            holder.userName.setText(item.getCountryName());
            holder.sparta.setVisibility(View.GONE);
            holder.userProvinceName.setVisibility(View.GONE);
            // single quotes are doubled so the name stays inside the SQL literal
            String countryName = String.valueOf(item.getCountryName()).replace("'", "''");
            List<Country> countryList = Bll.getInstance().select(Country.class, "Name='" + countryName + "'");
            // The first Country whose Name matches supplies the ISO code, which is lower-cased
            // before Common.getResourceIdFromIso maps it to a drawable. At least one matching row
            // must exist.
            String iso = countryList.get(0).getIso().toLowerCase();
            holder.txtIcon.setVisibility(View.GONE);
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.userAvatar.setImageResource(Common.getResourceIdFromIso(iso));
        } else {
            // Default mode shows the user's name, the "score" label and the country as the
            // subtitle.
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.txtIcon.setVisibility(View.GONE);
            userNameGravityCorrect(holder);
            holder.userName.setText(item.getName());
            holder.lblScore.setText(R.string.score);
            holder.userProvinceName.setText(item.getCountryName());
            // Profile images arrive as Base64 text and are decoded on every bind.
            if (item.getProfileImage() != null) {
                holder.userAvatar.setImageBitmap(Common.getBitmapfromBase64(item.getProfileImage()));
            } else {
                holder.userAvatar.setImageResource(R.drawable.ic_default_user);
            }
        }
        // Rank and score are set in every mode and become text through concatenation.
        holder.userRank.setText(item.getRank() + "");
        holder.userScore.setText(item.getScore() + "");

    }

    /**
     * Right-aligns the name when the Persian-language preference is on and left-aligns it
     * otherwise. Both settings keep the name vertically centred.
     */
    private void userNameGravityCorrect(ViewHolder holder) {
        if (PrefManager.getInstance().getPersianLanguage()) {
            holder.userName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if (!PrefManager.getInstance().getPersianLanguage()) {
            holder.userName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }
}
