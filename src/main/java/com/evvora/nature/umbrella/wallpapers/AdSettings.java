/*
 * Plain holder for ad and promotion settings, with a public field and a get/set pair for each.
 * MainActivity fills the fields straight from shared preferences and reads them to decide whether
 * to load or show ads and which share flow to follow.
 */
package com.evvora.nature.umbrella.wallpapers;

public class AdSettings {

    /**
     * Passed to AdHelper.setAdType, which lowercases it, so the stored value may use any case.
     */
    public String adType;          // ironsource, facebook or admob
    /**
     * MainActivity calls equals on it, treating an empty string as no ad; a null value would throw
     * there.
     */
    public String adUnitId;        // ad id
    public long combineCount;
    /**
     * Any value above zero lets ads load and show whatever adMode is; at zero the adMode and
     * threshold checks decide.
     */
    public long interiorsValue;
    public long flightCount;
    public long unfamiliarCount;
    /**
     * MainActivity requires programmerCount to exceed this value, not just equal it.
     */
    public long jasmineThreshold;
    /**
     * Compared case-sensitively with "AD" and "RATE", unlike shareMode.
     */
    public String adMode;          // e.g. AD or RATE
    /**
     * Lowercased before being compared with "both" and "publisher".
     */
    public String shareMode;       // share button flow, e.g. both or publisher
    public String developerId;     // developer id for cross promo
    public String slaughterValue;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public long getCombineCount() {
        return combineCount;
    }

    public void setCombineCount(long combineCount) {
        this.combineCount = combineCount;
    }

    public long getInteriorsValue() {
        return interiorsValue;
    }

    public void setInteriorsValue(long interiorsValue) {
        this.interiorsValue = interiorsValue;
    }

    public long getFlightCount() {
        return flightCount;
    }

    public void setFlightCount(long flightCount) {
        this.flightCount = flightCount;
    }

    public long getUnfamiliarCount() {
        return unfamiliarCount;
    }

    public void setUnfamiliarCount(long unfamiliarCount) {
        this.unfamiliarCount = unfamiliarCount;
    }

    public long getJasmineThreshold() {
        return jasmineThreshold;
    }

    public void setJasmineThreshold(long jasmineThreshold) {
        this.jasmineThreshold = jasmineThreshold;
    }

    public String getAdMode() {
        return adMode;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public String getShareMode() {
        return shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public String getSlaughterValue() {
        return slaughterValue;
    }

    public void setSlaughterValue(String slaughterValue) {
        this.slaughterValue = slaughterValue;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }
}
