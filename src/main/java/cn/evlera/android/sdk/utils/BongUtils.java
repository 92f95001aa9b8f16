/*
 * Builds raw command byte arrays for the band by assembling hex strings and decoding them with
 * HexUtil. Time-range sync appends two timestamps from formatTimeToHex to a fixed header. The
 * vibrate and light commands clamp a count into one trailing byte.
 */
package cn.evlera.android.sdk.utils;

import java.util.Calendar;

public class BongUtils {
    

    public static byte[] getCommondSyncByTime(long beginTime,long endTime ){
        StringBuilder sb = new StringBuilder();
        //命令头
        sb.append("20").append("00").append("00").append("00").append("13");
        // The header is 5 bytes and each timestamp is 5 bytes, so this command is 15 bytes long.
        sb.append(formatTimeToHex(beginTime)).append(formatTimeToHex(endTime));
        return HexUtil.decodeHex(sb.toString().toCharArray());
    }
    
    public static byte[] getCommondSyncByUpdate(){
        return HexUtil.decodeHex("2000000010".toCharArray());

    }
    
    public static byte[] getCommandVibrate(int times){
        // Negative counts become 1 and counts above 15 become 15, while 0 passes through. The
        // result always fits one hex digit, so the zero prefix makes a full byte: 3 gives
        // 26FFFFFF2003 and 20 gives 26FFFFFF200f.
        if (times < 0) {
            times =1;
        }
        if (times > 15) {
            times = 15;
        }
        String str = "26FFFFFF20";
        if (times <=15) {
            str += "0";
        }
        str += Integer.toHexString(times);
        return HexUtil.decodeHex(str.toCharArray());
    }
    
    public static byte[] getCommandLight(int times){
        // Same clamping and padding as the vibrate command; only the fifth header byte differs.
        if (times < 0) {
            times =1;
        }
        if (times > 15) {
            times = 15;
        }
        String str = "26FFFFFF30";
        if (times <=15) {
            str += "0";
        }
        str += Integer.toHexString(times);
        return HexUtil.decodeHex(str.toCharArray());
    }
    
    //start sensor
    public static byte[] getCommandSensorStart(){
        return HexUtil.decodeHex("2100FF0010".toCharArray());
    }
   
    //stop sensor
    public static byte[] getCommandSensorEnd(){
        return  HexUtil.decodeHex("2100FF0020".toCharArray());
    }
    
    /**
     * Time to hex string: two hex digits each for year (two-digit), month, day, hour and minute.
     * @return
     */
    public static String  formatTimeToHex(long time){
        // Uses the default time zone. Every field is at most 99, so padding values of 15 or less
        // with a zero always gives two hex digits, for a 10-character result; hour 9 gives 09 and
        // minute 45 gives 2d.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        
        int year = calendar.get(Calendar.YEAR) %100 ;
        int month = calendar.get(Calendar.MONTH) +1;//first month is 0
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        StringBuffer sb = new StringBuffer();
        sb.append(year >15 ? "":"0");
        sb.append(Integer.toHexString(year));
        sb.append(month >15 ? ""  :"0");
        sb.append(Integer.toHexString(month));
        sb.append(day >15 ? "":"0");
        sb.append( Integer.toHexString(day));
        sb.append(hour >15 ? "":"0");
        sb.append( Integer.toHexString(hour));
        sb.append(minute >15 ? "":"0");
        sb.append(Integer.toHexString(minute));
        return  sb.toString();
    }


}
