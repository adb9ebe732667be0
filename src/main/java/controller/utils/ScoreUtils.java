/*
 * Static helpers over the Bll database singleton that read and write per-level score rows,
 * per-level reference statistics and ranking lists. Most reads start from getLastScores, which
 * keeps one score row per played level. They then reshape those rows into a 17-slot list, a total,
 * or six-slot radar lists in the order speed, memory, accuracy, observation, calculation,
 * judgement. Writes run inside Bll transactions: saveUserScore prunes old rows before inserting,
 * and updateScoreList replaces all ranking rows and level info before setMyInfoLevelDB stores
 * returned scores. Calls that pass a full SQL statement add a trailing 0 argument, while calls
 * with a bare condition omit it.
 */
package controller.utils;

import db.Bll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.GameResultModel;
import models.InfoLevelScores;
import models.Levels;
import models.RankingUsers;
import models.Scores;

import tools.CalendarTool;
import tools.EnumManager;
import tools.PrefManager;
import tools.Settings;

public class ScoreUtils {
    public static List<InfoLevelScores> getAllInfoLevelScores() {
        return Bll.getInstance().select(InfoLevelScores.class, "");
    }

    /**
     * Scans the latest row of each level and returns 0 when the level has none, so an unplayed
     * level and a stored zero score give the same result.
     */
    public static int getUserLastScore(int levelId) {
        List<Scores> lastScores = getLastScores();
        for (Scores scores : lastScores) {
            if (scores.getLevelID() == levelId) {
                return scores.getScore();
            }
        }
        return 0;
    }

    /**
     * Builds a fixed 17-entry list where index i holds the latest score of level i+1, or 0 when
     * that level has no row; a latest row for level 5 scoring 80 puts 80 at index 4, and level IDs
     * above 17 are left out.
     */
    public static List<Integer> getLevelsLastScore() {
        List<Integer> scores = new ArrayList<>();
        List<Scores> lastScores = getLastScores();
        for (int i = 0; i < 17; i++) {
            scores.add(0);
            for (Scores scores1 : lastScores) {
                if (scores1.getLevelID() == i + 1) {
                    // Inside this branch getLevelID()-1 equals i, so this overwrites the 0 just
                    // added for the current slot.
                    scores.set(scores1.getLevelID() - 1, scores1.getScore());
                    break;
                }
            }
        }
        return scores;
    }

    /**
     * Returns a single row holding the column-wise maximum of each of the six element columns
     * across every Scores row.
     */
    public static Scores getRadarMaxElement() {
        return Bll.getInstance().select(Scores.class, "" +
                "SELECT " +
                "MAX(Speed) AS Speed" +
                ", MAX(Memory) as Memory" +
                ",  max(Accuracy) as Accuracy" +
                ", max(Observation) as Observation" +
                ",  max(Calculation) as Calculation" +
                ",  max(Judgement) as Judgement " +
                "from Scores", 0).get(0);
    }

    /**
     * The inner query groups Scores by LevelID and keeps max(ID). Joining back on both LevelID and
     * ID yields one row per played level, the one with the largest ID; for example, level 3 rows
     * with IDs 4 and 9 return only row 9.
     */
    public static List<Scores> getLastScores() {
        return Bll.getInstance().select(Scores.class, "" +
                "select * " +
                " from Scores join " +
                "(select * from " +
                "(select SC.LevelID,max(ID) as maxId from Scores as SC Group By SC.LevelID))" +
                " as temp " +
                "on Scores.LevelID=temp.LevelID AND Scores.ID=temp.maxId"
                , 0);
    }

    public static List<Levels> getLevels() {
        return Bll.getInstance().select(Levels.class, "");
    }

    /**
     * Daily keeps rows whose CreateDate equals today, Weekly keeps rows dated on or after seven
     * days ago, and None leaves where empty so every row is averaged. The left join keeps every
     * level, so a level with no matching scores still appears, with empty AvgScore and MaxScore.
     */
    public static List<Levels> getAvgScores(DateType dateType) {
        String where = "";
        CalendarTool calendar = new CalendarTool();
        if (dateType == DateType.Daily) {
            where = " Where CreateDate='" + calendar.getIranianDate() + "'";
        } else if (dateType == DateType.Weekly) {
            // nextDay(-7) moves the calendar back seven days before the date is formatted into the
            // condition.
            calendar.nextDay(-7);
            where = " Where CreateDate>='" + calendar.getIranianDate() + "'";
        }
        return Bll.getInstance().select(Levels.class, "" +
                "select ID,Name,AvgScore,MaxScore from Levels left join " +
                "(Select LevelID,avg(Score) as AvgScore,max(Score) as MaxScore from Scores " +
                where +
                " Group by LevelID) as Scores on Scores.LevelID=Levels.ID", 0);

    }

