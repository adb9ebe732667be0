/*
 * Five request states, declared in order from SEND_REQUEST to FINISHED.
 */
package ir.tapsell.plus.model;

/**
 * A zone's request state, and the answers of StateManager.newRequest.
 */
public enum RequestStateEnum {
    SEND_REQUEST,
    IN_REQUEST,
    IS_READY,
    DELIVERED,
    FINISHED
}
