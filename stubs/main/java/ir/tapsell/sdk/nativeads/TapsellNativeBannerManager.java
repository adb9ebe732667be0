// Stand-in for the Tapsell SDK's native banner manager (the Tapsell SDK is not served): a click
// would be reported to the ad server, which is not there, so it is only logged.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.util.Log;

public class TapsellNativeBannerManager {
    public static void click(Context context, String zoneId, String adId) {
        Log.i("TapsellNativeBanner", "click " + zoneId + " " + adId);
    }
}
