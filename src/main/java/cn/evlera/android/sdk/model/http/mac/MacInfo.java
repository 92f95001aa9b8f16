/*
 * Result holder carrying one device MAC string, bongMac, on top of ResultInfo.
 */
package cn.evlera.android.sdk.model.http.mac;

import cn.evlera.android.sdk.model.http.ResultInfo;

public class MacInfo extends ResultInfo{
	public String bongMac;
	
	@Override
	public String toString() {
		return "BongIDInfo{" +
		        '}';
	}
}
