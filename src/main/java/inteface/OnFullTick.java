package inteface;

/**
 * Receives the remaining milliseconds and the same shifted by the time already used before the
 * timer started.
 */
public interface OnFullTick {
    void onTick(long millisUntilFinished, long shiftedMillis);
}
