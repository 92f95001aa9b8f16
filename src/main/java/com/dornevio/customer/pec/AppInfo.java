package com.dornevio.customer.pec;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Version of the installed package and the directory for the image cache.
 */
public class AppInfo {
    private int versionCode;
    private File productPath;

    public AppInfo(MyApplication app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        productPath = new File(app.getCacheDir(), "product");
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Created when missing.
     */
    public File getProductPath() {
        if (!productPath.exists()) {
            productPath.mkdirs();
        }
        return productPath;
    }
}
