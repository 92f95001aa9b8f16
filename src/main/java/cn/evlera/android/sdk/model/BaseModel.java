package cn.evlera.android.sdk.model;

import java.io.Serializable;

/**
 * 
 *	基本业务实体
 */
public abstract class BaseModel implements Serializable{

}
