/*
 * Groups the four context parts of a crash report, each null until set.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The app, device, OS and SDK state of a crash report.
 */
public class ContextModel {
    public AppModel app;
    public DeviceModel device;
    public OSModel os;
    public SdkModel tapsellPlusSdk;
}
