/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.components;

/**
 * The category axis. Its position is accepted; the plain drawing puts the labels in one place.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
