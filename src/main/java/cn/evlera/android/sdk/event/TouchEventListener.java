package cn.evlera.android.sdk.event;

/**
 *
 * 触摸事件监听器，由BongDataReceiver在收到事件广播时回调
 */
public interface TouchEventListener {

	/**
	 * 短触
	 */
	void onTouch(TouchEvent event);

	/**
	 * 长触
	 */
	void onLongTouch(TouchEvent event);
}
