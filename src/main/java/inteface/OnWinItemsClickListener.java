/*
 * Click callback; index values compare against ITEM_AGAIN, ITEM_RETURN, ITEM_SHARE.
 */
package inteface;

public interface OnWinItemsClickListener {
    int ITEM_AGAIN = 1;
    int ITEM_RETURN = 2;
    int ITEM_SHARE = 3;

    void onClicked(int index);
}
