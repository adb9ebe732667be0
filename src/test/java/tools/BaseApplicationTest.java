/*
 * Checks that the application's static network flag starts true and turns false when the device's
 * network state is set to disconnected.
 */
package tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import forms.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void networkStateFollowsTheDevice() {
        assertTrue(BaseApplication.isNetworkConnected);

        UserSteps.setNetwork(NetworkInfo.State.DISCONNECTED);
        assertFalse(BaseApplication.isNetworkConnected);
    }
}
