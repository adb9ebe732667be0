/*
 * Public-field record of one network's response time, fill, win and message.
 */
package ir.tapsell.plus.model;

/**
 * One network's result in a request report.
 */
public class WaterfallReportModel {
    public AdNetworkEnum adNetwork;
    public long responseTime;
    public boolean isFilled;
    public boolean isWin;
    public String message;
}