    /**
     * Returns the first row matching both the level and the exact score, or null when nothing
     * matches.
     */
    public static Scores getLevelScores(int levelId, int score) {
        List<Scores> scores = Bll.getInstance().select(Scores.class, "LevelID=" + levelId + " and Score=" + score);
        if (scores == null || scores.isEmpty()) {
            return null;
        }
        return scores.get(0);
    }

    /**
     * Totals the latest score of each played level; the result is 0 when no level has been played
     * or the query returns null.
     */
    public static int getUserSumScore() {
        List<Scores> lastScores = getLastScores();
        int sum = 0;
        if (lastScores != null) {
            for (Scores score : lastScores) {
                sum += score.getScore();
            }
        }

        return sum;
    }

    /**
     * The prune and the insert share one transaction, and a false result from either step rolls
     * both back. The new row is therefore stored only when the delete also succeeded; the final
     * status is returned.
     */
    public static boolean saveUserScore(Scores scores) {
        Bll bll = Bll.getInstance();
        bll.transaction();
        boolean result = deleteOldLevels();
        if (result) {
            result = Bll.getInstance().insert(scores);
            if (result) {
                bll.commit();
            } else {
                bll.rollback();
            }
        } else {
            bll.rollback();
        }
        return result;
    }

    /**
     * Targets Scores rows dated earlier than 30 days before today whose id appears in the
     * subquery. The join condition compares each row's CreateDate with the newest CreateDate of
     * its level.
     */
    private static boolean deleteOldLevels() {
        CalendarTool calendar = new CalendarTool();
        calendar.nextDay(-30);
        String where="id in (" +
                "select id from Scores left join " +
                "(select LevelID,max(CreateDate) as CreateDate from Scores group by LevelID ) as temp " +
                "on Scores.LevelID=temp.LevelID and Scores.CreateDate<>temp.CreateDate " +
                ")  and CreateDate<'" + calendar.getIranianDate() + "'";
        return Bll.getInstance().delete("Scores",where );
    }

    /**
     * Clears every RankingUsers row, then reloads rank lists from resultModel. The general list is
     * always reloaded, the city list only under the Persian-language preference, the country list
     * only without it, and the three same-age and same-city lists only for a registered web user.
     * Level info rows are then updated one by one. Any false result skips the later steps and
     * rolls everything back, including the delete.
     */
    public static boolean updateScoreList(GameResultModel resultModel) {
        Bll bll = Bll.getInstance();
        bll.transaction();
        boolean result = bll.delete(RankingUsers.tableName, "");
        if (result) {
            result = saveUsersRanking(resultModel.getGameScores(), EnumManager.rankType.userRank.getValue());
            // This check and the next one test opposite values of the same preference, so exactly
            // one of the two lists is saved.
            if (result && PrefManager.getInstance().getPersianLanguage()) {
                result = saveUsersRanking(resultModel.getGameScoresCity(), EnumManager.rankType.userRankCity.getValue());
            }
            if (result && !PrefManager.getInstance().getPersianLanguage()) {
                result = saveUsersRanking(resultModel.getGameScoresCountry(), EnumManager.rankType.rankCountry.getValue());
            }

            if (result) {
                if (new PrefManager().isRegisterWebUser()) {
                    if (result)
                        result = saveUsersRanking(resultModel.getGameScoresSameAge(), EnumManager.rankType.userRankSameAge.getValue());

                    if (result)
                        result = saveUsersRanking(resultModel.getGameScoresSameCity(), EnumManager.rankType.userRankSameCity.getValue());

                    if (result)
                        result = saveUsersRanking(resultModel.getGameScoresSameAgeCity(), EnumManager.rankType.userRankSameAgeCity.getValue());
                }
                if (result) {
                    for (InfoLevelScores info : resultModel.getInfoLevelScores()
                            ) {
                        // Each info row is matched by its own LevelID, and the first failed update
                        // stops the loop, leaving result false for the rollback.
                        result = bll.update(info, "LevelID=" + info.getLevelID());
                        if (!result) break;
                    }
                }
            }
        }
        if (result) {
            bll.commit();
        } else {
            bll.rollback();
        }
        // This runs after either commit or rollback, so the user's level scores and coins are
        // stored even when the ranking update failed.
        setMyInfoLevelDB(resultModel);
        return result;
    }

