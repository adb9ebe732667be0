/*
 * Settings screen that shows the user's profile (picture, name, presenter code) from PrefManager
 * and lets the user toggle game sound, vibration and background music, share the app, rate it,
 * send a ticket and open the about page. onCreate binds the views, attaches every listener, then
 * loads the saved state in updateViews. The switch listeners are the single place preferences are
 * written, so row clicks only flip the switch. Actions that need the network first pass through
 * InternetError, and onActivityResult maps each request code to the step that follows an OK
 * result.
 */
package forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.gheyas.game.R;

import elements.CircleImageView;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.Constant;
import tools.PrefManager;

public class ActivityMainSettings extends BaseActivity {

    private LinearLayout linearShare;
    private LinearLayout linearBGM;
    private LinearLayout linearGameSound;
    private LinearLayout linearVibrate;
    private LinearLayout linearTelOffer;
    private LinearLayout linearAppOffer;
    private LinearLayout linearRate;
    private LinearLayout linearAbout;
    private LinearLayout recovery_account;
    private SwitchCompat switchBGM;
    private SwitchCompat switchGameSound;
    private SwitchCompat switchVibrate;
    private TextView txtHeaderShare;
    private TextView txtShareTiny;
    private TextView txtHeaderSendSMS;
    private TextView txtSendSms;
    private TextView txtHeaderComment;
    private TextView txtOfferDesc;
    private TextView txtOfferTel;
    private TextView txtOfferApp;
    private TextView txtHeaderAbout;
    private TextView txtAbout;
    private TextView txtAboutTiny;
    /**
     * Set to this activity in onCreate and used as the Context for every Intent built on this
     * screen.
     */
    private Context context;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private CircleImageView imgUserPic;
    private TextView txtUserName;
    private TextView txtUserCode;
    private TextView txtUserEdit;
    private TextView txtShare;
    private TextView txtTxtCode;
    private TextView txtRate;
    private TextView txtRateTiny;
    /**
     * Created once in onCreate and used for all reads and writes here; sendTicket builds its own
     * instance instead.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);
        // prefManager and context must be assigned before initEvents and updateViews, since both
        // use them.
        prefManager=new PrefManager();
        context=this;
        initView();
        // Listeners are attached before updateViews, so the setChecked calls there fire them and
        // write the stored values straight back to PrefManager.
        initEvents();
        updateViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    private void initView() {
        toolbar=findViewById(R.id.main_toolbar);

        // Title and back button are looked up inside the toolbar view, not the whole layout.
        toolbarTitle=toolbar.findViewById(R.id.toolbar_title);
        toolbarBack=toolbar.findViewById(R.id.toolbar_back);
        imgUserPic=findViewById(R.id.activity_main_settings_user_pic);
        txtUserName=findViewById(R.id.activity_main_settings_user_name);
        txtTxtCode=findViewById(R.id.activity_main_settings_txtCode);
        txtUserCode=findViewById(R.id.activity_main_settings_user_code);
        txtUserEdit=findViewById(R.id.activity_main_settings_user_edit);
        txtHeaderShare=findViewById(R.id.activity_main_settings_headerShare);
        linearShare=findViewById(R.id.activity_main_settings_linearShare);
        txtShare=findViewById(R.id.activity_main_settings_share);
        txtShareTiny=findViewById(R.id.activity_main_settings_shareTiny);
        txtHeaderSendSMS = findViewById(R.id.activity_main_settings_headerSendSMS);
        linearBGM =findViewById(R.id.activity_main_settings_linearBGM);
        switchBGM =findViewById(R.id.activity_main_settings_switchBGM);
        linearGameSound =findViewById(R.id.activity_main_settings_linearGameSound);
        switchGameSound =findViewById(R.id.activity_main_settings_switchGameSound);
        linearVibrate =findViewById(R.id.activity_main_settings_linearVibrate);
        switchVibrate =findViewById(R.id.activity_main_settings_switchVibrate);
        txtHeaderComment=findViewById(R.id.activity_main_settings_headerComment);
        linearTelOffer =findViewById(R.id.activity_main_settings_linearTelOffer);
        txtOfferTel =findViewById(R.id.activity_main_settings_offer_tel);
        linearAppOffer =findViewById(R.id.activity_main_settings_linearAppOffer);
        txtOfferApp =findViewById(R.id.activity_main_settings_offer_app);
        txtOfferDesc=findViewById(R.id.activity_main_settings_offerDesc);
        txtHeaderAbout=findViewById(R.id.activity_main_settings_headerAbout);
        linearRate =findViewById(R.id.activity_main_settings_linearRate);
        txtRate=findViewById(R.id.activity_main_settings_rate);
        txtRateTiny=findViewById(R.id.activity_main_settings_rateTiny);
        linearAbout =findViewById(R.id.activity_main_settings_linearAbout);
        txtAbout=findViewById(R.id.activity_main_settings_about);
        txtAboutTiny=findViewById(R.id.activity_main_settings_aboutTiny);
        recovery_account=findViewById(R.id.setting_recover_account);
        toolbar=findViewById(R.id.main_toolbar);

    }

    /**
     * A missing web user id means the user is not logged in, so RegisterSms opens with a login
     * prompt instead of TicketPanel. Neither activity is started for a result, so coming back from
     * RegisterSms does not open the ticket panel by itself.
     */
    public void sendTicket() {
        if(new PrefManager().getWebUserID()==null) {
            Intent loginIntent=new Intent(context,RegisterSms.class);
            loginIntent.putExtra("message",getString(R.string.ticket_logged));
            startActivity(loginIntent);
        }else {
            startActivity(new Intent(context, TicketPanel.class));
        }
    }

