/*
 * Collects a new player's name, gender, region, age range and avatar, checks them, stores a
 * registration and then moves on to the welcome slides. Each picker screen reports back through
 * onActivityResult, which writes the visible label and a numeric tag on the matching EditText.
 * setError and registerSubmit later read those tags, so a field counts as filled only once a
 * picker has set its tag. The avatar lives in avatarByteArray: it starts as a bundled picture that
 * follows gender and age, until a chosen photo clears isDefaultAvatar. Users who already have an
 * account can log in instead and go straight to MainActivity.
 */
package forms;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import api.BaseApi;
import api.FailListener;
import api.SuccessListener;

import com.gheyas.game.R;

import controller.utils.AvatarUtils;
import controller.utils.NoticeUtils;
import controller.utils.ProvinceUtils;

import elements.CircleImageView;
import elements.LoadingView;
import elements.MessageBox;

import forms.dialog.AgeRangeDialog;
import forms.dialog.PictureDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.UUID;

import models.Country;
import models.GameResultModel;
import models.GameScoreModel;
import models.RegionModel;
import models.SignUpEmailPass;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.Constant;
import tools.Events;
import tools.GameBLL;
import tools.PrefManager;
import tools.Settings;

public class UserRegister extends BaseActivity {
    private ImageView bgRegisterUser;
    private SwitchCompat registerSwitchGender;
    private LinearLayout registerBtnWoman, registerBtnMan;
    private CircleImageView userInfoImgUserAvatar;
    private RelativeLayout userInfoBtnEditAvatar;
    /**
     * userInfoTxtRegion and userInfoTxtAgeRange hold the chosen label as text and a numeric code
     * as their tag; userInfoTxtRelatedID is free text that goes into the registration unchanged.
     */
    private EditText userInfoTxtName, userInfoTxtRegion, userInfoTxtAgeRange, userInfoTxtRelatedID;
    private TextView userInfoBtnSubmit, userInfoTxtNameError, userInfoTxtProvinceError, userInfoTxtAgeRangeError;
    private TextView userInfoBtnLogin;

