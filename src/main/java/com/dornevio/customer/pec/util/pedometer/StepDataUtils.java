/*
 * Saves step records and trims old ones through StepDBTask, returning 1 for operate_fail and 0
 * otherwise. Reads a user's stored date and step count from a preference string kept under
 * "pedometer_steps" plus the uid, in the form date#steps#uid. Converts steps, height in
 * centimetres and weight into distance and calories.
 */
package com.dornevio.customer.pec.util.pedometer;

import android.content.Context;

import com.dornevio.customer.pec.bean.StepInfo;
import com.dornevio.customer.pec.database.StepDBTask;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名：StepDataUtils 功能：处理计步相关的计算，存储等操作 公式：距离：身高（米）×0.37×步数 卡路里：体重（千克）×距离×0.78×0.001
 *
 *
 */
public class StepDataUtils {
    /**
     * 存储计步的数据
     *
     * @param step
     * @return 操作失败返回1，否则返回0
     */
    public static int SaveData(StepInfo step) {
        StepInfo stepInfo = step;
        String datetmp = stepInfo.getDate();
        // A step with no date is stamped with today's yyyy-MM-dd, the same format getSteps
        // compares against.
        if (datetmp == null || "".equals(datetmp)) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sf.format(new Date());
            stepInfo.setDate(date);
        }
        StepDBTask task = new StepDBTask();
        StepDBTask.DBResult rs = task.addorUpdateStepInfo(stepInfo);
        int msg = 0;
        // Any result other than operate_fail, success included, maps to 0.
        switch (rs) {
            case operate_fail:
                msg = 1;
                break;
            default:
                msg = 0;
                break;
        }
        return msg;
    }

    /**
     * 删除多余的数据
     *
     * @return 操作失败返回1，否则返回0
     */
    public static int deleteExtraData() {
        StepDBTask mStepDB = new StepDBTask();
        StepDBTask.DBResult res = mStepDB.removeExtraData();
        int msg = 0;
        switch (res) {
            case operate_fail:
                msg = 1;
                break;
            default:
                msg = 0;
                break;

        }
        return msg;
    }

    /**
     * 获取手机中存储的计步日期
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getStepDate(Context context, String uid) {
        String mtmp = SettingUtils.getSharedPreferences(context, "pedometer_steps" + uid, "");
        LogUtil.d("str:" + mtmp);
        String date = "";
        if (mtmp != null && !"".equals(mtmp)) {
            try {
                // Field 0 is the date and field 2 the uid. A string with fewer than three parts
                // throws inside the try, so the date stays "".
                String[] tmps = mtmp.split("#");
                if (uid.equals(tmps[2])) {
                    date = tmps[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 获取手机中存储的步数
     *
     * @param context
     * @param uid
     * @return
     */
    public static int getSteps(Context context, String uid) {
        String mtmp = SettingUtils.getSharedPreferences(context, "pedometer_steps" + uid, "");
        LogUtil.d("str:" + mtmp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        int steps = 0;
        if (!"".equals(mtmp)) {
            try {
                String[] tmps = mtmp.split("#");
                // A count is returned only if the uid matches and the stored date is today, so
                // yesterday's count gives 0. A non-numeric count is caught and also gives 0.
                if (uid.equals(tmps[2]) && date.equals(tmps[0])) {
                    steps = Integer.parseInt(tmps[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return steps;
    }

    /**
     * 通过步数和身高获得行走距离
     *
     * @param steps
     *            步数
     * @param height
     *            身高
     * @return
     */
    public static float getDistance(int steps, int height) {
        // Height is scaled from centimetres to metres. For example, 170 and 1000 steps give 1.70 ×
        // 0.37 × 1000 = 629 metres.
        return (float) (height * 0.01 * 0.37 * steps);
    }

    /**
     * 通过步数、身高、体重获得卡路里消耗
     *
     * @param steps
     *            步数
     * @param height
     *            身高
     * @param weight
     *            体重
     * @return
     */
    public static int getCalorie(int steps, int height, int weight) {
        // With 170 cm, 1000 steps and 60 kg: 629 × 60 × 0.78 × 0.001 = 29.44, truncated to 29.
        return (int) (height * 0.01 * 0.37 * steps * weight * 0.78 * 0.001);
    }

    /**
     * 通过距离、体重获得卡路里消耗
     *
     * @param length
     *            距离
     * @param weight
     *            体重
     * @return
     */
    public static int getCalorie(int length, int weight) {
        // Integer variant truncates the result, so 629 and 60 give 29.
        return (int) (length * weight * 0.78 * 0.001);
    }

    /**
     * 通过距离、体重获得卡路里消耗
     *
     * @param length
     *            距离
     * @param weight
     *            体重
     * @return
     */
    public static float getCalorie(float length, int weight) {
        // Keeps the fraction, giving 29.44 for 629 and 60, and accepts getDistance's float
        // directly.
        return  (float)(weight * length * 0.78 * 0.001);
    }
}
