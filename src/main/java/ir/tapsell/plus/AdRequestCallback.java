package ir.tapsell.plus;

/**
 * The empty bodies let subclasses override only the callbacks they need.
 */
public abstract class AdRequestCallback implements NoProguard {
    public void response(String adId) {

    }

    public void response() {
    }

    public void error(String message) {

    }
}
