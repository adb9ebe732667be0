/*
 * Shows the coins gifted to this user and lets the user claim each one. The screen draws from
 * gifts stored locally through GiftCoinUtils. It fetches new gifts from the server with
 * GetGameCoin when the refresh button is pressed, or on start when the last refresh is two hours
 * old, and stores them before drawing again. Claiming a gift sends UpdateGameCoin; on success the
 * coins are added to PrefManager, the local gift is deleted and the screen is redrawn. Both
 * network actions open InternetError when offline and resume from onActivityResult on an OK
 * result.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.BaseApi;
import api.FailListener;
import api.SuccessListener;

import com.gheyas.game.R;

import controller.adapters.GiftedAdapter;
import controller.utils.GiftCoinUtils;

import elements.LoadingView;
import elements.MessageBox;

import java.util.List;

import models.CoinModel;
import models.GameCoin;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.Constant;
import tools.PrefManager;

public class GiftedActivity extends BaseActivity {
    /**
     * Used by every method for the user ID, the coin total and the last refresh time.
     */
    private PrefManager prefManager = new PrefManager();

    private TextView txtCode;
    private TextView txtCoinCount;
    private RecyclerView recycler;

    private LoadingView loadingView;

    /**
     * The gift whose claim waits across the InternetError screen; it is null once the claim
     * succeeds.
     */
    private GameCoin gameCoinForReceive;
    private List<GameCoin> myCoinList;

    private TextView noGiftExist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifted);

        ImageView close = findViewById(R.id.activity_gifted_close);
        ImageView refresh = findViewById(R.id.activity_gifted_refresh);
        TextView toOthers = findViewById(R.id.activity_gifted_to_others);
        txtCode = findViewById(R.id.activity_gifted_code);
        txtCoinCount = findViewById(R.id.activity_gifted_coin_count);
        recycler = findViewById(R.id.activity_gifted_recycler);
        loadingView = findViewById(R.id.activity_gifted_loadingView);
        // initView looks up noGiftExist, which loadRecycler needs, so it must run before
        // updateAllViews below.
        initView();
        close.setOnClickListener(v -> onBackPressed());

        refresh.setOnClickListener(v -> {
            if (BaseApplication.isNetworkConnected) {
                setRefreshListFromWeb();
            } else {
                startActivityForResult(new Intent(context, InternetError.class), Constant.REQ_INTERNET_ERROR_REFRESH_GIFTS);
            }
        });

        toOthers.setOnClickListener(v -> {
            startActivity(new Intent(this, GiftingActivity.class));
        });
        // Stored gifts are drawn at once, so the list appears before a server refresh, and also
        // when none happens.
        updateAllViews();
        // Goes through the refresh click so an offline start opens the internet error screen
        // (REQ_INTERNET_ERROR_REFRESH_GIFTS) instead of calling the server.
        if(isValidUpdate()){
            refresh.performClick();
        }
    }

    // auto refresh at most every two hours
    private boolean isValidUpdate(){
        // Defaults to exactly two hours, so a stored value of 0 (never refreshed) counts as due.
        // Otherwise the elapsed time is used: a refresh 90 minutes ago gives 5,400,000 ms, which
        // is under 7,200,000, so no automatic refresh runs. If reading the preference throws, the
        // default stands and the refresh runs.
        long lastTime=2*60*60*1000;
        try {
            if(prefManager.getLastAutoRefreshGifts()!=0){
                lastTime=System.currentTimeMillis()-prefManager.getLastAutoRefreshGifts();
            }
        } catch (Exception e) {
            Log.e("Error",e.getMessage());
        }
        return lastTime>=2*1000*60*60;
    }

    private void setRefreshListFromWeb() {
        // Both language branches send the same request and handle the reply in the same way.
        if (prefManager.getPersianLanguage()) {
            loadingView.show(true);
            // Long.parseLong throws for a null or non-numeric stored ID, after the loading view is
            // already shown.
            Long toWebUserID = Long.parseLong(prefManager.getWebUserID());
            GameCoin model = new GameCoin();
            model.setToWebUserID(toWebUserID);
            BaseApi.getInstance().GetGameCoin(
                    new CoinModel(Common.getApiKey(), model), new SuccessListener() {
                        @Override
                        public <T> void onSuccess(T model) {
                            List gameCoins = (List) model;
                            // An empty reply leaves the stored gifts untouched, but the views are
                            // still rebuilt and the refresh time is stamped.
                            if(gameCoins.size()!=0) {
                                GiftCoinUtils.updateGamCoin(gameCoins);
                            }
                            updateAllViews();
                            loadingView.show(false);
                            // The timestamp is written only on success, so after a failure the
                            // next start refreshes again.
                            prefManager.setLastAutoRefreshGifts(System.currentTimeMillis());
                        }
                    }, new FailListener() {
                        @Override
                        public void onFailure(String message) {
                            // A failed fetch only hides the loading view; no message is shown and
                            // the stored list stays as it was.
                            loadingView.show(false);
                        }
                    });
        } else {
            loadingView.show(true);
            Long toWebUserID = Long.parseLong(prefManager.getWebUserID());
            GameCoin model = new GameCoin();
            model.setToWebUserID(toWebUserID);
            BaseApi.getInstance().GetGameCoin(
                    new CoinModel(Common.getApiKey(), model), new SuccessListener() {
                        @Override
                        public <T> void onSuccess(T model) {
                            List gameCoins = (List) model;
                            if(gameCoins.size()!=0) {
                                GiftCoinUtils.updateGamCoin(gameCoins);
                            }
                            updateAllViews();
                            loadingView.show(false);
                            prefManager.setLastAutoRefreshGifts(System.currentTimeMillis());
                        }
                    }, new FailListener() {
                        @Override
                        public void onFailure(String message) {
                            loadingView.show(false);
                        }
                    });
        }
    }

    public void updateAllViews() {
        // Shows "---" when no identity code is stored.
        String WebUserID = prefManager.getIdentityWebUser() != null ? prefManager.getIdentityWebUser() : "---";
        txtCode.setText(getString(R.string.ReactionـCode) + WebUserID);
        txtCoinCount.setText(prefManager.getCoin() + "");
        // The list is read again from GiftCoinUtils on every call, so claims and refreshes appear
        // without separate bookkeeping.
        myCoinList = GiftCoinUtils.getGameCoinList();
        loadRecycler();
    }

    private void loadRecycler() {
        // A null or empty list shows the no-gift text and hides the recycler.
        if (myCoinList == null || myCoinList.size() == 0) {
            noGiftExist.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            noGiftExist.setVisibility(View.GONE);
            // A new adapter and layout manager are created on each redraw instead of updating the
            // previous ones.
            GiftedAdapter giftedAdapter = new GiftedAdapter(this, myCoinList);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            giftedAdapter.setOnItemClickListener(new GiftedAdapter.OnItemClickListener() {
                @Override
                public void OnClick(View v, GameCoin gameCoin) {
                    // Kept so the same claim can be sent again after the internet error screen
                    // returns with REQ_INTERNET_ERROR.
                    gameCoinForReceive = gameCoin;
                    if (BaseApplication.isNetworkConnected) {
                        getReceiveCoin(gameCoin);
                    } else {
                        startActivityForResult(new Intent(context, InternetError.class), Constant.REQ_INTERNET_ERROR);
                    }
                }
            });
            recycler.setAdapter(giftedAdapter);
        }
    }

    private void getReceiveCoin(GameCoin gameCoin) {
        // This null check means an OK result from InternetError that arrives after the claim
        // already succeeded sends nothing.
        if (gameCoin != null) {
            loadingView.show(true);
            CoinModel coinModel = new CoinModel(Common.getApiKey(), gameCoin);
            BaseApi.getInstance().UpdateGameCoin(coinModel, new SuccessListener() {
                @Override
                public <T> void onSuccess(T model) {
                    // Cleared so a later REQ_INTERNET_ERROR result does not send the same claim again.
                    gameCoinForReceive = null;
                    // Coins are added locally only after the server accepts the claim, then the
                    // gift is deleted from local storage by its ID before the list is read again.
                    prefManager.addCoin(gameCoin.getCoinCount());
                    GiftCoinUtils.setDeleteGift(gameCoin.getID());
                    loadingView.show(false);
                    updateAllViews();
                    MessageBox.Toast(context, getString(R.string.Coins_received));
                }
            }, new FailListener() {
                @Override
                public void onFailure(String message) {
                    loadingView.show(false);
                    // On failure gameCoinForReceive stays set, so a later OK result from
                    // InternetError retries the same gift.
                    MessageBox.Toast(context, message);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored coin count again each time the activity resumes, for example after
        // returning from GiftingActivity.
        txtCoinCount.setText(prefManager.getCoin() + "");
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.REQ_INTERNET_ERROR) {
                // Retries the claim saved in gameCoinForReceive when the user was offline at click
                // time.
                getReceiveCoin(gameCoinForReceive);
            }else if (requestCode==Constant.REQ_INTERNET_ERROR_REFRESH_GIFTS){
                // Runs the server refresh directly, without the network check that the refresh
                // button makes.
                setRefreshListFromWeb();
            }
        }
    }

    private void initView() {
        noGiftExist = findViewById(R.id.activity_gifted_noGift_exist);
    }
}
