/*
 * Holds event identifier strings for the statistics library, grouped by screen with comments, and
 * has no methods or state. Each value is a public static final String set from a literal. That
 * makes it a compile-time constant that the Java compiler copies into every class using it, so a
 * changed value reaches callers only when they are recompiled. Two prefix families appear, UM_ and
 * kAppMethod_UM_, often within one screen's group.
 */
package com.jalnolor.shecare.base.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one. All fields are static, so
 * no instance is needed to read them.
 */
public class UmengEventIds {
    // 友盟统计

    // 首页
    /*
    UM_Homepage
     */
    public static final String homepage = "UM_Homepage";
    /**
     * Each homepage id is UM_Homepage plus an underscore and a suffix, and homepage is that bare
     * prefix. A startsWith test on UM_Homepage therefore matches the whole group.
     */
    public static final String homepageBbt = "UM_Homepage_BBT";
    public static final String homepageLhPaper = "UM_Homepage_LHPaper"; // 排卵试纸
    public static final String homepageHcgPaper = "UM_Homepage_HCGPaper"; // 妊娠结果测试
    public static final String homepageCm = "UM_Homepage_CM";
    public static final String homepageIntercourse = "UM_Homepage_Intercourse";
    public static final String homepageAnalyse = "UM_Homepage_Analyse";
    public static final String homepageKnowledge = "UM_Homepage_Knowledge";
    /**
     * Differs from homepageKnowledge only by the trailing 2, so the two are distinct ids.
     */
    public static final String homepageKnowledge2 = "UM_Homepage_Knowledge2";
    public static final String homepagePeriodHelp = "UM_Homepage_Period_Help"; // 周期帮助

    /*
    UM_Shop
     */
    public static final String shop = "UM_Shop"; // 商城入口

    /*
    UM_Knowledge
     */
    public static final String knowledge = "UM_Knowledge";
    /**
     * Extends the knowledge id with _Share, following the same prefix pattern as the homepage
     * group.
     */
    public static final String knowledgeShare = "UM_Knowledge_Share";

    /*
    UM_My
     */
    public static final String my = "UM_My";
    /**
     * mall is UM_Mall, while mallPage further down is kAppMethod_UM_Mall. They share the tail but
     * are different strings, so choose by constant, not by the word Mall.
     */
    public static final String mall = "UM_Mall"; // 我的>商城入口
    public static final String mySavePreproduction = "UM_My_Save_Preproduction"; // 收藏的预产期
    /**
     * healthProfile, toBuyDevice and mall sit in the My group, yet their values do not start with
     * UM_My, so a prefix match on UM_My misses them.
     */
    public static final String healthProfile = "UM_Health_Profile";
    public static final String toBuyDevice = "UM_TO_BUY_DEVICE"; // 点击购买商城设备(与设备管理里的购买设备点击区分开)

    /**
     * From here on, most values use the kAppMethod_UM_ prefix instead of UM_.
     */
    public static final String changeAvatar = "kAppMethod_UM_ChangeAvatar";
    public static final String birthday = " kAppMethod_UM_Birthday";
    public static final String changeNickname = "kAppMethod_UM_ChangeNickname";
    public static final String changeIntention = "kAppMethod_UM_ChangeIntention";

    // 点击新增收藏
    public static final String addCollection = "kAppMethod_UM_AddCollection";
    // 点击收藏详情
    public static final String collectionPage = "kAppMethod_UM_CollectionPage";
    // 点击退出
    public static final String logout = "kAppMethod_UM_Logout";

    // 点击反馈
    public static final String feedBackCount = "kAppMethod_UM_FeedBackCount";

    // 帮助
    public static final String helpMethodCount = "kAppMethod_UM_HelpMethodCount";

    // 关于页面
    public static final String aboutPageCount = "kAppMethod_UM_AboutPageCount";

    // 个人信息
    public static final String personalInformation = "kAppMethod_UM_PersionalInformation";

    // 打开记录
    public static final String homepageRecord = "kAppMethod_UM_HomepageRecord";

    /**
     * Has no group comment of its own and stands between the record and settings ids.
     */
    public static final String measureCount = "kAppMethod_UM_MeasureCount";

    // 设置
    public static final String settingPage = "kAppMethod_UM_SettingPage";

    //oad升级动作-开始升级
    public static final String oadBindAction = "kAppMethod_UM_OADBindAction";
    /**
     * The OAD ids come in Bind and Manu pairs. oadBindAction pairs with oadManuAction for
     * starting, and oadBindSuccess with oadManuSuccess for finishing, so each path has its own
     * start and success ids.
     */
    public static final String oadManuAction = " kAppMethod_UM_OADManuAction";

