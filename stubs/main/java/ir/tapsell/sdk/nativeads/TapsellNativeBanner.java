// Stand-in for the Tapsell SDK's native banner ad (the Tapsell SDK is not served): its data only.
package ir.tapsell.sdk.nativeads;

public class TapsellNativeBanner {
    public String adId;
    public String title;
    public String description;
    public String callToActionText;
    public String iconUrl;
    public String portraitImageUrl;
    public String landscapeImageUrl;
}
