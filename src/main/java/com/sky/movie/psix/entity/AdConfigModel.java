/*
 * Holds the ad config reply: a result code, the close-ad and vacation flags as ints, and a map of
 * string values. There are no setters or constructor, so unset fields read as 0 or null.
 */
package com.sky.movie.psix.entity;

import java.util.Map;

/**
 * The config server's answer to api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
