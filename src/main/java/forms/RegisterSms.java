/*
 * Runs a phone-number verification screen through three states: entering a number, typing the code
 * received by SMS, and offering a resend once the countdown expires. checkForSendSms validates the
 * typed number and, for some users, asks the server through ExistMobileNo whether it is already
 * known. It then hands over to sendSmsIfAllowed, which may save the customer first before calling
 * sendSms. sendSms generates a four-digit code, keeps it in randomNumber and sends it after a
 * delay; validateSMS later compares the user's entry with that field. On a match the number is
 * written to the server, either by updating the existing web user or by registering a new one, and
 * the activity finishes with RESULT_OK.
 */
package forms;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.BaseApi;
import api.FailListener;
import api.SuccessListener;

import com.gheyas.game.R;

import elements.LoadingView;
import elements.MessageBox;

import java.io.Serializable;
import java.security.SecureRandom;

import models.SmsModel;
import models.WebUser;
import models.WebUserModel;
import models.WebUserRegisteredModel;

import tools.BaseActivity;
import tools.Common;
import tools.GameBLL;
import tools.PrefManager;
import tools.Settings;

public class RegisterSms extends BaseActivity implements Serializable {
    /**
     * Exact character count a typed number must have; hasPhoneNumberError rejects any other
     * length.
     */
    private static final int PHONE_LENGTH = 11;

    // Data
    private String mobileNo = "", txtMessage;
    /**
     * Number pre-filled into the phone field: the phone stored in preferences, replaced by the
     * "phone" intent extra when one is given; it also becomes mobileNo whenever the field is
     * disabled.
     */
    private String oldPhoneNumber;
    private PrefManager prefManager = new PrefManager();
    /**
     * Server's answer to ExistMobileNo; reset to false before each check, so a failed or skipped
     * request counts as not existing.
     */
    private boolean isExistMobile = false;
    /**
     * Four-digit code of the most recent SMS; every sendSms call overwrites it, so only the latest
     * code validates.
     */
    private String randomNumber;
    private Handler handlerSendSms;
    private Runnable runnableSendSms;
    private SmsModel smsModel;
    private CountDownTimer countDownTimer;
    /**
     * Length of the resend countdown in seconds; onCreate multiplies it by 1000 for the
     * CountDownTimer.
     */
    private static final long COUNTDOWN_SECONDS = 60;
    private static final long DELAY_SEND_SMS_MILLISECONDS = 5000; // 5 second
    private Context context;

    // Views
    private ImageView toolbarBack;
    private TextView title, description_line1, description_line2, description_line3;
    private LinearLayout phoneLinear;
    private LinearLayout smsLinear;
    private EditText phoneTitle;
    private EditText smsTitle;
    private LinearLayout countdownLinear;
    private TextView countdownTime, countdownTitle;
    private LinearLayout smsRegisterNavigations;
    private LinearLayout navigationForwardLinear;
    private ImageView navigationForwardIcon;
    private TextView navigationForwardTitle;
    private LinearLayout navigationBackwardLinear;
    private TextView navigationBackwardTitle;
    private ImageView navigationBackwardIcon;
    private TextView activateNumber;
    private LoadingView loadingView;


    /**
     * stateRetry shares the SMS layout with stateValidateSms but shows a resend link instead of a
     * running countdown.
     */
    private enum State {
        stateEnterNumber,
        stateValidateSms,
        stateRetry
    }

