/*
 * Lets the user gift some of their coins to another player identified by a code. The send button
 * checks, in order, that an amount is chosen, a code is typed, the network is up, the code is not
 * the user's own, and the stored balance covers the amount. If the network is down it opens
 * InternetError and, on an OK result, taps send again. sendGift then chains two server calls: the
 * first resolves the code to a web user id, the second saves the transfer. Only after both succeed
 * is the local balance reduced and the screen reset.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.BaseApi;
import api.SuccessListener;

import com.gheyas.game.R;

import controller.adapters.GiftingAdapter;

import elements.LoadingView;
import elements.MessageBox;

import java.util.ArrayList;
import java.util.List;

import models.CoinModel;
import models.GameCoin;
import models.WebUserRegisteredModel;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.Constant;
import tools.PrefManager;

public class GiftingActivity extends BaseActivity {

    private TextView giftingCoinCount;
    private EditText giftingReferenceCode;
    private RecyclerView recyclerView;
    private GiftingAdapter adapter;
    private LoadingView loadingView;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifting);
        prefManager = new PrefManager();
        initView();
        ImageView activity_gifting_close = findViewById(R.id.activity_gifting_close);
        TextView activity_gifting_send = findViewById(R.id.activity_gifting_send);
        activity_gifting_close.setOnClickListener(view -> onBackPressed());
        activity_gifting_send.setOnClickListener(view -> {
            // The chosen amount is a nullable Integer; ruling out null here matters because the
            // balance comparison below unboxes it.
            if (adapter.getChosenCoinCount() == null)
                MessageBox.Toast(context, getString(R.string.Specifyـnumberـcoins));
            else if (giftingReferenceCode.getText().toString().isEmpty())
                MessageBox.Toast(context, getString(R.string.friend_code));
            else if (!BaseApplication.isNetworkConnected) {
                Intent intent = new Intent(context, InternetError.class);
                // Request code REQ_INTERNET_ERROR must match onActivityResult. That path taps send
                // again, so every check runs once more.
                startActivityForResult(intent, Constant.REQ_INTERNET_ERROR);
            } else {
                // A user cannot send coins to their own code
                if (giftingReferenceCode.getText().toString().equals(prefManager.getIdentityWebUser())) {
                    MessageBox.Toast(context, getString(R.string.not_submit_your_code));
                } else {
                    // Equal amounts pass: with a balance of 30, choosing 30 sends and choosing 40
                    // shows the low-coin toast.
                    if (prefManager.getCoin() < adapter.getChosenCoinCount())
                        MessageBox.Toast(context, getString(R.string.your_coin_is_low));
                    else
                        sendGift();
                }
            }
        });
        // This builds the adapter the send listener reads, so it must run before any tap can be
        // handled.
        updateViews();
    }

    /**
     * Resets the whole screen: it shows the balance, clears the code field and builds a fresh
     * adapter, so after a transfer no amount stays selected.
     */
    private void updateViews() {
        // Appending "" turns the numeric balance into a string for setText.
        giftingCoinCount.setText(prefManager.getCoin() + "");
        giftingReferenceCode.setText("");
        giftingReferenceCode.setHint(getString(R.string.enter_login));
        loadRecycler();
    }

    private void sendGift() {
        // The amount is captured before the async calls because updateViews replaces the adapter,
        // and the callbacks must use the value chosen at send time.
        Integer coinCount = adapter.getChosenCoinCount();
        // The loader stays up across both calls; each success or error path below hides it again.
        loadingView.show(true);
        String toWebKey = giftingReferenceCode.getText().toString();
        WebUserRegisteredModel webUserRegisteredModel = new WebUserRegisteredModel();
        webUserRegisteredModel.setIdentityKey(toWebKey);
        webUserRegisteredModel.setKey(Common.getApiKey());
        // Resolve the recipient's web user id, then save the coin transfer
        BaseApi.getInstance().GetWebUserId(webUserRegisteredModel, new SuccessListener() {
            @Override
            public <T> void onSuccess(T object) {
                // The lookup's success value is the recipient's id, cast from the generic callback
                // argument.
                Long toWebUserId = (Long) object;
                // The sender id is stored as text; Long.parseLong throws NumberFormatException if
                // it is not a number.
                Long fromWebUserId = Long.parseLong(prefManager.getWebUserID());
                GameCoin coin = getGameCoin(fromWebUserId, toWebUserId, coinCount);
                CoinModel model = new CoinModel(Common.getApiKey(), coin);
                BaseApi.getInstance().SaveGameCoin(model, new SuccessListener() {
                    @Override
                    public <T> void onSuccess(T object) {
                        // The balance is deducted locally only after the server has saved the
                        // transfer, so a failure at either step leaves the stored count unchanged.
                        prefManager.removeCoin(coinCount);
                        MessageBox.Toast(context, getString(R.string.coin_transfer));
                        updateViews();
                        loadingView.show(false);
                    }
                }, error -> {
                    // A failed save shows the server's message and leaves balance and fields as
                    // they were.
                    MessageBox.Toast(context, error);
                    loadingView.show(false);
                });
            }
        }, error -> {
            // A failed lookup, such as an unknown code, stops here before any transfer is
            // attempted.
            MessageBox.Toast(context, error);
            loadingView.show(false);
        });
    }

    /**
     * Builds the transfer record from both ids and the amount, and adds the sender's customer id
     * from preferences.
     */
    private GameCoin getGameCoin(Long fromWebUserID, Long toWebUserID, Integer coinCount) {
        String fromCustomerID = prefManager.getCustomerID();
        GameCoin coin = new GameCoin();
        coin.setCoinCount(coinCount);
        coin.setFromWebUserID(fromWebUserID);
        coin.setToWebUserID(toWebUserID);
        coin.setFromCustomerID(fromCustomerID);
        return coin;
    }

    private void loadRecycler() {
        List<Integer> giftCoinCountList = getGiftCoinCountList();
        adapter = new GiftingAdapter(giftCoinCountList);
        // Two columns, with isLayoutRTL forced true so items fill from right to left on any device
        // locale.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Hides the loader here too, which covers the reset after a successful transfer.
        loadingView.show(false);
    }

    private List<Integer> getGiftCoinCountList() {
        List<Integer> list = new ArrayList<>();
        list.add(10);
        list.add(20);
        list.add(30);
        list.add(40);
        list.add(50);
        list.add(100);
        return list;
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from InternetError triggers a retry; that result is sent only once its retry
        // finds the network up. Cancel leaves the form untouched.
        if (resultCode == RESULT_OK && requestCode == Constant.REQ_INTERNET_ERROR) {
            // A simulated tap reruns the whole check chain against the current field values
            // instead of calling sendGift directly.
            findViewById(R.id.activity_gifting_send).performClick();
        }
    }

    private void initView() {
        giftingCoinCount = findViewById(R.id.activity_gifting_coin_count);
        giftingReferenceCode = findViewById(R.id.activity_gifting_reference_code);
        recyclerView = findViewById(R.id.activity_gifting_recycler);
        loadingView = findViewById(R.id.activity_gifting_loadingView);
    }
}
