/*
 * Holds the server endpoint addresses the app calls as public string constants, with no methods or
 * other state. Most values append a path to REALM_NAME, the terminal group appends to
 * NEW_REALM_NAME, and the wristband and discovery paths carry no host, so whoever uses them must
 * prepend one. Every field is static final and built from literals or other such constants, so
 * each is a compile-time constant that Java copies into the classes that read it. Changing a value
 * therefore means rebuilding those callers too.
 */
package com.dornevio.customer.pec;

public class UrlConstants {
	/**
	 * The host is written out here rather than taken from REALM_NAME, so pointing REALM_NAME at
	 * another server leaves this address where it is. The two self-check constants further down
	 * that spell out the host behave the same way.
	 */
	public static final String VIEW_QUESTION = "http://engine.example/App_Service_Engine/healthblog/viewQuestionnaire.action";
	/**
	 * Base host for most endpoints below. It has no trailing slash, so each path joined to it must
	 * start with one, as every path here does.
	 */
	public static final String REALM_NAME = "http://engine.example";
	
	/**
	 * Each address here is REALM_NAME plus /App_Service_Engine/, a module segment such as user,
	 * login or healthblog, and an action name ending in .action.
	 */
	public static final String USERSREGISTER = REALM_NAME + "/App_Service_Engine/user/usersRegister.action";// 用户添加
	public static final String UPDATE_PERSON_INFO = REALM_NAME + "/App_Service_Engine/user/submitBaseInfo.action";//修改个人信息
	public static final String QUERY_PERSON_INFO = REALM_NAME + "/App_Service_Engine/user/queryBaseInfo.action";//查询个人信息
	public static final String LOGIN = REALM_NAME+"/App_Service_Engine/login/userLogin.action";//登录
	/**
	 * Past history, daily signs and family history each come as a submit address and a matching
	 * query address that differ only in the action verb.
	 */
	public static final String HEALTH_LOG_HIS = REALM_NAME+"/App_Service_Engine/user/submitDiseasesHistory.action";//既往史
	public static final String HEALTH_LOG_HIS_QUERY = REALM_NAME+"/App_Service_Engine/user/queryDiseasesHistory.action";//既往史查询
	public static final String HEALTH_LOG_PHYSICALINDEX = REALM_NAME+"/App_Service_Engine/user/submitPhysicalSigns.action";//日常体征
	public static final String HEALTH_LOG_PHYSICALINDEX_QUERY = REALM_NAME+"/App_Service_Engine/user/queryPhysicalSigns.action";//日常体征查询
	public static final String HEALTH_LOG_FAM_HIS = REALM_NAME+"/App_Service_Engine/user/submitFamilyDisease.action";//家族史
	public static final String HEALTH_LOG_FAM_HIS_QUERY = REALM_NAME+"/App_Service_Engine/user/queryFamilyDisease.action";//家族史查询
	public static final String GETSYSVERSIONSINFO = REALM_NAME+"/App_Service_Engine/system/getSysVersionsInfo.action";//检查更新
	/**
	 * UPDATE_PWD and UPDATEPASSWORD share the action name updatePassword but sit under different
	 * modules, login and user, so they are distinct endpoints and not interchangeable.
	 */
	public static final String UPDATE_PWD = REALM_NAME+"/App_Service_Engine/login/updatePassword.action";//修改密码
	public static final String UPDATEPASSWORD = REALM_NAME+"/App_Service_Engine/user/updatePassword.action";//忘记密码修改
	public static final String ADDCOLLECT = REALM_NAME+"/App_Service_Engine/collect/addCollect.action";//添加收藏
	public static final String QUERY_HEALTHlOG_LIST = REALM_NAME+"/App_Service_Engine/healthblog/queryHealthblogList.action";//健康随笔列表
	public static final String SUBMIT_QUESTION = REALM_NAME+"/App_Service_Engine/healthblog/submitQuestionnaire.action";//提交答案
	public static final String QUERY_ADVICE_URL = REALM_NAME+"/App_Service_Engine/guidance/queryThemeDetail.action";//查询话题详情
	public static final String READ_HEALTHLOG_RESULT = REALM_NAME+"/App_Service_Engine/healthblog/dietLogScoreReport.action";//查询健康日志分数的报告
	public static final String NEWESTRECORDS = REALM_NAME+"/App_Service_Engine/monitor/queryNewestRecords.action";//查询数据最新地纪录
	public static final String UPDATE_INFO = REALM_NAME+"/App_Service_Engine/user/updateUserInfo.action";//更新用户信息
	public static final String CONSULT_NEW = REALM_NAME+"/App_Service_Engine/guidance/addGuidanceTopic.action";//新增咨询话题addGuidanceTopic
	public static final String QUERYDOCTOR_NEW = REALM_NAME+"/App_Service_Engine/guidance/queryDoctorByUserId.action";//查询可以咨询的医生queryDoctorByUserId
	public static final String CONSULTATION_NEW = REALM_NAME+"/App_Service_Engine/guidance/queryTheme.action";//查询话题列表queryTheme
	/**
	 * Unlike its neighbours this address has no .action suffix and ends with a question mark, so a
	 * query string such as a=1&b=2 can be appended to it directly.
	 */
	public static final String FEEDBACK = REALM_NAME+"/App_Service_Engine/consult/doctorFeedback?";//医生端反馈信息
	public static final String DESCINFO = REALM_NAME+"/App_Service_Engine/login/getUserDepartmentVersionInfo.action";//首次更新随访性文件
	
