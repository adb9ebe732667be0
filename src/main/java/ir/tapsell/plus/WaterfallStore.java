/*
 * Keeps each zone's waterfall model in an in-memory map backed by JSON in PreferencesManager,
 * keyed by zone id. Lookups try the map first, then parse the stored JSON into the map.
 * updateWaterfall fetches a new model through ApiClient, and storeWaterfall writes it to both
 * places; failures are only logged. The manager reads the mode, the entry for a step, the full
 * list and the timeout from here. getTimeout and getWaterfall read only the map and never fall
 * back to preferences.
 */
package ir.tapsell.plus;

import com.google.gson.Gson;

import ir.tapsell.plus.api.ApiCallback;
import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.WaterfallAvailable;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class WaterfallStore {
    private static WaterfallStore instance = null;
    private HashMap<String, WaterfallModel> waterfalls = new HashMap<>();

    private WaterfallStore() {

    }

    private static synchronized void initInstance() {
        if (instance == null) {
            TapsellLogger.logDebug("WaterfallStore", "make instance");
            instance = new WaterfallStore();
        }
    }

    public static WaterfallStore getInstance() {
        TapsellLogger.logDebug("WaterfallStore", "get instance");

        if (instance == null)
            initInstance();
        return instance;
    }

    /**
     * Any exception while reading or parsing yields null. Whatever Gson returns is also put in the
     * map, so later lookups skip preferences.
     */
    private WaterfallModel loadFromCache(String idZone) {
        try {
            TapsellLogger.logDebug("WaterfallStore", "load from cache");
            String jsonData = PreferencesManager.getInstance().getString(idZone);
            Gson gson = new Gson();
            WaterfallModel waterfallModel = gson.fromJson(jsonData, WaterfallModel.class);
            waterfalls.put(idZone, waterfallModel);
            return waterfallModel;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Errors and failures are only logged, so the model already held stays in use.
     */
    private void updateWaterfall(String idZone) {
        TapsellLogger.logDebug("WaterfallStore", "update waterFall");
        ApiClient.getWaterfall(DataProvider.getInstance().getAppId(), idZone,
                new ApiCallback<WaterfallModel, DefaultErrorModel>() {
                    @Override
                    public void onSuccess(Call call, WaterfallModel waterfallModel) {
                        storeWaterfall(idZone, waterfallModel);
                    }

                    @Override
                    public void onError(Call call, DefaultErrorModel defaultErrorModel) {
                        logError(defaultErrorModel.getName());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        logError(t.getMessage());
                    }
                });
    }

    /**
     * The map is updated before the JSON write, so a failed write still leaves the new model in
     * memory.
     */
    private void storeWaterfall(String idZone, WaterfallModel waterfallModel) {
        TapsellLogger.logDebug("WaterfallStore", "waterfall is ready");
        waterfalls.put(idZone, waterfallModel);
        try {
            Gson gson = new Gson();
            PreferencesManager.getInstance().putString(idZone, gson.toJson(waterfallModel));
        } catch (Exception ignored) {
        }
    }

    private void logError(String errorMessage) {
        TapsellLogger.logError("WaterfallStore", "can't get waterfall: " + errorMessage);
    }

    /**
     * zoneIndex must be below the list size. A null result means there is no model or the list is
     * empty, and the manager then asks Tapsell.
     */
    ZoneModel getZoneModel(String zoneId, int zoneIndex) {
        TapsellLogger.logDebug("WaterfallStore", "get zone model " + zoneIndex);
        WaterfallModel waterfallModel = waterfalls.get(zoneId);
        if (waterfallModel == null)
            waterfallModel = loadFromCache(zoneId);
        if (waterfallModel == null) {
            TapsellLogger.logDebug("WaterfallStore", "null zone model");
            return null;
        }
        if (waterfallModel.getWaterfall().size() == 0) {
            TapsellLogger.logDebug("WaterfallStore", "waterfall size is zero");
            return null;
        }
        return waterfallModel.getWaterfall().get(zoneIndex);
    }

    WaterfallAvailable getWaterfallMode(String zoneId) {
        TapsellLogger.logDebug("WaterfallStore", "get waterfall mode");
        // Every call starts a fetch before reading, so the mode returned comes from the model
        // already held; a fetched model affects later calls once onSuccess has stored it.
        updateWaterfall(zoneId);
        WaterfallModel waterfall = waterfalls.get(zoneId);
        if (waterfall == null)
            waterfall = loadFromCache(zoneId);
        if (waterfall == null) {
            TapsellLogger.logDebug("WaterfallStore", "waterfall mode is tapsell");
            return WaterfallAvailable.TAPSELL;
        }
        if (waterfall.getWaterfall().size() == 0) {
            TapsellLogger.logDebug("WaterfallStore", "waterfall mode is none");
            return WaterfallAvailable.NONE;
        }
        TapsellLogger.logDebug("WaterfallStore", "waterfall mode is waterfall");
        return WaterfallAvailable.WATERFALL;
    }

    /**
     * Example: a stored timeout of 1500 returns 10000, 5000 returns 5000, and a zone missing from
     * the map returns 10000.
     */
    public long getTimeout(String id) {
        WaterfallModel model = waterfalls.get(id);
        if (model != null) {
            if (model.getTimeout() < 2000)
                return 10000;
            return model.getTimeout();
        } else {
            return 10000;
        }
    }

    /**
     * Returns null when no model exists; the manager then treats the list size as 0 when counting
     * errors.
     */
    List<ZoneModel> getZoneList(String zoneId) {
        WaterfallModel waterfallModel = waterfalls.get(zoneId);
        if (waterfallModel == null)
            waterfallModel = loadFromCache(zoneId);
        if (waterfallModel == null) {
            return null;
        }
        return waterfallModel.getWaterfall();
    }

    public WaterfallModel getWaterfall(String idZone) {
        return waterfalls.get(idZone);
    }
}
