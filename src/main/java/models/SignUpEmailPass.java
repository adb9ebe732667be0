/*
 * Registers a new account (user name, password, confirmation, security question and answer), or
 * signs in with just user name and password when launched with the "FromActivity" extra set to
 * "FromUserRegister". A Google account can be used in either mode. onCreate wires the views, picks
 * the mode, fills the question list and resets the form, so the mode must be known before
 * setDefaultForm runs. Submitting validates the fields, and registerFinal routes to signInOk,
 * signUpOk or preRegister. Those run network calls on worker threads and toggle the loading view
 * through showLoading; on success they store the server's WebUserRegisteredModel via GameBLL, set
 * RESULT_OK and close.
 */
package models;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import api.BaseApi;
import api.FailListener;
import api.SuccessListener;

import com.gheyas.game.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import elements.DropDown;
import elements.LoadingView;
import elements.MessageBox;
import elements.MyTextView;

import forms.InternetError;

import java.util.ArrayList;
import java.util.List;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.GameBLL;
import tools.PrefManager;

public class SignUpEmailPass extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result; any other
     * request code is ignored here.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GoogleSignInActivity";
    private EditText signUpUser, signUpPass, signUpRePass, securityAnswer;
    private ImageView btnBack;
    private TextView signUpTxtGoogle;
    private CardView signUpPassOk, signUpGoogleOk;
    private MyTextView signUpNameError, signUpPassError, signUpRepassError, signUpQuestionError, signUpAnswerError;
    /**
     * Security questions shown in the drop-down. An entry's index is also its menu item ID, and
     * questionsSample fills the list once.
     */
    private List<String> questions = new ArrayList<>();
    private DropDown securityQuestion;
    /**
     * isFromSignIn selects sign-in mode (fewer fields, no security data); result holds the outcome
     * of the latest inputValidate call.
     */
    private boolean isFromSignIn, result;
    private int selectedQuestion;
    private GoogleSignInClient googleSignInClient;
    private PrefManager prefManager = new PrefManager();
    private LoadingView loadingView;
    private static final int stateRetry = 964;
    /**
     * Set to true once ExistUserPass succeeds in signInOk; afterExistUserPass reads it to decide
     * whether to go on to SaveWebUserGame.
     */
    private boolean isUserPassOk = false;
    private static final int MENU_ADD = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_email_pass);
        // initView must run first because receiveIntent and setDefaultForm touch the views.
        // receiveIntent must come before setDefaultForm, which resets different fields depending
        // on isFromSignIn.
        initView();
        receiveIntent();
        questionsSample();
        setDefaultForm();
        initEvent();
        // Builds googleSignInClient. The Google button's listener is set earlier but cannot fire
        // until onCreate returns, so the client exists before googleSignIn uses it.
        googleSignUpOption();
    }

    private void initView() {
        signUpUser = findViewById(R.id.signup_user);
        signUpPass = findViewById(R.id.signup_pass);
        signUpRePass = findViewById(R.id.signup_confirm_pass);
        securityQuestion = findViewById(R.id.signup_security_question);
        securityAnswer = findViewById(R.id.signup_security_answer);
        signUpPassOk = findViewById(R.id.sign_up_pass_ok);
        signUpGoogleOk = findViewById(R.id.btn_sign_up_google);
        signUpNameError = findViewById(R.id.sign_up_name_error);
        signUpPassError = findViewById(R.id.sign_up_pass_error);
        signUpRepassError = findViewById(R.id.sign_up_repass_error);
        signUpQuestionError = findViewById(R.id.sign_up_question_error);
        signUpAnswerError = findViewById(R.id.sign_up_answer_error);
        btnBack = findViewById(R.id.signup_btn_back);
        loadingView = findViewById(R.id.signup_email_pass_loading_view);
        signUpTxtGoogle = findViewById(R.id.sign_up_txt_google);
    }

    private void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        signUpPassOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInputOk();
            }
        });
        securityQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDropDown(v);
            }
        });
        signUpGoogleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleSignIn();
            }
        });
    }

    /**
     * Wraps the toggle in runOnUiThread so it can be called from the worker threads and API
     * callbacks in signUpOk and signInOk.
     */
    public void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.show(show);
            }
        });
    }

    /**
     * Chooses the submit path. Valid input in sign-up mode passes all four fields to
     * registerFinal, and valid input in sign-in mode passes null for the security question and
     * answer. Invalid input first clears old error marks with setDefaultForm, then marks the
     * current problems.
     */
    private void signInputOk() {
        if (inputValidate() && !isFromSignIn) {
            registerFinal(signUpUser.getText().toString(), signUpPass.getText().toString(), securityQuestion.getText().toString(), securityAnswer.getText().toString());
        } else if (inputValidate() && isFromSignIn) {
            registerFinal(signUpUser.getText().toString(), signUpPass.getText().toString(), null, null);
        } else {
            if (!inputValidate()) {
                setDefaultForm();
                inputValidateShowError();
            }
        }
    }

    /**
     * Returns true only when every field of the current mode passes; the && chain stops at the
     * first failing check. In sign-up mode the password must also equal the confirmation exactly,
     * so "abc12345" against "abc1234" fails even if both pass Common's checks.
     */
    private boolean inputValidate() {
        if (isFromSignIn) {
            result = !signUpUser.getText().toString().isEmpty()
                    && !signUpPass.getText().toString().isEmpty()
                    && Common.isValidUsername(signUpUser.getText().toString())
                    && Common.isValidpassword(signUpPass.getText().toString());
            return result;
        } else {
            result = !signUpUser.getText().toString().isEmpty()
                    && !signUpPass.getText().toString().isEmpty()
                    && !securityQuestion.getText().toString().isEmpty()
                    && !securityAnswer.getText().toString().isEmpty()
                    && Common.isValidUsername(signUpUser.getText().toString())
                    && Common.isValidpassword(signUpPass.getText().toString())
                    && signUpPass.getText().toString().equals(signUpRePass.getText().toString());
            return result;
        }
    }

    /**
     * Only marks fields; whether the submit proceeds is decided by inputValidate.
     */
    private void inputValidateShowError() {
        if (isFromSignIn) {
            signInErrorValidate();
        } else {
            signUpErrorValidate();
        }
    }

    /**
     * Puts every field of the current mode back to its gray tint and hides its error text; in
     * sign-up mode the drop-down arrow is recoloured too. Runs at start and before each error
     * display, so marks from an earlier attempt do not linger.
     */
    private void setDefaultForm() {
        if (isFromSignIn) {
            DrawableCompat.setTint(signUpUser.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            signUpNameError.setVisibility(View.INVISIBLE);
            signUpPassError.setVisibility(View.INVISIBLE);
        } else {
            DrawableCompat.setTint(signUpUser.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            DrawableCompat.setTint(securityAnswer.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            DrawableCompat.setTint(signUpRePass.getBackground(), getResources().getColor(R.color.radar_txt_gray));
            signUpNameError.setVisibility(View.INVISIBLE);
            signUpPassError.setVisibility(View.INVISIBLE);
            signUpRepassError.setVisibility(View.INVISIBLE);
            signUpQuestionError.setVisibility(View.INVISIBLE);
            signUpAnswerError.setVisibility(View.INVISIBLE);
            securityQuestion.setRightDrawable(securityQuestion.getDrawable());
            securityQuestion.setColorDrawable(securityQuestion.getDrawable(), R.color.radar_txt_gray);
        }
    }

    /**
     * Builds a fresh popup on each tap, with one item per question and the list index as both item
     * ID and order. Because IDs and positions match, getItem(itemId) returns the tapped item,
     * whose title is copied into the field.
     */
    private void questionDropDown(View view) {
        try {

            PopupMenu popup = new PopupMenu(view.getContext(), view);
            for (int i = 0; i < questions.size(); i++)
                popup.getMenu().add(0, i, i, questions.get(i));


            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    securityQuestion.setText(popup.getMenu().getItem(item.getItemId()).getTitle().toString());
                    // Index into questions of the chosen question.
                    selectedQuestion = item.getItemId();
                    return true;
                }
            });

            popup.show();//showing popup menu
        } catch (Exception e) {
            // Any failure while building or showing the popup is only logged; the field keeps its
            // previous text.
            Log.e("Popup Exception", e.getMessage());
        }
    }

    /**
     * Appends the fixed questions. It is called once from onCreate, so the list is filled a single
     * time per activity instance.
     */
    private void questionsSample() {
        questions.add("Who was your childhood hero?");
        questions.add("Whats your mother name?");
        questions.add("What is your favorite team?");
        questions.add("What was your favorite food as a child?");
        questions.add("What is your favorite movie?");
        questions.add("What primary school did you attend?");
        questions.add("Who is your childhood sports hero?");

    }

    @Override
    public void onFinish() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Routes a validated submit or a Google account. Sign-in mode goes to signInOk. In sign-up
     * mode, if PrefManager records that the customer is already registered on the website,
     * signUpOk runs at once. Otherwise preRegister first saves the customer when BaseApplication
     * reports a connection; without one, the InternetError screen opens and nothing is sent.
     */
    private void registerFinal(String userName, String password, String securityQuestion, String securityAnswer) {
        if (isFromSignIn) {
            signInOk(userName, password);
        } else if (prefManager.isRegisterInWebsite()) {
            signUpOk(userName, password, securityQuestion, securityAnswer);
        } else {
            if (BaseApplication.isNetworkConnected) {
                preRegister(userName, password, securityQuestion, securityAnswer);
            } else {
                startActivity(new Intent(this, InternetError.class));
            }
        }
    }

    /**********************************************google_Sign_in***********************************/
    private void googleSignIn() {
        // The client's intent opens the Google account chooser; its result comes back through
        // onActivityResult with RC_SIGN_IN.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // If an account is already signed in, updateUI passes it straight to registerFinal, so
        // every start of this screen with a remembered Google account submits without a tap.
        updateUI(googleSignInAccount);
    }

    /**
     * Saves the customer model built by GameBLL first. Only on success is the website-registered
     * flag stored, so later sign-ups skip this step; signUpOk then continues with the same values.
     * On failure the server's message is shown and no account is created.
     */
    private void preRegister(String userName, String password, String securityQuestion, String securityAnswer) {
        BaseApi.getInstance().SaveCustomer(GameBLL.getInstance().saveCustomerModel(), new SuccessListener() {
            @Override
            public <T> void onSuccess(T response) {
                new PrefManager().setRegisterInWebsite();
                signUpOk(userName, password, securityQuestion, securityAnswer);
            }
        }, new FailListener() {
            @Override
            public void onFailure(String err) {
                MessageBox.Show(SignUpEmailPass.this, getString(R.string.error), err);
            }
        });
    }

    private void googleSignUpOption() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RC_SIGN_IN is handled.
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. The status code is
     * logged, and updateUI(null) does nothing, so the form stays open.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    /**
     * Passes the Google account ID as user name and its email as password, with no security data;
     * a null account is ignored.
     */
    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {
            registerFinal(account.getId(), account.getEmail(), null, null);
        }
    }

    /**
     * Shows the loading view, then on a worker thread builds a WebUser from the stored profile
     * (name, related ID, customer ID, city and country codes) plus the given credentials, with no
     * phone number. GameBLL converts it and SaveWebUserGame sends it. On success the returned
     * WebUserRegisteredModel is stored with the saved phone number, RESULT_OK is set and the
     * screen closes.
     */
    private void signUpOk(final String userName, final String password, final String securityQuestion, final String securityAnswer) {
        showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebUser webUser = new WebUser(prefManager.getName(), userName, password,
                        null, prefManager.getRelatedID(), prefManager.getCustomerID(),
                        prefManager.getCityCode(), prefManager.getCountryCode(),
                        securityQuestion, securityAnswer);
                WebUserModel webUserModel = GameBLL.getInstance().createWebUserModel(webUser);
                BaseApi.getInstance().SaveWebUserGame(webUserModel, new SuccessListener() {
                    @Override
                    public <T> void onSuccess(T response) {
                        GameBLL.getInstance().setUserRegisterModelPref((WebUserRegisteredModel) response, prefManager.getTelNo());
                        setResult(RESULT_OK);
                        showLoading(false);
                        onFinish();
                    }
                }, new FailListener() {
                    @Override
                    public void onFailure(String err) {
                        // Only the exact server text "UserName Duplicated" is shown inline under
                        // the user name field in red; any other error goes to a message box. Both
                        // branches hide the loading view.
                        if (err.equals("UserName Duplicated")) {
                            signUpNameError.setText("The user is duplicate. Choose another name");
                            signUpNameError.setVisibility(View.VISIBLE);
                            DrawableCompat.setTint(signUpUser.getBackground(),
                                    getResources().getColor(R.color.red));
                            showLoading(false);
                        } else {
                            MessageBox.Show(SignUpEmailPass.this, getString(R.string.error), err);
                            showLoading(false);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Works in two steps. ExistUserPass first checks the credentials, using a WebUser that holds
     * only user name and password (city and country codes -1) and the key from Common.getApiKey.
     * On success, afterExistUserPass runs on the UI thread and starts another worker thread that
     * saves the full profile with SaveWebUserGame, as signUpOk does but without security data. If
     * the check fails, only the loading view is hidden and no message is shown.
     */
    private void signInOk(final String userName, final String password) {
        showLoading(true);

        new Thread(new Runnable() {
            @Override
            public void run() {

                WebUserModel webUserModel = new WebUserModel();
                webUserModel.setWebUser(new WebUser(null, userName, password, null, null,
                        null, -1, -1, null, null));
                webUserModel.setKey(Common.getApiKey());
                Runnable afterExistUserPass = new Runnable() {
                    @Override
                    public void run() {
                        if (!isUserPassOk) {
                            showLoading(false);
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    WebUser webUser = new WebUser(prefManager.getName(), userName, password, null,
                                            prefManager.getRelatedID(), prefManager.getCustomerID(),
                                            prefManager.getCityCode(), prefManager.getCountryCode(), null, null);
                                    WebUserModel webUserModel1 = GameBLL.getInstance().createWebUserModel(webUser);
                                    BaseApi.getInstance().SaveWebUserGame(webUserModel1, new SuccessListener() {
                                        @Override
                                        public <T> void onSuccess(T response) {
                                            GameBLL.getInstance().setUserRegisterModelPref((WebUserRegisteredModel) response, prefManager.getTelNo());
                                            showLoading(false);
                                            setResult(RESULT_OK);
                                            onFinish();
                                        }
                                    }, new FailListener() {
                                        @Override
                                        public void onFailure(String err) {
                                            MessageBox.Show(SignUpEmailPass.this, getString(R.string.error), err);
                                            showLoading(false);
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                };
                BaseApi.getInstance().ExistUserPass(webUserModel, new SuccessListener() {
                    @Override
                    public <T> void onSuccess(T response) {
                        // The flag is set before afterExistUserPass is posted, so the runnable
                        // sees true and goes on to save.
                        isUserPassOk = true;
                        showLoading(false);
                        runOnUiThread(afterExistUserPass);
                    }
                }, new FailListener() {
                    @Override
                    public void onFailure(String err) {
                        showLoading(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Switches to sign-in mode only when the extra equals "FromUserRegister"; the null check
     * avoids calling equals on a missing extra. Any other value leaves sign-up mode.
     */
    private void receiveIntent() {
        if (getIntent().getStringExtra("FromActivity") != null && getIntent().getStringExtra("FromActivity").equals("FromUserRegister")) {
            isFromSignIn = true;
            signInView();
        }
    }

    /**
     * GONE removes the confirmation, question and answer fields from the layout rather than
     * leaving blank space.
     */
    private void signInView() {
        signUpRePass.setVisibility(View.GONE);
        securityQuestion.setVisibility(View.GONE);
        securityAnswer.setVisibility(View.GONE);
        signUpTxtGoogle.setText("Sign in with google");
    }

    /**
     * Checks run in order, and later ones overwrite earlier text in the same error view. For the
     * user name "ab" (non-empty, under 6 characters), any "Use standard characters" message is
     * replaced by "Enter at least 6 characters". The password works the same way with an
     * 8-character limit. Empty fields get only the "Please fill" message, because the other checks
     * skip length 0.
     */
    private void signInErrorValidate() {
        if (signUpUser.getText().toString().isEmpty()) {
            signUpNameError.setText("Please fill Username");
            signUpNameError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpUser.getBackground(), getResources().getColor(R.color.red));
        }
        if (!Common.isValidUsername(signUpUser.getText().toString()) && !signUpUser.getText().toString().isEmpty()) {
            signUpNameError.setText("Use standard characters");
            signUpNameError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpUser.getBackground(), getResources().getColor(R.color.red));
        }
        if (signUpUser.getText().toString().length() < 6 && signUpUser.getText().toString().length() != 0) {
            signUpNameError.setText("Enter at least 6 characters");
            signUpNameError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpUser.getBackground(), getResources().getColor(R.color.red));
        }

        if (signUpPass.getText().toString().isEmpty()) {
            signUpPassError.setText("Please fill Password");
            signUpPassError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.red));
        }
        if (!Common.isValidpassword(signUpPass.getText().toString()) && !signUpPass.getText().toString().isEmpty()) {
            signUpPassError.setText("Please use correct character");
            signUpPassError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.red));
        }
        if (signUpPass.getText().toString().length() < 8 && signUpPass.getText().toString().length() != 0) {
            signUpPassError.setText("Enter at least 8 characters");
            signUpPassError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.red));
        }
    }

    /**
     * Runs the shared user name and password checks, then adds the question, answer and
     * confirmation checks. The mismatch check comes last, so it replaces any earlier password
     * message and marks both password fields.
     */
    private void signUpErrorValidate() {
        signInErrorValidate();
        if (securityQuestion.getText().toString().isEmpty()) {
            signUpQuestionError.setText("Please fill Security question");
            signUpQuestionError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(securityQuestion.getBackground(), getResources().getColor(R.color.red));
            securityQuestion.setRightDrawable(securityQuestion.getDrawable());
            securityQuestion.setColorDrawable(securityQuestion.getDrawable(), Color.RED);
        }
        if (securityAnswer.getText().toString().isEmpty()) {
            signUpAnswerError.setText("Please fill SecurityAnswer");
            signUpAnswerError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(securityAnswer.getBackground(), getResources().getColor(R.color.red));
        }
        if (!Common.isValidpassword(signUpPass.getText().toString()) && !signUpPass.getText().toString().isEmpty()) {
            signUpPassError.setText("Please fill standard character for Password");
            signUpPassError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.red));
        }
        if (!signUpPass.getText().toString().equals(signUpRePass.getText().toString()) && !signUpPass.getText().toString().isEmpty()) {
            signUpPassError.setText("password and RePassword must same together");
            signUpPassError.setVisibility(View.VISIBLE);
            signUpRepassError.setText("password and RePassword must same together");
            signUpRepassError.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(signUpPass.getBackground(), getResources().getColor(R.color.red));
            DrawableCompat.setTint(signUpRePass.getBackground(), getResources().getColor(R.color.red));
        }
    }
}
