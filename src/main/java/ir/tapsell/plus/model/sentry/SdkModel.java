/*
 * SDK version name, code, build type and platform for a crash report.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The SDK part of a crash report.
 */
public class SdkModel {
    public String sdkVersionName;
    public int sdkVersionCode;
    public String sdkBuildType;
    public String sdkPlatform;
}
