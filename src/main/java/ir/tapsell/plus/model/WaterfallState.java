/*
 * Mutable pair of state and step, where a new instance starts at step 0.
 */
package ir.tapsell.plus.model;

/**
 * Request progress of one zone: its state and the waterfall step it is on.
 */
public class WaterfallState {
    public RequestStateEnum state;
    public int step;

    public WaterfallState(RequestStateEnum state) {
        this.state = state;
    }
}
