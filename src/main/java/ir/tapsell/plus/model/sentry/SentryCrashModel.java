/*
 * Top-level crash record tying together the message, time, platform, context, tags and exception.
 */
package ir.tapsell.plus.model.sentry;

/**
 * A crash report.
 */
public class SentryCrashModel {
    public String message;
    public String timestamp;
    public String platform;
    public ContextModel contexts;
    public TagsModel tags;
    public ExceptionModel crashElement;
}
