/*
 * Shared constant keys and codes for the SDK. The token JSON fields and redirect query keys are
 * used by AuthActivity. The intent extras, action, permission and touch event ids are used by
 * BlueService's broadcasts. It also holds Bluetooth UUIDs and device command strings.
 */
package cn.evlera.android.sdk;

public class BongConst {

    public final static String ID_SPLITOR = ",";

    public final static String KEY_APP_ID = "appid";
    public final static String KEY_APP_KEY = "appkey";
    public final static String KEY_EXE_TIMES = "exetimes";
    public final static String KEY_SIGN = "sign";
    /**
     * Read from the redirect URL query in AuthActivity; KEY_T_STATE is the other redirect
     * parameter.
     */
    public final static String KEY_T_CODE = "code";
    public final static String KEY_T_MESSAGE = "message";
    /**
     * These KEY_T_ names are the JSON fields of the token response, read with optString into
     * AuthInfo.
     */
    public final static String KEY_T_ACCESS_TOKEN = "access_token";
    public final static String KEY_T_TOKEN_TYPE = "token_type";
    public final static String KEY_T_SCOPE = "scope";
    public final static String KEY_T_EXPIRES_IN = "expires_in";
    public final static String KEY_T_REFRESH_TOKEN = "refresh_token";
    public final static String KEY_T_REFRESH_TOKEN_EXPIRATION = "refresh_token_expiration";
    public final static String KEY_T_UID = "uid";
    public final static String KEY_T_STATE = "state";
    public static final String KEY_T_MAC = "mac";
    public static final String KEY_T_VALUE = "value";


    public final static String KEY_USER_ID = "userId";
    public final static String KEY_USER_NAME = "userName";
    public final static String KEY_APP_IDS = "appids";
    public static final String KEY_BONG_USER = "bong_user";
    public static final String KEY_AUTH_INFO = "auth_info";
    public static final String KEY_TOUCH_INFO = "touch_info";
    public static final String KEY_DATA_KEEP = "bong_data_keep";

    public static final String KEY_DEVICE_TYPE = "bongType";
    public static final String KEY_DEVICE_VERSION = "deviceVersion";
    public static final String KEY_DEVICE_COLOR = "deviceColor";
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_DEVICE_MAC = "deviceMac";
    /**
     * The value is the literal extra name on the wire, spelling included, so receivers reading the
     * raw string depend on it staying as is.
     */
    public static final String KEY_EVENT_TYPE = "envenType";
    public static final String KEY_TIME = "time";
    /**
     * BlueService puts rssi, device name and MAC under these keys on every touch broadcast, along
     * with KEY_EVENT_TYPE and KEY_TIME.
     */
    public static final String KEY_RSSI = "rssi";
    public static final String KEY_X = "X";
    public static final String KEY_Y = "Y";
    public static final String KEY_Z = "Z";

    public static final String SCHEME_HOST = "bong://command";
    public static final String PATH_VIBRATE = "/vibrate";
    public static final String PATH_LIGHT = "/light";
    public static final String PATH_START_SENSOR = "/startSensor";
    public static final String PATH_STOP_SENSOR = "/stopSensor";
    public static final String PATH_EVENT = "/event";
    public static final String PATH_GET_INFO = "/getinfo";

    /**
     * BlueService sends touch events with this action and requires receivers to hold
     * PERMISSION_EVENT.
     */
    public static final String ACTION_EVENT = "cn.evlera.android.action.event";
    public static final String ACTION_COMMAND = "cn.evlera.android.action.command";
    public static final String PERMISSION_EVENT = "cn.evlera.android.permission.EVENT";

    public final static String KEY_USER_GENDER = "gender";
    public final static String KEY_USER_BIRTHDAY = "birthday";
    public final static String KEY_USER_WEIGHT = "weight";
    public final static String KEY_USER_HEIGHT = "height";


    public final static String UUID_SER_2_BONG = "6e40c0a1-b5a3-f393-e0a9-e50e24dcca9e"; // 服务UUID
    /**
     * UUIDs ending in -0000-1000-8000-00805f9b34fb follow the Bluetooth base UUID form, so only
     * their leading 16-bit part differs.
     */
    public final static String UUID_SER_2_APP = "0000c1b8-0000-1000-8000-00805f9b34fb"; // 服务UUID
    public final static String UUID_CHA_2_BONG = "6e40d0b4-b5a3-f393-e0a9-e50e24dcca9e"; // CMD 服务通道
    public final static String UUID_CHA_2_APP = "0000d3e8-0000-1000-8000-00805f9b34fb"; // 接收消息服务通道
    public final static String UUID_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb"; // 接收消息服务通道DES

    /**
     * Commands are kept as strings of hex digits: ten digits each, except COM_DATA_SYN_ALL with
     * eighteen.
     */
    public final static String COM_VIBRATE = "26FFFFFF20";
    public final static String COM_LIGHT = "26FFFFFF30";
    public final static String COM_XYZ_START = "2100FF0010";
    public final static String COM_XYZ_END = "2100FF0020";
    public final static String COM_FIRMWIRE_INFO = "2500000001";
    public final static String COM_DATA_SYN_ALL = "20000000110000ffff";
    public final static String COM_DATA_SYN_UPDATE = "2000000010";
    public final static String COM_DATA_SYN_BY_TIME = "2000000013";
    public final static String COM_BATTERY = "26FFFFFF10";

    /**
     * Values for KEY_EVENT_TYPE; BlueService sends 1 for a short touch and 2 for a long touch.
     */
    public final static int EVENT_YES_TOUCH = 1;
    public final static int EVENT_YES_LONG_TOUCH = 2;
    public final static int EVENT_DATA_XYZ = 3;
    public final static int EVENT_GET_INFO = 4;
}
