/*
 * The frame list of one stack trace, which stays null until assigned.
 */
package ir.tapsell.plus.model.sentry;

import java.util.List;

/**
 * The stack trace of a crash report.
 */
public class StackTraceModel {
    public List<FrameModel> frames;
}
