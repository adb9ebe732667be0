/*
 * Shows the player's profile: coin count, rank, total score, a gift badge and a radar chart that
 * compares the player's per-element scores with level averages, both as percentages of each
 * level's maximum. After the activity is created, views are bound, then listeners are attached,
 * then values are filled in from PrefManager and ScoreUtils; the same refresh steps run again in
 * onResume and when the page becomes visible. Actions that need a registered account check for a
 * web user ID and, if it is missing, open ConfirmDialog through the host activity with a request
 * code. onActivityResult then routes each confirmed request code to registration, an
 * internet-error screen, a retry or a refresh.
 */
package forms.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import api.BaseApi;
import api.SuccessListener;

import charting.animation.Easing;
import charting.charts.RadarChart;
import charting.components.AxisBase;
import charting.components.XAxis;
import charting.components.YAxis;
import charting.data.RadarData;
import charting.data.RadarDataSet;
import charting.data.RadarEntry;
import charting.formatter.IAxisValueFormatter;
import charting.interfaces.datasets.IRadarDataSet;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;
import controller.utils.GiftCoinUtils;
import controller.utils.ScoreUtils;

import elements.CircleImageView;
import elements.MyTextView;

import forms.CalculateGrade;
import forms.CalculateRadar;
import forms.CoinActivity;
import forms.FreeCoinDialog;
import forms.GiftedActivity;
import forms.InternetError;
import forms.LevelsListActivity;
import forms.MainActivity;
import forms.RegisterSms;
import forms.UserInfo;
import forms.dialog.ChallengeComingSoon;
import forms.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import models.CustomerIdentityModel;
import models.Notify;
import models.Scores;
import models.SignUpEmailPass;

import tools.BaseApplication;
import tools.BaseFragment;
import tools.Common;
import tools.Constant;
import tools.PrefManager;
import tools.Screenshot;

public class ProfileFragment extends BaseFragment {

    private CircleImageView profileImgUserAvatar;
    private MyTextView profileTxtUserCoin;
    private LinearLayout profileTxtGiveFreeCoin;
    private MyTextView profileTxtUserRank;
    private MyTextView profileTxtUserScore;
    private LinearLayout profileBtnBuyCoin, profileBtnGift;
    private LinearLayout profileBtnGame, profileBtnChallenge;
    private RadarChart radarChart;
    /**
     * Shared preference reader for every check except the coin count, which setUserCoin reads
     * through its own PrefManager.
     */
    private PrefManager prefManager = new PrefManager();
    private LinearLayout userInfoLayout;
    private ImageView profileImgGift, profileImgGiveCoin;
    private RelativeLayout profileImgGiftLayout, profileUserChartLayout;
    /**
     * Counts taps on the give-coin image; giveTestCoin stops raising it at 7.
     */
    private int giveCoin = 0;
    private RelativeLayout profileBadgeLayout;
    private MyTextView profileTxtBadge;
    private ImageView profileUserChartBtnDetail;
    /**
     * Refreshed by every showUserChart call and sent as the "Scores" extra to CalculateRadar; null
     * until the chart has been built once.
     */
    private Scores radarElementsValue;
    /**
     * Stored in onAttach and used as the Intent context; getAdsBannerFromServer casts it to
     * MainActivity.
     */
    private Context context;

