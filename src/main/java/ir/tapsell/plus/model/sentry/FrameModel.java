/*
 * Source file, function, line number, module and an inApp flag for one frame.
 */
package ir.tapsell.plus.model.sentry;

/**
 * One stack frame of a crash report.
 */
public class FrameModel {
    public String filename;
    public String function;
    public int lineno;
    public String module;
    public boolean inApp;
}
