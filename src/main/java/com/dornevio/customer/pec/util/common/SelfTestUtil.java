package com.dornevio.customer.pec.util.common;

import com.dornevio.customer.pec.bean.selfcheck.AnswerBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.HashMap;
import java.util.List;

public class SelfTestUtil {

	public static void setDataStr(QuestionBean qb,List<AnswerBean> answer) {
		LogUtil.i(answer.get(0).getAnswer());
		String str = "";
		HashMap<String, String> answerMap = new HashMap<String, String>();
		StringBuilder temp3000000002 = new StringBuilder();
		StringBuilder temp3000000003 = new StringBuilder(); 
		for(AnswerBean ab :answer){
			String s1 = ab.getAnswer();
			String s2 = ab.getQuestionNum();
			if("3000000002".equals(s2)){
				temp3000000002.append(s1+",");
			}else if("3000000003".equals(s2)){
				temp3000000003.append(s1+",");
			}else{
				answerMap.put(s2, s1);
			}
		}
        qb.setTv_height(answerMap.get("1000000001")); 
        qb.setTv_theweight(answerMap.get("1000000002"));
        qb.setTv_waistline(answerMap.get("1000000003"));
        qb.setTv_hipline(answerMap.get("1000000004"));
        String s= answerMap.get("1000000007");
        if(s==null){
        	s="请选择";
        }
        qb.setTv_rh(s);
        qb.setTv_sbp(answerMap.get("1000000005"));
        qb.setTv_dbp(answerMap.get("1000000006"));
        qb.setTv_worknum(answerMap.get("2000000001"));
        qb.setTv_worklate(answerMap.get("2000000002"));
        qb.setTv_sittime(answerMap.get("2000000003"));
        qb.setTv_worktime(answerMap.get("2000000004"));
        qb.setTv_isHrdWork(answerMap.get("2000000005"));
        qb.setTv_istired(answerMap.get("2000000006"));
        qb.setTv_muchSport(answerMap.get("3000000001"));
        str = temp3000000002.toString();
        if(str.length()>0){
        	str = str.substring(0, str.length()-1);
        	qb.setTv_oxygen(str);
        	LogUtil.i("tv_oxygen"+str);
        } 
        str = temp3000000003.toString();
        if(str.length()>0){
        	str = str.substring(0, str.length()-1);
        	qb.setTv_nooxygen(str);
        	LogUtil.i("tv_nooxygen"+str);
        }else{
        	qb.setTv_nooxygen("no");
        }
        qb.setTv_sittime_sport(answerMap.get("3000000004"));
        qb.setTv_sleepeveryday(answerMap.get("4000000001"));
        qb.setTv_isSnore(answerMap.get("4000000003"));
        qb.setTv_weekrest(answerMap.get("4000000004"));
        qb.setTv_workpressure(answerMap.get("4000000005"));
		qb.setTv_isWine(answerMap.get("5000000001")==null?"1":answerMap.get("5000000001"));
		qb.setTv_isStopWine(answerMap.get("5000000006")==null?"请选择":answerMap.get("5000000006"));
		qb.setTv_stopWineTime(answerMap.get("5000000005")==null?"请选择":answerMap.get("5000000005"));
		qb.setTv_beer(answerMap.get("5000000002")==null?"请选择":answerMap.get("5000000002"));
		qb.setTv_redWine(answerMap.get("5000000003")==null?"请选择":answerMap.get("5000000003"));
		qb.setTv_wine(answerMap.get("5000000004")==null?"请选择":answerMap.get("5000000004"));
		qb.setTv_isSmoke(answerMap.get("6000000001")==null?"1":answerMap.get("6000000001"));
		qb.setTv_smokeYear(answerMap.get("6000000002")==null?" ":answerMap.get("6000000002"));
		qb.setTv_smokeNum(answerMap.get("6000000003")==null?" ":answerMap.get("6000000003"));
		qb.setTv_smoked(answerMap.get("6000000004")==null?"1":answerMap.get("6000000004"));
        qb.setTv_breakfast(answerMap.get("7000000001"));
        qb.setTv_snack(answerMap.get("7000000002"));
        qb.setTv_mainfood(answerMap.get("7000000003"));
        qb.setTv_meateveryday(answerMap.get("7000000004"));
        qb.setTv_fruit(answerMap.get("7000000005"));
        qb.setTv_fried(answerMap.get("7000000006"));
        qb.setTv_souse(answerMap.get("7000000007"));
        qb.setTv_scream(answerMap.get("7000000008"));
        qb.setTv_salty(answerMap.get("7000000009"));
        qb.setTv_hot(answerMap.get("7000000010"));
        qb.setTv_outside(answerMap.get("7000000011"));
        qb.setTv_oilsmoke(answerMap.get("8000000001"));
        qb.setTv_dust(answerMap.get("8000000002"));
        qb.setTv_paint(answerMap.get("8000000003"));
        qb.setTv_ray(answerMap.get("8000000004"));
        qb.setTv_noise(answerMap.get("8000000005"));
        qb.setTv_hcho(answerMap.get("8000000006"));
        qb.setTv_asbestos(answerMap.get("8000000007"));
        qb.setTv_coal(answerMap.get("8000000008"));
        qb.setTv_wastewater(answerMap.get("8000000009"));
        qb.setTv_metal(answerMap.get("8000000010"));
        qb.setTv_worktype(answerMap.get("9000000001")); 
	}
}
