/*
 * Shows the ranking screen: a card with the user's total score and rank, and a list of top entries
 * for the selected rank type, both read from stored data through ScoreUtils and PrefManager. The
 * two tabs, the filter dialog and the visibility reset set filterModel and selectedRankType, and
 * each of these ends in loadRecycler, which redraws the card and the list. A manual update, or a
 * retry after the InternetError screen, saves the score first when a web user ID is stored, then
 * fetches rankings from the server. A successful fetch stores its time and restarts an eight-hour
 * countdown. A native banner at the bottom is requested on creation and requested again through
 * adsHandler.
 */
package forms.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.BaseApi;
import api.SuccessListener;

import com.airbnb.lottie.LottieAnimationView;
import com.gheyas.game.R;

import controller.adapters.UserRankingAdapter;
import controller.utils.NoticeUtils;
import controller.utils.ScoreUtils;

import elements.GheyasTab;
import elements.MyCountDownTimer;

import forms.InternetError;
import forms.MainActivity;
import forms.dialog.ConfirmDialog;
import forms.dialog.FilterDialog;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.FilterModel;
import models.GameResultModel;
import models.GameScoreModel;

import tools.BaseApplication;
import tools.BaseFragment;
import tools.CalendarTool;
import tools.Constant;
import tools.EnumManager;
import tools.GameBLL;
import tools.PrefManager;

public class RankingFragment extends BaseFragment {

    private Context context;
    private RecyclerView rankingRecyclerView;
    /**
     * The tag of rankingTxtFilter holds the current FilterModel, and openFilterDialog reads the
     * model from that tag.
     */
    private TextView rankingTxtUserScore, rankingUserRank, rankingTxtSuperiorRanks, rankingTxtFilter;
    private FilterModel filterModel = new FilterModel();
    private PrefManager prefManager = new PrefManager();
    private LinearLayout rankingInternetError, rankingBtnFilter;
    private LottieAnimationView rankingInternetErrorImage;
    private CardView rankingUserInfoCard;
    private GameScoreModel gameScoreModel;
    /**
     * allTime is eight hours in milliseconds (8 × 3,600,000 = 28,800,000). pastedTime is the time
     * since the last stored fetch, and remainedTime is the value the countdown starts from.
     */
    private long allTime = 28800000, pastedTime, remainedTime;
    private MyCountDownTimer myCountDownTimer;
    private GheyasTab rankingBtnFilterPersons, rankingBtnFilterRegion;
    /**
     * selectedTab is compared by identity with the two tab views, and it decides which tab is
     * enabled and whether the user card is shown.
     */
    private View rankingHorizontalLine, selectedTab;
    /**
     * selectedRankType is passed to ScoreUtils.getRankingUsers and getUserRank. It keeps its
     * default of 0 until a tab click, a filter result or the visibility reset assigns it.
     */
    private int selectedRankType;
    private FrameLayout tapsellFrame;
    /**
     * Runs the ad retries, which are dropped with the view; onActivityCreated requests ads again.
     */
    private Handler adsHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();
        // The tag must be set here because openFilterDialog casts it back to a FilterModel.
        rankingTxtFilter.setTag(filterModel);

        rankingBtnFilterPersons.setText(getString(R.string.users));
        // The region tab label follows the language, and it matches the region click, which picks
        // a city ranking in Persian and a country ranking otherwise.
        rankingBtnFilterRegion.setText(getString(PrefManager.getInstance().getPersianLanguage() ? R.string.cities : R.string.countries));

        rankingBtnFilterPersons.setEnable(true);
        // The persons tab is selected directly rather than through its listener, so the listener's
        // filter changes are not applied here.
        selectedTab = rankingBtnFilterPersons;
        setSelectedTabView();

        // The list is drawn from data already stored, before any server fetch.
        loadRecycler();
        updateViewsLastDateAndTime();
        // Resumes the countdown from the last stored fetch time. A negative difference means the
        // stored time is in the future, and the full eight hours restart. Otherwise, within eight
        // hours, only the rest is counted: a fetch two hours ago gives 28,800,000 − 7,200,000 =
        // 21,600,000 ms. With no stored time (0), or after more than eight hours, no timer starts.
        pastedTime = System.currentTimeMillis() - prefManager.getLastAutoUpdateTime();
        if (prefManager.getLastAutoUpdateTime() != 0 && pastedTime < 0) {
            remainedTime = allTime;
            startTimer();
        } else if (prefManager.getLastAutoUpdateTime() != 0 && pastedTime <= allTime) {
            remainedTime = allTime - pastedTime;
            startTimer();
        }

        setBottomAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only RESULT_OK results act. A cancelled dialog leaves the filter and the data as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.REQ_FILTER_RANK) {
                // The dialog returns its own FilterModel, so filterModel and the tag are both
                // replaced, and the rank type comes from that model.
                filterModel = (FilterModel) data.getSerializableExtra(FilterModel.modelName);
                rankingTxtFilter.setText(filterModel.getName());
                rankingTxtFilter.setTag(filterModel);
                selectedRankType = filterModel.getType();
                loadRecycler();
            } else if (requestCode == Constant.REQ_INTERNET_ERROR) {
                updateRankingData();
            } else if (requestCode == Constant.REQ_FOR_REGISTER) {
                openFilterDialog();
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept and used for intents and the list's layout manager.
        context = BaseApplication.getContext();
    }

    private void initEvent() {
        // Filtering requires a registered web user. Otherwise a ConfirmDialog is started with
        // REQ_FOR_REGISTER, and a RESULT_OK reply handled in onActivityResult opens the filter.
        rankingBtnFilter.setOnClickListener(view -> {
            if (prefManager.isRegisterWebUser()) {
                openFilterDialog();
            } else {
                String title = getString(R.string.register_not_complated);
                String message = getString(R.string.to_watch_coin_register);
                String txtOk = getString(R.string.complate_register);
                String txtNo = getString(R.string.cancel);
                Intent confirmIntent = new Intent(context, ConfirmDialog.class);
                confirmIntent.putExtra("title", title);
                confirmIntent.putExtra("message", message);
                confirmIntent.putExtra("isShowImage", true);
                confirmIntent.putExtra("txtOk", txtOk);
                confirmIntent.putExtra("txtNo", txtNo);
                getActivity().startActivityForResult(confirmIntent, Constant.REQ_FOR_REGISTER);
            }
        });
        rankingBtnFilterRegion.setOnClickListener(tab -> {
            // A click on the tab that is already selected does nothing, so no reload happens.
            if (selectedTab != tab) {
                selectedTab = tab;
                setSelectedTabView();
                boolean islanguageFarsi = PrefManager.getInstance().getPersianLanguage();
                // The region tab turns off "all" and ranks by city in Persian or by country
                // otherwise. The rank type chosen here matches that choice.
                EnumManager.rankShow show = islanguageFarsi ? EnumManager.rankShow.city : EnumManager.rankShow.country;
                filterModel.setRankShow(show);
                filterModel.setAll(false);
                selectedRankType = islanguageFarsi ? EnumManager.rankType.userRankCity.getValue() : EnumManager.rankType.rankCountry.getValue();
                loadRecycler();
            }
        });
        rankingBtnFilterPersons.setOnClickListener(tab -> {
            if (selectedTab != tab) {
                selectedTab = tab;
                setSelectedTabView();
                // Going back to the persons tab restores the all-users ranking and resets the
                // filter label.
                filterModel.setRankShow(EnumManager.rankShow.user);
                filterModel.setAll(true);
                rankingTxtFilter.setText(getString(R.string.all));
                selectedRankType = EnumManager.rankType.userRank.getValue();
                loadRecycler();
            }
        });
    }

    private void initView() {

        rankingRecyclerView = getView().findViewById(R.id.ranking_recyclerView);
        rankingTxtUserScore = getView().findViewById(R.id.ranking_userScore);
        rankingInternetErrorImage = getView().findViewById(R.id.ranking_internetError_image);
        rankingInternetError = getView().findViewById(R.id.ranking_internetError);
        rankingUserRank = getView().findViewById(R.id.ranking_userRank);
        rankingTxtSuperiorRanks = getView().findViewById(R.id.ranking_txtSuperiorRanks);
        rankingBtnFilter = getView().findViewById(R.id.ranking_btnFilter);
        rankingTxtFilter = getView().findViewById(R.id.ranking_txtFilter);
        rankingUserInfoCard = getView().findViewById(R.id.ranking_userInfoCard);
        rankingHorizontalLine = getView().findViewById(R.id.ranking_horizontal_line);
        rankingBtnFilterPersons = getView().findViewById(R.id.ranking_btnFilterPersons);
        rankingBtnFilterRegion = getView().findViewById(R.id.ranking_btn_filter_region);
        tapsellFrame = getView().findViewById(R.id.tapsellFrame);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adsHandler.removeCallbacksAndMessages(null);
    }

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    private void openFilterDialog() {
        Intent filterActivity = new Intent(context, FilterDialog.class);
        FilterModel model = (FilterModel) rankingTxtFilter.getTag();
        // When no filter option is set, "all" is turned on so the dialog opens with a choice. When
        // the tag came from filterModel it is the same object, so filterModel changes too.
        if (!model.isAll() && !model.isCities() && !model.isAges()) {
            model.setAll(true);
        }

        filterActivity.putExtra(FilterModel.modelName, model);
        getActivity().startActivityForResult(filterActivity, Constant.REQ_FILTER_RANK);
    }

    /**
     * This is the public entry for a manual update. When offline, InternetError is shown, and its
     * RESULT_OK reply calls updateRankingData.
     */
    public void onClickManualUpdate() {
        if (BaseApplication.isNetworkConnected) {
            updateRankingData();
        } else {
            Intent internetIntent = new Intent(context, InternetError.class);
            internetIntent.putExtra("message", getString(R.string.internet_rankings));
            startActivityForResult(internetIntent, Constant.REQ_INTERNET_ERROR);
        }
    }

    private void updateViewsLastDateAndTime() {
        // A stored time of 0 means no fetch has been recorded yet.
        if (prefManager.getLastAutoUpdateTime() == 0)
            return;

        try {
            CalendarTool calendarTool = new CalendarTool();
            Calendar lastUpdateCalendar = Calendar.getInstance();
            lastUpdateCalendar.setTimeInMillis(prefManager.getLastAutoUpdateTime());
            int year = lastUpdateCalendar.get(Calendar.YEAR);
            int month = lastUpdateCalendar.get(Calendar.MONTH);
            int day = lastUpdateCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = lastUpdateCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = lastUpdateCalendar.get(Calendar.MINUTE);
            int second = lastUpdateCalendar.get(Calendar.SECOND);
            // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12 for CalendarTool.
            calendarTool.setGregorianDate(year, month + 1, day);
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
        } catch (Exception err) {
            // Any failure in the date conversion is logged and not passed on.
            Log.e("Calender-Error", err.toString());
        }

    }

    private void updateRankingData() {
        ((MainActivity) getActivity()).showLoading(true);
        // With no web user ID the ranking is only fetched. With one, saveGameScore runs first and
        // then calls getGameScore.
        if (prefManager.getWebUserID() == null) {
            getGameScore();
        } else {
            saveGameScore();
        }
    }

    private void getGameScore() {
        GameScoreModel model = GameBLL.getInstance().createRankingGameScoreModel();
        BaseApi.getInstance().GetGameRanking(model, new SuccessListener() {
            @Override
            public <T> void onSuccess(T response) {
                GameResultModel result = (GameResultModel) response;
                // This stored time is what onActivityCreated uses to resume the countdown.
                new PrefManager().setLastAutoUpdateTime(System.currentTimeMillis());
                if (result.getCustomerList() != null)
                    NoticeUtils.setChildrenCustomers(result.getCustomerList());
                // The stored scores are updated before loadRecycler and setUserRankScore, so both
                // read the new data.
                ScoreUtils.updateScoreList(result);

                loadRecycler();
                updateViewsLastDateAndTime();
                setUserRankScore();
                // A successful fetch restarts the full eight-hour countdown.
                remainedTime = allTime;
                startTimer();
                ((MainActivity) getActivity()).showLoading(false);
            }
        }, error -> {
            ((MainActivity) getActivity()).showLoading(false);
            // On failure the loading indicator is hidden and a short toast is shown. The stored
            // data and the timer stay as they were.
            Toast.makeText(getContext(), getResources().getString(R.string.error_submit_information), Toast.LENGTH_SHORT).show();
        });
    }

    public void setBottomAds() {
        // A failed request hides the frame and tries again after 30 s. A successful one goes on to
        // showAd.
        TapsellPlus.requestNativeBanner(getActivity(), EnumManager.AdViewMode.banner.getKey(), new AdRequestCallback() {
            @Override
            public void response() {
                showAd();
            }

            @Override
            public void error(String message) {
                tapsellFrame.setVisibility(View.GONE);
                adsHandler.postDelayed(() -> {
                    setBottomAds();
                }, 30000);
            }
        });
    }

    private void showAd() {
        // The ad is placed in tapsellFrame. Once it opens, the frame is shown and a new request
        // follows 5 s later, so the banner keeps being replaced while the view exists. A show
        // error hides the frame and retries after 30 s.
        AdHolder adHolder = TapsellPlus.createAdHolder(getActivity(), tapsellFrame, R.layout.tapsell_frame_layout);
        TapsellPlus.showAd(getActivity(), adHolder, EnumManager.AdViewMode.banner.key, new AdShowListener() {
            @Override
            public void onOpened() {
                tapsellFrame.setVisibility(View.VISIBLE);
                adsHandler.postDelayed(() -> {
                    setBottomAds();
                }, 5000);
            }

            @Override
            public void onError(String message) {
                tapsellFrame.setVisibility(View.GONE);
                adsHandler.postDelayed(() -> {
                    setBottomAds();
                }, 30000);
            }
        });
    }

    public void setSelectedTabView() {
        // The persons tab shows the user card and the region tab hides it. When selectedTab is
        // neither view, nothing changes.
        if (rankingBtnFilterPersons == selectedTab) {
            rankingBtnFilterPersons.setEnable(true);
            rankingBtnFilterRegion.setEnable(false);
            rankingUserInfoCard.setVisibility(View.VISIBLE);

        } else if (rankingBtnFilterRegion == selectedTab) {
            rankingBtnFilterPersons.setEnable(false);
            rankingBtnFilterRegion.setEnable(true);
            rankingUserInfoCard.setVisibility(View.GONE);
        }
    }

    private void saveGameScore() {
        // On success the ranking fetch is chained. The loading indicator is hidden on both
        // outcomes, and a save error shows no message.
        gameScoreModel = GameBLL.getInstance().createSaveGameScoreModel();
        BaseApi.getInstance().SaveGameScore(gameScoreModel, new SuccessListener() {
            @Override
            public <T> void onSuccess(T response) {
                getGameScore();
                ((MainActivity) getActivity()).showLoading(false);

            }
        }, error -> {
            ((MainActivity) getActivity()).showLoading(false);
        });
    }

    private void startTimer() {
        // Any running countdown is cancelled so only one timer is active.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        // firstProgress is the whole percent of the eight hours that remains, and onePercent is
        // 288,000 ms. For example, 21,600,000 ms remaining gives 21,600,000 × 100 / 28,800,000 =
        // 75.
        long firstProgress = remainedTime * 100 / allTime;
        long onePercent = allTime / 100;
        myCountDownTimer = (MyCountDownTimer) new MyCountDownTimer(allTime, 1, remainedTime) {

            @Override
            public void onTick(long unshiftedMillis, long millisUntilFinished) {
                // tick is the whole number of percents in millisUntilFinished, and the timer stops
                // once tick ≤ 100 − firstProgress. With firstProgress 75 it stops once
                // millisUntilFinished / 288,000 ≤ 25, that is below 7,488,000 ms. With a full
                // eight hours (100) it stops only below 288,000 ms.
                long tick = millisUntilFinished / onePercent;
                updateCountDownText(millisUntilFinished);
                if (tick <= 100 - firstProgress) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                // The timer is cancelled through the field, which stays null until start() returns
                // and is assigned.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
            }
        }.start();
    }

    private void updateCountDownText(long millisUntilFinished) {
        // Splits the milliseconds into hours, leftover minutes and leftover seconds. For example,
        // 7,488,000 ms is 7,488 s, which gives 02:04:48.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        int secounds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secounds);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible while resumed, the screen resets to the persons tab
        // with a new default filter. Before resume nothing happens here, and onActivityCreated
        // does the first setup.
        if (isVisibleToUser) {
            if (isResumed()) {
                selectedTab = rankingBtnFilterPersons;
                setUserRankScore();
                // A new FilterModel drops the choices made in the dialog, and the tag is pointed
                // at it again.
                filterModel = new FilterModel();
                rankingTxtFilter.setText(filterModel.getName());
                rankingTxtFilter.setTag(filterModel);
                setSelectedTabView();
                selectedRankType = EnumManager.rankType.userRank.getValue();
                loadRecycler();
            }
        }
    }

    private void loadRecycler() {
        setUserRankScore();
        // The list is read for the current selectedRankType, and the card is refreshed first with
        // the same type.
        List customerScoreModelList = ScoreUtils.getRankingUsers(selectedRankType);

        // Only a non-null empty list switches to the error animation. INVISIBLE keeps the
        // heading's space in the layout, while GONE frees the space of the list and the line.
        if (customerScoreModelList != null && customerScoreModelList.size() == 0) {
            rankingTxtSuperiorRanks.setVisibility(View.INVISIBLE);
            rankingInternetError.setVisibility(View.VISIBLE);
            rankingRecyclerView.setVisibility(View.GONE);
            rankingInternetErrorImage.setAnimation("lottie/internet_error.json");
            rankingHorizontalLine.setVisibility(View.GONE);
        } else {
            rankingTxtSuperiorRanks.setVisibility(View.VISIBLE);
            // The heading joins a fixed word, the list size, a word chosen by rankShow (one for
            // city, one for country, a default for all else) and R.string.top. For example, 50
            // country entries show the count 50 with the country word.
            String type = "رتبه";
            if (filterModel.getRankShow().equals(EnumManager.rankShow.city)) {
                type = "شهر";
            } else if (filterModel.getRankShow().equals(EnumManager.rankShow.country)) {
                type = "کشور";
            }
            String st = "لیست " + customerScoreModelList.size() + " " + type + " " + getString(R.string.top);
            rankingTxtSuperiorRanks.setText(st);
            rankingInternetError.setVisibility(View.GONE);
            rankingRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built on each load, and the adapter gets the
            // rankShow so it can tell user rows from region rows.
            UserRankingAdapter adapter = new UserRankingAdapter(customerScoreModelList, filterModel.getRankShow());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rankingRecyclerView.setLayoutManager(mLayoutManager);
            rankingRecyclerView.setAdapter(adapter);
        }
    }

    private void setUserRankScore() {

        // The total score is turned into text by string concatenation.
        rankingTxtUserScore.setText("" + ScoreUtils.getUserSumScore());
        Integer userRank = getUserRank(selectedRankType);
        // A rank of zero or less, including the −1 that getUserRank returns for an unmatched type,
        // shows "?".
        if (userRank == null || userRank <= 0) {
            rankingUserRank.setText("?");
            rankingUserRank.setTextColor(getResources().getColor(R.color.white));
        } else {
            rankingUserRank.setText("" + userRank);
            rankingUserRank.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private int getUserRank(int selectedRankType) {
        // Maps each rank type to the rank stored for it in PrefManager. A type that matches none
        // of the branches gives −1.
        int userRank;
        if (selectedRankType == EnumManager.rankType.userRank.getValue()) {
            userRank = prefManager.getUserRank();
        } else if (selectedRankType == EnumManager.rankType.userRankCity.getValue()) {
            userRank = prefManager.getUserRankCity();
        } else if (selectedRankType == EnumManager.rankType.userRankSameAge.getValue()) {
            userRank = prefManager.getUserRankSameAge();
        } else if (selectedRankType == EnumManager.rankType.userRankSameCity.getValue()) {
            userRank = prefManager.getUserRankSameCity();
        } else if (selectedRankType == EnumManager.rankType.userRankSameAgeCity.getValue()) {
            userRank = prefManager.getUserRankSameAgeCity();
        } else if (selectedRankType == EnumManager.rankType.rankCountry.getValue()) {
            userRank = prefManager.getUserRankCountry();
        } else {
            userRank = -1;
        }
        return userRank;
    }
}
