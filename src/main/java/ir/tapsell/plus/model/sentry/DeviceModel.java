/*
 * Public-field device details for a crash report, covering identity, memory and connectivity.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The device part of a crash report.
 */
public class DeviceModel {
    public String orientation;
    /**
     * A boxed Boolean, so it can stay null, unlike the primitive online and lowMemory flags.
     */
    public Boolean simulator;
    public String modelId;
    public String manufacturer;
    public boolean online;
    public String model;
    public String brand;
    public String version;
    public String fingerPrint;
    public String deviceId;
    public long freeMemory;
    public long memorySize;
    public boolean lowMemory;
}
