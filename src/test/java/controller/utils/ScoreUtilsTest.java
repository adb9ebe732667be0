/*
 * Drives the score store in ScoreUtils: per-level scores with six skill values are saved and read
 * back as the last score per level, the played levels, daily maximum and average per level, and
 * per-skill maxima for the radar chart. A second test shows that a save prunes scores more than
 * thirty days old, and a third stores the ranking lists of a game result along with the user's own
 * country rank.
 */
package controller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.GameResultModel;
import models.Levels;
import models.RankingUsers;
import models.Scores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.CalendarTool;
import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ScoreUtilsTest {

    /**
     * The skills are taken in the order speed, memory, accuracy, observation, calculation,
     * judgement, so each call must pass at least six values; date and time come from the given
     * CalendarTool.
     */
    private static Scores score(int levelId, int score, CalendarTool date, double... skills) {
        Scores scores = new Scores();
        scores.setLevelID(levelId);
        scores.setScore(score);
        scores.setCreateDate(date.getIranianDate());
        scores.setCreateTime(date.getFullTime());
        scores.setSpeed(skills[0]);
        scores.setMemory(skills[1]);
        scores.setAccuracy(skills[2]);
        scores.setObservation(skills[3]);
        scores.setCalculation(skills[4]);
        scores.setJudgement(skills[5]);
        return scores;
    }

    @Test
    public void aLevelsScoreIsKept() {
        // Nothing played yet: the maxima are NULL in SQL and read as 0.
        assertEquals(0, ScoreUtils.getRadarMaxElement().getJudgement(), 0);

        CalendarTool today = new CalendarTool();
        assertTrue(ScoreUtils.saveUserScore(score(7, 10, today, 1, 3, 1, 1, 1, 5)));
        assertTrue(ScoreUtils.saveUserScore(score(7, 4, today, 1, 2, 1, 1, 1, 2)));
        assertTrue(ScoreUtils.saveUserScore(score(2, 8, today, 2, 1, 2, 1, 1, 1)));

        // Level 7's last score is the most recent save, 4, not its best score of 10.
        assertEquals(4, ScoreUtils.getUserLastScore(7));
        // Index 1 of the per-level list holds 8, the score saved for level 2.
        assertEquals(8, ScoreUtils.getLevelsLastScore().get(1).intValue());
        // Played levels come back once each, in ascending order, even though level 7 was saved
        // twice.
        assertEquals(Arrays.asList(2, 7), ScoreUtils.getPlayedLevels());
        // The daily list has one entry per level starting at level 1, so index 6 is level 7; its
        // max is 10 and its average is (10 + 4) / 2 = 7.
        Levels level7 = ScoreUtils.getAvgScores(ScoreUtils.DateType.Daily).get(6);
        assertEquals(7, level7.getID());
        assertEquals(Integer.valueOf(10), level7.getMaxScore());
        assertEquals(Integer.valueOf(7), level7.getAvgScore());

        // Maxima are taken per skill over all three saves: speed max(1,1,2)=2, memory
        // max(3,2,1)=3, accuracy 2, observation 1, calculation 1, judgement max(5,2,1)=5.
        Scores max = ScoreUtils.getRadarMaxElement();
        assertEquals(Arrays.asList(2.0, 3.0, 2.0, 1.0, 1.0, 5.0), Arrays.asList(max.getSpeed(), max.getMemory(),
                max.getAccuracy(), max.getObservation(), max.getCalculation(), max.getJudgement()));
    }

    @Test
    public void scoresOlderThanThirtyDaysGoWithTheNextSave() {
        CalendarTool past = new CalendarTool();
        // Going back 31 days puts the first score past the thirty-day window; it is still saved,
        // but the next save removes it, so only level 3 counts as played.
        past.nextDay(-31);
        assertTrue(ScoreUtils.saveUserScore(score(1, 9, past, 1, 1, 1, 1, 1, 1)));
        assertTrue(ScoreUtils.saveUserScore(score(3, 5, new CalendarTool(), 1, 1, 1, 1, 1, 1)));
        assertEquals(Arrays.asList(3), ScoreUtils.getPlayedLevels());
    }

    /**
     * Builds ranking entries that carry nothing but their rank, enough for the counts and own-rank
     * checks below.
     */
    private static List<RankingUsers> ranking(int... ranks) {
        List<RankingUsers> users = new ArrayList<>();
        for (int rank : ranks) {
            RankingUsers user = new RankingUsers();
            user.setRank(rank);
            users.add(user);
        }
        return users;
    }

    @Test
    public void theOwnCountryRankIsKeptOutsidePersian() {
        // each list ends with the user's own entry
        GameResultModel result = new GameResultModel();
        result.setGameScores(ranking(1, 5));
        // The own entry is the last one in each list, so the country rank to keep is 2.
        result.setGameScoresCountry(ranking(1, 2, 2));
        result.setInfoLevelScores(new ArrayList<>());
        assertTrue(ScoreUtils.updateScoreList(result));
        assertEquals(2, ScoreUtils.getRankingUsers(11).size());
        // The stored country rank is the rank of the last country entry.
        assertEquals(Integer.valueOf(2), new PrefManager().getUserRankCountry());
    }
}
