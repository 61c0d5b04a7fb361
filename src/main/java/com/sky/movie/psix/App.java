/*
 * Application subclass that keeps a static reference to itself and runs the app-wide setup in
 * onCreate, finishing with UMConfigure.preInit. It also builds folders named after the app under
 * the shared Pictures and Movies directories. Multidex is installed in attachBaseContext, which
 * runs before onCreate, so every later class load can reach secondary dex files.
 */
package com.sky.movie.psix;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.sky.movie.psix.b.AppConfig;
import com.sky.movie.psix.e.AppInitializer;
import com.sky.movie.psix.e.AppUtils;
import com.umeng.commonsdk.UMConfigure;

import g.b.a.j_2;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Assigned at the start of onCreate, so getInstance returns null if it is called before the
     * Application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * 获取系统图集根目录
     * Return system picture root path.
     **/
    public String getPicturesPath() {
        // Example: with the app_name resource "X" this yields "<public Pictures dir>/X". The path
        // is handed to AppUtils.ensureDir before it is returned.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                "/" + getText(R.string.app_name);
        AppUtils.ensureDir(dirPath);
        return dirPath;
    }

    /**
     * 获取系统视频根目录
     * Return system movies root path.
     **/
    public String getMoviesPath() {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() +
                "/" + getText(R.string.app_name);
        AppUtils.ensureDir(dirPath);
        return dirPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below run, so any of them can already call getInstance.
        instance = this;
        new Handler(instance.getMainLooper());
        j_2.i(true);
        com.qmuiteam.qmui.arch.d_2.d(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        // Only the pre-initialization is done here; LauncherActivity.initUmeng calls
        // UMConfigure.init later, and only when ads are not closed.
        UMConfigure.preInit(this, AppConfig.umengAppKey, getString(R.string.channel));
    }
}