    private State selectedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sms);

        context = this;

        initView();
        initEvent();

        if (getIntent().getStringExtra("message") != null) {
            txtMessage = getIntent().getStringExtra("message");
        }

        //--------------اگه شماره تلفن ذخیره شده بود قبلا--------------
        oldPhoneNumber = prefManager.getTelNo();
        // One-minute countdown ticking every second; when it ends the screen moves to stateRetry
        // so a new code can be requested.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownTime.setText(formatToMinuteSecond(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                selectedState = State.stateRetry;
                updateViewsToState();
            }
        };

        // updateViewsToState cancels countDownTimer, so the timer must already exist here; it is
        // created just above for that reason.
        selectedState = State.stateEnterNumber;
        updateViewsToState();

        // The extra is applied after the state setup but before activePhoneNumber, which is the
        // call that copies oldPhoneNumber into the field.
        if (getIntent().getStringExtra("phone") != null) {
            oldPhoneNumber = getIntent().getStringExtra("phone");
        }

        activePhoneNumber();
    }

    private void initEvent() {
        toolbarBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        // Resend link: returns to stateValidateSms, which restarts the countdown, then reruns the
        // full send check using the text still in the phone field.
        countdownTitle.setOnClickListener((view) -> {
            selectedState = State.stateValidateSms;
            updateViewsToState();
            checkForSendSms();
        });

        activateNumber.setOnClickListener((view) -> activePhoneNumber());

        phoneTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-enables forward, because isValidMobileNoForSms disables it once a
                // number has been accepted.
                navigationForwardLinear.setEnabled(true);

            }
        });

        // Handles forward for number entry; once an SMS state is shown, updateViewsToState
        // installs a validateSMS listener in place of this one.
        navigationForwardLinear.setOnClickListener((view) -> {
            switch (selectedState) {
                case stateEnterNumber:
                    checkForSendSms();
                    break;
                case stateRetry:
                    selectedState = State.stateEnterNumber;
                    updateViewsToState();
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onFinish runs after the default back handling to finish with the fade transition.
        onFinish();

    }

    /***
     * ساخت تایید شماره
     * رویداد دکمه تایید شماره
     * **/
    private void activePhoneNumber() {
        // Switches the field to numeric input and pre-fills the known number; with none, only the
        // hint is set.
        phoneTitle.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (oldPhoneNumber != null) {
            phoneTitle.setText(oldPhoneNumber);
        } else {
            phoneTitle.setHint(getString(R.string.phone_number));
            phoneTitle.getNextFocusUpId();
        }

        phoneTitle.setEnabled(true);
        // The activate link is hidden once the field is editable.
        activateNumber.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        title = findViewById(R.id.register_sms_title);
        description_line1 = findViewById(R.id.register_sms_description_line1);
        description_line2 = findViewById(R.id.register_sms_description_line2_phone_number);
        description_line3 = findViewById(R.id.register_sms_description_line3);
        phoneLinear = findViewById(R.id.register_sms_phone_linear);
        smsLinear = findViewById(R.id.register_sms_sms_linear);
        phoneTitle = findViewById(R.id.register_sms_edittext_phone);
        smsTitle = findViewById(R.id.register_sms_edittext_sms);
        countdownLinear = findViewById(R.id.register_sms_countdown_linear);
        countdownTime = findViewById(R.id.register_sms_countdown_time);
        countdownTitle = findViewById(R.id.register_sms_countdown_title);
        smsRegisterNavigations = findViewById(R.id.sms_register_navigations);
        navigationForwardLinear = findViewById(R.id.register_sms_navigation_forward_linear);
        navigationForwardIcon = findViewById(R.id.register_sms_navigation_forward_icon);
        navigationForwardTitle = findViewById(R.id.register_sms_navigation_forward_title);
        navigationBackwardLinear = findViewById(R.id.register_sms_navigation_backward_linear);
        navigationBackwardTitle = findViewById(R.id.register_sms_navigation_backward_title);
        navigationBackwardIcon = findViewById(R.id.register_sms_navigation_backward_icon);
        activateNumber = findViewById(R.id.register_sms_activate_number);
        loadingView = findViewById(R.id.registerActivity_loadingView);
    }

    /**
     * Every state starts from all views visible and enabled, then hides what it does not need; the
     * countdown is cancelled first, so only stateValidateSms restarts it.
     */
    private void updateViewsToState() {
        makeAllViewsVisible();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        switch (selectedState) {
            case stateEnterNumber:
                navigationBackwardLinear.setVisibility(View.INVISIBLE);
                countdownLinear.setVisibility(View.INVISIBLE);
                title.setText(R.string.entering_number_validation_title);
                description_line1.setText(txtMessage);
                // On the first display onCreate calls activePhoneNumber afterwards, which sets
                // numeric input again over this text type.
                phoneTitle.setInputType(InputType.TYPE_CLASS_TEXT);
                navigationForwardTitle.setText(getString(R.string.Continue));
                countdownTitle.setEnabled(false);
                smsLinear.setVisibility(View.INVISIBLE);
                break;

            case stateValidateSms:
            case stateRetry:
                title.setText(R.string.enter_validation_sms_title);
                description_line1.setText(R.string.enter_validation_sms_description_line1);
                // Shows the number the SMS went to, as captured in mobileNo by
                // isValidMobileNoForSms.
                description_line2.setText(mobileNo);
                description_line3.setText(R.string.enter_validation_sms_description_line3);
                phoneLinear.setVisibility(View.INVISIBLE);
                showLoading(false);
                // From here on, forward checks the entered code instead of sending a number.
                navigationForwardLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        validateSMS();
                    }
                });
                // Only the initial validate state runs the timer; in stateRetry the countdown area
                // turns into a clickable resend link with empty time text.
                if (selectedState == State.stateValidateSms) {
                    countDownTimer.start();

                    countdownTitle.setEnabled(false);
                    countdownTitle.setText(getString(R.string.sending_time));
                    navigationBackwardLinear.setVisibility(View.INVISIBLE);

                } else {
                    countdownTime.setEnabled(false);
                    countdownTitle.setText(getString(R.string.resend_sms));
                    countdownTitle.setEnabled(true);
                    countdownTime.setText("");
                }

                break;
        }
    }

    /**
     * Entry point for sending. After validating the number and refusing an unchanged one, it
     * queries the server only when the user is not registered on the website or already has a
     * stored phone. A registered user with no stored phone goes straight to sendSmsIfAllowed.
     */
    private void checkForSendSms() {
        if (!isValidMobileNoForSms()) {
            return;
        }
        //--------------اگه شماره تغییر نکرده بوده-----------
        if (prefManager.getTelNo() != null && prefManager.getTelNo().equals(mobileNo)) {
            MessageBox.Show(context, "", getString(R.string.phone_not_changed));
            return;
        }

        showLoading(true);
        // Cleared so the answer from an earlier attempt cannot carry into this one.
        isExistMobile = false;

        if (!prefManager.isRegisterInWebsite() || prefManager.getTelNo() != null) {
            // Only the mobile number matters for the existence query; the other fields are blank,
            // null or zero.
            WebUser webUser = new WebUser("",
                    null,
                    null,
                    mobileNo,
                    "", "",
                    0,
                    0, null, null);
            WebUserModel webUserModel = GameBLL.getInstance().createWebUserModel(webUser);

            BaseApi.getInstance().ExistMobileNo(webUserModel, new SuccessListener() {
                        @Override
                        public <T> void onSuccess(T response) {
                            String res = (String) response;
                            // Double quotes are stripped so a quoted reply still compares equal to
                            // true.
                            res = res.replace("\"", "");
                            if (!res.equals("true")) {
                                Toast.makeText(context, context.getString(R.string.User_not_code_introduced), Toast.LENGTH_SHORT).show();
                            }
                            isExistMobile = res.equals("true");
                            sendSmsIfAllowed();
                        }
                    },
                    new FailListener() {
                        @Override
                        public void onFailure(String errorMessage) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            // On failure isExistMobile stays false and the flow continues as if
                            // the number were unknown.
                            sendSmsIfAllowed();
                        }
                    });
            // Returning here keeps sendSmsIfAllowed from running twice; the callbacks call it
            // instead.
            return;
        }
        sendSmsIfAllowed();
    }

    /** Runs once ExistMobileNo has answered (or was not needed), so isExistMobile holds its answer. */
    private void sendSmsIfAllowed() {
        // Not on the website with a customer ID: save the customer, then send. Without a customer
        // ID: send only if the server knows the number. On the website with a stored phone: send
        // only if the server does not know it. Otherwise send directly.
        if (!prefManager.isRegisterInWebsite()) {//----------کاربر تو سایت ثبت نشده بود
            if (prefManager.getCustomerID() != null) {
                BaseApi.getInstance().SaveCustomer(new GameBLL().saveCustomerModel(),
                        new SuccessListener() {
                            @Override
                            public <T> void onSuccess(T response) {
                                PrefManager prefManager = new PrefManager();
                                // Marks the user as registered on the website, so later checks
                                // take the registered branch.
                                prefManager.setRegisterInWebsite();
                                sendSms();
                                showLoading(false);
                            }
                        },
                        new FailListener() {
                            @Override
                            public void onFailure(String errorMessage) {
                                MessageBox.Show(context, getString(R.string.error), getString(R.string.getting_information_error));
                                showLoading(false);
                            }
                        });

            } else {
                if (isExistMobile) {
                    sendSms();
                } else {
                    MessageBox.Show(RegisterSms.this, getString(R.string.invalid_cell_phone_short), getString(R.string.not_registered_number));
                    showLoading(false);
                }
            }

        } else {
            if (prefManager.getTelNo() != null) {//------ اگه کاربر قبلا شمارش تو سرور لود زده بشه
                // Here a number the server already knows is refused, the reverse of the
                // unregistered branch above.
                if (isExistMobile) {
                    MessageBox.Show(RegisterSms.this, getString(R.string.invalid_cell_phone_short), getString(R.string.belongs_another_account));
                    showLoading(false);
                } else {
                    sendSms();
                }
            } else {
                //----------کاربر اگه تو سایت ثبت شده
                sendSms();
            }
        }
    }

    /**
     * Sets mobileNo from the typed text when the field is enabled and the text is exactly
     * PHONE_LENGTH characters, or from oldPhoneNumber when the field is disabled. On success it
     * disables forward, blocking a second submit until the text changes or a send fails.
     */
    private boolean isValidMobileNoForSms() {
        if (phoneTitle.isEnabled()) {
            if (hasPhoneNumberError()) {
                MessageBox.Toast(context, getString(R.string.bad_phone));
                return false;
            } else {
                mobileNo = phoneTitle.getText().toString();
            }
        } else {
            mobileNo = oldPhoneNumber;
        }

        navigationForwardLinear.setEnabled(false);

        return true;
    }

    //********************************************sms*****************************************************

    private void sendSms() {
        MessageBox.Toast(context, getString(R.string.sending_sms));

        // Draws a uniform value from 0 to 9999 and zero-pads it to four characters, e.g. 42
        // becomes "0042".
        SecureRandom rnd = new SecureRandom();
        randomNumber = String.format("%04d", rnd.nextInt(10000));
        // validateSMS passes the entered code through the same PurText call, so both sides are
        // compared in the same form.
        randomNumber = Common.PurText(randomNumber);

        // Handler and runnable are kept in fields so onDestroy can remove a send that is still
        // waiting.
        handlerSendSms = new Handler();
        smsModel = new SmsModel();
        smsModel.setKey(Common.getApiKey());
        smsModel.setMobileNo(mobileNo);
        smsModel.setMessage(getSmsMessage());

        runnableSendSms = new Runnable() {
            public void run() {
                BaseApi.getInstance().SendAppSms(smsModel,
                        new SuccessListener() {
                            @Override
                            public <T> void onSuccess(T response) {
                                // Only a successful send moves to code entry and starts the
                                // countdown.
                                selectedState = State.stateValidateSms;
                                updateViewsToState();
                            }
                        }, new FailListener() {
                            @Override
                            public void onFailure(String errorMessage) {
                                MessageBox.Toast(context, errorMessage);
                                showLoading(false);
                                // Re-enables forward so the user can try sending again.
                                navigationForwardLinear.setEnabled(true);
                            }
                        });
            }
        };
        // The request goes out DELAY_SEND_SMS_MILLISECONDS (5000 ms) after this call.
        handlerSendSms.postDelayed(runnableSendSms, DELAY_SEND_SMS_MILLISECONDS);
    }

    private String getSmsMessage() {
        // The code comes first, followed by a fixed escaped text that embeds Settings.APP_Name.
        return randomNumber + " \n \u06a9\u062f \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0634\u0645\u0627 \u062f\u0631 " + Settings.APP_Name + " \u0645\u06cc \u0628\u0627\u0634\u062f.";
    }

    private boolean hasPhoneNumberError() {
        // True for any text whose length is not PHONE_LENGTH, empty text included; the characters
        // themselves are not checked here.
        return phoneTitle.getText().toString().isEmpty()
                || phoneTitle.getText().toString().length() != PHONE_LENGTH;
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, each padded to two digits; e.g.
     * 59500 gives 0 minutes and 59 seconds, "00:59", and fractions of a second are truncated.
     */
    private String formatToMinuteSecond(long millis) {

        long minutes = 0;
        long seconds = 0;

        minutes = millis / (1000 * 60);

        millis = millis - (minutes * 60 * 1000);

        seconds = millis / 1000;

        String strTime = "";

        strTime = (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (seconds < 10 ? "0" + seconds : seconds + "");

        return strTime;
    }

    private String getFormattedNumber(String number) {
        // Keeps the first four characters and everything from index 7, replacing the three in
        // between; an 11-digit number keeps four leading and four trailing digits. substring
        // throws for text shorter than 7 characters.
        return number.substring(0, 4) + "***" + number.substring(7);
    }

    /**
     * An empty entry, fewer than four characters, or a mismatch with randomNumber sends the screen
     * to stateRetry. A match builds the web user from stored preferences and saves it.
     */
    private void validateSMS() {
        boolean hasError = false;
        if (smsTitle.getText().toString().isEmpty()) {
            hasError = true;
            MessageBox.Toast(context, getString(R.string.enter_verify_code));
        } else {
            String txtpin = Common.PurText(smsTitle.getText().toString());

            // Loading is shown before the checks; on error, updateViewsToState for stateRetry
            // hides it again.
            showLoading(true);
            if (txtpin.length() < 4) {
                MessageBox.Toast(context, getString(R.string.enter_four_digit_code));
                hasError = true;
            } else if (!txtpin.equals(randomNumber)) {
                MessageBox.Toast(context, getString(R.string.verify_code_incorrect));
                hasError = true;
            }
        }

        if (hasError) {
            selectedState = State.stateRetry;
            updateViewsToState();
        } else {
            String relatedIdComplete = prefManager.getRelatedID();
            WebUser webUser = new WebUser(
                    prefManager.getName(),
                    mobileNo,
                    "1234",
                    mobileNo,
                    relatedIdComplete,
                    prefManager.getCustomerID(),
                    prefManager.getCityCode(),
                    prefManager.getCountryCode(),
                    null,
                    null);

            if (prefManager.getWebUserID() != null) {
                // The stored web user ID is attached so the server targets that record; parseLong
                // throws on a non-numeric stored value.
                long id = Long.parseLong(prefManager.getWebUserID());
                webUser.setID(id);
            }

            saveWebUserGame(webUser);
        }
    }

    private void saveWebUserGame(WebUser webUser) {
        // A stored phone means an existing web user, so only its number is updated; otherwise a
        // new user is registered. Both paths finish with RESULT_OK on success and stay on the
        // screen on failure.
        if (prefManager.getTelNo() != null) {
            //---فقط شماره وب یوزر رو آپدیت کن
            WebUserModel webUserModel = GameBLL.getInstance().createWebUserModel(webUser);

            BaseApi.getInstance().UpdateWebUser(webUserModel, new SuccessListener() {
                        @Override
                        public <T> void onSuccess(T response) {
                            PrefManager prefManager = new PrefManager();
                            // Storing the verified number makes a later checkForSendSms treat it
                            // as unchanged.
                            prefManager.setTelNo(webUser.getTelNo());
                            setResult(RESULT_OK);
                            finish();
                        }
                    },
                    new FailListener() {
                        @Override
                        public void onFailure(String errorMessage) {
                            showLoading(false);
                            Toast.makeText(context, errorMessage.replace("\"", ""), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            //---یوزر رو ثبت کن
            WebUserModel webUserModel = GameBLL.getInstance().createWebUserModel(webUser);

            BaseApi.getInstance().SaveWebUserGame(webUserModel, new SuccessListener() {
                        @Override
                        public <T> void onSuccess(T response) {
                            WebUserRegisteredModel webUserRegisteredModel = (WebUserRegisteredModel) response;
                            // GameBLL stores the registration result together with the verified
                            // number in preferences.
                            GameBLL.getInstance().setUserRegisterModelPref(webUserRegisteredModel, webUser.getTelNo());
                            showLoading(false);
                            setResult(RESULT_OK);
                            finish();
                        }
                    },
                    errorMessage -> {
                        showLoading(false);
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    });
        }
    }

    /**
     * Baseline for every state: all views visible, with the phone field and forward enabled.
     */
    private void makeAllViewsVisible() {
        title.setVisibility(View.VISIBLE);
        description_line1.setVisibility(View.VISIBLE);
        description_line2.setVisibility(View.VISIBLE);
        description_line3.setVisibility(View.VISIBLE);
        phoneLinear.setVisibility(View.VISIBLE);
        smsLinear.setVisibility(View.VISIBLE);
        phoneTitle.setVisibility(View.VISIBLE);
        phoneTitle.setEnabled(true);
        smsTitle.setVisibility(View.VISIBLE);
        countdownLinear.setVisibility(View.VISIBLE);
        countdownTime.setVisibility(View.VISIBLE);
        countdownTitle.setVisibility(View.VISIBLE);
        smsRegisterNavigations.setVisibility(View.VISIBLE);
        navigationForwardLinear.setVisibility(View.VISIBLE);
        navigationForwardIcon.setVisibility(View.VISIBLE);
        navigationForwardTitle.setVisibility(View.VISIBLE);
        navigationBackwardLinear.setVisibility(View.VISIBLE);
        navigationBackwardTitle.setVisibility(View.VISIBLE);
        navigationBackwardIcon.setVisibility(View.VISIBLE);
        activateNumber.setVisibility(View.VISIBLE);
        navigationForwardLinear.setEnabled(true);
    }

    public void showLoading(final boolean show) {
        // Posts to the UI thread, so network callbacks can call it whatever thread they run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.show(show);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed send so no SMS request fires after the screen is destroyed.
        if (handlerSendSms != null) {
            handlerSendSms.removeCallbacks(runnableSendSms);
        }
    }
}
