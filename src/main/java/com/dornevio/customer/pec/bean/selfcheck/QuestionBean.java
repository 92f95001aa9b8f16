/*
 * Holds a questionnaire's answers as one serializable bean of String fields, each with a getter
 * and a setter. Every field starts as the same placeholder text rather than null, so a fresh
 * instance reads as entirely unanswered. A setter replaces the placeholder with whatever it is
 * given, including null, and the getter returns that value unchanged. Callers tell answered from
 * unanswered fields by comparing against the placeholder.
 */
package com.dornevio.customer.pec.bean.selfcheck;

import java.io.Serializable;

public class QuestionBean implements Serializable {

	/**
	 * Fixed version id; altering it makes Java refuse to read QuestionBean objects serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = -6416668572922443086L;

	/**
	 * Every field in this class uses this placeholder default: new QuestionBean().getTv_height()
	 * returns "请选择", and after setTv_height("170") it returns "170". The literal is repeated for
	 * each field, so changing the default means editing every declaration.
	 */
	private String tv_height = "请选择";
		private String tv_theweight = "请选择";
		private String tv_waistline = "请选择";
		private String tv_hipline = "请选择";
		/**
		 * Kept as text like its neighbours, so code doing arithmetic on it must first rule out the
		 * placeholder, which would fail a number parse.
		 */
		private String tv_rh = "请选择";
		private String tv_sbp = "请选择";
		private String tv_dbp = "请选择";
		private String tv_worknum = "请选择";
		private String tv_worklate = "请选择";
		private String tv_sittime = "请选择";
		private String tv_worktime = "请选择";
		private String tv_isHrdWork = "请选择";
		private String tv_istired = "请选择";
		private String tv_muchSport = "请选择";
		private String tv_oxygen = "请选择";
		private String tv_nooxygen = "请选择";
		private String tv_sittime_sport = "请选择";
		private String tv_sleepeveryday = "请选择";
		private String tv_isSnore = "请选择";
		private String tv_weekrest =  "请选择";
		private String tv_workpressure = "请选择";
		private String tv_breakfast = "请选择";
		private String tv_snack = "请选择";
		private String tv_mainfood = "请选择";
		private String tv_meateveryday = "请选择";
		private String tv_fruit = "请选择";
		private String tv_fried = "请选择";
		private String tv_scream = "请选择";
		private String tv_salty = "请选择";
		/**
		 * Last field of the first group. Its accessors sit at the very end of the class, away from
		 * the others, so they are easy to miss when reading in declaration order.
		 */
		private String tv_souse = "请选择";

		/**
		 * A second group, set apart only by blank lines. Grouping and order carry no meaning in
		 * code. Default Java serialization matches fields by name, so moving a declaration does
		 * not break stored objects, but renaming one does.
		 */
		private String tv_hot = "请选择";
		private String tv_outside = "请选择";
		private String tv_oilsmoke = "请选择";
		private String tv_dust = "请选择";
		private String tv_paint = "请选择";
		private String tv_ray = "请选择";
		private String tv_noise = "请选择";
		private String tv_hcho = "请选择";
		private String tv_asbestos = "请选择";
		private String tv_coal = "请选择";
		private String tv_wastewater = "请选择";
		private String tv_metal = "请选择";

		/**
		 * Third group. Related answers here, such as tv_isSmoke and tv_smokeYear, are independent
		 * fields. Nothing in this class clears the detail fields when tv_isSmoke changes, so a
		 * caller resetting one must reset the others.
		 */
		private String tv_worktype = "请选择";
		private String tv_isSmoke = "请选择";
		private String tv_smokeYear = "请选择";
		private String tv_smokeNum = "请选择";
		private String tv_smoked = "请选择";
		private String tv_isWine = "请选择";
		private String tv_isStopWine = "请选择";
		private String tv_stopWineTime = "请选择";
		private String tv_beer = "请选择";
		private String tv_redWine = "请选择";
		private String tv_wine = "请选择";


		/**
		 * The accessors begin with tv_rh rather than following declaration order. Each getter
		 * returns the field as stored, and each setter overwrites it with no check or conversion.
		 */
		public String getTv_rh() {
			return tv_rh;
		}

		/**
		 * Passing null replaces the placeholder with null, after which getTv_rh() returns null. A
		 * caller that only compares against the placeholder would then treat the field as
		 * answered.
		 */
		public void setTv_rh(String tv_rh) {
			this.tv_rh = tv_rh;
		}


		public String getTv_theweight() {
			return tv_theweight;
		}

		public void setTv_theweight(String tv_theweight) {
			this.tv_theweight = tv_theweight;
		}

		/**
		 * These values are strings. For example, setTv_height("170") stores "170", and parsing it
		 * is left to the caller, which must also handle the placeholder.
		 */
		public String getTv_height() {
			return tv_height;
		}

		public void setTv_height(String tv_height) {
			this.tv_height = tv_height;
		}

