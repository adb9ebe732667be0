/*
 * Holds one native banner result for Gson, with serialized names equal to the field names: either
 * ad content for a zone or an error flag with a message. Each constructor fills one of these two
 * groups and leaves the other at its default.
 */
package ir.tapsell.plus;

import com.google.gson.annotations.SerializedName;

public class TapsellPlusNativeBanner implements NoProguard {
    @SerializedName("error")
    public boolean error;
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("adId")
    public String adId;

    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("callToActionText")
    public String callToActionText;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("portraitStaticImageUrl")
    public String portraitStaticImageUrl;
    @SerializedName("landscapeStaticImageUrl")
    public String landscapeStaticImageUrl;

    /**
     * Success form: error stays false and errorMessage null; iconUrl comes before callToActionText
     * in the parameter order.
     */
    public TapsellPlusNativeBanner(String zoneId, String adId,
                                   String title, String description, String iconUrl, String callToActionText,
                                   String portraitStaticImageUrl, String landscapeStaticImageUrl) {
        this.zoneId = zoneId;
        this.adId = adId;

        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.callToActionText = callToActionText;
        this.portraitStaticImageUrl = portraitStaticImageUrl;
        this.landscapeStaticImageUrl = landscapeStaticImageUrl;
    }

    /**
     * Error form: zone, ad id and all content fields stay null.
     */
    public TapsellPlusNativeBanner(boolean error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }
}
