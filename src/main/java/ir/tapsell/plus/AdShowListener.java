/*
 * Empty callbacks for ad display events; subclasses override only what they need.
 */
package ir.tapsell.plus;

public abstract class AdShowListener implements NoProguard {
    public void onOpened() {

    }

    public void onError(String message) {

    }

    public void onClosed() {

    }

    public void onRewarded() {

    }
}