	public static final String QUERYALLINSTITUTION = REALM_NAME+"/App_Service_Engine/institution/queryAllInstitution.action";//查询所有的机构
	public static final String SELFCHECK_QUERYCATEGORYLISTBY = REALM_NAME+"/App_Service_Engine/selfcheck/queryCategoryListBy.action";//单个机构产品分类查询queryCategoryListBy
	public static final String SELFCHECK_QUERYPRODUCTLIST = REALM_NAME+"/App_Service_Engine/selfcheck/queryProductList.action";//机构产品列表查询queryProductList
	public static final String SELFCHECK_QUERYPRODUCTBYCATEGORYID = REALM_NAME+"/App_Service_Engine/selfcheck/queryProductByCategoryId.action";//机构单个分类下产品查询queryProductByCategoryId
	public static final String SELFCHECK_QUERYALLCATEGORYINFO = REALM_NAME+"/App_Service_Engine/selfcheck/queryAllCategoryinfo.action";//查询所有的分类信息
	public static final String ISEXISTREPORT = REALM_NAME+"/App_Service_Engine/hm/isExistReport.action";//查询当前人是否有报告
	public static final String QUERYRECOMPRODUCTLIST = REALM_NAME+"/App_Service_Engine/selfcheck/queryRecomProductList.action";//查询推荐的商品
	/**
	 * The newhm paths form a separate set from the selfcheck ones. For example, the two
	 * queryAssessmentList constants below differ only in that module segment.
	 */
	public static final String SELFCHECK_GETHMMANAGE = REALM_NAME+"/App_Service_Engine/newhm/getHmManage.action";
	public static final String SELFCHECK_QUERYQUESTIONNAIRE = REALM_NAME+"/App_Service_Engine/newhm/queryQuestionnaire.action";
	public static final String SELFCHECK_SUBMITQUESTIONNAIRE = REALM_NAME+"/App_Service_Engine/newhm/submitQuestionnaire.action";
	public static final String SELFCHECK_QUERYASSESSMENT = REALM_NAME+"/App_Service_Engine/selfcheck/queryAssessmentList.action";//评估历史
	public static final String SELFCHECK_QUERYASSESSMENT_KJZY = REALM_NAME+"/App_Service_Engine/newhm/queryAssessmentList.action";// 可及中医评估历史
	/**
	 * Same action name as SELFCHECK_VIEWASSESSMENTREPORT_NEW below, but under the selfcheck module
	 * and with a fixed host.
	 */
	public static final String SELFCHECK_VIEWASSESSMENTREPORT = "http://engine.example/App_Service_Engine/selfcheck/viewAssessmentReport.action";//查看评估报告viewAssessmentReport
	public static final String SELFCHECK_QUERYPRODUCTLISTBYPAPID = "http://engine.example/App_Service_Engine/selfcheck/queryProductListByPapId.action";//评估下的产品列表
	public static final String SELFCHECK_CREATEASSESSMENTREPORT = REALM_NAME+"/App_Service_Engine/newhm/createAssessmentReport.action";
	/**
	 * This constant and the next hold exactly the same string and differ only in the case of their
	 * name suffix, so they resolve to one endpoint.
	 */
	public static final String SELFCHECK_VIEWASSESSMENTREPORT_NEW = REALM_NAME+"/App_Service_Engine/newhm/viewAssessmentReport.action";//查看评估报告
	public static final String SELFCHECK_VIEWASSESSMENTREPORT_new = REALM_NAME+"/App_Service_Engine/newhm/viewAssessmentReport.action";//查看报告
	
	
	/**
	 * Guide, summary and plan pages use the newhm module, while the comment submission below goes
	 * back to the guidance module that QUERY_ADVICE_URL reads from.
	 */
	public static final String HEALTH_GUIDE = REALM_NAME+"/App_Service_Engine/newhm/queryHmManageList.action";//干预引导
	public static final String HEALTH_SUMUP_URL = REALM_NAME+"/App_Service_Engine/newhm/viewHmSummarize.action";//总结
	public static final String HEALTH_PLAN_URL = REALM_NAME+"/App_Service_Engine/newhm/viewHmPlan.action";//计划
	public static final String COMMIT_ADVICE_URL = REALM_NAME+"/App_Service_Engine/guidance/commitThemeDetail.action";//提交话题详情
	
	
	//terminal
	public static final String NEW_REALM_NAME = "http://terminal.example";//服务器地址
	/**
	 * Terminal addresses use NEW_REALM_NAME, a different host from REALM_NAME, with plain paths
	 * under /p/ and no .action suffix.
	 */
	public static final String COMMIT_DEPARTMENT = NEW_REALM_NAME+"/p/intelligent/diseases";//科室提交
	public static final String COMMIT_SYMPTOM = NEW_REALM_NAME+"/p/intelligent/clinlcalsymptom";//症状提交
	public static final String COMMIT_INTELLIGENT = NEW_REALM_NAME+"/p/intelligent/submit";//所有信息提交
	public static final String RELEASE = NEW_REALM_NAME+"/p/assessment/release";
	public static final String SUBMIT = NEW_REALM_NAME+"/p/questionnaire/submit";
	

