package ir.tapsell.plus;

/**
 * The default bodies let subclasses override only the callbacks they need. A response arrives
 * once, through response(String), which passes it on to response() unless overridden.
 */
public abstract class AdRequestCallback implements NoProguard {
    public void response(String adId) {
        response();
    }

    public void response() {
    }

    public void error(String message) {

    }
}
