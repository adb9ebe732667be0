/*
 * Shared keys and codes: string keys for confirm-dialog extras, a storage folder for images, and
 * integer request codes.
 */
package tools;

import android.os.Environment;

public class Constant {
    public static final String CONFIRM_TYPE = "type";
    public static final String CONFIRM_SHOW_IMAGE = "isShowImage";
    public static final String CONFIRM_TITLE = "title";
    /**
     * Has the same text as Message below, so both constants name one key.
     */
    public static final String CONFIRM_MESSAGE = "message";
    public static final String CONFIRM_OK = "txtOk";
    public static final String CONFIRM_NO = "txtNo";
    public static final String CONFIRM_ID = "id";
    public static String isTraining = "isTraining";
    /**
     * Built once when the class loads, from the external storage root plus a fixed subfolder
     * ending in a slash, so file names can be appended directly.
     */
    public static String folderPathImage = Environment.getExternalStorageDirectory().toString() + "/ExampleApp/Image/";

    /**
     * Every request code in this class is distinct, so each one identifies a single request, and a
     * new code must not reuse an existing value.
     */
    public static final int REQ_INTERNET_ERROR = 147, REQ_INTERNET_register = 111, REQ_CONFIRM_REGISTER = 359,
            REQ_VERIFY_PHONE = 387, REQ_PICTURE_DIALOG = 336, REQ_INTERNET_ERROR_VERIFY_PHONE = 487;
    public static final int REQ_LOGIN = 618, REQ_PROVINCE = 709, REQ_Country = 699,
            REQ_FOR_REGISTER = 5610, REQ_LEVELS = 4564, REQ_FOR_START_NON_FREE = 5956,
            REQ_INTERNET_ERROR_REGISTER = 1991, RESULT_CANCELED_LEVELS = 8137,
            REQ_AGE_RANGE = 2194, REQ_GAME_LIST = 504, REQ_FILTER_RANK = 80
            , REQ_CONFIRM_GAMES = 2981, REQ_INTERNET_ERROR_BANNER = 846, REQ_INTERNET_ERROR_ENGLISH = 187,
            REQ_DELETE_MESSAGE = 5211, REQ_COIN_SHOW = 7854, REQ_BUY_COIN = 8631, REQ_INTERNET_ERROR_BUY_COIN = 7641;
    public static final String Message="message";
    public static final int REQ_GIVE_FREE_COIN = 856, REQ_FREE_COIN_MOVIE_ADS = 9539, REQ_GIFTING = 2915, REQ_LUCKY_WHEEL = 9437, REQ_INTERNET_ERROR_GIFT_COIN = 8506, REQ_INTERNET_ERROR_REFRESH_GIFTS = 3535;

}
