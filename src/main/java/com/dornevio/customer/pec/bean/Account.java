/*
 * Serializable holder for a user's account data: profile details, doctor and department fields,
 * alarm and outpatient counters, and the jiuan_ client fields. It only stores values; every
 * accessor reads or writes one field directly with no checks or conversion, so parsing the many
 * numeric-looking String fields is left to callers.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 用户实体(账户数据)
 */
public class Account implements Serializable {
	/**
	 * Fixed id, so serialized Accounts stay readable after compatible changes to the class;
	 * changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -1303313383920361692L;

	/**
	 * Unset int fields, such as age here and the counters below, read as 0, so 0 cannot tell a
	 * missing value from a real zero.
	 */
	private int age;
	private int alarmBloodGlucoseCount;// 血糖告警条数
	private int alarmBloodPressureCount;// 血压告警条数
	private int alarmWeightCount;// 体重告警条数

	private String birthDateStr; // 出生日期
	private String contactPhone;
	private String departmentName;
	private String doctorDes;
	private String doctorSpecialty;
	private String email;
	/**
	 * Height and weight are Strings, unlike age, so a caller must parse them and handle null or
	 * non-numeric text.
	 */
	private String height; // 身高
	private String imgPath; // 图像地址

	/**
	 * 九安信息
	 */
	private String jiuan_clientId;
	/**
	 * None of the jiuan_ fields is transient, so they are written out with the rest whenever an
	 * Account is serialized.
	 */
	private String jiuan_clientSecret;
	private String jiuan_userOpenID;

	/**
	 * A count kept as a String, so it may be null and needs parsing before arithmetic, whereas
	 * noReplyCount below defaults to 0.
	 */
	private String noAffirmOutpatientCount;

	private int noReplyCount;

	private String organizationName; // 组织名称
	private String outpatientCountByDay; // 日门诊量

	private String position;// 职位
	/**
	 * Integer code with no mapping in this class; its meaning is set by whatever code fills it.
	 */
	private int sex; // 性别

	private String telephoneNumber; // 手机号码
	private String thisMonthConsultCount;// 本月会诊数
	private String todayOutpatientCount; // 门诊人数

	/**
	 * Nothing in this class enforces that it is set or unique.
	 */
	private String userId; // 关键数据(用户ID)
	private String userIsAthlete;// 是否是运动员
	private String userName; // 用户姓名
	/**
	 * Int state code, 0 when never set; which numbers mean which relation is not defined here.
	 */
	private int userState;// 跟患者关系状态

	private String waitAnswer;// 待回复
	private String weight; // 体重
	private String departmentId;
	/**
	 * Held as a String; turning it into a number for comparison is up to the caller.
	 */
	private String versionCode;// 版本号

	public int getAge() {
		return age;
	}

	/**
	 * Setters store the value as passed, including null, with no validation.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public int getAlarmBloodGlucoseCount() {
		return alarmBloodGlucoseCount;
	}

	public void setAlarmBloodGlucoseCount(int alarmBloodGlucoseCount) {
		this.alarmBloodGlucoseCount = alarmBloodGlucoseCount;
	}

	public int getAlarmBloodPressureCount() {
		return alarmBloodPressureCount;
	}

	public void setAlarmBloodPressureCount(int alarmBloodPressureCount) {
		this.alarmBloodPressureCount = alarmBloodPressureCount;
	}

	public int getAlarmWeightCount() {
		return alarmWeightCount;
	}

	public void setAlarmWeightCount(int alarmWeightCount) {
		this.alarmWeightCount = alarmWeightCount;
	}

	public String getBirthDateStr() {
		return birthDateStr;
	}

	public void setBirthDateStr(String birthDateStr) {
		this.birthDateStr = birthDateStr;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDoctorDes() {
		return doctorDes;
	}

	public void setDoctorDes(String doctorDes) {
		this.doctorDes = doctorDes;
	}

	public String getDoctorSpecialty() {
		return doctorSpecialty;
	}

	public void setDoctorSpecialty(String doctorSpecialty) {
		this.doctorSpecialty = doctorSpecialty;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}


	public String getJiuan_clientId() {
		return jiuan_clientId;
	}

	public void setJiuan_clientId(String jiuan_clientId) {
		this.jiuan_clientId = jiuan_clientId;
	}

	public String getJiuan_clientSecret() {
		return jiuan_clientSecret;
	}

	public void setJiuan_clientSecret(String jiuan_clientSecret) {
		this.jiuan_clientSecret = jiuan_clientSecret;
	}

	public String getJiuan_userOpenID() {
		return jiuan_userOpenID;
	}

	public void setJiuan_userOpenID(String jiuan_userOpenID) {
		this.jiuan_userOpenID = jiuan_userOpenID;
	}


	public String getNoAffirmOutpatientCount() {
		return noAffirmOutpatientCount;
	}

	public void setNoAffirmOutpatientCount(String noAffirmOutpatientCount) {
		this.noAffirmOutpatientCount = noAffirmOutpatientCount;
	}

	public int getNoReplyCount() {
		return noReplyCount;
	}

	public void setNoReplyCount(int noReplyCount) {
		this.noReplyCount = noReplyCount;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOutpatientCountByDay() {
		return outpatientCountByDay;
	}

	public void setOutpatientCountByDay(String outpatientCountByDay) {
		this.outpatientCountByDay = outpatientCountByDay;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Separate from contactPhone; the class does not copy one into the other.
	 */
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getThisMonthConsultCount() {
		return thisMonthConsultCount;
	}

	public void setThisMonthConsultCount(String thisMonthConsultCount) {
		this.thisMonthConsultCount = thisMonthConsultCount;
	}

	public String getTodayOutpatientCount() {
		return todayOutpatientCount;
	}

	public void setTodayOutpatientCount(String todayOutpatientCount) {
		this.todayOutpatientCount = todayOutpatientCount;
	}

	/**
	 * Returns null until setUserId is called, since the field has no initial value.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIsAthlete() {
		return userIsAthlete;
	}

	public void setUserIsAthlete(String userIsAthlete) {
		this.userIsAthlete = userIsAthlete;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public String getWaitAnswer() {
		return waitAnswer;
	}

	public void setWaitAnswer(String waitAnswer) {
		this.waitAnswer = waitAnswer;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Department is tracked by both departmentId and departmentName, which are set separately and
	 * not kept in step by this class.
	 */
	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}


}
