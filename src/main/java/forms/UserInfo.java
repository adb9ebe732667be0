/*
 * Lets a registered player view and edit their profile: name, age range, gender, city or country,
 * phone number and avatar picture. onCreate looks up the views, sets language-based defaults,
 * shows the web identity code, then wires the listeners; initEvent ends by loading the stored
 * values from PrefManager into the widgets. The avatar, age range, region and phone verification
 * pickers are separate activities started for a result, and onActivityResult writes their answers
 * into the widgets' text and tags. On submit, setError validates the fields and isModifiedForm
 * compares them with PrefManager. Only a changed form is stored locally and sent with
 * SaveCustomer; after that the screen goes either to SMS verification or to onFinish.
 */
package forms;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.gheyas.game.R;

import api.BaseApi;
import api.FailListener;
import api.SuccessListener;

import controller.utils.AnimationUtil;
import controller.utils.AvatarUtils;
import controller.utils.ProvinceUtils;

import elements.CircleImageView;
import elements.DropDown;
import elements.LoadingView;
import elements.MessageBox;

import forms.dialog.AgeRangeDialog;
import forms.dialog.PictureDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;

import models.Country;
import models.RegionModel;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.Constant;
import tools.Events;
import tools.GameBLL;
import tools.PrefManager;

/**
 * The age range and region dropdowns keep the chosen code in the view tag and the label in the
 * text, and both validation and saving read both of them.
 */
public class UserInfo extends BaseActivity {

    private LinearLayout userInfoToolbar;
    private ImageView userInfoBtnBack, userInfoBtnEditTel;
    private RelativeLayout userInfoAvatarBg, mainActivtyLoadingBackground;
    private CircleImageView userInfoImgUserAvatar;
    private EditText userInfoTxtName;
    private TextView userInfoTxtNameError;
    DropDown userInfoTxtAgeRange;
    DropDown userInfoTxtCity;
    private TextView userInfoTxtProvinceError;
    private TextView userInfoTxtAgeRangeError;
    private EditText userInfoTxtTelNo;
    private TextView userInfoTxtTelNoError, userInfoTxtIdentityWebUser;
    private TextView userInfoBtnSubmit;
    LoadingView loadingView;
    /**
     * Avatar bytes that get uploaded on submit. updateView first sets them to the men drawable,
     * loadUserInfo replaces them with the stored image if one exists, and a picked photo or a
     * gender change can replace them later.
     */
    byte[] avatarByteArray = null;
    private PrefManager prefManager = new PrefManager();
    /**
     * Set only after a picked photo has been decoded. The random default avatars set by the gender
     * listener leave it unchanged.
     */
    private boolean isChangedAvatar;
    private LinearLayout userInfoTxtTelVerifyDesc, userInfoFieldsLayout, userInfoBtnWoman, userInfoBtnMan, linearTel;
    SwitchCompat userInfoSwitchGender;

    /**
     * Order matters: initView fills the fields the other steps use, and initEvent registers the
     * gender listener before loadUserInfo sets the switch, so loading a stored gender can already
     * fire that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        updateView();
        setRegisterUser();
        initEvent();
    }

    /**
     * For non-Persian users the phone row and its verification note are hidden. The men avatar is
     * set here only as a starting value for avatarByteArray, since loadUserInfo later sets the
     * image view again.
     */
    private void updateView() {
        if (prefManager.getPersianLanguage()) {
            userInfoTxtCity.setText(prefManager.getCityName());
        } else {
            userInfoTxtCity.setText(prefManager.getCountryName());
            userInfoTxtTelVerifyDesc.setVisibility(View.GONE);
            linearTel.setVisibility(View.GONE);

        }
        setAvatarDefault(R.drawable.avatar_men);
    }