	//检测设备(体脂仪,血糖,血压，血氧)
	public static final String BMI_SAVE = REALM_NAME+"/App_Service_Engine/weight/saveWeight";//提交体脂仪数据
	/**
	 * Together with BMI_SAVE above, each device type has one save and one query address on
	 * REALM_NAME, named saveX and queryX for the same noun. None of these eight carries the
	 * .action suffix.
	 */
	public static final String BG_SAVE = REALM_NAME+"/App_Service_Engine/bloodglucose/saveBloodGlucose";//提交血糖数据
	public static final String BP_SAVE = REALM_NAME+"/App_Service_Engine/bloodPressure/saveBloodPressure";//提交血压数据
	public static final String SPO_SAVE = REALM_NAME+"/App_Service_Engine/bloodOximete/saveBloodOximete";//提交血氧数据
	public static final String BMI = REALM_NAME+"/App_Service_Engine/weight/queryWeight";//查询体脂仪记录
	public static final String BG = REALM_NAME+"/App_Service_Engine/bloodglucose/queryBloodGlucose";//查询血糖记录
	public static final String BP = REALM_NAME+"/App_Service_Engine/bloodPressure/queryBloodPressure";//查询血压记录
	public static final String SPO = REALM_NAME+"/App_Service_Engine/bloodOximete/queryBloodOximete";//查询血氧记录
	
	
	//手环数据保存
	public static final String PEDOMETER_SAVE = "/App_Service_Engine/pedometer/savePedometer";//手环保存
	/**
	 * Like PEDOMETER_SAVE above, the wristband paths start with a slash and hold no host, so they
	 * only become full addresses after a caller joins them to a base. The save and the two update
	 * paths lack .action, while the two query paths keep it.
	 */
	public static final String PEDOMETER = "/App_Service_Engine/pedometer/queryPedometer.action";//手环查询记录 
	public static final String SLEEP = "/App_Service_Engine/sleep/querySleep.action";//查询睡眠
	public static final String BONG_PEDOMETER_SAVE = "/App_Service_Engine/pedometer/updateBongPedometer";//手环数据更新
	public static final String BONG_PEDOMETER_SAVE_1 = "/App_Service_Engine/sleep/updateBongSleep";//睡眠数据更新
	

	// 发现 
	
	public static final String QUERY_CATEGORY_LIST = "/App_Service_Engine/push/queryCategoryList.action";//查询发现内容分类列表
	/**
	 * Discovery paths are relative too, each starting with a slash and ending in .action, in the
	 * same form as QUERY_CATEGORY_LIST above.
	 */
	public static final String USER_PUSH_INFO_QUERY = "/App_Service_Engine/push/userPushInfoQuery.action";//查询用户推送信息
	public static final String QUERY_CONTENT_BY_PARAMETER = "/App_Service_Engine/push/queryContentByParameter.action";//查询当前页面的所有信息和信息下的分页
	public static final String READ_STATUS_UPDATE = "/App_Service_Engine/push/readStatusUpdate.action";//改变阅读状态和喜欢状态
	
	// 找回密码、注册时生成验证码、		判断验证码是否正确
	public static final String FINDPASSWORDGENERATEVERCODE = REALM_NAME+"/App_Service_Engine/user/findPasswordGenerateVerCode.action";//找回密码时生成验证码
	/**
	 * Verification-code addresses return to REALM_NAME and the user module. The message-count
	 * query below belongs to the message module.
	 */
	public static final String REGISTERGENERATEVERCODE = REALM_NAME+"/App_Service_Engine/user/registerGenerateVerCode.action";//注册时生成验证码
	public static final String JUDGEGENERATEVERCODE = REALM_NAME+"/App_Service_Engine/user/judgeGenerateVerCode.action";//判断注册验证码是否正确
	public static final String QUERYMSGCOUNT = REALM_NAME+"/App_Service_Engine/message/queryMsgCount.action";//查询新消息的消息数量
	
	
}