    /**
     * Every entry except the final one is tagged with type and inserted. The final entry is not
     * inserted; its rank, or -1 when null, goes to the preference that matches type. For the city
     * type the final entry is inserted like the rest. The method returns the last insert status,
     * which stays false when nothing is inserted, as with an empty list or a single-entry non-city
     * list.
     */
    private static boolean saveUsersRanking(List<RankingUsers> users, int type) {
        Bll bll = Bll.getInstance();
        int rank = -1;
        boolean result = false;
        PrefManager prefManager = new PrefManager();
        for (RankingUsers user : users) {
            // An identity comparison against the list's final element decides which entry goes to
            // preferences instead of the table.
            if (user == users.get(users.size() - 1) && type != EnumManager.rankType.userRankCity.getValue()) {
                if (user.getRank() != null)
                    rank = user.getRank();
                // The cases switch on the raw int value of type, and a value with no case writes
                // no preference.
                switch (type) {
                    case 0:
                        prefManager.setUserRank(rank);
                        break;
                    case 2:
                        prefManager.setUserRankSameAge(rank);
                        break;
                    case 3:
                        prefManager.setUserRankSameCity(rank);
                        break;
                    case 1:
                        prefManager.setUserRankCity(rank);
                        break;
                    case 4:
                        prefManager.setUserRankSameAgeCity(rank);
                        break;
                    case 11:
                        prefManager.setUserRankCountry(rank);
                        break;
                }
            } else {
                user.setType(type);
                result = bll.insert(user);
                if (!result) break;
            }
        }
        return result;
    }

    /**
     * Stamps each returned score row with the current date and time, then inserts it; insert
     * results are not checked and no transaction wraps these inserts. A non-empty coin list is
     * passed on to GiftCoinUtils.
     */
    public static void setMyInfoLevelDB(GameResultModel resultModel) {
        Bll bll = Bll.getInstance();
        if (resultModel.getMyLevelScores() != null) {
            CalendarTool calendar = new CalendarTool();
            for (Scores scores : resultModel.getMyLevelScores()
                    ) {
                scores.setCreateDate(calendar.getIranianDate());
                scores.setCreateTime(calendar.getTime());
                bll.insert(scores);
            }
        }
        if (resultModel.getGameCoinList() != null && resultModel.getGameCoinList().size() != 0) {
            GiftCoinUtils.updateGamCoin(resultModel.getGameCoinList());
        }
    }

    /**
     * Returns the rows of one rank type, ordered by the Rank column.
     */
    public static List<RankingUsers> getRankingUsers(int type) {
        return Bll.getInstance().select(RankingUsers.class, "Type =" + type, "Rank");
    }

    /**
     * Returns the first InfoLevelScores row for the level, or null when there is none.
     */
    public static InfoLevelScores getInfoLevelScores(int levelId) {
        List<InfoLevelScores> infoLevelScores = Bll.getInstance().select(InfoLevelScores.class, "" +
                "LevelID=" + levelId);
        if (infoLevelScores == null || infoLevelScores.size() == 0) {
            return null;
        }
        return infoLevelScores.get(0);
    }

    /**
     * Produces a single row of the six average columns, each summed across all InfoLevelScores
     * rows and aliased to the Scores element names.
     */
    private static List<Scores> getInfoLevels() {
        return Bll.getInstance().select(Scores.class, "" +
                "select sum(AvgSpeed) as Speed" +
                ", sum(AvgMemory) as Memory" +
                ", sum(AvgAccuracy) as Accuracy" +
                ",sum(AvgObservation) as Observation" +
                ",sum(AvgCalculation) as Calculation" +
                ", sum(AvgJudgement) as Judgement " +
                " from InfoLevelScores ", 0);
    }

