/*
 * Describes a failed data sync as one of a fixed set of error kinds, where each ErrorType constant
 * pairs a negative code with a Chinese message. Every constructor passes that code and message to
 * ErrorInfo, plus an optional detail: null, a caller's string, or an exception's message.
 */
package cn.evlera.android.sdk.model.http.data;

import cn.evlera.android.sdk.model.http.ErrorInfo;

/**
 * 同步过程记录返回的错误
 */
public class DataSyncError extends ErrorInfo {
	
	/** Error Description
	 * 
	 */
	public static enum ErrorType{
		/**
		 * These constants can name codes declared further down because those codes are
		 * compile-time constants, which the compiler inlines.
		 */
		TooFast(ErrorType.ERROR_CODE_FAST,"刚同步过"),
		Already(ErrorType.ERROR_CODE_ALREADY,"仍在同步中"),
		BleError(ErrorType.ERROR_CODE_BLE_ERROR,"蓝牙连接异常"),
		UnbindError(ErrorType.ERROR_CODE_UNBIND,"未绑定设备"),
		NoData(ErrorType.ERROR_CODE_NO_DATA,"未同步到任何数据"),
		UpDataError(ErrorType.ERROR_CODE_UP_FAIL,"上传数据失败"),
		NetworkUnconnected(ErrorType.ERROR_CODE_NET_UNCONN,"网络未连接");
		
		/** 刚同步过 */
		public static final int ERROR_CODE_FAST = -101; 
		/** 仍在同步中 */
		public static final int ERROR_CODE_ALREADY = -102; 
		/** 蓝牙连接异常 */
		public static final int ERROR_CODE_BLE_ERROR = -106; 
		/** 未绑定设备 */
		public static final int ERROR_CODE_UNBIND = -107; 
		/** 未同步到任何数据*/
		public static final int ERROR_CODE_NO_DATA = -109; 
		/** 上传数据失败*/
		public static final int ERROR_CODE_UP_FAIL = -111; 
		/** 网络未连接*/
		public static final int ERROR_CODE_NET_UNCONN = -110; 
		
		/**
		 * Codes are not consecutive; they run -101, -102, -106, -107, -109, -110, -111.
		 */
		public int code;
		public String des;
		ErrorType(int code,String str){
			this.code = code;
			this.des = str;
		}
	}
	
	public DataSyncError(ErrorType errorType) {
	    super(errorType.code, errorType.des, null);
	}
	
	public DataSyncError(ErrorType errorType, String detail) {
	    super(errorType.code, errorType.des, detail);
	}
	
	/**
	 * e must be non-null, because its message is read directly.
	 */
	public DataSyncError(ErrorType errorType, Exception e) {
	    super(errorType.code, errorType.des, e.getMessage());
	}
	
	
	
	@Override
	public String toString() {
		return "AuthError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", errorDetail='" + errorDetail + '\'' +
                '}';
	}
}
