/*
 * Connects native ads to their views. The two showNativeAd overloads choose by ad type: an AdMob
 * UnifiedNativeAd goes to showAdmobAd and a TapsellNativeBanner to showNativeBanner, both on the
 * NativeBannerViewManager held in showRequest.holder. Builder collects a layout template and a
 * parent view, makeIds copies its view ids into a NativeIds, and inflateTemplate builds a
 * NativeBannerViewManager from those three.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gheyas.game.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class NativeManager {
    public static void showNativeAd(Context context, ShowRequest showRequest, String zoneId, UnifiedNativeAd ad) {
        // showRequest.holder must be non-null here, since its nativeManager is dereferenced; the
        // last argument is passed as false.
        showRequest.holder.nativeManager.showAdmobAd(showRequest, ad, zoneId, false);
    }

    public static void showNativeAd(Context context, ShowRequest showRequest, String zoneId, TapsellNativeBanner ad) {
        showRequest.holder.nativeManager.showNativeBanner(showRequest, ad, zoneId, false);
    }

    /**
     * The view ids of a native ad layout.
     */
    static class NativeIds {
        /**
         * Builder.makeIds sets every field from the builder's own ids.
         */
        int titleId;
        int descriptionId;
        int bannerId;
        int mediaId;
        int logoId;
        int ctaButtonId;
        int rateBarId;
        int sponsoredId;
        int clickableId;
    }

    public static class Builder implements NoProguard {
        /**
         * Stays 0 unless setContentViewTemplate is called before inflateTemplate.
         */
        private int contentViewTemplate;
        private ViewGroup parentView;

        /**
         * Each id starts at a fixed R.id value and no Builder method changes it, so every inflated
         * template is handed these ids.
         */
        private int titleId = R.id.tapsell_nativead_title;
        private int descriptionId = R.id.tapsell_nativead_description;
        private int bannerId = R.id.tapsell_nativead_banner;
        private int mediaId = R.id.tapsell_nativead_banner_admob;
        private int logoId = R.id.tapsell_nativead_logo;
        private int ctaButtonId = R.id.tapsell_nativead_cta;
        private int sponsoredId = R.id.tapsell_nativead_sponsored;
        private int rateBarId = R.id.tapsell_nativead_rating;
        private int clickableId = R.id.tapsell_nativead_cta_view;


        /**
         * A fresh NativeIds per call.
         */
        private NativeIds makeIds() {
            NativeIds nativeIds = new NativeIds();
            nativeIds.logoId = logoId;
            nativeIds.bannerId = bannerId;
            nativeIds.mediaId = mediaId;
            nativeIds.titleId = titleId;
            nativeIds.descriptionId = descriptionId;
            nativeIds.ctaButtonId = ctaButtonId;
            nativeIds.sponsoredId = sponsoredId;
            nativeIds.rateBarId = rateBarId;
            nativeIds.clickableId = clickableId;
            return nativeIds;
        }

        /**
         * Reads parentView and contentViewTemplate at call time, so set both first; a new manager
         * is created on each call.
         */
        public NativeBannerViewManager inflateTemplate(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new NativeBannerViewManager(context).inflateView(inflater, parentView, contentViewTemplate, makeIds());
        }

        /**
         * Returns the builder for chaining.
         */
        public Builder setContentViewTemplate(int contentViewTemplate) {
            this.contentViewTemplate = contentViewTemplate;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }
    }
}
