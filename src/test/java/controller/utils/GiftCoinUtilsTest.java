/*
 * Exercises the local store of gifted coins behind GiftCoinUtils: a saved server list is read back
 * in order with its fields, one entry can be deleted by its ID, and a later save replaces the
 * whole list instead of adding to it.
 */
package controller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import models.GameCoin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftCoinUtilsTest {

    /**
     * Every coin gets the same sender 3 and receiver 4, so only ID and count tell coins apart and
     * the sender field can be checked after the round trip.
     */
    private static GameCoin coin(long id, int count) {
        GameCoin coin = new GameCoin();
        coin.setID(id);
        coin.setCoinCount(count);
        coin.setFromWebUserID(3);
        coin.setToWebUserID(4);
        return coin;
    }

    @Test
    public void giftedCoinsAreKept() {
        GiftCoinUtils.updateGamCoin(Arrays.asList(coin(11, 5), coin(12, 7)));
        List<GameCoin> coins = GiftCoinUtils.getGameCoinList();
        assertEquals(2, coins.size());
        assertEquals(11, coins.get(0).getID());
        assertEquals(7, coins.get(1).getCoinCount());
        assertEquals(3, coins.get(1).getFromWebUserID());

        // Deleting ID 11 reports success and leaves coin 12 alone as the first and only entry.
        assertTrue(GiftCoinUtils.setDeleteGift(11));
        coins = GiftCoinUtils.getGameCoinList();
        assertEquals(1, coins.size());
        assertEquals(12, coins.get(0).getID());

        // The server's next list replaces the stored one.
        GiftCoinUtils.updateGamCoin(Arrays.asList(coin(13, 1)));
        assertEquals(13, GiftCoinUtils.getGameCoinList().get(0).getID());
        assertEquals(1, GiftCoinUtils.getGameCoinList().size());
    }
}
