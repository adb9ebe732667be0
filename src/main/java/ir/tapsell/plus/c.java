package ir.tapsell.plus;

/**
 * In dialog b, a is the No action and b is the Yes action.
 */
public interface c {
    void a();

    void b();
}
