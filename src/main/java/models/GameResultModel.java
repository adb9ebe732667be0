/*
 * Container for the separate lists that make up a game result: customers, game coins, several
 * ranking lists grouped by scope (overall, country, city, same age, same age and city, same city),
 * level scores and level summary info. Each field is a plain List reference that starts as null
 * and is set only through its setter.
 */
package models;

import java.util.List;

public class GameResultModel {

    /**
     * The getters hand back the stored list itself, so code that changes a returned list also
     * changes this object's contents.
     */
    private List<Customer> CustomerList;
    private List<GameCoin> GameCoinList;
    /**
     * Six separate RankingUsers lists, one per ranking scope; each is set and read on its own, and
     * none is derived from another.
     */
    private List<RankingUsers> GameScores;
    private List<RankingUsers> GameScoresCity;
    private List<RankingUsers> GameScoresCountry;
    private List<RankingUsers> GameScoresSameAge;
    private List<RankingUsers> GameScoresSameAgeCity;
    private List<RankingUsers> GameScoresSameCity;

    /**
     * Null until setMyLevelScores is called; callers should check before iterating.
     */
    private List<Scores> MyLevelScores;
    /**
     * The field has the same name as its element type, InfoLevelScores; Java still resolves the
     * generic argument as the type.
     */
    private List<InfoLevelScores> InfoLevelScores;


    /**
     * Returns the country ranking list, or null if it was never set.
     */
    public List<RankingUsers> getGameScoresCountry() {
        return GameScoresCountry;
    }

    public void setGameScoresCountry(List<RankingUsers> gameScoresCountry) {
        this.GameScoresCountry = gameScoresCountry;
    }

    public List<RankingUsers> getGameScores() {
        return GameScores;
    }

    public void setGameScores(List<RankingUsers> gameScores) {
        this.GameScores = gameScores;
    }

    public List<Scores> getMyLevelScores() {
        return MyLevelScores;
    }

    public void setMyLevelScores(List<Scores> myLevelScores) {
        MyLevelScores = myLevelScores;
    }

    public List<InfoLevelScores> getInfoLevelScores() {
        return InfoLevelScores;
    }

    public void setInfoLevelScores(List<InfoLevelScores> infoLevelScores) {
        InfoLevelScores = infoLevelScores;
    }

    public List<Customer> getCustomerList() {
        return CustomerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.CustomerList = customerList;
    }

    public List<GameCoin> getGameCoinList() {
        return GameCoinList;
    }

    /**
     * Replaces the whole list reference, so elements are not merged with an earlier list.
     */
    public void setGameCoinList(List<GameCoin> gameCoinList) {
        GameCoinList = gameCoinList;
    }

    public List<RankingUsers> getGameScoresCity() {
        return GameScoresCity;
    }

    public void setGameScoresCity(List<RankingUsers> gameScoresCity) {
        GameScoresCity = gameScoresCity;
    }

    public List<RankingUsers> getGameScoresSameAge() {
        return GameScoresSameAge;
    }

    public void setGameScoresSameAge(List<RankingUsers> gameScoresSameAge) {
        GameScoresSameAge = gameScoresSameAge;
    }

    public List<RankingUsers> getGameScoresSameCity() {
        return GameScoresSameCity;
    }

    public void setGameScoresSameCity(List<RankingUsers> gameScoresSameCity) {
        GameScoresSameCity = gameScoresSameCity;
    }

    public List<RankingUsers> getGameScoresSameAgeCity() {
        return GameScoresSameAgeCity;
    }

    public void setGameScoresSameAgeCity(List<RankingUsers> gameScoresSameAgeCity) {
        GameScoresSameAgeCity = gameScoresSameAgeCity;
    }
}
