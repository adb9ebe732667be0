/*
 * Holds the game's fixed tuning values (timings, coin costs, fonts, paths) and a table giving each
 * of levels 1 to 17 a share of six brain regions. getLevelBrain maps a level number to its row,
 * and getTotalPercent adds the rows of every played level plus the current one into six per-region
 * totals. Some fields are computed once when the class loads, so the application context and
 * external storage must be reachable by then.
 */
package tools;

import android.os.Environment;

import com.gheyas.game.R;

import controller.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings {

    //game
    public static final int AppCode = 3;

    public static final int coin = 0;

    public static final int coinToRecoveryHeart = 50; // تعداد سکه لازم برای بازگردانی یک قلب

    public static final int[] levelTimeDuration = {30000, 40000, 45000}; // تایم سطح های مختلف

    /**
     * Cost of each duration in levelTimeDuration, in the same order; the first entry is coin,
     * which is 0.
     */
    public static final int[] timeDurationCoin = {coin, 4, 8}; // هزینه تایم سطح های مختلف

    public static final long timeToExit = 1500; // زمان به میلی ثانیه برای خروج از اپ

    public static final long timeToCoinRate = 5000; // زمان به میلی ثانیه برای نمایش امتیازدهی

    public static final String appUrl = "https://cafebazaar.ir/app/com.gheyas.game/";

    /**
     * Read from resources when the class loads, so BaseApplication must already have a context
     * before Settings is first touched.
     */
    public static final String APP_Name = "" + BaseApplication.getContext().getResources().getString(R.string.app_name);

    public static final int numberOfPlayInOneHeart = 5; // number of plays per heart

    public static final Integer[] firstLevelsToPlay = {1, 2, 3, 4};

    /**
     * Built once at class load from the external storage root, with a trailing slash so file names
     * can be appended directly.
     */
    public static final String path = Environment.getExternalStorageDirectory().toString() + "/BrainGame/";

    public static final String passwordFile = "CHANGE_ME_FILE_PASSWORD";

    public static final String persianFont = "fonts/iransans.ttf";

    public static final String englishFont = "fonts/roboto.ttf";

    public static final boolean isPersian = true;

    public static final boolean isBazaarVersion = false;

    /**
     * Starts null, so any reader must check for null before use.
     */
    public static List<String> websiteVersionDesc = null;

    public static int websiteVersion = 0;

    public static Integer[] typeOfRankingUsers = {0, 1, 2, 3, 4}; // رده بندی های کاربران

    //slider
    public static final String bottomAdsUrl = "https://www.games-studio.example/bannergame.html?v=";

    public static final long gifAdsTimeDuration = 10000;

    /**
     * 5 × 60000 ms gives 300000 ms.
     */
    public static final long minute_for_give_lucky_wheel = 5 * 60000; // 5 minutes

    public static final int last_update_for_manual = 2;

    public static final int last_update_for_auto = 8;

    public static final String last_update_format = "dd/MM/yyyy HH:mm"; // date format of the last update

    //brain part
    public static String fontFamily = "";

    // share of each of the six brain regions for every level
    public static final int[] levelBrain_1 = {5, 30, 5, 5, 5, 50};

    public static final int[] levelBrain_2 = {20, 5, 39, 30, 1, 5};

    public static final int[] levelBrain_3 = {10, 30, 10, 15, 30, 5};

    public static final int[] levelBrain_4 = {39, 1, 39, 19, 1, 1};

    public static final int[] levelBrain_5 = {20, 50, 10, 10, 5, 5};

    public static final int[] levelBrain_6 = {10, 50, 10, 20, 5, 5};

    public static final int[] levelBrain_7 = {20, 10, 20, 10, 30, 10};

    public static final int[] levelBrain_8 = {5, 5, 10, 20, 1, 59};

    public static final int[] levelBrain_9 = {59, 5, 20, 10, 5, 1};

    public static final int[] levelBrain_10 = {20, 10, 30, 20, 10, 10};

    public static final int[] levelBrain_11 = {5, 74, 5, 10, 5, 1};

    public static final int[] levelBrain_12 = {10, 30, 20, 10, 20, 10};

    public static final int[] levelBrain_13 = {30, 20, 29, 10, 1, 10};

    public static final int[] levelBrain_14 = {20, 5, 20, 20, 5, 30};

    public static final int[] levelBrain_15 = {5, 40, 25, 20, 5, 5};

    public static final int[] levelBrain_16 = {10, 5, 20, 10, 50, 5};

    public static final int[] levelBrain_17 = {20, 10, 20, 39, 1, 10};


    /**
     * Per-region sums of levelBrain_1 to levelBrain_17: region 0 is 5+20+10+…+20 = 308. Every row
     * sums to 100, so these totals add up to 1700.
     */
    public static final int[] levelBrain_all = {308, 380, 332, 278, 180, 222};
    /**
     * Each total divided by the 17 levels, for example 308 / 17 ≈ 18.117.
     */
    public static final double[] levelBrain_avg = {18.117, 22.352, 19.529, 16.352, 10.588, 13.058};

    /**
     * Returns the shared table array itself, not a copy, so a caller that writes into it changes
     * the table for everyone. Any level outside 1 to 17 gives null.
     */
    public static int[] getLevelBrain(int level) {

        switch (level) {
            case 1:
                return Settings.levelBrain_1;

            case 2:
                return Settings.levelBrain_2;
            case 3:
                return Settings.levelBrain_3;
            case 4:
                return Settings.levelBrain_4;
            case 5:
                return Settings.levelBrain_5;
            case 6:
                return Settings.levelBrain_6;
            case 7:
                return Settings.levelBrain_7;
            case 8:
                return Settings.levelBrain_8;
            case 9:
                return Settings.levelBrain_9;
            case 10:
                return Settings.levelBrain_10;
            case 11:
                return Settings.levelBrain_11;
            case 12:
                return Settings.levelBrain_12;
            case 13:
                return Settings.levelBrain_13;
            case 14:
                return Settings.levelBrain_14;
            case 15:
                return Settings.levelBrain_15;
            case 16:
                return Settings.levelBrain_16;
            case 17:
                return Settings.levelBrain_17;
            default:
                return null;
        }
    }

    // sums the brain region shares of all played levels, including the given one
    public static List<Integer> getTotalPercent(int levelId) {
        List<Integer> totalPercent = new ArrayList<>();

        List<Integer> playedGameLevels = ScoreUtils.getPlayedLevels();

        // Adds the current level only if it is missing, so it is counted once whether or not it
        // was already recorded as played.
        if (!playedGameLevels.contains(levelId)) {
            playedGameLevels.add(levelId);
        }

        // Gives six totals in region order. For played levels {1, 2} and levelId 3, region 0
        // totals 5 + 20 + 10 = 35. Each id in the list must be 1 to 17, because getLevelBrain
        // returns null for any other id.
        for (int brainRegionId = 0; brainRegionId < 6; brainRegionId++) {
            int countPercent = 0;
            for (int index = 0; index < playedGameLevels.size(); index++) {
                countPercent += getLevelBrain(playedGameLevels.get(index))[brainRegionId];
            }

            totalPercent.add(countPercent);
        }

        return totalPercent;
    }
}