    //成功升级
    public static final String oadBindSuccess = "kAppMethod_UM_OADBindSuccess";
    public static final String oadManuSuccess = "kAppMethod_UM_OADManuSuccess";

    // 微信打开次数
    public static final String wxOpenCount = "kAppMethod_UM_WXOpenCount";

    // 手动输入bbt
    public static final String manualInputBbt = " kAppMethod_UM_ManualInputBBT";

    // 图表
    /*
    UM_Charts
     */
    public static final String charts = "UM_Charts";
    /**
     * Sits in the charts group but uses the kAppMethod_UM_ prefix, unlike charts.
     */
    public static final String horizontalCurve = "kAppMethod_UM_HorizontalCurve"; // 全屏图表横屏展示按钮

    // 添加宫颈粘液
    public static final String addMucus = "UM_ADD_MUCUS";

    // 预测经期-图表最上方的那个
    public static final String mMenstruationAnalysis = "kAppMethod_UM_MMenstruationAnalysis";
    /**
     * cervicalMucus and addMucus above are separate mucus ids. crMucusCell further down is a
     * third.
     */
    public static final String cervicalMucus = "kAppMethod_UM_CervicalMucus";
    public static final String basalTemperature = "UM_BasualTemperature"; // 基础体温
    /**
     * alarmTime and alarmSwitch are two of the alarm ids; alarmRepeat is declared near the end of
     * the class.
     */
    public static final String alarmTime = "kAppMethod_UM_AlarmTime";
    public static final String alarmSwitch = "kAppMethod_UM_AlarmSwitch";

    // 设备
    /*
    UM_My/My
     */
    public static final String testStrip = " UM_Test_Strip"; // 点击黄体生成测试纸
    public static final String calendar = " UM_Calendar"; // 点击日历
    public static final String calendarBackToToday = "UM_Calendar_Back_To_Today"; // 在日历界面点击返回今天
    public static final String myDevicePage = "kAppMethod_UM_MyDevicePage";

    /**
     * updateThermometer and updateLhPaper share the kAppMethod_UM_Update prefix. The hand-entered
     * temperature ids nearby, tempByHandCount and manualInputBbt, are two separate strings.
     */
    public static final String updateThermometer = "kAppMethod_UM_UpdateThermometer";
    public static final String updateLhPaper = "kAppMethod_UM_UpdateLHPaper"; // 误差录入

    // 人工输入bbt
    public static final String tempByHandCount = "kAppMethod_UM_TempByHandCount";
    // 绑定
    public static final String bindThermometerClickCount = "kAppMethod_UM_BindThermometerClickCount";
    // 解绑
    public static final String unbindThermometerClickCount = "kAppMethod_UM_UnbindThermometerClickCount\t";

    // 注册成功
    public static final String userRegisterCount = "kAppMethod_UM_UserRegisterCount";

    public static final String mallPage = "kAppMethod_UM_Mall";

    /**
     * dataReports and recordPageCount have no group comment. recordPageCount is a different id
     * from homepageRecord above.
     */
    public static final String dataReports = "kAppMethod_UM_DataReports";
    public static final String recordPageCount = "kAppMethod_UM_RecordPageCount";

    // 分享

    // 分享个人表格图表
    public static final String chartsShare = "UM_Charts_Share";
    /**
     * Share ids are chartsShare plus a suffix: two chart types, then two destinations. The
     * chartsHShare set repeats all five with _H_ after Charts, so the same action from the two
     * places gives different ids.
     */
    public static final String chartsShareStandardCharts = "UM_Charts_Share_Standard_Charts"; // 标准图
    public static final String chartsShareHealthBbtCharts = "UM_Charts_Share_Health_BBT_Charts"; // 基础体温
    public static final String chartsShareWechat = "UM_Charts_Share_Wechat";
    public static final String chartsShareWechatTimeLine = "UM_Charts_Share_Wechat_TimeLine";
    public static final String chartsHShare = "UM_Charts_H_Share";
    public static final String chartsHShareStandardCharts = "UM_Charts_H_Share_Standard_Charts"; // 标准图
    public static final String chartsHShareHealthBbtCharts = "UM_Charts_H_Share_Health_BBT_Charts"; // 基础体温
    public static final String chartsHShareWechat = "UM_Charts_H_Share_Wechat"; // 点击分享给微信好友
    public static final String chartsHShareWechatTimeLine = "UM_Charts_H_Share_Wechat_TimeLine"; // 点击分享到微信朋友圈

