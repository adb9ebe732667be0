/*
 * A start screen for a level, built as a FrameLayout that inflates its own layout: it shows the
 * level's name, guide image and guide text, and offers three play durations plus a start button.
 * Picking a duration reports its index to the registered listener, stores it through PrefManager
 * and recolours the three buttons so only the picked one is highlighted. The start button reports
 * 3. Construction preselects the first duration, so the stored duration index is set back to 0
 * each time a StartDialog is created.
 */
package forms.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import inteface.OnStartItemsClickListener;

import models.LevelProperty;

import tools.PrefManager;
import tools.Settings;

public class StartDialog extends FrameLayout {

    private Context context;
    private OnStartItemsClickListener onStartItemsClickListener;
    protected TextView txtLevelName;
    protected LinearLayout btn30Sec, btn45Sec, btn60Sec;
    protected TextView btnStart;
    protected ImageView imgLevelGuide;
    private TextView txtLevelGuide;
    private LinearLayout layoutCoins;
    private TextView txt60Sec;
    private TextView txt60SecCoin;
    private TextView txt45Sec;
    private TextView txt45SecCoin;
    private TextView txt30Sec;
    private TextView txt30SecCoin;

    /**
     * Holds the chosen duration index. WinDialog reads it back with getLastDurationToPlay to work
     * out average time per answer.
     */
    private PrefManager prefManager = new PrefManager();


    public StartDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StartDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Must be called after construction, because it writes into views found in init. Passing
     * isTraining true hides the coin row. Passing false leaves that row's visibility as it is
     * rather than showing it again.
     */
    public void setLevelProperty(LevelProperty levelProperty, boolean isTraining) {
        txtLevelName.setText(levelProperty.getNameId());
        imgLevelGuide.setImageResource(levelProperty.getImageGuide());
        txtLevelGuide.setText(levelProperty.getTextGuide());

        if (isTraining) {
            layoutCoins.setVisibility(View.GONE);
        }
    }

    public void setStartItemsClickListener(OnStartItemsClickListener onStartItemsClickListener) {
        this.onStartItemsClickListener = onStartItemsClickListener;
    }

    private void init() {
        inflate(context, R.layout.dialog_start, this);

        setVisibility(VISIBLE);

        txtLevelName = findViewById(R.id.start_dialog_txtLevelName);
        btn30Sec = findViewById(R.id.start_dialog_btn30Sec);
        btn45Sec = findViewById(R.id.start_dialog_btn45Sec);
        btn60Sec = findViewById(R.id.start_dialog_btn60Sec);
        btnStart = findViewById(R.id.start_dialog_btn_continue);
        imgLevelGuide = findViewById(R.id.start_dialog_imgLevelGuide);
        txtLevelGuide = findViewById(R.id.start_dialog_txtLevelGuide);
        layoutCoins = findViewById(R.id.profile_btn_layout);

        txt60Sec = findViewById(R.id.start_dialog_txt60Sec);
        txt60SecCoin = findViewById(R.id.start_dialog_txt60SecCoin);
        txt45Sec = findViewById(R.id.start_dialog_txt45Sec);
        txt45SecCoin = findViewById(R.id.start_dialog_txt45SecCoin);
        txt30Sec = findViewById(R.id.start_dialog_txt30Sec);
        txt30SecCoin = findViewById(R.id.start_dialog_txt30SecCoin);

        // Durations are in milliseconds, and integer division gives whole seconds, e.g. 45000
        // becomes 45. The first duration is labelled free. The other two show the coin cost stored
        // at the same index of timeDurationCoin.
        txt30Sec.setText((Settings.levelTimeDuration[0] / 1000) + context.getString(R.string.sec));
        txt30SecCoin.setText(context.getString(R.string.free));

        txt45Sec.setText((Settings.levelTimeDuration[1] / 1000) + context.getString(R.string.sec));
        txt45SecCoin.setText("(" + Settings.timeDurationCoin[1] + context.getString(R.string.coin));

        txt60Sec.setText((Settings.levelTimeDuration[2] / 1000) + context.getString(R.string.sec));
        txt60SecCoin.setText("(" + Settings.timeDurationCoin[2] + context.getString(R.string.coin));


        // Listener codes are 0, 1 and 2 for the duration indices and 3 for start. Each click
        // checks for null because a listener may not be registered yet.
        btnStart.setOnClickListener(v -> {

            if (onStartItemsClickListener != null)
                onStartItemsClickListener.onClicked(3);
        });

        // The listener is told first, then the index is saved, then the buttons are restyled. The
        // saved index must match the index passed to setCaseView.
        btn30Sec.setOnClickListener(v -> {
            if (onStartItemsClickListener != null)
                onStartItemsClickListener.onClicked(0);
            prefManager.setLastDurationToPlay(0);
            setCaseView(0);
        });

        btn45Sec.setOnClickListener(v -> {
            if (onStartItemsClickListener != null)
                onStartItemsClickListener.onClicked(1);
            prefManager.setLastDurationToPlay(1);
            setCaseView(1);
        });

        btn60Sec.setOnClickListener(v -> {
            if (onStartItemsClickListener != null)
                onStartItemsClickListener.onClicked(2);
            prefManager.setLastDurationToPlay(2);
            setCaseView(2);
        });

        // This runs inside the constructor, before any listener can be registered. So it only
        // saves index 0 and highlights the first button, and nobody is notified.
        btn30Sec.performClick();
    }

    /**
     * Accepts only 0, 1 or 2. Any other state leaves button null, and the call after the switch
     * fails. All three buttons are reset first so exactly one ends up highlighted. Each drawable
     * is the selected variant of the default that setButtonDefault gives the same button.
     */
    private void setCaseView(int state) {
        setButtonDefault();
        LinearLayout button = null;
        int id = 0;

        switch (state) {

            case 0:
                button = btn30Sec;
                id = R.drawable.bg_btn_report_end_selected;
                break;
            case 1:
                button = btn45Sec;
                id = R.drawable.bg_btn_report_mid_selected;
                break;
            case 2:
                button = btn60Sec;
                id = R.drawable.bg_btn_report_start_selected;
                break;
        }

        button.setBackgroundResource(id);

        // Every child of the button layout is cast to TextView, so the layout must hold only
        // TextViews. Selected text turns white.
        for (int i = 0; i < button.getChildCount(); i++) {
            TextView tv = (TextView) button.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The first, second and third duration buttons get the end, mid and start drawables, matching
     * the selected variants in setCaseView.
     */
    private void setButtonDefault() {
        btn30Sec.setBackgroundResource(R.drawable.bg_btn_report_end);
        btn45Sec.setBackgroundResource(R.drawable.bg_btn_report_mid);
        btn60Sec.setBackgroundResource(R.drawable.bg_btn_report_start);

        setLayoutChildToDefault(btn30Sec);
        setLayoutChildToDefault(btn45Sec);
        setLayoutChildToDefault(btn60Sec);
    }

    /**
     * Same TextView-only child rule as setCaseView. Unselected text uses the accent colour.
     */
    private void setLayoutChildToDefault(LinearLayout lt) {
        for (int i = 0; i < lt.getChildCount(); i++) {
            TextView tv = (TextView) lt.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }
}
