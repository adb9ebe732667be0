/*
 * A selectable gift option that inflates a layout holding a radio button and a coin-count label.
 * It keeps the button's checked state mirrored in a boolean field. Callers set the coin count and
 * the choice through setters, and each setter pushes the value into the views through updateView.
 * The checked-change listener keeps isChosen current when the user taps the button.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.gheyas.game.R;

public class GiftingView extends FrameLayout
{
    private AppCompatRadioButton radioButton ;
    private TextView txtCoinCount ;
    /**
     * Boxed so that null means no count has been set yet; until setCoinCount runs, updateView
     * leaves the label's text as inflated.
     */
    private Integer coinCount;
    private boolean isChosen;

    public GiftingView(Context context)
    {
        super(context);
        initViews();
    }

    public GiftingView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    private void initViews()
    {
        inflate(getContext(),R.layout.view_gifting,this);

        radioButton = findViewById(R.id.view_gifting_radio);
        txtCoinCount = findViewById(R.id.view_gifting_coin_count);

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isChosen = isChecked;
            }
        });
        // isChosen still holds its default false here, so the button starts unchecked.
        radioButton.setChecked(isChosen);

        updateView();
    }

    private void updateView()
    {
        if (coinCount != null)
            txtCoinCount.setText(coinCount + " سکه");

        invalidate();
    }

    public int getCoinCount()
    {
        return coinCount;
    }

    public void setCoinCount(int coinCount)
    {
        this.coinCount = coinCount;
        updateView();
    }

    public boolean isChosen()
    {
        return isChosen;
    }

    public void setChosen(boolean chosen)
    {
        this.isChosen = chosen;
        radioButton.setChecked(chosen);
        updateView();
    }

    public AppCompatRadioButton getRadioButton() {
        return radioButton;
    }
}
