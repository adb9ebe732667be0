/*
 * Flat public-field request body of device, OS, app and locale details, in which the version code
 * and OS version are ints.
 */
package ir.tapsell.plus.model;

/**
 * The user and device data sent with requests.
 */
public class UserInfoBody {
    public String androidId;
    public String deviceOs;
    public String developmentPlatform;
    public int appVersionCode;
    public String appVersionName;
    public String deviceManufacturer;
    public String deviceBrand;
    public String deviceModel;
    public String packageName;
    public String deviceLanguage;
    public int deviceOsVersion;
}
