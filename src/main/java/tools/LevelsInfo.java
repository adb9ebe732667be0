/*
 * Gathers display data for the game's seventeen levels and packs it into LevelProperty lists for a
 * level picker and a score report. Positions 0 to 16 index every table and switch here. Drawables
 * with a language variant are chosen from a Persian flag, and text comes from the application
 * Context. Both lists take their scores from ScoreUtils, and the picker also decides which levels
 * are enabled.
 */
package tools;

import android.content.Context;

import com.gheyas.game.R;

import controller.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.LevelProperty;
import models.Levels;

public class LevelsInfo {
    /**
     * Read once when the class is first loaded. Later calls keep using this value, even if the
     * stored language preference changes afterwards.
     */
    private static boolean isPersian = PrefManager.getInstance().getPersianLanguage();
    /**
     * Holds one entry per level position, with all seventeen entries set to 30.
     */
    public static int[] levelScores = {30,30,30,30,30,30,30,30,30,30,30,30,30,30,30,30,30};
    /**
     * Holds string resource IDs rather than strings, indexed by position, so position 0 maps to
     * level01_name. Both list builders read index i from this array directly.
     */
    public static Integer[] levelName = new Integer[]{ R.string.level01_name, R.string.level02_name, R.string.level03_name, R.string.level04_name, R.string.level05_name, R.string.level06_name, R.string.level07_name, R.string.level08_name, R.string.level09_name, R.string.level10_name, R.string.level11_name, R.string.level12_name, R.string.level13_name, R.string.level14_name, R.string.level15_name, R.string.level16_name, R.string.level17_name };
    static Context context = BaseApplication.getContext();
    /**
     * Resolved once at class load through the captured Context, so these ten names stay in the
     * language that was active at that moment.
     */
    public static String[] gradeName = { context.getString(R.string.turtle), context.getString(R.string.Whale), context.getString(R.string.rabbit), context.getString(R.string.fox), context.getString(R.string.shark), context.getString(R.string.bat), context.getString(R.string.leopard), context.getString(R.string.lion), context.getString(R.string.pegasus), context.getString(R.string.Simurgh) };

    /**
     * Maps a position to its guide drawable, taking the _en variant on some positions when
     * isPersian is false. The order of drawable numbers (07, 09, 16, 17, 05, …) is the same in all
     * three image switches, so reordering levels means changing all of them together. Positions
     * outside 0 to 16 return 0, which is not a valid resource ID.
     */
    private static int getResourceLevelImageGuide(int level) {
        switch (level) {
            case 0:
                return isPersian ? R.drawable.guide_07 : R.drawable.guide_07_en;
            case 1:
                return R.drawable.guide_09;
            case 2:
                return isPersian ? R.drawable.guide_16 : R.drawable.guide_16_en;
            case 3:
                return R.drawable.guide_17;
            case 4:
                return R.drawable.guide_05;
            case 5:
                return R.drawable.guide_06;
            case 6:
                return isPersian ? R.drawable.guide_01 : R.drawable.guide_01_en;
            case 7:
                return isPersian ? R.drawable.guide_08 : R.drawable.guide_08_en;
            case 8:
                return R.drawable.guide_02;
            case 9:
                return R.drawable.guide_10;
            case 10:
                return R.drawable.guide_11;
            case 11:
                return isPersian ? R.drawable.guide_12 : R.drawable.guide_12_en;
            case 12:
                return isPersian ? R.drawable.guide_13 : R.drawable.guide_13_en;
            case 13:
                return R.drawable.guide_14;
            case 14:
                return R.drawable.guide_15;
            case 15:
                return isPersian ? R.drawable.guide_03 : R.drawable.guide_03_en;
            case 16:
                return R.drawable.guide_04;
            default:
                return 0;
        }
    }

