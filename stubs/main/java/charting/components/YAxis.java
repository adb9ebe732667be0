/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.components;

/**
 * The value axis. The value range starts at its minimum (or at the lowest value); its extra
 * spacing settings have no effect.
 */
public class YAxis extends AxisBase {

    public void setSpaceTop(float percent) {
    }

    public void setSpaceBottom(float percent) {
    }

    public void setStartAtZero(boolean startAtZero) {
        // Passing false keeps any minimum set before, unlike the chart library, which then resets
        // the minimum.
        if (startAtZero)
            setAxisMinimum(0f);
    }
}
