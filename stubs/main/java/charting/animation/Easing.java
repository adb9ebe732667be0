/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.animation;

/**
 * Names an animation curve. The stand-in charts do not animate, so it is only accepted.
 */
public enum Easing {
    Linear
}
