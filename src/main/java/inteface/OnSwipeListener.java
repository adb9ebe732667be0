/*
 * Callback receiving one of the four SwipeType directions below.
 */
package inteface;

public interface OnSwipeListener {
    void OnSwipe(SwipeType swipeType);

    enum SwipeType {
        Right, Left, Up, Down
    }
}