    /**
     * Follows the same position order as the guide switch, but the language split differs:
     * position 1 has an English thumbnail, and position 6 has none.
     */
    private static int getLevelThumbnailFromPosition(int level) {
        switch (level) {
            case 0:
                return isPersian ? R.drawable.thumbnail_07 : R.drawable.thumbnail_07_en;
            case 1:
                return isPersian ? R.drawable.thumbnail_09 : R.drawable.thumbnail_09_en;
            case 2:
                return isPersian ? R.drawable.thumbnail_16 : R.drawable.thumbnail_16_en;
            case 3:
                return R.drawable.thumbnail_17;
            case 4:
                return R.drawable.thumbnail_05;
            case 5:
                return R.drawable.thumbnail_06;
            case 6:
                return R.drawable.thumbnail_01;
            case 7:
                return isPersian ? R.drawable.thumbnail_08 : R.drawable.thumbnail_08_en;
            case 8:
                return R.drawable.thumbnail_02;
            case 9:
                return R.drawable.thumbnail_10;
            case 10:
                return R.drawable.thumbnail_11;
            case 11:
                return isPersian ? R.drawable.thumbnail_12 : R.drawable.thumbnail_12_en;
            case 12:
                return isPersian ? R.drawable.thumbnail_13 : R.drawable.thumbnail_13_en;
            case 13:
                return R.drawable.thumbnail_14;
            case 14:
                return R.drawable.thumbnail_15;
            case 15:
                return isPersian ? R.drawable.thumbnail_03 : R.drawable.thumbnail_03_en;
            case 16:
                return R.drawable.thumbnail_04;
            default:
                return 0;
        }
    }

    /**
     * Returns the small thumbnail set, which only the report list uses. The position order and
     * language split match the large thumbnails.
     */
    private static int getLevelThumbnailLittle(int level) {
        switch (level) {
            case 0:
                return isPersian ? R.drawable.thumb_lite_07 : R.drawable.thumb_lite_07_en;
            case 1:
                return isPersian ? R.drawable.thumb_lite_09 : R.drawable.thumb_lite_09_en;
            case 2:
                return isPersian ? R.drawable.thumb_lite_16 : R.drawable.thumb_lite_16_en;
            case 3:
                return R.drawable.thumb_lite_17;
            case 4:
                return R.drawable.thumb_lite_05;
            case 5:
                return R.drawable.thumb_lite_06;
            case 6:
                return R.drawable.thumb_lite_01;
            case 7:
                return isPersian ? R.drawable.thumb_lite_08 : R.drawable.thumb_lite_08_en;
            case 8:
                return R.drawable.thumb_lite_02;
            case 9:
                return R.drawable.thumb_lite_10;
            case 10:
                return R.drawable.thumb_lite_11;
            case 11:
                return isPersian ? R.drawable.thumb_lite_12 : R.drawable.thumb_lite_12_en;
            case 12:
                return isPersian ? R.drawable.thumb_lite_13 : R.drawable.thumb_lite_13_en;
            case 13:
                return R.drawable.thumb_lite_14;
            case 14:
                return R.drawable.thumb_lite_15;
            case 15:
                return isPersian ? R.drawable.thumb_lite_03 : R.drawable.thumb_lite_03_en;
            case 16:
                return R.drawable.thumb_lite_04;
            default:
                return 0;
        }
    }

    /**
     * Unlike gradeName, each text is resolved through the Context at call time. A position outside
     * 0 to 16 falls through to an empty string rather than 0.
     */
    private static String getTextLevelGuide(int level) {
        switch (level) {
            case 0:
                return context.getString(R.string.help_greater_touch); //لمس بزرگ‌تر

            case 1:
                return context.getString(R.string.help_color_not_right);

            case 2:
                return context.getString(R.string.help_color_math);

            case 3:
                return context.getString(R.string.help_bucket_blue_red);

            case 4:
                return context.getString(R.string.help_cube_order);

            case 5:
                return context.getString(R.string.help_cube_order_oppsite);

            case 6:
                return context.getString(R.string.help_correct_math);

            case 7:
                return  context.getString(R.string.help_find_matching);

            case 8:
                return context.getString(R.string.help_touch_direction);

            case 9:
                return context.getString(R.string.help_color_largest_number);

            case 10:
                return context.getString(R.string.help_color_place);

            case 11:
                return context.getString(R.string.help_small_to_big);

            case 12:
                return context.getString(R.string.help_same_first);

            case 13:
                return context.getString(R.string.help_same_color_type);

            case 14:
                return context.getString(R.string.help_keep_select_rotation);

            case 15:
                return context.getString(R.string.help_right_answer); // جواب درست

            case 16:
                return context.getString(R.string.help_sign_win);

        }
        return "";
    }


