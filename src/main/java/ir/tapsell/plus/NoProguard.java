package ir.tapsell.plus;

/**
 * Implemented by the public types in this package.
 */
public interface NoProguard {
    // Marker interface for anything that shouldn't be stripped by proguard
}
