/*
 * Turns each alarm tick into one app broadcast: at exactly 00:00 local time it asks for stored
 * step data and its date to be refreshed, and at any other time it asks for the data to be
 * uploaded.
 */
package com.dornevio.customer.pec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevio.customer.pec.util.common.Constants;

import java.util.Calendar;

/**
*@Description:闹钟广播接收器(零点时通知刷新存储的数据和日期，其余时间通知上传数据到服务器)
*/
public class ExerciseAutoRefreshReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		 String hour =String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
         String minute =String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
         // Hour and minute are compared as decimal strings, so only a tick at 0:00 refreshes; a
         // tick at 0:30 gives minute "30" and sends an upload instead.
         if("0".equals(hour)&&"0".equals(minute)){
        	 context.sendBroadcast(new Intent(Constants.STEP_AUTO_REFRESH));
         }
         else{
             context.sendBroadcast(new Intent(Constants.STEP_AUTO_UPLOAD));
         }
	}

}