    /**
     * Builds the level-picker list. IDs are 1-based (position i becomes ID i+1), while every
     * lookup uses the 0-based position.
     */
    public static List<LevelProperty> getLevelProperty() {
        List<LevelProperty> levelList = new ArrayList();
        // DateType.None is passed here, as opposed to the Daily or Weekly ranges in
        // getLevelReport.
        List<Levels> levelsAvgScore = ScoreUtils.getAvgScores(ScoreUtils.DateType.None);
        List<Integer> levelLastScore = ScoreUtils.getLevelsLastScore();
        // The required-level array holds 1-based level IDs, so contains(levelId) compares against
        // i+1, not against the position.
        List<Integer> requiredLevels = Arrays.asList(Settings.firstLevelsToPlay);
        PrefManager prefManager = new PrefManager();
        // Runs over exactly seventeen positions. Both score lists must have at least seventeen
        // entries, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i <= 16; i++) {
            LevelProperty level = new LevelProperty();
            int levelId = i + 1;
            level.setID(levelId);
            level.setNameId(levelName[i]);
            level.setThumbnail(getLevelThumbnailFromPosition(i));
            level.setMaxScore(levelsAvgScore.get(i).getMaxScore());
            level.setImageGuide(getResourceLevelImageGuide(i));
            level.setTextGuide(getTextLevelGuide(i));
            // All levels unlock once the first required levels have been played; until then only those are enabled
            if (prefManager.isPlayedRequireLevels())
                level.setEnable(true);
            else if (ScoreUtils.isFourFirstLevelPlayed()) {
                // When the first required levels have been played, the flag is stored. Later
                // positions in this loop and later calls then take the first branch without asking
                // ScoreUtils again.
                level.setEnable(true);
                prefManager.setPlayedRequireLevels(true);
            } else {
                level.setEnable(false);
                // For example, if the required array holds 1, the level at position 0 (ID 1) stays
                // enabled while the others remain disabled.
                if (requiredLevels.contains(levelId))
                    level.setEnable(true);
            }

            // Scores are read by position, so the list from getLevelsLastScore is assumed to
            // follow the same order as levelName.
            level.setLastScore(levelLastScore.get(i));
            levelList.add(level);
        }
        return levelList;
    }


    /**
     * Builds the report list from either weekly or daily averages. Unlike getLevelProperty, it
     * sets no enable flag, guide or last score, and it uses the small thumbnails.
     */
    public static List<LevelProperty> getLevelReport(boolean weekAvg) {
        List<LevelProperty> propertyList = new ArrayList();
        List<Levels> levelsAvgScore;
        if (weekAvg)
            levelsAvgScore = ScoreUtils.getAvgScores(ScoreUtils.DateType.Weekly);
        else
            levelsAvgScore = ScoreUtils.getAvgScores(ScoreUtils.DateType.Daily);
        for (int i = 0; i <= 16; i++) {
            LevelProperty level = new LevelProperty();
            // The ID comes from the averaged score record rather than from i+1, while the name and
            // thumbnail still come from position i. The two only line up if the score list is in
            // position order.
            level.setID(levelsAvgScore.get(i).getID());
            level.setNameId(levelName[i]);
            level.setThumbnail(getLevelThumbnailLittle(i));
            level.setMaxScore(levelsAvgScore.get(i).getMaxScore());
            level.setAvgScore(levelsAvgScore.get(i).getAvgScore());
            propertyList.add(level);
        }
        return propertyList;
    }
}
