/*
 * A tab header made of a label and an underline, inflated from a layout; it starts deselected.
 * setEnable switches between the selected look (15sp text in the accent colour with a visible
 * underline) and the unselected look (13sp text in the disabled tab colour). When unselected the
 * underline is INVISIBLE rather than GONE, so it keeps its space and the tab height stays the
 * same.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gheyas.game.R;

import tools.Common;

public class GheyasTab extends LinearLayout {

    private Context context;
    private MyTextView txtLabel;
    private View line;

    public GheyasTab(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GheyasTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = inflate(context, R.layout.gheyas_tab, this);
        txtLabel = view.findViewById(R.id.gheyasTab_txtLabel);
        line = view.findViewById(R.id.gheyasTab_line);
        setEnable(false);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            txtLabel.setTextSize(15f);
            txtLabel.setTextColor(getResources().getColor(R.color.colorAccent));
            line.setVisibility(View.VISIBLE);

        } else {
            txtLabel.setTextSize(13f);
            txtLabel.setTextColor(getResources().getColor(R.color.tab_disable));
            line.setVisibility(View.INVISIBLE);

        }
    }

    public void setText(String value) {
        // Passes this view and the Roboto font path to Common.changeFont every time text is set,
        // and only then updates the label.
        Common.changeFont(this, "fonts/roboto.ttf");
        txtLabel.setText(value);
    }

}
