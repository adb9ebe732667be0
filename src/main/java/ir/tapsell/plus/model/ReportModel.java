/*
 * Public-field record of one request's outcome, built from an id and a message.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of one request: a random id, the failure message if any, and each network's result.
 */
public class ReportModel {
    public int id;
    public String message;
    /**
     * Starts empty, and entries keep the order in which the caller appends them.
     */
    public List<WaterfallReportModel> waterfall = new ArrayList<>();

    public ReportModel(int id, String message) {
        this.id = id;
        this.message = message;
    }
}
