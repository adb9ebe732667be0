/*
 * Holds one queued ad request: its callback, zone id and model, tag, container, banner and ad
 * types, and a timestamp, as public fields with no logic.
 */
package ir.tapsell.plus;

import android.view.ViewGroup;

import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;

public class PendingAdRequest {

    public AdRequestCallback callback;

    public String zoneId;

    public String tag;

    public ViewGroup container;

    public TapsellPlusBannerType bannerType;

    public AdTypeEnum adType;

    public ZoneModel zone;

    public long timestamp;
}
