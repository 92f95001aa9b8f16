package cn.evlera.android.sdk.model.http;

import cn.evlera.android.sdk.model.BaseModel;

/**
 *
 * 请求结果的基类
 */
public class ResultInfo extends BaseModel {
}
