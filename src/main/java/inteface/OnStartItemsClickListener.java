/*
 * Click callback; index values compare against the ITEM_ constants below.
 */
package inteface;

public interface OnStartItemsClickListener {
    int ITEM_DURATION_FREE = 0;
    int ITEM_DURATION_1 = 1;
    int ITEM_DURATION_2 = 2;
    int ITEM_START = 3;

    void onClicked(int index);
}
