/*
 * OS details for a crash report, where rooted is a boxed Boolean that can stay null.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The OS part of a crash report.
 */
public class OSModel {
    public String build;
    public Boolean rooted;
    public String version;
    public int sdkVersion;
    public String name;
}
