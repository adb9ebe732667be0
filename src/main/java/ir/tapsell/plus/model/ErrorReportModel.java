/*
 * Flat public-field record that pairs an error message and type with device, SDK and app details.
 */
package ir.tapsell.plus.model;

/**
 * An error report of the SDK.
 */
public class ErrorReportModel {
    public String message;
    public String errorType;
    public String manufacturer;
    public String model;
    public String brand;
    public String fingerPrint;
    public int osSdkVersion;
    public String sdkVersionName;
    public int sdkVersionCode;
    public String sdkPluginVersion;
    public String sdkBuildType;
    public String sdkPlatform;
    public String appPackageName;
    /**
     * appVersionCode is a long, while osSdkVersion and sdkVersionCode are ints.
     */
    public long appVersionCode;
    public String appVersion;
    public int appTargetSdkVersion;
}