    /**
     * With a stored code, the code is shown and its link is greyed out and disabled. With none,
     * the code is blank and the link is blue and enabled, so tapping it starts peresenterCode.
     */
    private void setIdentityWebUserCode(){
        if(prefManager.getIdentityWebUser()!=null){
            txtUserCode.setText(prefManager.getIdentityWebUser());
            txtTxtCode.setText(getString(R.string.peresenter_code));
            txtTxtCode.setTextColor(getResources().getColor(R.color.dove_gray));
            txtTxtCode.setEnabled(false);
        }else {
            txtUserCode.setText("");
            txtTxtCode.setText(getString(R.string.receiveـperesenter_code));
            txtTxtCode.setTextColor(getResources().getColor(R.color.denim_blue));
            txtTxtCode.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled or failed result leaves the screen unchanged.
        if(resultCode==RESULT_OK) {
            // REQ_VERIFY_PHONE is the RegisterSms return from peresenterCode or from the
            // REQ_INTERNET_ERROR branch, so the code display is refreshed.
            if (requestCode == Constant.REQ_VERIFY_PHONE) {
                setIdentityWebUserCode();
            } else if (requestCode == Constant.REQ_INTERNET_ERROR) {
                // After OK from InternetError in the presenter-code flow, RegisterSms is started
                // under REQ_VERIFY_PHONE, so its result comes back to the first branch and
                // refreshes the code.
                Intent loginIntent = new Intent(context, RegisterSms.class);
                loginIntent.putExtra("message", getString(R.string.to_give_rank_verify));
                startActivityForResult(loginIntent,Constant.REQ_VERIFY_PHONE);
            } else if (requestCode == Constant.REQ_INTERNET_ERROR_VERIFY_PHONE) {
                // sendTicket checks only whether a login is stored. It does not test connectivity
                // again.
                sendTicket();
            }
        }
    }

    private void initEvents() {

        // While a presenter code is stored this label is disabled, so the click does not reach
        // this listener.
        txtTxtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                peresenterCode();
            }
        });

        // Tapping the row flips the switch; saving happens in the switch's own listener.
        linearBGM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundSound();
            }
        });

        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        linearGameSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSound();
            }
        });

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });

        linearVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator();
            }
        });

        linearTelOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offer();
            }
        });

        linearRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate();
            }
        });

        // The edit label and the profile picture below both open UserInfo.
        txtUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UserInfo.class));
            }
        });

        imgUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UserInfo.class));
            }
        });

        // Saves every change right away, whether it comes from a tap on the switch, a row click or
        // updateViews.
        switchBGM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefManager.setBgmEnable(b);
            }
        });

        switchGameSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefManager.setGameSoundEnable(b);
            }
        });

        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefManager.setVibrateEnable(b);
            }
        });

        linearAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AboutUs.class));
            }
        });
    }

    /**
     * Builds the share text from four strings and the store link, then opens a chooser. When
     * getIdentityWebUser returns null the text ends at the link; otherwise a code_coin line and
     * the code are added after it.
     */
    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String message = getString(R.string.Hi_how_you)+ "\n" + getString(R.string.suggest_mind_game)+ "\n"
                + getString(R.string.suggest_features)+ "\n" + getString(R.string.suggest_play)+"\n"+"https://cafebazaar.ir/app/com.gheyas.game/"+
                (prefManager.getIdentityWebUser() == null?"":"\n" + getString(R.string.code_coin) + "\n" + prefManager.getIdentityWebUser());

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_the_application));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sendIntent, (getString(R.string.share_with))));
    }

    private void peresenterCode() {
        // Online, the user goes straight to RegisterSms. Offline, InternetError opens under
        // REQ_INTERNET_ERROR, and OK from it still leads to RegisterSms.
        if(BaseApplication.isNetworkConnected){
            Intent loginIntent = new Intent(context, RegisterSms.class);
            loginIntent.putExtra("message", getString(R.string.validate_recipe));
            startActivityForResult(loginIntent,Constant.REQ_VERIFY_PHONE);
        }else {
            Intent noInternetIntent = new Intent(context, InternetError.class);
            noInternetIntent.putExtra("message", getString(R.string.internet_recipe));
            startActivityForResult(noInternetIntent,Constant.REQ_INTERNET_ERROR);
        }
    }

    /**
     * The toggle helpers here and below only invert their switch; the new state is saved by that
     * switch's checked-change listener.
     */
    private void backgroundSound() {
        if(switchBGM.isChecked()){
            switchBGM.setChecked(false);
        }else {
           switchBGM.setChecked(true);
        }
    }

    private void gameSound() {
        if(switchGameSound.isChecked()){
            switchGameSound.setChecked(false);
        }else {
            switchGameSound.setChecked(true);
        }
    }

    private void vibrator() {
        if(switchVibrate.isChecked()){
            switchVibrate.setChecked(false);
        }else {
            switchVibrate.setChecked(true);
        }
    }

    /**
     * Offline, the result comes back under REQ_INTERNET_ERROR_VERIFY_PHONE so that OK retries
     * sendTicket.
     */
    private void offer() {
        // Online goes straight to sendTicket, which still sends a user who is not logged in to
        // RegisterSms.
        if(BaseApplication.isNetworkConnected){
            sendTicket();
        }else {
            Intent noInternetIntent = new Intent(context, InternetError.class);
            noInternetIntent.putExtra("message", getString(R.string.ticket_internet));
            startActivityForResult(noInternetIntent,Constant.REQ_INTERNET_ERROR_VERIFY_PHONE);
        }

    }

    private void rate() {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse("bazaar://details?id=" + "com.gheyas.game"));
        intent.setPackage("com.farsitel.bazaar");
        startActivity(intent);
    }

    /**
     * Loads the saved state into the views and must run after initView and initEvents.
     */
    private void updateViews() {
        toolbarTitle.setText(getString(R.string.setting));
        // The profile image is stored as Base64 text and decoded into a bitmap each time this
        // runs.
        if(prefManager.getProfileImage()!=null){
            imgUserPic.setImageBitmap(Common.getBitmapfromBase64(prefManager.getProfileImage()));
        }
        // Without a stored name, the name view keeps the text it has from the layout.
        if(prefManager.getName()!=null){
            txtUserName.setText(prefManager.getName());
        }
        setIdentityWebUserCode();
        switchBGM.setChecked(prefManager.isBgmEnable());
        switchGameSound.setChecked(prefManager.isGameSoundEnable());
        switchVibrate.setChecked(prefManager.isVibrateEnable());

        //Disabled
        linearBGM.setVisibility(View.GONE);
    }

}
