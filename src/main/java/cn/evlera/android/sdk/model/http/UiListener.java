package cn.evlera.android.sdk.model.http;

/**
 * 
 *	Bong界面回调监听器的总接口
 */
public interface UiListener {
}
