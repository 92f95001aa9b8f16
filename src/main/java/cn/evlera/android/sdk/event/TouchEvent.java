package cn.evlera.android.sdk.event;

import cn.evlera.android.sdk.model.BaseModel;

/**
 *
 * 触摸事件，type 1为短触，2为长触
 */
public class TouchEvent extends BaseModel {
	public long time;// 事件时间
	public int type;// 事件类型
	public String deviceName;// 设备名称
	public String deviceMac;// 设备MAC
	public int rssi;// 信号强度

	public TouchEvent(long time, int type, String deviceName, String deviceMac, int rssi) {
		this.time = time;
		this.type = type;
		this.deviceName = deviceName;
		this.deviceMac = deviceMac;
		this.rssi = rssi;
	}
}
