package inteface;

/**
 * Receives the remaining milliseconds and the tick interval.
 */
public interface OnFullTick {
    void onTick(long millisUntilFinished, long interval);
}
