/*
 * Mutable inputs of one show call, filled by the controller and updated by ShowManager.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.ZoneModel;

public class ShowRequest {
    public String zoneId;
    public ZoneModel zone;
    public AdShowListener listener;
    public String tapsellAdId;
    public String adId;
    public AdHolder holder;

}
