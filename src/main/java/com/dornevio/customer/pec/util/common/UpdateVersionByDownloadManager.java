package com.dornevio.customer.pec.util.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.bean.Version;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.setting.VersionNumberActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateVersionByDownloadManager {

	public static final String TAG = "UpdateVersionByDownloadManager";

	private DownloadManager downloadManager;

	private Activity mContext;

	private CustomHttpClient client;

	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	public static final String DOWNLOAD_FOLDER_NAME = "my";

	private File folder;
	private File file;
	private long downloadId = -1;
	
	@SuppressLint("InlinedApi")
	public UpdateVersionByDownloadManager(Activity context) {
		mContext = context;
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(context);

		DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
		mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
	}

	/**
	 * 下载工具
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	private void downloadManagerTool(final String url) {
		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));

		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

		// 通知栏中显示下载进度
		down.setShowRunningNotification(true);
		down.setVisibleInDownloadsUi(true);
		// 设置文件在通知栏中的名字
		down.setTitle("下载更新");
		// 设置文件在sdcard上的保存路径和文件在sdcard上的名字

		file = new File(folder.getAbsolutePath(), "Online.apk");
		if (file.exists()) {
			file.delete();
		}
		down.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, "Online.apk");

		downloadId = downloadManager.enqueue(down);
	}

	private class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (file == null || id == -1 || id != downloadId) {
					return;
				}
				installApk(file);
			}
		}
	}

	private void installApk(File file) {
		if (file.toString().endsWith(".apk") && isSignedLikeThisApp(file)) {
			Intent intent = new Intent();

			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void checkVersion() {
        Request req = new Request("http://updates.example/app_engine/system/getSysVersionsInfo.action")
                .setMethod(HttpMethod.Get).addParam("platformId", "1000012").addParam("type", "1");

        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {

                String response = res.getString();
                JSONObject json = JSON.parseObject(response);
                int statusCode = json.getIntValue("status");
                final String data = json.getString("data");
                if (statusCode == 0) {
                    final Version version = JSON.parseObject(data, Version.class);
                    String v = null;
                    int new_verison = 0, old_verison = 0;
                    try {
                        v = version.getVersion().substring(version.getVersion().lastIndexOf("v") + 1);
                        new_verison = Integer.parseInt(v.replace(".", ""));
                        old_verison = Integer.parseInt(DeviceUtils.getVersionName(mContext).replace(".", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.i("v----" + v);
                    if (version != null && v != null) {
                        if (new_verison > old_verison) {
                            DialogUtils.newYesNoDialog(mContext, "提示", "有新版本更新！", android.R.drawable.ic_dialog_info, "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                downloadManagerTool(version.getDownloadUrl());
                                                break;
                                            }
                                        }
                                    }).show();
                        } else if (mContext instanceof VersionNumberActivity) {
                            ToastUtils.showShort(mContext, "已是最新版本");
                        }
                    }

                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
            }

        });
    }
}
