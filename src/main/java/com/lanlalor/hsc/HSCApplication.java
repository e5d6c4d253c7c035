/*
 * Sets up process-wide state when the app starts and gives screens shared helpers for loading
 * images. onCreate registers this object for activity lifecycle callbacks, records the screen
 * size, opens the system preferences, stores the static instance, starts JPush and initialises the
 * global Universal Image Loader. The static fields are filled only there, so getInstance and
 * sharedpre_info return null and the screen size stays at 1920×1080 until onCreate has run. The
 * two option factories build display settings for images shown through that loader. Of the
 * lifecycle callbacks, only resume and pause do anything: they keep isForeground up to date.
 */
package com.lanlalor.hsc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanlalor.hsc.exchange.Common;

import java.io.File;

public class HSCApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application
     * object is created.
     */
    private static HSCApplication instance;
    public static HSCApplication getInstance() {
        return instance;
    }

    /**
     * Opened on SHAREDPRE_SYSTEM, not SHAREDPRE_USER; code that wants user data must open its own
     * preferences.
     */
    public static SharedPreferences sharedpre_info;
    private String TAG = "HSCApplication";

    public static final String SHAREDPRE_USER = "user_info";
    public static final String SHAREDPRE_SYSTEM = "system_info";

    /**
     * These defaults hold only until onCreate replaces them with the display's real pixel size.
     */
    public static int SCREEN_WIDTH = 1920, SCREEN_HEIGHT = 1080;

    //利用 boolean 字段来标识应用是否在前台运行
    public static boolean isForeground = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Callbacks reach only activities whose lifecycle events happen after this call, so
        // isForeground depends on it running first.
        registerActivityLifecycleCallbacks(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        // MODE_PRIVATE keeps this file readable by this app's process only.
        sharedpre_info = getSharedPreferences(SHAREDPRE_SYSTEM, Context.MODE_PRIVATE);
        instance = this;
        System.out.println("============分辨率=============" + SCREEN_WIDTH + "*" + SCREEN_HEIGHT);
        System.out.println("============内存==============" + Runtime.getRuntime().maxMemory());

        //极光推送
        JPushInterface.setDebugMode(true);
        // JPush is given the application context, so its setup is tied to the process and not to
        // any single activity.
        JPushInterface.init(this);
        /******************************************图片******************************************************/
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)    //缓存图片最大尺寸
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()  //当同一个ImageView显示不同尺寸的图片时，内存缓存就会缓存多份不同尺寸的图片。
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))  //缓存策略
                .memoryCacheSize(2 * 1024 * 1024)   //内存缓存
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(
                        new UnlimitedDiskCache(new File(Common.getImgPath(0))))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader( new BaseImageDownloader(this, 5 * 1000, 30 * 1000))    //图片下载超时时间
                .build();

        // ImageLoader is a singleton, so it has to be initialised before any image is displayed.
        // The configuration above caps the memory cache at 2 MB and stores downloads on disk under
        // Common.getImgPath(0), with file names hashed by MD5. Downloads give up after a 5 s
        // connect timeout or a 30 s read timeout.
        ImageLoader.getInstance().init(config);
        /******************************************图片******************************************************/
    }

    public DisplayImageOptions getRoundOptions() {
        // Each call builds a new options object. Portrait3 is shown while an image loads, when its
        // URI is empty and when loading fails. Results are cached in memory and on disk.
        DisplayImageOptions options= new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.portrait3)
                .showImageOnFail(R.mipmap.portrait3)
                .showImageOnLoading(R.mipmap.portrait3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(180))
                .build();
        return options;
    }

    /**
     * Same as getRoundOptions, but with portrait1 and a 10 px corner radius.
     */
    public DisplayImageOptions getCornerOptions() {
        DisplayImageOptions options= new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.portrait1)
                .showImageOnFail(R.mipmap.portrait1)
                .showImageOnLoading(R.mipmap.portrait1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        return options;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Android pauses the outgoing activity before it resumes the next one, so switching
        // between activities leaves this flag true.
        isForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This is cleared on every pause, so the flag is false while no activity is resumed, such
        // as when the app is in the background.
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