    /*
    UM_Message_Remind
     */
    public static final String messageRemindAnalysis = "UM_Message_Remind_Analysis"; // 预测
    /**
     * All message-remind ids share UM_Message_Remind_ and differ only in the last part.
     */
    public static final String messageRemindCoach = "UM_Message_Remind_Coach"; // 教练
    public static final String messageRemindHealth = "UM_Message_Remind_Health"; // 健康
    public static final String messageRemindLogPeriod = "UM_Message_Remind_Log_Period"; // 经期记录
    public static final String messageRemindMeasureTemperature = "UM_Message_Remind_Measure_Temperature"; // 测量体温

    // 点击I.N.A I.H.A
    public static final String homepageBind = "kAppMethod_UM_HomepageBind";
    // 我的点击商城弹窗出现
    public static final String mallAlertShow = "kAppMethod_UM_MallAlertShow";
    // 商城弹窗点击绑定设备
    public static final String mallAlertChooseBind = "kAppMethod_UM_MallAlertChooseBind";
    // 看护模式--点击完成或取消
    public static final String completeOrCancelTask = "kAppMethod_UM_CompleteOrCancleTask";
    /**
     * The guide ids from here to contraceptionGuide use the kAppMethod_UM_ form and have no group
     * comment.
     */
    public static final String pregnancyLife = "kAppMethod_UM_PregnancyLife";
    public static final String afterPregnancy = "kAppMethod_UM_AfterPregnancy";
    public static final String pregnancyGuide = "kAppMethod_UM_PregnancyGuide";
    public static final String contraceptionGuide = "kAppMethod_UM_ContraceptionGuide";
    /**
     * The CR ids name a record type followed by Add, Delete or Cell. Add and Delete form four
     * pairs, for BUltrasonic, Sex, Mens and Pregnant, and each pair's two halves are declared
     * apart, so check both when renaming one.
     */
    public static final String crBUltrasonicAdd = "kAppMethod_UM_CRBUltrasonicAdd";

    public static final String crSexAdd = "kAppMethod_UM_CRSexAdd";
    public static final String crMensAdd = "kAppMethod_UM_CRMensAdd";

    public static final String crPregnantAdd = "kAppMethod_UM_CRPregnantAdd";
    public static final String crMensDelete = "kAppMethod_UM_CRMensDelete";
    /**
     * The Cell ids, such as crSymptomCell and crWeightCell, stand alone with no Add or Delete
     * partner.
     */
    public static final String crSymptomCell = "kAppMethod_UM_CRSymptomCell";
    public static final String crSexDelete = "kAppMethod_UM_CRSexDelete";
    public static final String crNoteCell = "kAppMethod_UM_CRNoteCell";
    public static final String crMensDetailCell = "kAppMethod_UM_CRMensDetailCell";
    public static final String crPregnantDelete = "kAppMethod_UM_CRPregnantDelete";
    public static final String crBUltrasonicDelete = "kAppMethod_UM_CRBUltrasonicDelete";
    public static final String crMucusCell = "kAppMethod_UM_CRMucusCell";
    public static final String crLhPaperCell = "kAppMethod_UM_CRLHPaperCell";
    public static final String crHcgPaperCell = "kAppMethod_UM_CRHCGPaperCell";
    public static final String crWeightCell = "kAppMethod_UM_CRWeightCell";

    /**
     * Joins alarmTime and alarmSwitch declared earlier, though it sits in this later block.
     */
    public static final String alarmRepeat = "kAppMethod_UM_AlarmRepeat"; // 设置
    public static final String recordRankSlider = "kAppMethod_UM_RecordRankSlider"; // 多滚动条使用次数
    public static final String gotoChunyuH5 = "kAppMethod_UM_GotoChunyuH5"; // 访问春雨数据分析弹窗
    public static final String gotoShareH5 = "kAppMethod_UM_GotoShareH5"; // 分享了弹窗
    public static final String gradedCount = "kAppMethod_UM_GradedCount"; // 评分次数
    public static final String officialWebCount = "kAppMethod_UM_OfficialWebCount"; // 官网次数
    public static final String myInfoPage = "kAppMethod_UM_MyInfoPage"; // 我的界面
    /**
     * Uses the UM_ prefix while most of its neighbours use kAppMethod_UM_, so the prefix alone
     * does not identify the group.
     */
    public static final String todayRemind = "UM_Today_Remind"; // 今日页点击蓝点
    public static final String showToday = " kAppMethod_UM_ShowToday"; // 点头图今日按钮
    /**
     * Both reverse-colour ids start with UM_LHPaper_, unlike homepageLhPaper, whose value starts
     * with UM_Homepage_.
     */
    public static final String lhPaperReverseColor = "UM_LHPaper_Reverse_Color"; // 添加排卵试纸反色次数
    public static final String lhPaperCancelReverse = "UM_LHPaper_Cancel_Reverse"; // 添加排卵试纸置消反色次数
}
