/*
 * Wraps one list of RankingUsers, held under a field with the same name as its element type; the
 * list is null until setRankingUsers is called.
 */
package models;

import java.util.List;

public class ListRankingUsers {

    private List<RankingUsers> RankingUsers;

    public List<RankingUsers> getRankingUsers() {
        return RankingUsers;
    }

    public void setRankingUsers(List<RankingUsers> rankingUsers) {
        RankingUsers = rankingUsers;
    }
}
