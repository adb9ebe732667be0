/*
 * Checks that NoticeUtils turns each child customer of a game result into an unread "Gift" notice
 * and credits the customers' scores as coins, then marks the notices read and deletes one by ID. A
 * notice body is the name, the localized from string, the city name (or "--" when there is no city
 * code), a space, a newline, a space, and the phone number.
 */
package controller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gheyas.game.R;

import java.util.Arrays;
import java.util.List;

import models.Customer;
import models.GameResultModel;
import models.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.BaseApplication;
import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest {

    private static Customer customer(String name, Integer cityCode, String telNo, int score) {
        Customer customer = new Customer();
        customer.setName(name);
        customer.setCityCode(cityCode);
        customer.setTelNo(telNo);
        customer.setScore(score);
        return customer;
    }

    @Test
    public void noticesAreKept() {
        GameResultModel result = new GameResultModel();
        // The scores 20 and 5 add up to the 25 coins checked below, and Reza's null city code is
        // the case that yields "--".
        result.setCustomerList(Arrays.asList(customer("Sara", 1, "09120000001", 20), customer("Reza", null, "09120000002", 5)));
        NoticeUtils.setChildrenCustomers(result.getCustomerList());

        List<Notice> fresh = NoticeUtils.getNewNotice();
        assertEquals(2, fresh.size());
        assertEquals("Sara" + BaseApplication.getContext().getString(R.string.from) + "تبریز \n 09120000001", fresh.get(0).getBody());
        assertEquals("Gift", fresh.get(0).getType());
        // A customer outside Persian has no city.
        assertEquals("Reza" + BaseApplication.getContext().getString(R.string.from) + "-- \n 09120000002", fresh.get(1).getBody());
        // Both customers' scores are credited: 20 + 5 = 25.
        assertEquals(25, new PrefManager().getCoin());

        NoticeUtils.updateToRead();
        // Once everything is read, getNewNotice returns null rather than an empty list, while
        // getAllNotice still holds both notices.
        assertNull(NoticeUtils.getNewNotice());
        assertEquals(2, NoticeUtils.getAllNotice().size());

        // deleteMessage takes the notice ID as a string and reports success, and only Reza's
        // notice remains.
        assertTrue(NoticeUtils.deleteMessage(String.valueOf(fresh.get(0).getID())));
        List<Notice> left = NoticeUtils.getAllNotice();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getBody().startsWith("Reza"));
    }
}
