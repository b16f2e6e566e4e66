/*
 * Receives the result of an attribution fetch. On success it merges the fetched entries into the
 * shared attribution map, saves that map as a JSON string under "deeplinkAttribution", then passes
 * it to AppsFlyerLib.notifyAttributionSuccess. On failure it saves the map and forwards the error
 * only when the static attributionListener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements AttributionFetcher.AttributionListener {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    /**
     * Held weakly, so once the context has been collected the save is skipped without error.
     */
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference weakReference) {
        this.appsFlyerLib = lib;
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void onAttributionSuccess(Map<String, String> map) {
        // Fetched values overwrite existing entries with the same key, e.g. an incoming "campaign"
        // replaces the stored one.
        for (String key : map.keySet()) {
            this.attributionData.put(key, map.get(key));
        }
        saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLib.notifyAttributionSuccess(this.attributionData);
    }

    @Override
    public final void onAttributionFailed(String error) {
        if (AppsFlyerLib.attributionListener != null) {
            saveDeeplinkAttribution(this.attributionData);
            AppsFlyerLib.attributionListener.onAttributionFailure(error);
        }
    }

    private void saveDeeplinkAttribution(Map<String, String> map) {
        if (this.contextRef.get() != null) {
            AppsFlyerLib.saveString((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
