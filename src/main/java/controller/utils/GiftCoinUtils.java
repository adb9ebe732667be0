/*
 * Reads GameCoin rows through Bll, deletes one by id, or replaces the whole set.
 */
package controller.utils;

import db.Bll;

import java.util.List;

import models.GameCoin;

public class GiftCoinUtils {
    public static List<GameCoin> getGameCoinList() {
        return Bll.getInstance().select(GameCoin.class, "");
    }

    public static boolean setDeleteGift(long gameCoinId) {
        return Bll.getInstance().delete(GameCoin.tableName, "ID=" + gameCoinId);
    }

    /**
     * Replaces the whole table inside one transaction: delete every row, then insert each coin,
     * stopping at the first failed insert. It commits only when the delete and every insert
     * succeed, and rolls back otherwise. An empty list commits an empty table.
     */
    public static void updateGamCoin(List<GameCoin> gameCoinList) {
        Bll bll = Bll.getInstance();
        bll.transaction();
        boolean deleteAll = bll.delete(GameCoin.tableName, "");
        if (deleteAll) {
            boolean insertResult = true;
            for (GameCoin gameCoin : gameCoinList) {
                insertResult = bll.insert(gameCoin);
                if (insertResult == false) {
                    break;
                }
            }
            if (insertResult == true) {
                bll.commit();
            } else {
                bll.rollback();
            }

        } else {
            bll.rollback();
        }
    }
}
