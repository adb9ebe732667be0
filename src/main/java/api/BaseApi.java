/*
 * Wraps one Retrofit service built from GetData.BaseInterfaceApi: each public method hands the
 * matching service call to enqueue, which runs it asynchronously and routes the outcome to the
 * given listeners. getInstance keeps a single instance but rebuilds it whenever the base URL
 * property changes, so a test can set the property and get a client for its own server. JSON
 * bodies go through Gson, and a Handler on the main looper serves as Retrofit's callback executor,
 * so listeners may touch views directly.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import models.CoinModel;
import models.CustomerIdentityModel;
import models.CustomerModel;
import models.GameScoreModel;
import models.SmsModel;
import models.WebUserModel;
import models.WebUserRegisteredModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the game's server. Each call answers on the main thread: the success listener gets the
 * server's answer, the fail listener (which may be null) the server's error text as sent.
 * The system property "gheyas.baseUrl" points the calls at another server than GetData.BaseUrl.
 */
public class BaseApi {

    public static final String BASE_URL_PROPERTY = "gheyas.baseUrl";

    /**
     * The client last built, replaced when its baseUrl differs from the current setting.
     */
    private static BaseApi baseApi;

    private final String baseUrl;
    private final GetData.BaseInterfaceApi api;

    private BaseApi(String baseUrl) {
        this.baseUrl = baseUrl;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(GetData.BaseInterfaceApi.class);
    }

    public static synchronized BaseApi getInstance() {
        String url = System.getProperty(BASE_URL_PROPERTY, GetData.BaseUrl);
        // Comparing by URL, rather than creating the client once, lets the property change between
        // calls, e.g. from GetData.BaseUrl to a local test server, and the next call then gets a
        // client for the new server.
        if (baseApi == null || !baseApi.baseUrl.equals(url)) {
            baseApi = new BaseApi(url);
        }
        return baseApi;
    }

    public void GetGameRanking(GameScoreModel gameScore, SuccessListener success, FailListener fail) {
        enqueue(api.GetGameRanking(gameScore), success, fail);
    }

    public void SaveGameScore(GameScoreModel gameScore, SuccessListener success, FailListener fail) {
        enqueue(api.SaveGameScore(gameScore), success, fail);
    }

    public void SaveGameCoin(CoinModel coin, SuccessListener success, FailListener fail) {
        enqueue(api.SaveGameCoin(coin), success, fail);
    }

    public void GetGameCoin(CoinModel coin, SuccessListener success, FailListener fail) {
        enqueue(api.GetGameCoin(coin), success, fail);
    }

    public void UpdateGameCoin(CoinModel coin, SuccessListener success, FailListener fail) {
        enqueue(api.UpdateGameCoin(coin), success, fail);
    }

    public void SendAppSms(SmsModel sms, SuccessListener success, FailListener fail) {
        enqueue(api.SendAppSms(sms), success, fail);
    }

    public void SendNotify(CustomerIdentityModel customerIdentityModel, SuccessListener success, FailListener fail) {
        enqueue(api.SendNotify(customerIdentityModel), success, fail);
    }

    public void GetFarsiDate(WebUserRegisteredModel webUserRegisteredModel, SuccessListener success, FailListener fail) {
        enqueue(api.GetFarsiDate(webUserRegisteredModel), success, fail);
    }

    public void GetWebUserId(WebUserRegisteredModel webUserRegisteredModel, SuccessListener success, FailListener fail) {
        enqueue(api.GetWebUserId(webUserRegisteredModel), success, fail);
    }

    public void SaveWebUserGame(WebUserModel webUserModel, SuccessListener success, FailListener fail) {
        enqueue(api.SaveWebUserGame(webUserModel), success, fail);
    }

    public void UpdateWebUser(WebUserModel webUserModel, SuccessListener success, FailListener fail) {
        enqueue(api.UpdateWebUser(webUserModel), success, fail);
    }

    public void ExistMobileNo(WebUserModel webUserModel, SuccessListener success, FailListener fail) {
        enqueue(api.ExistMobileNo(webUserModel), success, fail);
    }

    /**
     * Success means the user name and password match; a false answer goes to the fail listener.
     */
    public void ExistUserPass(WebUserModel webUserModel, SuccessListener success, FailListener fail) {
        // The server answers with a boolean: TRUE is passed on, while false or an empty body
        // reaches the fail listener as the text "false" or "null".
        enqueue(api.ExistUserPass(webUserModel), new SuccessListener() {
            @Override
            public <T> void onSuccess(T exists) {
                if (Boolean.TRUE.equals(exists)) {
                    success.onSuccess(exists);
                } else {
                    fail(fail, String.valueOf(exists));
                }
            }
        }, fail);
    }

    public void SaveCustomer(CustomerModel customerModel, SuccessListener success, FailListener fail) {
        enqueue(api.SaveCustomer(customerModel), success, fail);
    }

    /**
     * Retrofit runs both callbacks through the main-thread executor set in the constructor.
     */
    private <R> void enqueue(Call<R> call, SuccessListener success, FailListener fail) {
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                if (response.isSuccessful()) {
                    // Success is any 2xx status; the body handed on may be null, as for a 204
                    // answer.
                    success.onSuccess(response.body());
                } else {
                    // Other statuses report the error body's text.
                    fail(fail, errorText(response));
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                // onFailure covers calls that never got an answer or whose body could not be
                // converted; an exception without a message is reported as "null".
                fail(fail, String.valueOf(t.getMessage()));
            }
        });
    }

    private static String errorText(Response<?> response) {
        try {
            // An error body can be read only once; if reading it fails, the HTTP status message is
            // reported instead.
            return response.errorBody().string();
        } catch (IOException e) {
            return response.message();
        }
    }

    private static void fail(FailListener fail, String message) {
        if (fail != null) {
            fail.onFailure(message);
        }
    }
}
