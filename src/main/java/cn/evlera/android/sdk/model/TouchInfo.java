/*
 * Serializable settings for band touch events: an on/off switch, text descriptions for short and
 * long touches, and a vibrate switch. Both switches start true, the first set in the constructor
 * and the second by its initializer, so a fresh instance has touch and vibration enabled while
 * both descriptions are null.
 */
package cn.evlera.android.sdk.model;

/**
 * 
 *
 * 触摸事件
 */
public class TouchInfo extends BaseModel {
	private boolean isTouchOpen;// 触摸事件开关
	private String shortTouchDes;// 短触事件描述
	private String longTouchDes;// 长触事件描述
	private boolean isTouchVibrate = true;// 触摸震动开关

	public TouchInfo() {
		isTouchOpen = true;
	}

	@Override
	public String toString() {
		// The string lists the switch and both descriptions but not the vibrate setting.
		return "TouchInfo{" +
				"isTouchOpen=" + isTouchOpen +
				", shortTouchDes='" + shortTouchDes + '\'' +
				", longTouchDes='" + longTouchDes + '\'' +
				'}';
	}

	public boolean isTouchOpen() {
		return isTouchOpen;
	}

	/**
	 * Only stores the flag; nothing in this class reacts to the change.
	 */
	public void setTouchOpen(boolean isTouchOpen) {
		this.isTouchOpen = isTouchOpen;
	}

	public String getShortTouchDes() {
		return shortTouchDes;
	}

	public void setShortTouchDes(String shortTouchDes) {
		this.shortTouchDes = shortTouchDes;
	}

	public String getLongTouchDes() {
		return longTouchDes;
	}

	public void setLongTouchDes(String longTouchDes) {
		this.longTouchDes = longTouchDes;
	}

	/**
	 * 是否支持触摸震动
	 */
	public boolean isTouchVibrate() {
		return isTouchVibrate;
	}

	/**
	 * 触摸震动，默认开启，如果不想支持，可以关闭，建议打开
	 */
	public void setTouchVibrate(boolean isTouchVibrate) {
		this.isTouchVibrate = isTouchVibrate;
	}
}