		public String getTv_waistline() {
			return tv_waistline;
		}

		public void setTv_waistline(String tv_waistline) {
			this.tv_waistline = tv_waistline;
		}

		public String getTv_hipline() {
			return tv_hipline;
		}

		public void setTv_hipline(String tv_hipline) {
			this.tv_hipline = tv_hipline;
		}

		/**
		 * Returns the placeholder until setTv_sbp is called, so Integer.parseInt on a fresh bean's
		 * value throws NumberFormatException.
		 */
		public String getTv_sbp() {
			return tv_sbp;
		}

		public void setTv_sbp(String tv_sbp) {
			this.tv_sbp = tv_sbp;
		}

		public String getTv_dbp() {
			return tv_dbp;
		}

		public void setTv_dbp(String tv_dbp) {
			this.tv_dbp = tv_dbp;
		}

		public String getTv_worknum() {
			return tv_worknum;
		}

		public void setTv_worknum(String tv_worknum) {
			this.tv_worknum = tv_worknum;
		}

		public String getTv_worklate() {
			return tv_worklate;
		}

		public void setTv_worklate(String tv_worklate) {
			this.tv_worklate = tv_worklate;
		}

		public String getTv_sittime() {
			return tv_sittime;
		}

		public void setTv_sittime(String tv_sittime) {
			this.tv_sittime = tv_sittime;
		}

		/**
		 * The isHrdWork spelling is part of the accessor names, so renaming them breaks every
		 * caller that uses them, and renaming the field alters its serialized name.
		 */
		public String getTv_isHrdWork() {
			return tv_isHrdWork;
		}

		public void setTv_isHrdWork(String tv_isHrdWork) {
			this.tv_isHrdWork = tv_isHrdWork;
		}

		public String getTv_istired() {
			return tv_istired;
		}

		public void setTv_istired(String tv_istired) {
			this.tv_istired = tv_istired;
		}

		public String getTv_worktime() {
			return tv_worktime;
		}

		public void setTv_worktime(String tv_worktime) {
			this.tv_worktime = tv_worktime;
		}

		public String getTv_muchSport() {
			return tv_muchSport;
		}

		public void setTv_muchSport(String tv_muchSport) {
			this.tv_muchSport = tv_muchSport;
		}

		public String getTv_oxygen() {
			return tv_oxygen;
		}

		public void setTv_oxygen(String tv_oxygen) {
			this.tv_oxygen = tv_oxygen;
		}

		public String getTv_nooxygen() {
			return tv_nooxygen;
		}

		public void setTv_nooxygen(String tv_nooxygen) {
			this.tv_nooxygen = tv_nooxygen;
		}

		/**
		 * This field and tv_sittime are separate; setting one never updates the other.
		 */
		public String getTv_sittime_sport() {
			return tv_sittime_sport;
		}

		public void setTv_sittime_sport(String tv_sittime_sport) {
			this.tv_sittime_sport = tv_sittime_sport;
		}

		public String getTv_sleepeveryday() {
			return tv_sleepeveryday;
		}

		public void setTv_sleepeveryday(String tv_sleepeveryday) {
			this.tv_sleepeveryday = tv_sleepeveryday;
		}

		public String getTv_isSnore() {
			return tv_isSnore;
		}

		public void setTv_isSnore(String tv_isSnore) {
			this.tv_isSnore = tv_isSnore;
		}

		public String getTv_weekrest() {
			return tv_weekrest;
		}

		public void setTv_weekrest(String tv_weekrest) {
			this.tv_weekrest = tv_weekrest;
		}

		public String getTv_workpressure() {
			return tv_workpressure;
		}

		public void setTv_workpressure(String tv_workpressure) {
			this.tv_workpressure = tv_workpressure;
		}

		public String getTv_breakfast() {
			return tv_breakfast;
		}

		public void setTv_breakfast(String tv_breakfast) {
			this.tv_breakfast = tv_breakfast;
		}

		public String getTv_snack() {
			return tv_snack;
		}

		public void setTv_snack(String tv_snack) {
			this.tv_snack = tv_snack;
		}

		public String getTv_mainfood() {
			return tv_mainfood;
		}

		public void setTv_mainfood(String tv_mainfood) {
			this.tv_mainfood = tv_mainfood;
		}

		public String getTv_meateveryday() {
			return tv_meateveryday;
		}

		public void setTv_meateveryday(String tv_meateveryday) {
			this.tv_meateveryday = tv_meateveryday;
		}

		public String getTv_fruit() {
			return tv_fruit;
		}

		public void setTv_fruit(String tv_fruit) {
			this.tv_fruit = tv_fruit;
		}

		public String getTv_fried() {
			return tv_fried;
		}

		public void setTv_fried(String tv_fried) {
			this.tv_fried = tv_fried;
		}

		public String getTv_scream() {
			return tv_scream;
		}

		public void setTv_scream(String tv_scream) {
			this.tv_scream = tv_scream;
		}

