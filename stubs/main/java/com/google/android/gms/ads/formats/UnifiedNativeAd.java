// Stand-in for the old Google Mobile Ads native ad (com.google.android.gms.ads.formats is not
// served): the members the ads SDK reads. Nothing here creates one, since AdMob never has an ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract Bundle getExtras();

    public abstract void recordImpression(Bundle extras);

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
