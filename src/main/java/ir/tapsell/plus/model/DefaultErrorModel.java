/*
 * Carries only the error name, exposed through a read-only getter.
 */
package ir.tapsell.plus.model;

/**
 * An error answer of the server.
 */
public class DefaultErrorModel {
    private String name;

    public String getName() {
        return name;
    }
}
