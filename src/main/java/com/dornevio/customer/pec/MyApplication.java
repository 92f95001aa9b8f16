/*
 * Application subclass that stores itself as a static instance, starts DataCenter, and tracks open
 * activities so exit can finish them all. On each launch it compares the app's version code with
 * the one saved in preferences. When the app is newer it drops the saved userId, then it saves the
 * current version. It also holds shared UI state such as a main-thread Handler, questionnaire
 * answers and several flags.
 */
package com.dornevio.customer.pec;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.SparseArray;

import com.dornevio.customer.pec.bean.HealthBlogSum;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static  boolean ifFrister = false;
	public static int numbers = 0;
	/**
	 * Created when the Application object is constructed, which happens on the main thread, so it
	 * posts to the main looper. getUIHandler and getHandler both return this same field.
	 */
	private Handler handler = new Handler();
	private static MyApplication mInstance;	
	private Activity activity = null;
	private Activity currentRunningActivity = null;
	private HealthBlogSum blog;
	private HashMap<String, String> answerMap = new HashMap<String, String>();
	private SparseArray<List> lifes = new SparseArray<List>(); 
	private boolean isGo;
	private boolean isGoInfor;
	private boolean isGoLog;
	private boolean isShow;
	private boolean isOperate;
	private String  questionnaireId;
	/**
	 * Returns the instance stored in onCreate.
	 */
	public static MyApplication getInstance() {
		if (mInstance == null) {
			mInstance = new MyApplication();
		}
		return mInstance;
	}
	private final List<Activity> activityList = new LinkedList<Activity>();
	private boolean isDebug = false;

	public void addActivity(Activity activity) {
		// contains uses equals, so an activity that is already tracked is not added twice.
		if (activityList == null || !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
	public void onCreate() {
	    super.onCreate();
	    mInstance = this;
	   
	    // DataCenter must be initialized before get is called on the next line.
	    DataCenter.init(this);
	    int versionCode = DataCenter.get().getAppInfo().getVersionCode();
	    // The key, including its leading space, must match the one written below. Example: on
	    // first launch this reads 0, so version 5 removes userId and saves 5; the next launch
	    // reads 5 and keeps userId.
	    int curVersionCode = SettingUtils.getSharedPreferences(this.getApplicationContext(), " versioncode", 0);
	    if(versionCode>curVersionCode){
	    	SettingUtils.remove(getApplicationContext(), "userId");

	    }
	    SettingUtils.setEditor(getApplicationContext(), " versioncode", DataCenter.get().getAppInfo().getVersionCode());

    }
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		 };
		// The list is cleared after the loop rather than inside it, because removing from a
		// LinkedList during a for-each throws ConcurrentModificationException.
		activityList.clear();

	}

	public Handler getUIHandler() {
		return handler;
	}
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	
	public Activity getCurrentRunningActivity() {
		return currentRunningActivity;
	}
	public void setCurrentRunningActivity(Activity currentRunningActivity) {
		this.currentRunningActivity = currentRunningActivity;
	}

	public HealthBlogSum getBlog() {
		return blog;
	}

	public void setBlog(HealthBlogSum blog) {
		this.blog = blog;
	}

	public boolean isGo() {
		return isGo;
	}

	public void setGo(boolean isGo) {
		this.isGo = isGo;
	}
	public boolean isGoInfor() {
		return isGoInfor;
	}

	public void setGoInfor(boolean isGoInfor) {
		this.isGoInfor = isGoInfor;
	}

	public boolean isGoLog() {
		return isGoLog;
	}

	public void setGoLog(boolean isGoLog) {
		this.isGoLog = isGoLog;
	}
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public boolean isOperate() {
		return isOperate;
	}

	public void setOperate(boolean isOperate) {
		this.isOperate = isOperate;
	}

	public SparseArray getLifes() {
		return lifes;
	}

	public HashMap<String, String> getAnswerMap() {
		return answerMap;
	}

	public void addAnswer(String id, String answer) {
		// put replaces any earlier answer stored under the same id.
		this.answerMap.put(id, answer);
	}
	public void removeAnswer(String id){
		this.answerMap.remove(id);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
	
}
