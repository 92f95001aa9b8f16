/*
 * Callbacks for touch events read from BLE advertisement scan records, with helpers that test flag
 * bits in byte 28 of the record. Subclasses must implement touch start, long touch and short
 * touch; the other callbacks return false unless overridden.
 */
package cn.evlera.android.sdk.touch;

import android.bluetooth.BluetoothDevice;

/**
 * 触摸事件拦截器
 *
 */
public abstract class TouchEventListener
{
    /**
     * 接收到BOND广播信息
     */
    public boolean onReceive(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        return false;
    }
    
    /**
     * 触摸开始
     */
    public abstract boolean onTouchStart(BluetoothDevice device, int rssi, byte[] scanRecord);
    
    /**
     * 触摸中
     */
    public boolean onTouching(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        return false;
    }
    
    /**
     * 触摸结束
     */
    public boolean onTouchEnd(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        return false;
    }
    
    /**
     * 长触摸
     */
    public abstract boolean onLongTouch(BluetoothDevice device, int rssi, byte[] scanRecord);
    
    /**
     * 短触摸
     */
    public abstract boolean onShortTouch(BluetoothDevice device, int rssi, byte[] scanRecord);
    
    /**
     * Byte 28 holds the flags: bit value 1 means touching, 2 long touch, 4 short touch. The
     * literals are octal but equal their decimal values. The record needs at least 29 bytes or the
     * indexing throws.
     */
    public boolean isTouching(byte[] scanRecord)
    {
        byte touch = scanRecord[28];
        return (touch & 01) == 01;
    }
    
    public boolean isShortTouch(byte[] scanRecord)
    {
        byte touch = scanRecord[28];
        return (touch & 04) == 04;
    }
    
    public boolean isLongTouch(byte[] scanRecord)
    {
        byte touch = scanRecord[28];
        return (touch & 02) == 02;
    }
}
