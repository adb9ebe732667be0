package ir.tapsell.plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gheyas.game.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class NativeManager {
    /**
     * Both overloads take the native manager from showRequest and pass false.
     */
    public static void a(Context context, ShowRequest showRequest, String adId, UnifiedNativeAd ad) {
        NativeBannerViewManager nativeBannerViewManager = showRequest.holder.nativeManager;
        nativeBannerViewManager.showAdmobAd(showRequest, ad, adId, false);
    }

    public static void a(Context context, ShowRequest showRequest, String adId, TapsellNativeBanner ad) {
        NativeBannerViewManager nativeBannerViewManager = showRequest.holder.nativeManager;
        nativeBannerViewManager.showNativeBanner(showRequest, ad, adId, false);
    }

    /**
     * Field letters map to view ids: a title, b description, c banner, d media, e logo, f
     * call-to-action, g rating, h sponsored, i clickable.
     */
    static class a {
        int a;
        int b;
        int c;
        int d;
        int e;
        int f;
        int g;
        int h;
        int i;
    }

    /**
     * The ids have no setters, so a custom template must use these tapsell_nativead ids.
     */
    public static class Builder implements NoProguard {
        private int contentViewTemplate;
        private ViewGroup parentView;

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
         * Assignments must follow the letter mapping on class a.
         */
        private a makeIds() {
            a nativeIds = new a();
            nativeIds.e = logoId;
            nativeIds.c = bannerId;
            nativeIds.d = mediaId;
            nativeIds.a = titleId;
            nativeIds.b = descriptionId;
            nativeIds.f = ctaButtonId;
            nativeIds.h = sponsoredId;
            nativeIds.g = rateBarId;
            nativeIds.i = clickableId;
            return nativeIds;
        }

        /**
         * Each call builds a new instance. Without the setters, the template is 0 and the parent
         * is null.
         */
        public NativeBannerViewManager inflateTemplate(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new NativeBannerViewManager(context).inflateView(inflater, parentView, contentViewTemplate, makeIds());
        }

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