		public String getTv_salty() {
			return tv_salty;
		}

		public void setTv_salty(String tv_salty) {
			this.tv_salty = tv_salty;
		}

		public String getTv_hot() {
			return tv_hot;
		}

		public void setTv_hot(String tv_hot) {
			this.tv_hot = tv_hot;
		}

		public String getTv_outside() {
			return tv_outside;
		}

		public void setTv_outside(String tv_outside) {
			this.tv_outside = tv_outside;
		}

		public String getTv_oilsmoke() {
			return tv_oilsmoke;
		}

		public void setTv_oilsmoke(String tv_oilsmoke) {
			this.tv_oilsmoke = tv_oilsmoke;
		}

		public String getTv_dust() {
			return tv_dust;
		}

		public void setTv_dust(String tv_dust) {
			this.tv_dust = tv_dust;
		}

		public String getTv_paint() {
			return tv_paint;
		}

		public void setTv_paint(String tv_paint) {
			this.tv_paint = tv_paint;
		}

		public String getTv_ray() {
			return tv_ray;
		}

		public void setTv_ray(String tv_ray) {
			this.tv_ray = tv_ray;
		}

		public String getTv_noise() {
			return tv_noise;
		}

		public void setTv_noise(String tv_noise) {
			this.tv_noise = tv_noise;
		}

		public String getTv_hcho() {
			return tv_hcho;
		}

		public void setTv_hcho(String tv_hcho) {
			this.tv_hcho = tv_hcho;
		}

		public String getTv_asbestos() {
			return tv_asbestos;
		}

		public void setTv_asbestos(String tv_asbestos) {
			this.tv_asbestos = tv_asbestos;
		}

		public String getTv_coal() {
			return tv_coal;
		}

		public void setTv_coal(String tv_coal) {
			this.tv_coal = tv_coal;
		}

		public String getTv_wastewater() {
			return tv_wastewater;
		}

		public void setTv_wastewater(String tv_wastewater) {
			this.tv_wastewater = tv_wastewater;
		}

		public String getTv_metal() {
			return tv_metal;
		}

		public void setTv_metal(String tv_metal) {
			this.tv_metal = tv_metal;
		}

		public String getTv_worktype() {
			return tv_worktype;
		}

		public void setTv_worktype(String tv_worktype) {
			this.tv_worktype = tv_worktype;
		}

		/**
		 * Setting this does not touch tv_smokeYear, tv_smokeNum or tv_smoked, which keep their
		 * previous value or the placeholder.
		 */
		public String getTv_isSmoke() {
			return tv_isSmoke;
		}

		public void setTv_isSmoke(String tv_isSmoke) {
			this.tv_isSmoke = tv_isSmoke;
		}

		public String getTv_smokeYear() {
			return tv_smokeYear;
		}

		public void setTv_smokeYear(String tv_smokeYear) {
			this.tv_smokeYear = tv_smokeYear;
		}

		public String getTv_smokeNum() {
			return tv_smokeNum;
		}

		public void setTv_smokeNum(String tv_smokeNum) {
			this.tv_smokeNum = tv_smokeNum;
		}

		/**
		 * Likewise independent of tv_isStopWine, tv_stopWineTime, tv_beer, tv_redWine and tv_wine,
		 * which keep their own values until each is set.
		 */
		public String getTv_isWine() {
			return tv_isWine;
		}

		public void setTv_isWine(String tv_isWine) {
			this.tv_isWine = tv_isWine;
		}

		public String getTv_isStopWine() {
			return tv_isStopWine;
		}

		public void setTv_isStopWine(String tv_isStopWine) {
			this.tv_isStopWine = tv_isStopWine;
		}

		public String getTv_stopWineTime() {
			return tv_stopWineTime;
		}

		public void setTv_stopWineTime(String tv_stopWineTime) {
			this.tv_stopWineTime = tv_stopWineTime;
		}

		public String getTv_beer() {
			return tv_beer;
		}

		public void setTv_beer(String tv_beer) {
			this.tv_beer = tv_beer;
		}

		public String getTv_redWine() {
			return tv_redWine;
		}

		public void setTv_redWine(String tv_redWine) {
			this.tv_redWine = tv_redWine;
		}

		public String getTv_wine() {
			return tv_wine;
		}

		public void setTv_wine(String tv_wine) {
			this.tv_wine = tv_wine;
		}

		/**
		 * The accessors for tv_smoked and tv_souse come last, after the drink fields, even though
		 * those fields are declared in other groups. They behave like every other pair.
		 */
		public String getTv_smoked() {
			return tv_smoked;
		}

		public void setTv_smoked(String tv_smoked) {
			this.tv_smoked = tv_smoked;
		}

		public String getTv_souse() {
			return tv_souse;
		}

		/**
		 * The last setter; like the rest, it accepts any string or null without validation.
		 */
		public void setTv_souse(String tv_souse) {
			this.tv_souse = tv_souse;
		}
	}