    private void initView() {
        userInfoToolbar = findViewById(R.id.userInfo_toolbar);
        userInfoBtnBack = userInfoToolbar.findViewById(R.id.userInfo_btn_back);
        userInfoAvatarBg = findViewById(R.id.userInfo_avatar_bg);
        userInfoImgUserAvatar = findViewById(R.id.userInfo_imgUserAvatar);
        userInfoTxtName = findViewById(R.id.userInfo_txtName);
        userInfoTxtNameError = findViewById(R.id.userInfo_txtNameError);
        userInfoTxtCity = findViewById(R.id.userInfo_txtProvince);
        userInfoTxtProvinceError = findViewById(R.id.userInfo_txtProvinceError);
        userInfoTxtAgeRange = findViewById(R.id.userInfo_txtAgeRange);
        userInfoTxtAgeRangeError = findViewById(R.id.userInfo_txtAgeRangeError);
        userInfoTxtTelNo = findViewById(R.id.userInfo_txtTelNo);
        userInfoTxtTelNoError = findViewById(R.id.userInfo_txtTelNoError);
        userInfoBtnSubmit = findViewById(R.id.userInfo_btnSubmit);
        userInfoBtnEditTel = findViewById(R.id.userInfo_btnEditTel);
        userInfoTxtTelVerifyDesc = findViewById(R.id.userInfo_txtTelVerifyDesc);
        userInfoTxtIdentityWebUser = findViewById(R.id.userInfo_txtIdentityWebUser);
        userInfoFieldsLayout = findViewById(R.id.userInfo_fieldsLayout);
        userInfoBtnWoman = findViewById(R.id.userInfo_btnWoman);
        userInfoSwitchGender = findViewById(R.id.userInfo_switch_gender);
        userInfoBtnMan = findViewById(R.id.userInfo_btnMan);
        loadingView = findViewById(R.id.userInfo_loadingView);
        linearTel = findViewById(R.id.userInfo_linear_tel);
    }

    private void initEvent() {

        // A checked switch means man: the man button checks it, the woman button clears it, and
        // submit saves isChecked() as the gender.
        userInfoBtnWoman.setOnClickListener(view -> userInfoSwitchGender.setChecked(false));
        userInfoBtnMan.setOnClickListener(view -> userInfoSwitchGender.setChecked(true));
        userInfoSwitchGender.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                userInfoSwitchGender.setThumbResource(R.drawable.switch_selector);
            } else {
                userInfoSwitchGender.setThumbResource(R.drawable.switch_selector_female);
            }

