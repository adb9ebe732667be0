/*
 * Short tag values: app id, target, brand, platform and SDK version.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The tags of a crash report.
 */
public class TagsModel {
    public String appId;
    public int appTarget;
    public String brand;
    public String sdkPlatform;
    public String sdkVersion;
}
