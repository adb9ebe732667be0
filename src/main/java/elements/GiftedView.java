/*
 * Shows one gifted-coin entry: a name, a coin count and a profile picture decoded from Base64,
 * plus a "getting" text whose click handler the caller supplies. initView inflates the layout and
 * caches the child views. setGiftedCoin stores the GameCoin and refreshes the views through
 * updateView, which does nothing while no coin is set.
 */
package elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import models.GameCoin;

import tools.Common;

public class GiftedView extends LinearLayout {

    private TextView txtUsername, txtCoinCount, txtGetting;
    private CircleImageView image;
    private GameCoin giftedCoin;


    public GiftedView(Context context) {
        super(context);
        initView();
    }

    public GiftedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_gifted, this);
        txtGetting = findViewById(R.id.view_gifted_getting);
        txtUsername =  findViewById(R.id.View_gifted_username);
        txtCoinCount =  findViewById(R.id.view_gifted_coin_count);
        image =  findViewById(R.id.view_gifted_image);
        updateView();
    }

    private void updateView() {
        if (getGiftedCoin() == null)
            return;

        txtUsername.setText(getGiftedCoin().getName());
        // Appending an empty string turns the count into text, so the CharSequence overload of
        // setText is used and not the overload that takes a resource id.
        txtCoinCount.setText(getGiftedCoin().getCoinCount() + "");

        // If decoding returns null, the image keeps what it showed before, which can be a previous
        // coin's picture.
        Bitmap bmp = Common.getBitmapfromBase64(getGiftedCoin().getProfileImage());
        if (bmp != null)
            image.setImageBitmap(bmp);
        invalidate();
    }


    public GameCoin getGiftedCoin() {
        return giftedCoin;
    }

    public void setGiftedCoin(GameCoin giftedCoin) {
        this.giftedCoin = giftedCoin;
        updateView();
    }

    public void setOnGetClickListener(View.OnClickListener listener) {
        // Relies on initView having found the "getting" text; both constructors make sure of that.
        this.txtGetting.setOnClickListener(listener);
    }

}
