/*
 * The exception type, message value and stack trace of one crash.
 */
package ir.tapsell.plus.model.sentry;

/**
 * The exception of a crash report.
 */
public class ExceptionModel {
    public String type;
    public String value;
    public StackTraceModel stacktrace;
}
