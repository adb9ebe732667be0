/*
 * Pairs a string key with a GameCoin; the constructor sets both and only getters read them
 * afterwards.
 */
package models;

public class CoinModel {
    private String Key;
    private GameCoin Coin;

    public CoinModel(String key, GameCoin coin) {
        Key = key;
        Coin = coin;
    }

    public String getKey() {
        return Key;
    }

    public GameCoin getCoin() {
        return Coin;
    }
}
