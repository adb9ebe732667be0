/*
 * Describes a remote HTTP API for Retrofit: a base address plus one interface whose methods each
 * send a model object as a POST body and return an unstarted Call. A Retrofit instance built on
 * BaseUrl supplies the implementation, and the converter configured there decides how bodies and
 * replies are encoded.
 */
package api;

import java.util.List;

import models.CoinModel;
import models.CustomerIdentityModel;
import models.CustomerModel;
import models.GameCoin;
import models.GameResultModel;
import models.GameScoreModel;
import models.Notify;
import models.SmsModel;
import models.WebUserModel;
import models.WebUserRegisteredModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetData {
    /**
     * Ends with a slash so the annotation paths, which have no leading slash, are appended after
     * api/ rather than replacing it.
     */
    String BaseUrl = "https://www.api-server.example/api/";

    interface BaseInterfaceApi {
        @POST("GetGameRanking")
        Call<GameResultModel> GetGameRanking(@Body GameScoreModel GameScore);

        /**
         * A Void call ignores any response body, so callers learn only whether the HTTP status
         * succeeded.
         */
        @POST("SaveGameScore")
        Call<Void> SaveGameScore(@Body GameScoreModel GameScore);

        @POST("SaveGameCoin")
        Call<Boolean> SaveGameCoin(@Body CoinModel Coin);

        @POST("GetGameCoin")
        Call<List<GameCoin>> GetGameCoin(@Body CoinModel Coin);

        @POST("UpdateGameCoin")
        Call<Void> UpdateGameCoin(@Body CoinModel Coin);

        @POST("SendSms")
        Call<Void> SendAppSms(@Body SmsModel sms);

        @POST("SendNotify")
        Call<Notify> SendNotify(@Body CustomerIdentityModel customerIdentityModel);

        @POST("GetFarsiDate")
        Call<String> GetFarsiDate(@Body WebUserRegisteredModel webUserRegisteredModel);

        @POST("GetWebUserId")
        Call<Long> GetWebUserId(@Body WebUserRegisteredModel webUserRegisteredModel);

        @POST("SaveWebUserGame")
        Call<WebUserRegisteredModel> SaveWebUserGame(@Body WebUserModel WebUserModel);

        @POST("UpdateWebUser")
        Call<WebUserRegisteredModel> UpdateWebUser(@Body WebUserModel WebUserModel);

        @POST("ExistMobileNo")
        Call<String> ExistMobileNo(@Body WebUserModel webUserModel);

        @POST("ExistUserPass")
        Call<Boolean> ExistUserPass(@Body WebUserModel webUserModel);

        @POST("SaveCustomer")
        Call<Void> SaveCustomer(@Body CustomerModel customerModel);
    }
}
