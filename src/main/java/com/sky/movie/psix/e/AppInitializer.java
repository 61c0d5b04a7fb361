/*
 * Copies the base_url string resource into p.baseUrl; code that reads that field sees the resource
 * value only after init has run.
 */
package com.sky.movie.psix.e;

import android.app.Application;

import com.sky.movie.psix.R;

import l.f.i.p;

/**
 * Start-up set-up: points the HTTP client at the config server named by the base_url setting.
 */
public class AppInitializer {
    public static void init(Application app) {
        p.baseUrl = app.getString(R.string.base_url);
    }
}