    public ProfileFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * initView has to run first, because initEvent and updateView dereference the fields it fills
     * from getView(), which exists once onCreateView has returned the inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        updateView();
        // A stored profile image is a Base64 string decoded into a bitmap; when none is stored the
        // default avatar is shown.
        if (prefManager.getProfileImage() != null)
            profileImgUserAvatar.setImageBitmap(Common.getBitmapfromBase64(prefManager.getProfileImage()));
        else profileImgUserAvatar.setImageResource(R.drawable.ic_default_user);
        radarChart.setClickable(false);
        showUserChart();
    }

    private void initView() {
        profileImgUserAvatar = getView().findViewById(R.id.profile_img_userAvatar);
        profileTxtUserCoin = getView().findViewById(R.id.profile_txt_userCoin);
        profileTxtGiveFreeCoin = getView().findViewById(R.id.profile_txt_giveHeart);
        profileTxtUserRank = getView().findViewById(R.id.profile_txt_userRank);
        profileBtnBuyCoin = getView().findViewById(R.id.profile_btn_buyCoin);
        profileBtnGift = getView().findViewById(R.id.profile_btn_gift);
        radarChart = getView().findViewById(R.id.profile_userChart);
        userInfoLayout = getView().findViewById(R.id.profile_userInfoLayot);
        profileBtnGame = getView().findViewById(R.id.profile_btnGame);
        profileTxtUserScore = getView().findViewById(R.id.profile_txt_userScore);
        profileImgGiveCoin = getView().findViewById(R.id.profile_img_giveCoin);
        profileBtnChallenge = getView().findViewById(R.id.profile_btnChallenge);
        profileUserChartLayout = getView().findViewById(R.id.profile_userChart_layout);
        profileImgGift = getView().findViewById(R.id.profile_imgGift);
        profileImgGiftLayout = getView().findViewById(R.id.profile_imgGiftLayout);
        profileBadgeLayout = getView().findViewById(R.id.profile_badgeLayout);
        profileTxtBadge = getView().findViewById(R.id.profile_txtBadge);
        profileUserChartBtnDetail = getView().findViewById(R.id.profile_userChart_btnDetail);

    }


    /**
     * setGiftBadge also runs here, so the badge is correct before the gift button's listener is
     * attached.
     */
    private void initEvent() {
        profileImgUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(context, UserInfo.class));
            }
        });
        profileBtnBuyCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuyCoin();
            }
        });
        // Free coins need a registered web user; the host activity receives the result under
        // REQ_FREE_COIN_MOVIE_ADS, which onActivityResult turns into a banner fetch.
        profileTxtGiveFreeCoin.setOnClickListener(view -> {
            if (prefManager.getWebUserID() != null) {
                Intent intent = new Intent(context, FreeCoinDialog.class);
                getActivity().startActivityForResult(intent, Constant.REQ_FREE_COIN_MOVIE_ADS);
            } else
                openConfirmDialog(getString(R.string.register_not_complated), getString(R.string.to_give_free_coin_register), getString(R.string.complate_register), getString(R.string.cancel), Constant.REQ_GIVE_FREE_COIN, true);
        });
        setGiftBadge();
        profileBtnGift.setOnClickListener(view -> getGiftCoin());

        // onActivityCreated calls showUserChart after initEvent, so radarElementsValue is already
        // set when this button can be tapped.
        profileUserChartBtnDetail.setOnClickListener(view -> {
            AnimationUtil.setNormalScale(profileUserChartBtnDetail);
            Intent intent = new Intent(context, CalculateRadar.class);
            intent.putExtra("Scores", radarElementsValue);
            startActivity(intent);
        });
        profileTxtUserScore.setOnClickListener(view -> startActivity(new Intent(context, CalculateGrade.class)));
        profileImgGiveCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveTestCoin(view);
            }
        });
        profileBtnChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChallengeComingSoon.class));
            }
        });

        profileBtnGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivityForResult(new Intent(context, LevelsListActivity.class), Constant.REQ_GAME_LIST);
            }
        });
    }


    /**
     * update view
     */
    private void updateView() {
        // The buy-coin button stays visible only when the Persian-language preference is set;
        // otherwise it is hidden.
        if (!prefManager.getPersianLanguage())
            profileBtnBuyCoin.setVisibility(View.GONE);
        setUserCoin();
        setUserRank();
    }


    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }


    /**
     * With, for example, three gift coins the badge reads "3" and the gift icon pulses; a null or
     * empty list hides the badge and stops the animation.
     */
    private void setGiftBadge() {
        List giftCoins = GiftCoinUtils.getGameCoinList();
        if (giftCoins != null && giftCoins.size() > 0) {
            AnimationUtil.setHeartBeat(profileImgGiftLayout);
            profileBadgeLayout.setVisibility(View.VISIBLE);
            profileTxtBadge.setText("" + giftCoins.size());
        } else {
            profileBadgeLayout.setVisibility(View.GONE);
            profileImgGiftLayout.clearAnimation();
        }
    }

    /**
     * Opens the gifting screen for registered users; otherwise asks them to register under
     * REQ_GIFTING, whose confirmation leads to registration.
     */
    private void getGiftCoin() {
        if (prefManager.getWebUserID() != null)
            startActivity(new Intent(getActivity(), GiftedActivity.class));
        else
            openConfirmDialog(getString(R.string.register_not_complated), getString(R.string.to_send_gift_coin_register), getString(R.string.complate_register), getString(R.string.cancel), Constant.REQ_GIFTING, true);
    }

    /**
     * Same gate as getGiftCoin, with REQ_BUY_COIN as the request code for the confirmation.
     */
    private void getBuyCoin() {
        if (prefManager.getWebUserID() != null)
            startActivity(new Intent(getActivity(), CoinActivity.class));
        else
            openConfirmDialog(getString(R.string.register_not_complated),
                    getString(R.string.to_buy_coin_register), getString(R.string.complate_register), getString(R.string.cancel), Constant.REQ_BUY_COIN, true);
    }


    /**
     * Requires the host to be MainActivity. The request carries the API key, the customer ID and
     * the last banner ID, so the server can pick the next banner. When a last play record exists,
     * its date and time are also sent, joined by a space.
     */
    private void getAdsBannerFromServer() {
        ((MainActivity) context).showLoading(true);
        CustomerIdentityModel userIdentity = new CustomerIdentityModel();
        userIdentity.setKey(Common.getApiKey());
        userIdentity.setCustomerID(prefManager.getCustomerID());
        userIdentity.setLastNoticeId(prefManager.getLastBannerId());
        userIdentity.setBanner(true);
        List<Scores> scores = ScoreUtils.getLastPlayedDateTime();
        if (scores.size() > 0)
            userIdentity.setLastUsedDate(scores.get(0).getCreateDate() + " " + scores.get(0).getCreateTime());
        // On success the banner ID is saved, so the next request sends it as the last notice ID,
        // and the banner is shown. No failure listener is passed.
        BaseApi.getInstance().SendNotify(userIdentity, new SuccessListener() {
            @Override
            public <T> void onSuccess(T response) {
                Notify banner = (Notify) response;
                prefManager.setLastBannerId(banner.getID());
                ((MainActivity) getActivity()).showAdsBanner(banner);
                ((MainActivity) context).showLoading(false);
            }
        }, null);
        ((MainActivity) context).showLoading(false);
    }

    /**
     * radar chart config and method
     */
    private void showUserChart() {
        // Called from onActivityCreated, on becoming visible and after the level list returns, so
        // the data and radarElementsValue are rebuilt from the current scores each time.
        if (radarChart != null) {
            radarChart.getDescription().setEnabled(false);
            radarChart.getLegend().setEnabled(false);
            radarChart.setRotationEnabled(false);
            radarChart.setWebLineWidth(1f);
            radarChart.setWebColor(getResources().getColor(R.color.denim_blue));
            radarChart.setWebColorInner(getResources().getColor(R.color.denim_blue));
            radarChart.setWebLineWidthInner(0f);
            radarChart.setWebAlpha(50);
            // The animation is set before setData, so the new data animates in when drawn.
            radarChart.animateXY(1400, 1400, Easing.Linear);
            RadarData linearData = getRadarData();
            radarElementsValue = ScoreUtils.getRadarMaxElement();
            updateXAxis(radarChart.getXAxis());
            updateYAxis(radarChart.getYAxis());
            radarChart.setData(linearData);
        }
    }

    /**
     * The X axis spans 0 to 100 to match the percentage values.
     */
    private void updateXAxis(XAxis xAxis) {

        xAxis.setTypeface(Common.getTypeFace());
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setSpaceMax(0f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(100f);
        xAxis.setTextColor(getResources().getColor(R.color.radar_txt_gray));
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            // Labels come from a string array; the formatter wraps the index with a modulo, so if
            // the array holds six labels a value of 7 maps to 7 % 6 = 1, the second label.
            private String[] mActivities = getResources().getStringArray(R.array.radar_elemnts);

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.radar_txt_gray));
    }

    /**
     * Fixes the value scale at 0 to 100, matching the percentages from getRadarData, and hides the
     * value labels. Passing false to setLabelCount lets the chart adjust the six-label request.
     */
    private void updateYAxis(YAxis yAxis) {
        yAxis.setTypeface(Common.getTypeFace());
        yAxis.setLabelCount(6, false);
        yAxis.setTextSize(9f);
        yAxis.setXOffset(0f);
        yAxis.setYOffset(0f);
        yAxis.setSpaceMax(0f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);
    }

    /**
     * Builds up to three data sets over six axes. Precondition: each of the three score lists has
     * at least six entries and no maximum is zero; otherwise get or the division throws.
     */
    private RadarData getRadarData() {
        ArrayList<RadarEntry> myEntries = new ArrayList<RadarEntry>();
        ArrayList<RadarEntry> teamEntries = new ArrayList<RadarEntry>();
        List<Integer> max_precents = new ArrayList<>();
        List<Integer> average_precents = new ArrayList<>();
        List<Integer> scorePercent = ScoreUtils.getMyElementScores();
        List<Integer> team_average = ScoreUtils.getInfoLevelAvgScores();
        List<Integer> max_list = ScoreUtils.getInfoLevelMaxScores();
        // Integer percentages are truncated, e.g. a score of 45 against a maximum of 60 gives 4500
        // / 60 = 75.
        for (int i = 0; i < 6; i++)
            max_precents.add((scorePercent.get(i) * 100) / max_list.get(i));
        for (int i = 0; i < 6; i++)
            average_precents.add((team_average.get(i) * 100) / max_list.get(i));

        for (int i = 0; i < 6; i++)
            myEntries.add(new RadarEntry(max_precents.get(i)));

        for (int i = 0; i < 6; i++)
            teamEntries.add(new RadarEntry(average_precents.get(i)));

        // The team average is drawn as an unfilled pink outline.
        RadarDataSet average = new RadarDataSet(teamEntries, "");
        average.setColor(Color.rgb(236, 64, 122));
        average.setDrawFilled(false);
        average.setFillAlpha(0);
        average.setLineWidth(1f);

        // The player's scores are drawn as a filled teal shape; dataSetMyScoreLine below uses the
        // same entries.
        RadarDataSet dataSetMyScore = new RadarDataSet(myEntries, "");
        average.setColor(Color.rgb(236, 64, 122));
        dataSetMyScore.setFillColor(Color.rgb(50, 183, 166));
        dataSetMyScore.setDrawFilled(true);
        dataSetMyScore.setFillAlpha(450);
        dataSetMyScore.setLineWidth(0f);

        RadarDataSet dataSetMyScoreLine = new RadarDataSet(myEntries, "");
        dataSetMyScore.setColor(Color.rgb(50, 212, 180));
        dataSetMyScore.setLineWidth(5f);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();

        // The player's sets are shown only once the required levels have been played. The first
        // time ScoreUtils reports the first four levels played, the flag is saved, so later calls
        // skip that check.
        if (prefManager.isPlayedRequireLevels()) {
            sets.add(dataSetMyScore);
            sets.add(dataSetMyScoreLine);
        } else if (ScoreUtils.isFourFirstLevelPlayed()) {
            sets.add(dataSetMyScore);
            sets.add(dataSetMyScoreLine);
            prefManager.setPlayedRequireLevels(true);
        }
        // average_precents always holds six values after the loops, so the average set is always
        // added.
        if (average_precents.size() != 0)
            sets.add(average);
        // Values are not drawn and highlighting is off, so the chart is display-only.
        RadarData data = new RadarData(sets);
        data.setValueTypeface(Common.getTypeFace());
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        data.setHighlightEnabled(false);
        return data;
    }

    /**
     * A stored rank of -1 means no rank yet: "?" is shown in blue and left tappable. Any other
     * rank is shown in gray and disabled. This also writes the total score, and it runs on every
     * resume and visibility change, so the listener is set again each time.
     */
    private void setUserRank() {
        Integer user_rank = prefManager.getUserRank();
        if (user_rank == -1) {
            profileTxtUserRank.setEnabled(true);
            profileTxtUserRank.setText("?");
            profileTxtUserRank.setTextColor(getResources().getColor(R.color.denim_blue));
        } else {
            profileTxtUserRank.setEnabled(false);
            profileTxtUserRank.setText("" + user_rank);
            profileTxtUserRank.setTextColor(getResources().getColor(R.color.dove_gray));
        }
        profileTxtUserScore.setText("" + ScoreUtils.getUserSumScore());
        profileTxtUserRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cancel = getString(R.string.cancel);
                // Only unregistered users get the verify prompt; its REQ_CONFIRM_REGISTER result
                // leads to registration.
                if (prefManager.getWebUserID() == null) {
                    String title = getString(R.string.verify);
                    String mes = getString(R.string.to_give_rank_verify);
                    String txtOk = getString(R.string.verify);
                    openConfirmDialog(title, mes, txtOk, cancel, Constant.REQ_CONFIRM_REGISTER, true);
                }
            }
        });
    }


    /**
     * Only raises the counter up to 7; the tapped view is not used.
     */
    private void giveTestCoin(View view) {
        if (giveCoin < 7) {
            giveCoin++;
        }
    }

    /**
     * Public so the host can trigger it; it shares an image of userInfoLayout with a fixed
     * caption.
     */
    public void shareUserInfo() {
        Screenshot screenshot = new Screenshot(context, getString(R.string.my_chart_is_like_this));
        screenshot.shareImage(userInfoLayout);
    }

    /**
     * Reads the coin count through a new PrefManager.
     */
    public void setUserCoin() {
        Integer user_coin = new PrefManager().getCoin();
        profileTxtUserCoin.setText("" + user_coin);

        // A zero balance for an unregistered user is shown as a blue "?". Tapping it asks the user
        // to register under REQ_COIN_SHOW. Any other case shows the number in gray, with the view
        // disabled.
        if (user_coin == 0 && (!prefManager.isRegisterWebUser())) {
            profileTxtUserCoin.setText("?");
            profileTxtUserCoin.setTextColor(getResources().getColor(R.color.denim_blue));
            profileTxtUserCoin.setEnabled(true);
            profileTxtUserCoin.setOnClickListener(view -> openConfirmDialog(getString(R.string.register_not_complated),
                    getString(R.string.to_watch_coin_register), getString(R.string.complate_register), getString(R.string.cancel), Constant.REQ_COIN_SHOW, true));
        } else {
            profileTxtUserCoin.setTextColor(getResources().getColor(R.color.dove_gray));
            profileTxtUserCoin.setEnabled(false);
        }
    }

    /**
     * Launches ConfirmDialog from the host activity with the caller's request code, so
     * onActivityResult can tell which prompt was confirmed. The extra keys are what the dialog
     * reads.
     */
    private void openConfirmDialog(String title, String mes, String btnOk, String btnCancel, int reqCode, boolean isShowImage) {
        Intent intent = new Intent(context, ConfirmDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("message", mes);
        intent.putExtra("isShowImage", isShowImage);
        intent.putExtra("txtOk", btnOk);
        intent.putExtra("txtNo", btnCancel);
        getActivity().startActivityForResult(intent, reqCode);
    }

    private void startInternetError(int reqCode) {
        Intent intent = new Intent(context, InternetError.class);
        getActivity().startActivityForResult(intent, reqCode);
    }

    /**
     * When online, Persian-language users go to SMS registration with the message; others go to
     * email sign-up without it. Both are tagged as coming from this fragment. When offline, an
     * internet-error screen opens under REQ_INTERNET_ERROR_REGISTER, and its OK result comes back
     * here.
     */
    private void startRegisterSmsOrEmail(String message) {

        if (BaseApplication.isNetworkConnected) {

            Intent register;
            if (prefManager.getPersianLanguage()) {
                register = new Intent(context, RegisterSms.class);
                register.putExtra("message", message);
            } else register = new Intent(context, SignUpEmailPass.class);
            register.putExtra("FromActivity", "FromProfileFragment");
            getActivity().startActivityForResult(register, Constant.REQ_FOR_REGISTER);

        } else {
            startInternetError(Constant.REQ_INTERNET_ERROR_REGISTER);
        }
    }

    /**
     * Starts email sign-up without waiting for a result; when offline it opens the same
     * internet-error screen as startRegisterSmsOrEmail.
     */
    private void startRegisterUserPass(String message) {
        if (BaseApplication.isNetworkConnected) {
            Intent intent = new Intent(context, SignUpEmailPass.class);
            intent.putExtra("message", message);
            startActivity(intent);
        } else {
            startInternetError(Constant.REQ_INTERNET_ERROR_REGISTER);
        }
    }

    /**
     * The isResumed guard matters because this hint can arrive before the views exist, and the
     * refresh methods dereference view fields.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            setUserRank();
            showUserChart();
            setGiftBadge();
        }

    }

    /**
     * Every OK result refreshes coins and rank first, then acts on its request code. A cancel does
     * nothing. Any other result code only redraws the chart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            updateView();
            switch (requestCode) {

                // OK here means the user accepted the buy-coin registration prompt from
                // getBuyCoin, so registration starts.
                case Constant.REQ_BUY_COIN:
                    startRegisterSmsOrEmail(getString(R.string.to_buy_coin_register));
                    break;

                case Constant.REQ_INTERNET_ERROR_BUY_COIN:
                    getBuyCoin();
                    break;

                case Constant.REQ_INTERNET_ERROR_GIFT_COIN:
                    getGiftCoin();
                    break;

                // Returning from the level list may change scores, so the chart is rebuilt.
                case Constant.REQ_GAME_LIST:
                    showUserChart();
                    break;

                case Constant.REQ_FOR_REGISTER:
                    setUserCoin();
                    break;

                case Constant.REQ_INTERNET_ERROR_REGISTER:
                    startRegisterSmsOrEmail(getString(R.string.to_give_rank_verify));
                    break;

                case Constant.REQ_CONFIRM_REGISTER:
                    startRegisterSmsOrEmail(getString(R.string.to_give_rank_verify));
                    break;

                // When offline, the internet-error screen reuses REQ_GIVE_FREE_COIN, so its OK
                // result comes back to this case and checks the network again.
                case Constant.REQ_GIVE_FREE_COIN:
                    if (BaseApplication.isNetworkConnected)
                        startRegisterSmsOrEmail(getString(R.string.to_give_free_coin_register));
                    else
                        startInternetError(Constant.REQ_GIVE_FREE_COIN);
                    break;

                case Constant.REQ_COIN_SHOW:
                    startRegisterSmsOrEmail(getString(R.string.to_watch_coin_register));
                    break;

                // Simulates a tap on the game button, which reopens the level list under
                // REQ_GAME_LIST.
                case Constant.REQ_CONFIRM_GAMES:
                    profileBtnGame.performClick();
                    break;

                case Constant.REQ_INTERNET_ERROR_BANNER:
                    getAdsBannerFromServer();
                    break;

                case Constant.REQ_GIFTING:
                    startRegisterSmsOrEmail(getString(R.string.to_send_gift_coin_register));
                    break;

                // After the free-coin screen, a banner is fetched when online. Otherwise the
                // internet-error screen opens under REQ_INTERNET_ERROR_BANNER, whose OK result
                // retries the fetch.
                case Constant.REQ_FREE_COIN_MOVIE_ADS:
                    if (BaseApplication.isNetworkConnected)
                        getAdsBannerFromServer();
                    else startInternetError(Constant.REQ_INTERNET_ERROR_BANNER);
                    break;
            }
        } else if (resultCode != Activity.RESULT_CANCELED)
            showUserChart();
    }

    /**
     * Refreshes rank, badge, avatar and coins each time the page resumes. The avatar is decoded
     * through bytes here, so on first display it is set both here and in onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.setUserRank();
        setGiftBadge();
        if (prefManager.getProfileImage() != null) {
            byte[] profileImage = Common.base64ToBytes(prefManager.getProfileImage());
            profileImgUserAvatar.setImageBitmap(Common.getBitmapFromByteArray(profileImage));
        } else profileImgUserAvatar.setImageResource(R.drawable.ic_default_user);
        setUserCoin();

    }
}