    private LoadingView loadingView;
    private PrefManager prefManager = new PrefManager();
    /**
     * Bytes of the current avatar picture, turned into Base64 on submit; setAvatarDefault sets it,
     * and a chosen photo replaces it.
     */
    private byte[] avatarByteArray = null;
    /**
     * True while the avatar is a bundled default, so gender and age changes may swap it; after a
     * photo is picked it stays false for the life of the activity.
     */
    private boolean isDefaultAvatar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);

        // initView must run first, because updateView and initEvent use the view fields it looks
        // up.
        initView();
        updateView();
        initEvent();
    }

    /**
     * Set by the first back press and reset after Settings.timeToExit milliseconds; a second press
     * inside that window finishes the activity.
     */
    private boolean exit = false;

    @Override
    public void onBackPressed() {
        if (exit) {
            this.finish();
        } else {
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, Settings.timeToExit);
            MessageBox.Toast(context, getString(R.string.double_tap_to_exit));
        }
    }

    /**
     * Persian-language users pick a city from a province list and others pick a country, so the
     * hint matches the picker the region field opens.
     */
    private void updateView() {
        //set country or province title
        if (prefManager.getPersianLanguage()) {
            userInfoTxtRegion.setHint(R.string.city);
        } else {
            userInfoTxtRegion.setHint(R.string.country);
        }

        //set default avatar image
        setAvatarDefault(R.drawable.avatar_men);
    }

    private void initEvent() {
        // The two labels only flip the switch; checked means man and unchecked means woman, and
        // the switch listener then updates the thumb and the avatar.
        registerBtnWoman.setOnClickListener(v -> registerSwitchGender.setChecked(false));

        registerBtnMan.setOnClickListener(v -> registerSwitchGender.setChecked(true));

        registerSwitchGender.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                registerSwitchGender.setThumbResource(R.drawable.switch_selector);
            } else {
                registerSwitchGender.setThumbResource(R.drawable.switch_selector_female);
            }
            if (isDefaultAvatar) {
                // The age range tag is the id the picker returned, or null if no range has been
                // picked yet; AvatarUtils gets it with the gender so the default picture suits
                // both.
                Integer age = null == userInfoTxtAgeRange.getTag() ? null : Integer.parseInt(userInfoTxtAgeRange.getTag().toString());
                setAvatarDefault(AvatarUtils.getRandomAvatar(isChecked, age));
            }
        });

        // With no key listener the field cannot be typed into, so its text and tag come only from
        // the country or province picker.
        userInfoTxtRegion.setKeyListener(null);
        userInfoTxtRegion.setOnClickListener(v -> {
            if (prefManager.getPersianLanguage()) {
                startActivityForResult(new Intent(this, ProvinceListActivity.class), Constant.REQ_PROVINCE);
            } else {
                startActivityForResult(new Intent(context, CountryRecyclerActivity.class), Constant.REQ_Country);
            }
        });

        userInfoTxtRegion.setKeyListener(null);
        // The age range picker's answer comes back under REQ_AGE_RANGE.
        userInfoTxtAgeRange.setOnClickListener(v -> startActivityForResult(new Intent(context, AgeRangeDialog.class), Constant.REQ_AGE_RANGE));

        userInfoTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the name error on every edit, so a shown error goes away as soon as the
                // user types.
                Events.clearErrorField(userInfoTxtName, userInfoTxtNameError);
            }
        });

        // The avatar image and the edit button both open PictureDialog; its answer comes back
        // under REQ_PICTURE_DIALOG.
        userInfoImgUserAvatar.setOnClickListener(v -> startActivityForResult(new Intent(context, PictureDialog.class), Constant.REQ_PICTURE_DIALOG));

        userInfoBtnEditAvatar.setOnClickListener(v -> startActivityForResult(new Intent(context, PictureDialog.class), Constant.REQ_PICTURE_DIALOG));

        userInfoBtnEditAvatar.setOnClickListener(v -> startActivityForResult(new Intent(context, PictureDialog.class), Constant.REQ_PICTURE_DIALOG));

        // Persian users log in through RegisterSms and others through SignUpEmailPass. When
        // offline, InternetError is opened first with code REQ_INTERNET_ERROR or
        // REQ_INTERNET_ERROR_ENGLISH, and an OK result retries the same path.
        userInfoBtnLogin.setOnClickListener(v -> {
            if (prefManager.getPersianLanguage()) {
                if (BaseApplication.isNetworkConnected) {
                    login();
                } else {
                    startActivityForResult(new Intent(context, InternetError.class), Constant.REQ_INTERNET_ERROR);
                }
            } else {
                if (BaseApplication.isNetworkConnected) {
                    signIn();
                } else {
                    startActivityForResult(new Intent(context, InternetError.class), Constant.REQ_INTERNET_ERROR_ENGLISH);
                }
            }
        });

        userInfoBtnSubmit.setOnClickListener(v -> registerSubmit());
    }

    /**
     * Every view field is null until this runs, so it must come before any method that touches
     * them.
     */
    private void initView() {
        userInfoImgUserAvatar = findViewById(R.id.userRegister_imgUserAvatar);
        userInfoBtnEditAvatar = findViewById(R.id.userRegister_btnEditAvatar);
        userInfoTxtName = findViewById(R.id.userRegister_txtName);
        userInfoTxtRegion = findViewById(R.id.userRegister_txtProvince);
        userInfoTxtAgeRange = findViewById(R.id.userRegister_txtAgeRange);
        userInfoBtnSubmit = findViewById(R.id.userInfo_btnSubmit);
        userInfoTxtRelatedID = findViewById(R.id.userInfo_txtRelatedID);

        userInfoTxtNameError = findViewById(R.id.userRegister_txtNameError);
        userInfoTxtProvinceError = findViewById(R.id.userRegister_txtProvinceError);
        userInfoTxtAgeRangeError = findViewById(R.id.userRegister_txtAgeRangeError);

        bgRegisterUser = findViewById(R.id.bg_register_user);

        registerBtnWoman = findViewById(R.id.register_btnWoman);
        registerSwitchGender = findViewById(R.id.register_switch_gender);
        registerBtnMan = findViewById(R.id.register_btnMan);

        userInfoBtnLogin = findViewById(R.id.userInfo_btnLogin);

        loadingView = findViewById(R.id.userRegister_loadingView);
    }

    /**
     * Decodes a drawable resource, keeps its bytes as the avatar to upload and shows it; it leaves
     * isDefaultAvatar as it is, so the avatar keeps following gender and age.
     */
    private void setAvatarDefault(int id) {
        //convert default image to byte array
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), id);
        avatarByteArray = Common.convertBitmapToByteArray(image);

        //load default avatar image
        userInfoImgUserAvatar.setImageBitmap(image);
    }

    /**
     * Opens RegisterSms with a message for that screen; its result returns under REQ_LOGIN.
     */
    private void login() {
        Intent intent = new Intent(context, RegisterSms.class);
        intent.putExtra("message", getResources().getString(R.string.you_are_logined_description));
        startActivityForResult(intent, Constant.REQ_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled picker leaves every field as it was.
        if (resultCode == RESULT_OK) {
            int position;
            switch (requestCode) {
                case Constant.REQ_AGE_RANGE:
                    // An id of -1 means the extra was missing; the tag is then left unchanged, and
                    // setError still rejects a tag that was never set.
                    position = data.getIntExtra("id", -1);
                    String ageRangeName = data.getStringExtra("type");
                    userInfoTxtAgeRange.setText(ageRangeName);
                    if (position != -1) {
                        userInfoTxtAgeRange.setTag(position);
                    }
                    if (isDefaultAvatar) {
                        Integer age = null == userInfoTxtAgeRange.getTag() ? null : Integer.parseInt(userInfoTxtAgeRange.getTag().toString());
                        setAvatarDefault(AvatarUtils.getRandomAvatar(registerSwitchGender.isChecked(), age));
                    }
                    Events.clearErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);
                    break;
                case Constant.REQ_PICTURE_DIALOG:
                    Bitmap bitmap = null;
                    // The dialog returns its own code in the extras; when it equals 10 the picture
                    // is read from the returned content URI, otherwise from the URI held in
                    // PictureDialog.mImageUri.
                    int requestCodeCamera = data.getExtras().getInt("requestCode");
                    boolean fromGallery = (requestCodeCamera == 10);
                    if (fromGallery) {
                        try {
                            Uri selectedImage = data.getData();
                            InputStream is;
                            is = context.getContentResolver().openInputStream(selectedImage);
                            /*
                             * 8k buffer
                             */
                            BufferedInputStream bis = new BufferedInputStream(is, 8192);
                            bitmap = BitmapFactory.decodeStream(bis);
                            bis.close();
                        } catch (Exception e) {
                            // A failed read is only logged; bitmap stays null, so the avatar below
                            // is left unchanged.
                            Log.e("Error", e.toString());
                        }
                    } else {
                        try {
                            context.getContentResolver().notifyChange(PictureDialog.mImageUri, null);
                            ContentResolver cr = context.getContentResolver();
                            // Loads the full image stored at PictureDialog.mImageUri through
                            // MediaStore before it is resized below.
                            bitmap = MediaStore.Images.Media.getBitmap(cr, PictureDialog.mImageUri);
                        } catch (Exception e) {
                            Log.e("Error", e.toString());
                        }
                    }
                    // The resized bitmap is both shown and uploaded; clearing isDefaultAvatar
                    // stops later gender or age changes from replacing it.
                    if (bitmap != null) {
                        Bitmap bm = Common.resizeBitmap(bitmap);
                        userInfoImgUserAvatar.setImageBitmap(bm);
                        avatarByteArray = Common.convertBitmapToByteArray(bm);
                        isDefaultAvatar = false;
                    }
                    break;

                case Constant.REQ_LOGIN:
                    // Both RegisterSms and SignUpEmailPass report back under REQ_LOGIN. A
                    // successful login skips registration and goes straight to MainActivity.
                    startActivity(new Intent(context, MainActivity.class));
                    onFinish();
                    break;
                // InternetError reported OK, so the same login path is retried without checking
                // the network again.
                case Constant.REQ_INTERNET_ERROR:
                    login();
                    break;
                case Constant.REQ_INTERNET_ERROR_ENGLISH:
                    signIn();
                    break;
                case Constant.REQ_Country:
                    // The country's phone code becomes the tag; for non-Persian users
                    // registerSubmit parses this tag as an int and stores it as the region code.
                    Country country = (Country) data.getSerializableExtra(Country.tableName);
                    userInfoTxtRegion.setText(country.getName());
                    userInfoTxtRegion.setTag(country.getPhoneCode());
                    break;
                case Constant.REQ_PROVINCE:
                    // The chosen city's code becomes the tag and its name the text; if
                    // childPosition is missing, both stay as they were, but the error is still
                    // cleared.
                    RegionModel item = (RegionModel) data.getExtras().getSerializable("RegionModel");
                    int cityPosition = data.getIntExtra("childPosition", -1);
                    if (cityPosition != -1) {
                        userInfoTxtRegion.setText(item.getShahrList().get(cityPosition).getName());
                        userInfoTxtRegion.setTag(item.getShahrList().get(cityPosition).getCode());
                    }
                    Events.clearErrorField(userInfoTxtRegion, userInfoTxtProvinceError);
                    break;
            }
        }
    }

    /**
     * Opens SignUpEmailPass and names this screen as the caller; a successful result arrives under
     * REQ_LOGIN just like login.
     */
    private void signIn() {
        Intent intent;
        intent = new Intent(UserRegister.this, SignUpEmailPass.class);
        intent.putExtra("FromActivity", "FromUserRegister");
        startActivityForResult(intent, Constant.REQ_LOGIN);
    }

    /**
     * For manufacturer "samsung" and model "SM-G973F" this gives "Samsung SM-G973F"; when the
     * model already starts with the manufacturer, the model alone is returned so the name is not
     * repeated, and the check is case-sensitive.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter at the start and the first letter after any whitespace, leaving
     * the rest unchanged; "x 9abc" becomes "X 9Abc", because a digit does not use up the pending
     * capital; null or empty input is returned as is.
     */
    private String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * Every field is checked, not just up to the first failure, so all errors show at once; the
     * result is true only if the name has text and both the region and the age range have text and
     * a tag.
     */
    private boolean setError() {
        boolean isSuccess = true;

        if (userInfoTxtName.getText().toString().isEmpty()) {
            Events.setErrorField(userInfoTxtName, userInfoTxtNameError);
            isSuccess = false;
        } else {
            Events.clearErrorField(userInfoTxtName, userInfoTxtNameError);
        }

        if (userInfoTxtRegion.getText().toString().isEmpty() || userInfoTxtRegion.getTag() == null) {
            Events.setErrorField(userInfoTxtRegion, userInfoTxtProvinceError);
            isSuccess = false;
        } else {
            Events.clearErrorField(userInfoTxtRegion, userInfoTxtProvinceError);
        }

        if (userInfoTxtAgeRange.getTag() == null || userInfoTxtAgeRange.getText().toString().isEmpty()) {
            Events.setErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);
            isSuccess = false;
        } else {
            Events.clearErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);
        }
        return isSuccess;
    }

    void registerSubmit() {
        if (setError()) {
            // The work runs on a new thread; the loading view is shown through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.show(true);
                        }
                    });

                    //save register data and send it to api
                    PrefManager pref = new PrefManager();
                    // Builds a string such as "Samsung SM-G973F | 30 | " followed by the app
                    // version name.
                    String deviceName = getDeviceName() + " | " + Build.VERSION.SDK_INT + " | " + Common.getVersionName();
                    // Looks up a RegionModel from the region tag, which is a city code for Persian
                    // users and a phone code for others.
                    RegionModel region = ProvinceUtils.getRegionModel(Integer.parseInt(userInfoTxtRegion.getTag().toString()));
                    // The Persian branch stores the country, province and city codes and names
                    // from the RegionModel; the other branch stores the chosen country as the
                    // region and -1 or null for province and city.
                    if (pref.getPersianLanguage()) {
                        // A new random UUID is made on every submit and stored as the
                        // registration's id.
                        pref.setRegister(UUID.randomUUID().toString(),
                                userInfoTxtName.getText().toString(),
                                Integer.parseInt(userInfoTxtAgeRange.getTag().toString()),
                                region.getCountry().getPhoneCode(), region.getCountry().getName(),
                                region.getOstan().getCode(), region.getOstan().getName(),
                                Integer.parseInt(userInfoTxtRegion.getTag().toString()),
                                userInfoTxtRegion.getText().toString(),
                                userInfoTxtRelatedID.getText().toString(), deviceName,
                                Common.bytesToBase64(avatarByteArray), registerSwitchGender.isChecked());//image
                    } else {
                        pref.setRegister(UUID.randomUUID().toString(),
                                userInfoTxtName.getText().toString(),
                                Integer.parseInt(userInfoTxtAgeRange.getTag().toString()),
                                Integer.parseInt(userInfoTxtRegion.getTag().toString()),
                                userInfoTxtRegion.getText().toString(),
                                -1, null, -1, null,
                                userInfoTxtRelatedID.getText().toString(), deviceName,
                                Common.bytesToBase64(avatarByteArray), registerSwitchGender.isChecked());//image
                    }

                    // When offline, the registration is kept only in preferences and nothing is
                    // sent from here.
                    if (BaseApplication.isNetworkConnected) {
                        // The two requests are chained: rankings are asked for only after the
                        // customer save succeeds.
                        BaseApi.getInstance().SaveCustomer(GameBLL.getInstance().saveCustomerModel(), new SuccessListener() {
                            @Override
                            public <T> void onSuccess(T obj) {
                                GameScoreModel scoreModel = GameBLL.getInstance().createRankingGameScoreModel();
                                BaseApi.getInstance().GetGameRanking(scoreModel, new SuccessListener() {
                                    @Override
                                    public <T> void onSuccess(T obj) {
                                        // The website-registration flag and the last auto-update
                                        // time are set only when the ranking request succeeds.
                                        new PrefManager().setRegisterInWebsite();

                                        GameResultModel resultModel = (GameResultModel) obj;
                                        PrefManager prefManager = new PrefManager();
                                        prefManager.setLastAutoUpdateTime(System.currentTimeMillis());
                                        if (resultModel.getCustomerList() != null) {
                                            NoticeUtils.setChildrenCustomers(resultModel.getCustomerList());
                                        }
                                    }
                                }, new FailListener() {
                                    @Override
                                    public void onFailure(String message) {
                                        MessageBox.Show(context, getString(R.string.error), getString(R.string.getting_information_error));
                                    }
                                });
                            }
                        }, new FailListener() {
                            @Override
                            public void onFailure(String message) {
                                MessageBox.Toast(context, message);
                            }
                        });
                    }

                    //start welcome slide for register users
                    startActivity(new Intent(UserRegister.this, WelcomeSlide.class));
                    // Starts WelcomeSlide and finishes right away, without waiting for the network
                    // callbacks above.
                    UserRegister.this.finish();
                }
            }).start();
        }
    }
}
