/*
 * Inflates a caller-supplied native ad layout, finds its parts by id, and later fills it with
 * either a Tapsell native banner or a Google unified native ad. inflateView must run first,
 * because it stores the container and view holder that both show methods later attach and bind on
 * the main thread. The Tapsell path loads images through ViewBinder and wires its own click
 * listener, which reports clicks with the stored zone id and ad id. The Google path hands the ad
 * to a UnifiedNativeAdView root and records an impression.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

public class NativeBannerViewManager {
    private ViewHolder viewHolder;
    private TapsellNativeBanner nativeBanner;
    private String zoneId;
    private Context context;
    private ViewGroup container;

    NativeBannerViewManager(Context context) {
        this.context = context;

    }

    /**
     * Rejects a layout whose ids point at views of the wrong kind; views that were not found
     * (null) pass, and the bind steps skip them.
     */
    private void validateViews(ViewHolder viewHolder) {
        if (viewHolder.logoView != null && !(viewHolder.logoView instanceof ImageView)) {
            throw new IllegalArgumentException("Id passed for logo of native banner ad points to a non-ImageView view.");
        }
        if (viewHolder.ctaButton != null && !(viewHolder.ctaButton instanceof TextView)) {
            throw new IllegalArgumentException("Id passed for call-to-action button of native banner ad points to a non-TextView view.");
        }
        if (viewHolder.descriptionView != null && !(viewHolder.descriptionView instanceof TextView)) {
            throw new IllegalArgumentException("Id passed for description of native banner ad points to a non-TextView view.");
        }
        if (viewHolder.rateBar != null && !((viewHolder.rateBar instanceof RatingBar) || (viewHolder.rateBar instanceof RateStarView))) {
            throw new IllegalArgumentException("Id passed for rate bar of native banner ad points to a non-RatingBar and non-RateStar view.");
        }
    }

    /**
     * collect views
     * create view holder
     */
    public NativeBannerViewManager inflateView(LayoutInflater layoutInflater, ViewGroup container, int layoutId, NativeManager.NativeIds nativeIds) {
        // Both fields are read later by showNativeBanner and showAdmobAd, so this call must come
        // before either of them.
        this.container = container;
        this.viewHolder = createViewHolder(layoutInflater, layoutId, nativeIds);
        TapsellLogger.logDebug(false, "NativeBannerViewManager", "ad view created");
        return this;
    }

    private ViewHolder createViewHolder(LayoutInflater layoutInflater, int layoutId, NativeManager.NativeIds nativeIds) {
        ViewHolder holder = new ViewHolder();
        // Inflated with no parent and not attached; attachHolder adds the root to the container
        // only at show time.
        holder.rootView = layoutInflater.inflate(layoutId, null, false);
        findViews(holder, nativeIds);
        prepareHolder(holder);
        // Runs on the views already found, so a wrong view kind makes inflateView throw
        // IllegalArgumentException instead of returning.
        validateViews(holder);
        return holder;
    }

    private void findViews(ViewHolder holder, NativeManager.NativeIds ids) {
        holder.sponsoredView = holder.rootView.findViewById(ids.sponsoredId);
        holder.ctaButton = holder.rootView.findViewById(ids.ctaButtonId);
        holder.titleView = holder.rootView.findViewById(ids.titleId);
        holder.logoView = holder.rootView.findViewById(ids.logoId);
        holder.bannerView = holder.rootView.findViewById(ids.bannerId);
        // The media view is looked up only when the Google Mobile Ads class is on the classpath;
        // otherwise mediaView stays null and every later use of it is skipped.
        if (SdkUtils.classExists("com.google.android.gms.ads.MobileAds"))
            holder.mediaView = holder.rootView.findViewById(ids.mediaId);
        holder.descriptionView = holder.rootView.findViewById(ids.descriptionId);
        holder.rateBar = holder.rootView.findViewById(ids.rateBarId);
        holder.clickableView = holder.rootView.findViewById(ids.clickableId);
        // Asset views are registered only when the inflated root is itself a UnifiedNativeAdView.
        if (SdkUtils.classExists("com.google.android.gms.ads.MobileAds") && holder.rootView instanceof UnifiedNativeAdView) {
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) holder.rootView;
            if (holder.titleView != null)
                unifiedNativeAdView.setHeadlineView(holder.titleView);
            if (holder.descriptionView != null)
                unifiedNativeAdView.setBodyView(holder.descriptionView);
            if (holder.logoView != null)
                unifiedNativeAdView.setIconView(holder.logoView);
            if (holder.mediaView != null)
                unifiedNativeAdView.setMediaView(holder.mediaView);
            if (holder.ctaButton != null)
                unifiedNativeAdView.setCallToActionView(holder.ctaButton);
            // Set after the button, so when both views exist the clickable view replaces the
            // button as the call-to-action view.
            if (holder.clickableView != null)
                unifiedNativeAdView.setCallToActionView(holder.clickableView);
        }
    }

    private void prepareHolder(ViewHolder viewHolder) {
    }

    /**
     * Only one view gets the listener: the clickable view if it was found, otherwise the
     * call-to-action button; with neither, no click listener is attached.
     */
    private void attachClickListener(ViewHolder viewHolder) {
        if (viewHolder.clickableView != null) {
            viewHolder.clickableView.setOnClickListener(clickListener);
        } else if (viewHolder.ctaButton != null) {
            viewHolder.ctaButton.setOnClickListener(clickListener);
        }
    }

    /**
     * A null ad fails at once on the calling thread; otherwise the zone id and ad are stored for
     * the click listener before the view work is posted to the main thread.
     */
    public void showNativeBanner(ShowRequest request, TapsellNativeBanner ad, String zoneId, boolean isPortrait) {
        if (ad == null) {
            TapsellLogger.logError("NativeBannerViewManager", "invalid ad");
            deliverError(request, "Invalid Ad.");
            return;
        }
        this.zoneId = zoneId;
        this.nativeBanner = ad;
        // Attach runs before bind, so the root is already in the container when its parts are
        // filled.
        TaskRunner.runOnMainThread(() -> {
            attachHolder(container, viewHolder);
            bindBanner(request, viewHolder, ad, isPortrait);
        });
    }

    /**
     * Stores neither zoneId nor nativeBanner and attaches no click listener of its own; the ad is
     * handed to the root view in bindAdmobAd.
     */
    public void showAdmobAd(ShowRequest request, UnifiedNativeAd admobAd, String zoneId, boolean isPortrait) {
        if (admobAd == null) {
            TapsellLogger.logError("NativeBannerViewManager", "invalid ad");
            deliverError(request, "Invalid Ad.");
            return;
        }
        TaskRunner.runOnMainThread(() -> {
            attachHolder(container, viewHolder);
            bindAdmobAd(request, viewHolder, admobAd, isPortrait);
        });
    }

    private void attachHolder(ViewGroup container, ViewHolder viewHolder) {
        TapsellLogger.logInfo(false, "NativeBannerViewManager", "view holder attached");
        // Clears the container first, so a repeated show replaces the earlier ad view instead of
        // stacking another one.
        container.removeAllViews();
        container.addView(viewHolder.rootView, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void bindBanner(ShowRequest request, ViewHolder holder, TapsellNativeBanner ad, boolean isPortrait) {
        if (holder.sponsoredView != null)
            holder.sponsoredView.setVisibility(View.VISIBLE);
        ViewBinder.setText(holder.titleView, ad.title);
        // HTML in the description is stripped before display, and ViewBinder.setText shows a null
        // text as an empty string.
        ViewBinder.setText(holder.descriptionView, SdkUtils.stripHtml(ad.description));
        ViewBinder.setText(holder.ctaButton, ad.callToActionText);
        if (holder.logoView != null) {
            ViewBinder.loadImage(holder.logoView, ad.iconUrl);
            holder.logoView.setVisibility(View.VISIBLE);
        }
        // The isPortrait flag picks the portrait or landscape URL; a null or empty URL leaves the
        // image unloaded, but the view is still made visible below.
        ViewBinder.loadImageLegacy(holder.bannerView, pickImageUrl(ad, isPortrait));
        if (holder.bannerView != null)
            holder.bannerView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the media view keeps its space while the static banner
        // image is shown in this path.
        if (holder.mediaView != null)
            holder.mediaView.setVisibility(View.INVISIBLE);
        attachClickListener(holder);
        // The listener hears onOpened only after every view has been filled, on the main thread.
        if (request.listener != null) {
            request.listener.onOpened();
        }
        TapsellLogger.logInfo(false, "NativeBannerViewManager", "bindView");
    }

    private String pickImageUrl(TapsellNativeBanner ad, boolean isPortrait) {
        if (isPortrait)
            return ad.portraitImageUrl;
        else
            return ad.landscapeImageUrl;
    }

    /**
     * Mirrors bindBanner the other way round: the banner image is hidden and the media view shown,
     * with the texts taken from the unified ad's getters.
     */
    private void bindAdmobAd(ShowRequest request, ViewHolder holder, UnifiedNativeAd ad, boolean isPortrait) {
        if (holder.bannerView != null)
            holder.bannerView.setVisibility(View.INVISIBLE);
        if (holder.mediaView != null)
            holder.mediaView.setVisibility(View.VISIBLE);
        if (holder.sponsoredView != null)
            holder.sponsoredView.setVisibility(View.VISIBLE);
        if (holder.titleView != null)
            ((TextView) holder.titleView).setText(ad.getHeadline());
        if (holder.descriptionView != null)
            ((TextView) holder.descriptionView).setText(ad.getBody());
        if (holder.ctaButton != null)
            ((TextView) holder.ctaButton).setText(ad.getCallToAction());
        // A missing icon hides the logo with INVISIBLE, so the layout keeps its place.
        if (holder.logoView != null)
            if (ad.getIcon() != null) {
                holder.logoView.setImageDrawable(ad.getIcon().getDrawable());
                holder.logoView.setVisibility(View.VISIBLE);
            } else {
                holder.logoView.setVisibility(View.INVISIBLE);
            }

        // As in findViews, only a UnifiedNativeAdView root takes the ad.
        if (holder.rootView instanceof UnifiedNativeAdView)
            ((UnifiedNativeAdView) holder.rootView).setNativeAd(ad);
        // The impression is recorded by this call with the ad's own extras, after the ad has been
        // handed to the root view.
        ad.recordImpression(ad.getExtras());
        if (request.listener != null) {
            request.listener.onOpened();
        }
        TapsellLogger.logInfo(false, "NativeBannerViewManager", "bindView");
    }

    /**
     * The listener is cleared after the first error, so this method reports at most one error per
     * request.
     */
    private void deliverError(ShowRequest showRequest, String error) {
        TapsellLogger.logDebug(false, "NativeBannerViewManager", "deliver error " + error);
        if (showRequest.listener != null) {
            showRequest.listener.onError(error);
            showRequest.listener = null;
        }
    }

    /**
     * Holds the views found in the inflated layout; any field is null when the layout lacks that
     * id.
     */
    private class ViewHolder {
        private View rootView;
        private View sponsoredView;
        private View ctaButton;
        private View titleView;
        private ImageView logoView;
        private View descriptionView;
        private ImageView bannerView;
        private View clickableView;
        private MediaView mediaView;
        private View rateBar;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TapsellLogger.logInfo(true, "NativeBannerViewManager", "ad click");
            // A click is reported only after showNativeBanner has stored a banner and a non-empty
            // zone id; otherwise it is only logged.
            if (nativeBanner != null && zoneId != null && !zoneId.isEmpty()) {
                TapsellNativeBannerManager.click(context, zoneId, nativeBanner.adId);
            }
        }
    };
}
