/*
 * Spins a ten-slice LuckyWheelView toward a chosen slice and advances the main looper's clock past
 * the animation. It then checks that the static running flag is cleared, that the listener got the
 * slice's one-based index, and that the disc (the wheel's first child) stopped with that slice's
 * middle at the top.
 */
package elements.luckyWheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import elements.luckyWheel.model.LuckyItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelViewTest {

    @Test
    public void spinStopsWithTheTargetSliceAtTheTopAndReportsItsOneBasedIndex() {
        LuckyWheelView wheel = new LuckyWheelView(RuntimeEnvironment.getApplication());
        List<LuckyItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            LuckyItem item = new LuckyItem();
            item.text = String.valueOf(i);
            items.add(item);
        }
        wheel.setData(items);
        wheel.setRound(3);
        List<Integer> reported = new ArrayList<>();
        wheel.setLuckyRoundItemSelectedListener(reported::add);

        // The target index 4 is the one reported back, and it is the 4th slice counted from one.
        wheel.startLuckyWheelWithTargetIndex(4);
        // PielView.isRunning is a static flag, set from the moment the spin starts.
        assertTrue(PielView.isRunning);
        // Robolectric's main looper is paused, so the animation only runs as its clock is
        // advanced; five seconds outlasts the spin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(PielView.isRunning);
        assertEquals(List.of(4), reported);
        // The 4th slice spans 108 to 144 degrees clockwise from the top; turned by the disc's
        // rotation, its middle (126) must be back at the top.
        float rotation = wheel.getChildAt(0).getRotation();
        // The modulo folds away whole turns, so any rotation congruent to -126 degrees passes,
        // whether the disc turned forward or back; with ten slices each one is 36 degrees wide.
        assertEquals(0f, (126 + rotation) % 360, 0.01f);
    }
}
