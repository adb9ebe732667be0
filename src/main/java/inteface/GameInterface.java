/*
 * Two steps a game screen supplies: find views, start play.
 */
package inteface;

public interface GameInterface {
    void initView();

    void startNewGame();
}
