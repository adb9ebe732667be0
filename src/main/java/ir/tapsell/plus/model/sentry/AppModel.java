/*
 * Public-field app details for a crash report, including the target and minimum SDK levels.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The app part of a crash report.
 */
public class AppModel {
    public String appName;
    public String appPackageName;
    public String appId;
    public long appVersionCode;
    public String appVersion;
    public int appTargetSdkVersion;
    public int appMinSdkVersion;
}
