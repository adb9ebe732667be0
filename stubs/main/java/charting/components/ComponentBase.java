/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.components;

/**
 * A part of a chart that can be switched off.
 */
public class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
