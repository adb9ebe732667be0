package elements;

import android.os.CountDownTimer;

import inteface.OnFullTick;

/**
 * Subclasses receive both the raw and the shifted remaining time through the two-argument onTick.
 */
public abstract class MyCountDownTimer extends CountDownTimer implements OnFullTick {

    private long millisAll;
    private long countDownInterval;
    private long millisRemained;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, long millisRemained) {
        super(millisInFuture, countDownInterval);
        this.millisAll = millisInFuture;
        this.countDownInterval=countDownInterval;
        this.millisRemained=millisRemained;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // shift by the part of the total time that was already used up
        long shiftedMillis = millisUntilFinished - (millisAll - this.millisRemained) ;
        // Example: with millisAll 60000, millisRemained 45000 and millisUntilFinished 40000,
        // shiftedMillis is 40000 - 15000 = 25000.
        onTick(millisUntilFinished,shiftedMillis);
    }
}
