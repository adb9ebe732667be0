/*
 * Manages Notice rows through Bll. It creates gift notices for referred customers, reads new or
 * all notices, marks every notice read, and deletes one notice by id.
 */
package controller.utils;

import com.gheyas.game.R;

import db.Bll;

import java.util.List;

import models.Customer;
import models.Notice;

import tools.BaseApplication;
import tools.PrefManager;

public class NoticeUtils {

    /**
     * For each customer, builds one "Gift" notice marked new, with a body of name, "from", city, a
     * newline and the phone number, and adds the customer's score to the coin total. A null city
     * code is looked up as -1, which gives "--" when no city has that code. A null or empty list
     * does nothing.
     */
    public static void setChildrenCustomers(List<Customer> customerList) {
        PrefManager prefManager = new PrefManager();
        if (customerList != null && !customerList.isEmpty()) {
            for (Customer customer : customerList) {
                Notice notice = new Notice();
                notice.setTitle(BaseApplication.getContext().getResources().getString(R.string.Install_Reaction_code));
                notice.setBody(customer.getName() + BaseApplication.getContext().getResources().getString(R.string.from)
                        + ProvinceUtils.getCityName(customer.getCityCode() == null ? -1 : customer.getCityCode()) + " \n " + customer.getTelNo());
                notice.setIsNew(true);
                prefManager.addCoin((customer.getScore()));
                notice.setType("Gift");
                Bll.getInstance().insert(notice);
            }
        }
    }

    /**
     * Returns null rather than an empty list when no notice matches, so callers must check for
     * null; getAllNotice behaves the same way.
     */
    public static List<Notice> getNewNotice() {
        List<Notice> notices = Bll.getInstance().select(Notice.class, "IsNew=1");
        if (notices != null && notices.size() != 0)
            return notices;
        else
            return null;
    }

    public static List<Notice> getAllNotice() {
        List<Notice> notices = Bll.getInstance().select(Notice.class, "");
        if (notices != null && notices.size() != 0)
            return notices;
        else
            return null;
    }

    /**
     * Clears the new flag on every notice in one statement.
     */
    public static void updateToRead() {
        String query = "update Notice Set IsNew=0";
        Bll.getInstance().executeNonQuery(query);
    }

    public static boolean deleteMessage(String noticeMessageId) {
        return Bll.getInstance().delete("Notice", "ID=" + noticeMessageId);
    }
}