            // Only when no profile image is stored, a gender change swaps in a random default
            // avatar based on gender and the age code in the tag. Before any age is picked, null
            // is passed. Both the bitmap and avatarByteArray change.
            if (prefManager.getProfileImage() == null) {
                Integer ageCode;
                if (userInfoTxtAgeRange.getTag() != null) {
                    // Tags are set from ints, so for example tag 3 becomes "3" and then 3 again.
                    ageCode = Integer.parseInt(userInfoTxtAgeRange.getTag().toString());
                } else {
                    ageCode = null;
                }
                setAvatarDefault(AvatarUtils.getRandomAvatar(isChecked, ageCode));
            }
        });

        userInfoBtnEditTel.setOnClickListener(v -> {
            // Editing the phone needs a connection; without one, InternetError is shown first.
            if (BaseApplication.isNetworkConnected)
                openRegisterSms();
            else {
                Intent intent = new Intent(context, InternetError.class);
                intent.putExtra("message", getString(R.string.internet_edit));
                // Request code REQ_INTERNET_ERROR_VERIFY_PHONE. An OK result from InternetError
                // opens the SMS screen.
                startActivityForResult(intent, Constant.REQ_INTERNET_ERROR_VERIFY_PHONE);
            }
        });


        userInfoBtnBack.setOnClickListener(v -> onFinish());

        userInfoAvatarBg.setOnClickListener(v -> {

            Intent i = new Intent(context, PictureDialog.class);
            startActivityForResult(i, Constant.REQ_PICTURE_DIALOG);
        });

        // Persian-language users pick a province and city (REQ_PROVINCE). Others pick a country
        // (REQ_Country).
        userInfoTxtCity.setOnClickListener(v -> {
            if (prefManager.getPersianLanguage()) {
                Intent intent = new Intent(UserInfo.this, ProvinceListActivity.class);
                startActivityForResult(intent, Constant.REQ_PROVINCE);
            } else {
                Intent intent = new Intent(context, CountryRecyclerActivity.class);
                startActivityForResult(intent, Constant.REQ_Country);
            }
        });

        userInfoTxtAgeRange.setOnClickListener(v -> {
            Intent i = new Intent(context, AgeRangeDialog.class);
            startActivityForResult(i, Constant.REQ_AGE_RANGE);
        });

        userInfoTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit to the name removes the error mark that setError may have set.
                Events.clearErrorField(userInfoTxtName, userInfoTxtNameError);
            }
        });

        // Runs after the listeners are registered, so its setChecked call can trigger the gender
        // listener above.
        loadUserInfo();

        userInfoBtnSubmit.setOnClickListener(v -> {
            // setError marks every invalid field before it returns, so all errors appear at once.
            // A valid but unchanged form just closes the screen.
            if (setError()) {
                if (isModifiedForm()) {


                    // The save runs on a new thread, and the keyboard and loading view are handled
                    // through runOnUiThread.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.hideKeyboard(UserInfo.this);
                                    loadingView.show(true);
                                }
                            });
                            if (BaseApplication.isNetworkConnected) {

                                final PrefManager prefManager = new PrefManager();
                                String phoneModel = prefManager.getPhoneModel();
                                String customerID = prefManager.getCustomerID();
                                String presenterID = prefManager.getRelatedID();
                                // The region tag is parsed as an int and mapped through
                                // ProvinceUtils to a RegionModel. That model supplies the country
                                // phone code and name and the Ostan code and name that are stored
                                // along with the city.
                                int cityCode = Integer.parseInt(userInfoTxtCity.getTag().toString());
                                RegionModel regionModel = ProvinceUtils.getRegionModel(cityCode);
                                // setRegister runs before saveCustomerModel() builds the request.
                                // The avatar goes in as Base64 of avatarByteArray and the gender
                                // as the switch state.
                                prefManager.setRegister(customerID, userInfoTxtName.getText().toString(), Integer.parseInt(userInfoTxtAgeRange.getTag().toString()), regionModel.getCountry().getPhoneCode(), regionModel.getCountry().getName(), regionModel.getOstan().getCode(), regionModel.getOstan().getName(), cityCode, userInfoTxtCity.getText().toString(), presenterID, phoneModel, Common.bytesToBase64(avatarByteArray), userInfoSwitchGender.isChecked());


                                BaseApi.getInstance().SaveCustomer(GameBLL.getInstance().saveCustomerModel(), new SuccessListener() {
                                    @Override
                                    public <T> void onSuccess(T response) {

                                        PrefManager prefManager = new PrefManager();
                                        // Update Register In Website
                                        prefManager.setRegisterInWebsite();
                                        loadingView.show(false);
                                        // After a successful save, a user not yet registered as a
                                        // web user is sent to SMS verification, and anyone else
                                        // leaves the screen.
                                        if (!prefManager.isRegisterWebUser())
                                            openRegisterSms();
                                        else onFinish();
                                    }
                                }, new FailListener() {
                                    @Override
                                    public void onFailure(String message) {
                                        loadingView.show(false);
                                        // On failure only an error dialog is shown, and the values
                                        // already written by setRegister stay in PrefManager.
                                        MessageBox.Show(context, getString(R.string.error), getString(R.string.getting_information_error));
                                    }
                                });
                            } else {
                                // With no connection, InternetError is shown under request code
                                // REQ_INTERNET_ERROR. An OK result from it retries the submit.
                                Intent intent = new Intent(context, InternetError.class);
                                intent.putExtra("message", getString(R.string.internet_change));
                                startActivityForResult(intent, Constant.REQ_INTERNET_ERROR);
                            }
                        }

                    });
                    thread.start();

                } else onFinish();
            }
        });
    }


    private void setRegisterUser() {
        // Only when a web identity is stored, its code is shown with a suffix. A tap copies just
        // the identity, without that suffix, to the clipboard.
        if (prefManager.getIdentityWebUser() != null) {
            userInfoTxtIdentityWebUser.setText(prefManager.getIdentityWebUser() + getString(R.string.ReactionـCode));
            userInfoTxtIdentityWebUser.setTextSize(18);
            userInfoTxtIdentityWebUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText(getString(R.string.presenter_code), prefManager.getIdentityWebUser());
                    myClipboard.setPrimaryClip(myClip);
                    MessageBox.Toast(context, getString(R.string.presenter_code_copy));
                    AnimationUtil.setNormalScale(userInfoTxtIdentityWebUser);
                }
            });


        }
    }


    /**
     * Request code REQ_VERIFY_PHONE. The number currently typed is passed on, and an OK result closes this
     * screen.
     */
    final void openRegisterSms() {
        Intent intent = new Intent(context, RegisterSms.class);
        intent.putExtra("phone", userInfoTxtTelNo.getText().toString());
        intent.putExtra("message", getResources().getString(R.string.entering_number_validation_description));
        startActivityForResult(intent, Constant.REQ_VERIFY_PHONE);
    }

    /**
     * True if anything differs from PrefManager: the name, the age code, a number typed into an
     * enabled phone field, a picked avatar, the gender, or the region tag compared with the stored
     * city code. Both tags are parsed directly, which works because this runs only after setError
     * has rejected null tags. For example, stored age 2 with tag 3 gives true.
     */
    private boolean isModifiedForm() {
        return !prefManager.getName().equals(userInfoTxtName.getText().toString()) ||
                prefManager.getAgeRange() != (Integer.parseInt(userInfoTxtAgeRange.getTag().toString())) ||
                (!userInfoTxtTelNo.getText().toString().isEmpty() && userInfoTxtTelNo.isEnabled()) ||
                isChangedAvatar || userInfoSwitchGender.isChecked() != prefManager.getUserGender() ||
                Integer.parseInt(userInfoTxtCity.getTag().toString()) != prefManager.getCityCode();
    }

    /**
     * Decodes the drawable once and keeps the on-screen bitmap and avatarByteArray in step, so a
     * default avatar is also what gets uploaded.
     */
    private void setAvatarDefault(int res) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                res);
        avatarByteArray = Common.convertBitmapToByteArray(icon);
        userInfoImgUserAvatar.setImageBitmap(icon);
    }

    private void loadUserInfo() {
        userInfoTxtName.setText(prefManager.getName());

        // The tag holds the stored city code for Persian users and the stored country code for
        // everyone else.
        userInfoTxtCity.setText(prefManager.getPersianLanguage() ? prefManager.getCityName() : prefManager.getCountryName());
        userInfoTxtCity.setTag(prefManager.getPersianLanguage() ? prefManager.getCityCode() : prefManager.getCountryCode());

        // age range
        int age = prefManager.getAgeRange();
        String ageText;
        // -1 means no age is stored, which leaves the field empty and untagged so setError flags
        // it. Codes 0 to 5 map to labels, for example 3 shows between_30_40. Any other code still
        // sets the tag but gets no label.
        if (age != -1) {
            switch (age) {
                case 0:
                    ageText = getResources().getString(R.string.under_7);
                    break;
                case 1:
                    ageText = getResources().getString(R.string.between_7_18);
                    break;
                case 2:
                    ageText = getResources().getString(R.string.between_18_30);
                    break;
                case 3:
                    ageText = getResources().getString(R.string.between_30_40);
                    break;
                case 4:
                    ageText = getResources().getString(R.string.between_40_60);
                    break;
                case 5:
                    ageText = getResources().getString(R.string.upper_60);
                    break;
                default:
                    ageText = null;
                    break;
            }


            userInfoTxtAgeRange.setTag(age);
            userInfoTxtAgeRange.setText(ageText);
        }


        //avatar
        if (prefManager.getProfileImage() != null) {
            // The stored avatar is Base64 text. It is decoded back into bytes so that an unchanged
            // avatar is sent again on submit.
            avatarByteArray = Common.base64ToBytes(prefManager.getProfileImage());
            Bitmap srcBmp = Common.getBitmapFromByteArray(avatarByteArray);
            userInfoImgUserAvatar.setImageBitmap(srcBmp);
        } else
            userInfoImgUserAvatar.setImageResource(R.drawable.ic_default_user);

        //tel
        if (prefManager.getTelNo() != null) {
            userInfoTxtTelNo.setEnabled(false);
            userInfoTxtTelNo.setText(prefManager.getTelNo());
            userInfoBtnEditTel.setVisibility(View.VISIBLE);
        } else {
            userInfoTxtTelNo.setEnabled(true);
            userInfoTxtTelNo.setHint("09-- --- ----");
            userInfoBtnEditTel.setVisibility(View.GONE);
        }

        // If this changes the switch state, the gender listener runs, and with no stored image it
        // replaces the ic_default_user image with a random avatar.
        if (prefManager.getUserGender())
            userInfoSwitchGender.setChecked(true);
        else
            userInfoSwitchGender.setChecked(false);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the activity, and onFinish still runs after it.
        super.onBackPressed();
        onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK answers are handled. Any other result, such as a cancelled picker, just
        // reaches the line that hides the loading view.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case Constant.REQ_INTERNET_ERROR:
                        // performClick runs validation and the modification check again, not just
                        // the network call.
                        userInfoBtnSubmit.performClick();
                        break;
                    case Constant.REQ_PICTURE_DIALOG:
                        Bundle bundle = data.getExtras();
                        Bitmap bitmap = null;
                        int REQUEST_CODE = bundle.getInt("requestCode");
                        // PictureDialog reports the source in the requestCode extra. A value of 10
                        // reads the gallery URI from data; any other value reads the camera photo
                        // from PictureDialog.mImageUri.
                        if (REQUEST_CODE == 10) {
                            //gallery
                            try {
                                Uri originalUri = data.getData();
                                InputStream bufferInputStream = context.getContentResolver().openInputStream(originalUri);
                                // The content stream is wrapped in an 8192-byte buffer. If the
                                // data cannot be decoded, decodeStream returns null and the avatar
                                // stays as it was.
                                final BufferedInputStream buffer = new BufferedInputStream(bufferInputStream, 8192);
                                bitmap = BitmapFactory.decodeStream(buffer);
                                buffer.close();
                            } catch (Exception e) {
                                // Failures are only logged, and bitmap stays null, so the check
                                // below skips the update.
                                Log.e("Error", e.toString());
                            }

                        } else {
                            //camera
                            try {
                                // Change listeners on the camera URI are notified before the image
                                // is read from it.
                                context.getContentResolver().notifyChange(PictureDialog.mImageUri, null);
                                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), PictureDialog.mImageUri);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                        }
                        if (bitmap != null) {
                            // The image is resized before it is shown and converted, so the
                            // uploaded bytes match what is on screen.
                            Bitmap bitmapImage = Common.resizeBitmap(bitmap);
                            userInfoImgUserAvatar.setImageBitmap(bitmapImage);
                            avatarByteArray = Common.convertBitmapToByteArray(bitmapImage);
                            isChangedAvatar = true;
                        }
                        break;
                    case Constant.REQ_AGE_RANGE:
                        // An id of -1 means no code came back. The label is still shown, but the
                        // previous tag is kept.
                        int age_key = data.getIntExtra("id", -1);
                        String age_value = data.getStringExtra("type");
                        userInfoTxtAgeRange.setText(age_value);
                        if (age_key != -1) userInfoTxtAgeRange.setTag(age_key);

                        Events.clearErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);
                        break;
                    case Constant.REQ_PROVINCE:
                        RegionModel regionModel = (RegionModel) data.getExtras().getSerializable("RegionModel");
                        // childPosition indexes the chosen city in the region's Shahr list. With
                        // -1 the field keeps its old value, but its error mark is still cleared.
                        int cityPosition = data.getIntExtra("childPosition", -1);
                        if (cityPosition != -1) {
                            userInfoTxtCity.setText(regionModel.getShahrList().get(cityPosition).getName());
                            userInfoTxtCity.setTag(regionModel.getShahrList().get(cityPosition).getCode());
                        }
                        Events.clearErrorField(userInfoTxtCity, userInfoTxtProvinceError);
                        break;
                    case Constant.REQ_Country:
                        // For countries the tag holds the phone code, as in UserRegister.
                        Country country = (Country) data.getSerializableExtra(Country.tableName);
                        userInfoTxtCity.setText(country.getName());
                        userInfoTxtCity.setTag(country.getPhoneCode());
                        Events.clearErrorField(userInfoTxtCity, userInfoTxtProvinceError);
                        break;
                    case Constant.REQ_INTERNET_ERROR_VERIFY_PHONE:
                        openRegisterSms();
                        break;
                    case Constant.REQ_VERIFY_PHONE://sms verification
                        onFinish();
                        break;
                }
                break;
        }
        // Runs after every result, including the ones that were not OK, so a loading view left
        // open by submit is always closed.
        loadingView.show(false);

    }

    /**
     * Checks each field and sets or clears its error mark. It returns false if any field is
     * invalid, and it never stops early.
     */
    private boolean setError() {
        boolean isValid = true;

        if (userInfoTxtName.getText().toString().isEmpty()) {
            Events.setErrorField(userInfoTxtName, userInfoTxtNameError);
            isValid = false;
        } else
            Events.clearErrorField(userInfoTxtName, userInfoTxtNameError);

        // The region needs both a label and a tag code, because the save parses the tag.
        if (userInfoTxtCity.getText().toString().isEmpty() || userInfoTxtCity.getTag() == null) {
            Events.setErrorField(userInfoTxtCity, userInfoTxtProvinceError);
            isValid = false;
        } else Events.clearErrorField(userInfoTxtCity, userInfoTxtProvinceError);

        if (userInfoTxtAgeRange.getTag() == null || userInfoTxtAgeRange.getText().toString().isEmpty()) {
            Events.setErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);
            isValid = false;
        } else
            Events.clearErrorField(userInfoTxtAgeRange, userInfoTxtAgeRangeError);


        // The number is checked in every case, even when the field is disabled and holds a stored
        // number.
        if (!Common.isValidMobileNumber(userInfoTxtTelNo.getText().toString())) {
            Events.setErrorField(userInfoTxtTelNo, userInfoTxtTelNoError);
            isValid = false;
        } else
            Events.clearErrorField(userInfoTxtTelNo, userInfoTxtTelNoError);


        return isValid;
    }
}
