/*
 * Read-only pairing of a network identifier with its key parameters, exposed through getters.
 */
package ir.tapsell.plus.model;

/**
 * One ad network to start, with its keys.
 */
public class AdNetworkModel {
    private AdNetworkEnum adNetwork;
    private Params params;

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Static nested class, so a Params instance needs no outer AdNetworkModel; it holds an id and
     * a signature string.
     */
    public static class Params {
        private String id;
        private String signature;

        public String getId() {
            return id;
        }

        public String getSignature() {
            return signature;
        }
    }
}