    /**
     * Each of the six slots sums one element over the latest row of every played level; two levels
     * with Speed 10 and 15 give 25 at index 0.
     */
    public static List<Integer> getMyElementScores() {
        List<Scores> scores = getLastScores();

        List<Integer> radarData = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            radarData.add(0);
            sum = 0;
            for (Scores score : scores) {
                switch (i) {
                    case 0:
                        sum += score.getSpeed();
                        break;
                    case 1:
                        sum += score.getMemory();
                        break;
                    case 2:
                        sum += score.getAccuracy();
                        break;
                    case 3:
                        sum += score.getObservation();
                        break;
                    case 4:
                        sum += score.getCalculation();
                        break;
                    case 5:
                        sum += score.getJudgement();
                        break;
                }
            }
            radarData.set(i, sum);
        }
        return radarData;
    }

    /**
     * Uses the same six-slot layout, but for each played level it looks up that level's
     * InfoLevelScores row and adds its average columns. Every played level needs an info row,
     * because get(0) is called on the lookup result.
     */
    public static List<Integer> getInfoLevelAvgScores() {
        List<Scores> scores = getLastScores();
        List<Integer> radarData = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            radarData.add(0);
            sum = 0;
            for (Scores score : scores
                    ) {
                Bll bll = Bll.getInstance();
                String where = "LevelID=" + String.valueOf(score.getLevelID());
                InfoLevelScores info = bll.select(InfoLevelScores.class, where).get(0);
                switch (i) {
                    case 0:
                        sum += info.getAvgSpeed();
                        break;
                    case 1:
                        sum += info.getAvgMemory();
                        break;
                    case 2:
                        sum += info.getAvgAccuracy();
                        break;
                    case 3:
                        sum += info.getAvgObservation();
                        break;
                    case 4:
                        sum += info.getAvgCalculation();
                        break;
                    case 5:
                        sum += info.getAvgJudgement();
                        break;
                }

            }
            radarData.set(i, sum);
        }

        return radarData;
    }

    /**
     * Mirrors the average version with the Max columns, but each total starts at 1. Maxima of 40
     * and 60 for one element therefore give 101, and with no played levels every slot is 1.
     */
    public static List<Integer> getInfoLevelMaxScores() {
        List<Scores> scores = getLastScores();
        List<Integer> radarData = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            radarData.add(1);
            sum = 1;
            for (Scores score : scores
                    ) {
                Bll bll = Bll.getInstance();
                String where = "LevelID=" + String.valueOf(score.getLevelID());
                InfoLevelScores info = bll.select(InfoLevelScores.class, where).get(0);
                switch (i) {
                    case 0:
                        sum += info.getMaxSpeed();
                        break;
                    case 1:
                        sum += info.getMaxMemory();
                        break;
                    case 2:
                        sum += info.getMaxAccuracy();
                        break;
                    case 3:
                        sum += info.getMaxObservation();
                        break;
                    case 4:
                        sum += info.getMaxCalculation();
                        break;
                    case 5:
                        sum += info.getMaxJudgement();
                        break;
                }

            }
            radarData.set(i, sum);
        }

        return radarData;
    }

    /**
     * Selects only CreateDate and CreateTime, newest date first and newest time within a date,
     * passing 1 as the final argument.
     */
    public static List<Scores> getLastPlayedDateTime() {
        Bll bll = Bll.getInstance();
        String[] selectedColumn = {"CreateDate", "CreateTime"};
        return bll.select(Scores.class, selectedColumn, null,
                "CreateDate Desc, CreateTime Desc", 1);
    }

    /**
     * Returns true only when the number of played levels found in Settings.firstLevelsToPlay
     * equals that list's size. Played levels come back grouped, so each counts once; an empty
     * firstLevelsToPlay gives true.
     */
    public static boolean isFourFirstLevelPlayed() {
        List<Integer> playedLevels = getPlayedLevels();
        List<Integer> firstLevelsToPlay = Arrays.asList(Settings.firstLevelsToPlay);
        int playedFirstLevelCount=0;
        boolean isPlayed = false;
        if (playedLevels.size() != 0) {
            for (Integer level : playedLevels) {
                for (Integer firstLevel : firstLevelsToPlay) {
                    if (level.equals(firstLevel)) {
                        playedFirstLevelCount++;
                        break;
                    }
                }
            }
        }
        if (playedFirstLevelCount==firstLevelsToPlay.size())
            isPlayed=true;
        return isPlayed;
    }

    /**
     * Collects the distinct level IDs present in Scores through a group by, returning an empty
     * list when there are no rows or the query returns null.
     */
    public static List<Integer> getPlayedLevels() {
        List<Integer> levels = new ArrayList<>();
        List<Scores> scores = Bll.getInstance().select(Scores.class, "" +
                "select LevelID from Scores group by LevelID", 0);
        if (scores != null && scores.size() != 0) {
            for (Scores score : scores
                    ) {
                levels.add(score.getLevelID());
            }
        }
        return levels;
    }

    /**
     * Sets the period filter for getAvgScores; None adds no date condition.
     */
    public enum DateType {
        Daily, Weekly, None
    }
}
