/*
 * Offers to buy one extra heart for a fixed coin price taken from Settings, using the coin and
 * heart counters stored through PrefManager. A successful purchase finishes with RESULT_OK, while
 * touching outside or pressing back closes the dialog without any change.
 */
package forms.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import elements.MessageBox;

import tools.BaseDialogActivity;
import tools.PrefManager;
import tools.Settings;

public class RecoveryHeartDialog extends BaseDialogActivity {

    private RelativeLayout recoveyHeartDialog;
    private ImageView recoveyHeartRecoveryBackground, recoveyHeartImgCoin;
    private TextView recoveyHeartTxtCoin, recoveyHeartBtnRecovery, recoveyHeartTxt;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recovery_heart);
        setFinishOnTouchOutside(true);

        initView();

        prefManager = new PrefManager();


        // The price shown is the same constant that is checked and deducted on click, so the label
        // and the charge always agree.
        recoveyHeartTxtCoin.setText("" + Settings.coinToRecoveryHeart);
        recoveyHeartBtnRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coins are deducted only when the balance covers the price; a balance exactly
                // equal to the price is enough and leaves zero. The coins are removed before the
                // heart is added. If the balance is short, a message is shown and the dialog stays
                // open.
                if (prefManager.getCoin() >= Settings.coinToRecoveryHeart) {
                    prefManager.removeCoin(Settings.coinToRecoveryHeart);
                    prefManager.setUserRemainedHeart(prefManager.getUserRemainedHeart() + 1);
                    setResult(RESULT_OK);
                    finish();
                } else
                    MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    private void initView() {
        recoveyHeartDialog = findViewById(R.id.recoveyHeart_dialog);
        recoveyHeartRecoveryBackground = findViewById(R.id.recoveyHeart_recoveryBackground);
        recoveyHeartTxt = findViewById(R.id.recoveyHeart_txt);
        recoveyHeartImgCoin = findViewById(R.id.recoveyHeart_imgCoin);
        recoveyHeartBtnRecovery = findViewById(R.id.recoveyHeart_btnRecovery);
        recoveyHeartTxtCoin = findViewById(R.id.recoveyHeart_txtCoin);
    }
}
