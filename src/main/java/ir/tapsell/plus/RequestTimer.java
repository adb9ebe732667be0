/*
 * Records one network request for ReportManager: start time, response time, and the filled, win
 * and error fields. responseTime is -1 before start, -2 after start until a fill or failure, and
 * the elapsed milliseconds after that; markWin leaves it unchanged.
 */
package ir.tapsell.plus;

public class RequestTimer {
    public long responseTime = -1;
    public boolean filled;
    public boolean win;
    public String errorMessage;
    private long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
        responseTime = -2;
    }

    public void markFilled() {
        responseTime = System.currentTimeMillis() - startTime;
        this.filled = true;
    }

    public void markWin() {
        this.filled = true;
        this.win = true;
    }

    public void fail(String message) {
        // An unstarted timer has startTime 0, so it reports 0 instead of the time since the epoch.
        if (startTime == 0)
            responseTime = 0;
        else
            responseTime = System.currentTimeMillis() - startTime;
        filled = false;
        errorMessage = message;
    }
}
