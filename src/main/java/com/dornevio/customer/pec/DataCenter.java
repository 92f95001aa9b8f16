/*
 * Process-wide singleton, built once by init from the application, that sets up the image loader,
 * the JPush client and the band SDK, and keeps shared session values. init must run before get,
 * which throws otherwise; loadImage also relies on init having assigned IMAGE_LOADER. The
 * remaining fields are plain holders read and written through getters and setters.
 */
package com.dornevio.customer.pec;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evlera.android.sdk.BongManager;
import cn.evlera.android.sdk.config.Environment;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

public class DataCenter {
    private MyApplication mApplication;
    private static DataCenter instance;
    /**
     * Assigned in initImageLoader; it is null until init runs.
     */
    public static com.nostra13.universalimageloader.core.ImageLoader IMAGE_LOADER;
    private AppInfo appInfo;
    /**
     * Built lazily on the first loadImage call, then reused for every later image.
     */
    private static DisplayImageOptions IMAGE_OPTIONS;
    private String registrationID;//注册接收信息标示
    private String  hmId;
    private int hmStatus;
    private Date beginDate;
    private boolean isDebug;
    private boolean isLoadMoreLog = true;
    private boolean isUserInBaiyao = false;

    private DataCenter(MyApplication mApplication) {
        this.mApplication = mApplication;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls keep the first instance and do
     * not rerun setup.
     */
    public static synchronized void init(MyApplication application) {
        if (instance == null) {
            instance = new DataCenter(application);
            instance.init();
        }
    }

    private void init(){
        // AppInfo must come first because initImageLoader reads the product path from it for the
        // disk cache.
        appInfo =  new AppInfo(mApplication);
        initImageLoader();
        initJpush();
        initBong();
    }

    //Universal Image Loader
    private void initImageLoader() {
        // Disk cache under the app's product path with no size limit. UIL's getInstance returns
        // one shared loader, which clearCache also uses.
        UnlimitedDiscCache productCache = new UnlimitedDiscCache(appInfo.getProductPath());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApplication)
                .defaultDisplayImageOptions(IMAGE_OPTIONS)
                .diskCache(productCache).build();
        IMAGE_LOADER = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        IMAGE_LOADER.init(config);
    }

    public void loadImage(String H5url, ImageView mNewImage, ImageLoadingListener listener){
        if(IMAGE_OPTIONS == null){
            // Images are cached in memory and on disk, decoded as ARGB_8888 and downsampled by
            // integer factors.
            IMAGE_OPTIONS = new  DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
        }
        IMAGE_LOADER.displayImage(H5url, mNewImage,IMAGE_OPTIONS, listener);
    }

    private void initJpush(){
        JPushInterface.setDebugMode(false); // 设置打印调试日志 （默认已经关闭）
        JPushInterface.init(mApplication);//初始化JPush
        JPushInterface.setLatestNotificationNumber(mApplication, 1);//最后保留通知栏一条通知
        // The registration ID is read right after init and kept for later reads through
        // getRegistrationID.
        String id = JPushInterface.getRegistrationID(mApplication);
        setRegistrationID(id);//获取注册ID
    }

    private void initBong(){
        BongManager.initialize(mApplication,"YOUR_BONG_APP_ID", "YOUR_BONG_APP_KEY","YOUR_BONG_APP_SECRET");
        // isDebug is never assigned in this class, so the SDK debug flag is always set to false
        // here.
        BongManager.setDebuged(isDebug);
        BongManager.setEnvironment(Environment.Product);
    }

    /**
     * Clears only the shared loader's disk cache; images cached in memory remain.
     */
    public static void clearCache(){
        ImageLoader.getInstance().clearDiskCache();
    }

    public static DataCenter get(){
        if(instance == null){
            throw new RuntimeException("Please invoke DataCenter.init(application) before use this!");
        }
        return instance;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public String getHmId() {
        return hmId;
    }

    public void setHmId(String hmId) {
        this.hmId = hmId;
    }

    public int getHmStatus() {
		return hmStatus;
	}

	public void setHmStatus(int hmStatus) {
		this.hmStatus = hmStatus;
	}

	public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public boolean isLoadMoreLog() {
		return isLoadMoreLog;
	}

	public void setLoadMoreLog(boolean isLoadMoreLog) {
		this.isLoadMoreLog = isLoadMoreLog;
	}

	public boolean isUserInBaiyao() {
		return isUserInBaiyao;
	}

	public void setUserInBaiyao(boolean isUserInBaiyao) {
		this.isUserInBaiyao = isUserInBaiyao;
	}
}
