package inteface;

/**
 * onClicked receives one of the ITEM_ codes below.
 */
public interface OnPauseItemsClickListener {
    int ITEM_YES = 1;//ادامه بازی
    int ITEM_NO = 2;//پایان بازی
    int ITEM_GUIDE = 3;//راهنما

    void onClicked(int index);
}
