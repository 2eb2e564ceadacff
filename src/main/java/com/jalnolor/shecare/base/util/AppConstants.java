/*
 * Collects constants shared across the app: extra and route parameter keys, preference and config
 * key names, fixed numeric limits and request codes, and string fragments meant to be joined to
 * other strings. Because readers and writers find stored or passed data by these exact strings,
 * changing a key's value leaves anything already saved under the old string unreachable. Every
 * field is final except one String.
 */
package com.jalnolor.shecare.base.util;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    /**
     * Built once, when the class first loads, from the external storage root's path plus
     * "/myapp/Pictures". With a root of /storage/emulated/0 it becomes
     * /storage/emulated/0/myapp/Pictures, and it does not follow later changes to that root.
     */
    public static final String PICTURES_DIR = Environment.getExternalStorageDirectory() + File.separator + "myapp/Pictures";

    public static final String TEST = "test";
    public static final String GOD = "god";
    /**
     * MODE_NONE, MODE_ONE and MODE_TWO are the consecutive ints 0, 1 and 2, so code can switch on
     * them or compare their order directly.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final String POSITION = "position";
    /**
     * The suffix and prefix values are fragments to join with another string, and their
     * underscores keep the parts apart. For instance "42" + AVATAR_JPG_SUFFIX gives
     * "42_avatar.jpg", and USER_AVATAR_PREFIX + "42" gives "user_avatar_42".
     */
    public static final String AVATAR_JPG_SUFFIX = "_avatar.jpg";
    public static final String USER_AVATAR_PREFIX = "user_avatar_";
    public static final String REGISTER_DATE_SUFFIX = "_register_date";
    public static final String SMART_PAPER_TIME_SUFFIX = "_smart_paper_time";
    public static final String NEW_FUTURE_HUSBAND_HINT = "_new_future_husband_hint";
    public static final String ACTIVITY_DAY_SUFFIX = "_activity_day";
    /**
     * TITLE, CONTENT and MESSAGE_ID are the extra keys ARouterNavigator.startTextActivity writes,
     * so the page showing that text has to read these same names.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String REGISTER = "register";
    public static final String BEAN = "bean";
    public static final String TYPE = "type";
    public static final String FAM = "fam";
    /**
     * The two-character separator "&&". String.split can take it as is, because & has no special
     * meaning in a regular expression outside brackets.
     */
    public static final String DOUBLE_AMPERSAND = "&&";
    public static final String DATE_RECORD = "dateRecord";
    public static final String RECORD_DATA_LIST = "recordDataList";
    public static final String READONLY = "readonly";
    public static final String IS_CAMERA = "isCamera";
    public static final String PIC_NAME_ID = "picNameID";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_NAME = "imageName";
    public static final String CUSTOMER = "customer";
    public static final String INSTALL = "install";
    public static final String BRAND = "brand";
    public static final String DATE = "date";
    /**
     * The stored key is "expecteDate", not "expectedDate". Code that reads or writes it must go
     * through this constant so both sides use that exact spelling.
     */
    public static final String EXPECTED_DATE = "expecteDate";
    public static final String TEST_PAPER_TYPE = "testPaperType";
    public static final String URL = "url";
    public static final int RETRY_FIFTEEN = 15;
    public static final String FLAG = "flag";
    public static final String URI = "uri";
    public static final int RETRY_TEN = 10;
    /**
     * The only field here without final, so any class may reassign it at runtime and later reads
     * see the new value. For the same reason the compiler does not inline it into callers as it
     * does the final constants.
     */
    public static String WECHAT_BASE_URL = "https://portal.example";
    public static final String TERMS_AND_PRIVACY_POLICY = "TermsAndPrivacyPolicy";
    public static final String ANALYSIS_ACTION = "analysisAction";
    public static final String HP_LH_NEW_SHOP_CONFIG = "hp_lh_new_shop_config";
    public static final String HP_HCG_NEW_SHOP_CONFIG = "hp_hcg_new_shop_config";
    public static final String HOW_PERIOD_WORKS = "howPeriodWorks";
    public static final String UPDATE_BBT_VIEW = "updateBBTView";
    public static final String HP_BANNER_CONFIG = "hp_banner_config";
    public static final String HP_TITLE_VIDEO_CONFIG = "hp_title_video_config";
    public static final String HCG_SHOP_CART_CONFIG = "hcg_shop_cart_config";
    public static final String LH_SHOP_CART_CONFIG = "lh_shop_cart_config";
    /**
     * FUNC_GUIDE, APP_CONFIG, POP_THERMOMETER_ASK and MESSAGE_CENTER_COUNT_HINT start with an
     * underscore. They become full keys only when appended to another string, unlike the complete
     * names around them.
     */
    public static final String FUNC_GUIDE = "_func_guide";
    public static final String HOME_TEMPERATURE_BANNER_CONFIG = "home_temperature_banner_config";
    public static final String MESSAGE_REMINDER_JS = "message_reminder_js";
    public static final String APP_CONFIG = "_app_config";
    public static final String ONLINE_CLINIC_IMAGE = "online_clinic_image";
    public static final String LH_PAPER_QYNET_SDK = "lh_paper_qynet_sdk";
    public static final String POP_THERMOMETER_ASK = "_pop_thermometer_ask";
    public static final String APP_SYNC_OLD_OVULATION_DATA = "appSyncOldOvulationData";
    public static final String APP_VERSION_CODE_OLD = "appVersionCodeOld";
    public static final String APP_VERSION_CODE_NEW = "appVersionCodeNew";
    public static final String INTELLIGENT_ANALYSIS = "intelligent_analysis";
    public static final String IS_NEED_FIRST_EXEC_AL = "isNeedFirstExecAL";
    public static final String HELP_FEEDBACK = "help_feedback";
    public static final String TEST_STRIP_GUIDE_DIALOG = "testStripGuideDialog";
    public static final String PAPER_SMART_GUIDE_DIALOG = "paperSmartGuideDialog";
    public static final String MESSAGE_CENTER_COUNT_HINT = "_message_center_count_hint";
    public static final String HOME_TEST_STRIP_GUIDE_DIALOG = "homeTestStripGuideDialog";
    public static final String HOME_TEST_STRIP_LIST_GUIDE_DIALOG = "homeTestStripListGuideDialog";
    public static final String TEST_TEMP_RESULT = "test_temp_result";
    /**
     * ERROR_PREFIX and CRASH_PREFIX end with a colon so a message text can follow them directly.
     */
    public static final String ERROR_PREFIX = "出现异常:";
    public static final String CRASH_PREFIX = "出现崩溃:";
    public static final String LOG_LABEL = "临时日志";
    public static final String BBT_HELP = "BBTHelp";
    public static final String CHART_BBT_CHECK = "chart_bbt_check";
    public static final String CHART_LH_CHECK = "chart_lh_check";
    public static final String LH = "LH";
    public static final String HCG = "HCG";
    public static final String LOGIN_WECHAT_UNION_ID = "login_wechat_union_id";
    public static final String USER_PASSWORD = "userPswd";
    public static final String PERSONAL_STATE = "personal_state";
    public static final String PUSH_TAG = "push_tag";
    /**
     * A base key plus one variant per two-letter language code (en, de, fr, it, es, ja, ko), each
     * formed by adding an underscore and the code.
     */
    public static final String KEY_PAPER_HINT = "key_paper_hint";
    public static final String KEY_PAPER_HINT_EN = "key_paper_hint_en";
    public static final String KEY_PAPER_HINT_DE = "key_paper_hint_de";
    public static final String KEY_PAPER_HINT_FR = "key_paper_hint_fr";
    public static final String KEY_PAPER_HINT_IT = "key_paper_hint_it";
    public static final String KEY_PAPER_HINT_ES = "key_paper_hint_es";
    public static final String KEY_PAPER_HINT_JA = "key_paper_hint_ja";
    public static final String KEY_PAPER_HINT_KO = "key_paper_hint_ko";
    public static final String DEVICE_1 = "device_1";
    public static final String DEVICE_2 = "device_2";
    public static final String DEVICE_3 = "device_3";
    public static final String ROBOT_MESSAGE = "robot_message";
    public static final String PMF_LH_PAPER_ALERT = "pmf_lh_paper_alert";
    /**
     * Zero-based tab indices: the first tab is 0 and the second is 1.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final String DEVICE_BIND_VIP_DATA = "device_bind_vip_data";
    public static final String DEVICE_BIND_VIP_RESULT = "device_bind_vip_result";
    public static final String AUTH_TOKEN = "AuthToken";
    public static final String APP_KILLED = "appKilled";
    public static final String CALENDAR_HELPER = "CalendarHelper";

    public static final String PAPER_TYPE = "paperType";

    public static final String QQ_ID = "qqID";
    public static final String WB_ID = "wbID";

    public static final String WX_ID = "wxID";
    public static final String FB_ID = "fbID";
    /**
     * Each time string begins with a space so it can be appended to a date string, giving "<date>
     * 12:00:00" and so on. DAY_START_TIME and DAY_END_TIME bound a whole day to the second, both
     * ends included.
     */
    public static final String NOON_TIME = " 12:00:00";
    public static final String MORNING_TIME = " 09:00:00";
    public static final String EVENING_TIME = " 17:30:00";
    public static final String DAY_START_TIME = " 00:00:00";
    public static final String DAY_END_TIME = " 23:59:59";
    public static final int PAGE_SIZE = 20;
    /**
     * Compile-time boolean constants: two are false and one is true. An if on any of them is
     * settled when the code is compiled, so the branch not taken is dropped.
     */
    public static final boolean IS_FLAG_OFF = false;
    public static final boolean IS_CAMERA_OFF = false;
    public static final boolean IS_ENABLED = true;
    public static final String UID = "uid";/********用户的uid******/

    public static final String PAPER_TAB_TYPE = "paperTabType";
    public static final String VCHART = "vchart";
    public static final String HCHART = "hchart";
    public static final String TEST_PAPER_ACTION = "testPaperAction";
    public static final String CONSULT_ACTION = "consultAction";
    public static final String PREGNANT_CAMP_ACTION = "pregnantCampAction";
    public static final String BIND_WX_CHAT_ACTION = "bindWxChatAction";
    public static final String SHOP_PAPER_ACTION = "shopPaperAction";
    public static final String HEALTH_ACTION = "healthAction";
    public static final String RECORD_MENS_ACTION = "recordMensAction";
    public static final String MEASURE_TEMPERATURE_HELP_ACTION = "measureTemperatureHelpAction";
    public static final String STUDY_TEST_TEMP_ACTION = "studyTestTempAction";
    public static final int SMALL_LIMIT = 5;
    public static final int MEDIUM_LIMIT = 15;
    public static final int LIST_LIMIT = 10;
    public static final int LEVEL_TWENTY = 20;
    public static final int LEVEL_TWENTY_FIVE = 25;
    public static final int LEVEL_FORTY_FIVE = 45;
    public static final int LEVEL_SIXTY_FIVE = 65;
    public static final String OPENID = "openid";
    public static final String UNIONID = "unionid";
    public static final String BIND_TYPE = "bindType";
    public static final String WEIXIN = "WEIXIN";
    public static final String QQ = "QQ";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String SINA = "SINA";
    public static final String ALGORITHM_SPEED = "ALGORITHM_SPEED";

    public static final String ZH = "zh";
    public static final String TEST_TEMP_FROM = "test_temp_from";
    public static final String START_COUNT = "startCount";
    public static final String SP_START_COUNT = "sp_start_count";
    public static final String LH_RESULT = "lhResult";
    public static final String HCG_RESULT = "hcgResult";

    public static final String FILE_URI_PREFIX = "file://";
    public static final String PAPER_FEEDBACK = "_paper_feedback";
    public static final String FROM_FLAG = "fromFlag";

    public static final String STATUS = "status";
    public static final String UPLOAD_TEMPERATURE = "uploadTemperature";
    /**
     * Another underscore-led fragment that must be appended to a string before it forms a usable
     * key.
     */
    public static final String UPLOAD_TEMPERATURE_TIME_KEY = "_upload_temperature_time";
    public static final String UPLOAD_TEMPERATURE_GUIDE_WX = "upload_temperature_guide_wx";

    public static final String MESSAGE_ID = "messageId";
    public static final int CODE_THREE = 3;
    public static final int CODE_SIXTEEN = 16;
    public static final int CODE_SEVENTEEN = 17;
    public static final int CODE_EIGHTEEN = 18;
    public static final int CODE_THIRTY = 30;
    public static final int CODE_THIRTY_TWO = 32;
    public static final int CODE_FORTY_THREE = 43;
    public static final int CODE_NINETY_FIVE = 95;
    public static final int CODE_ONE_HUNDRED_TWO = 102;
    public static final String SAAS_CONFIG = "saas_config";
    public static final String QRCODE_URL = "qrcodeurl";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String UPLOAD_TEMP_LIST = "upload_temp_list";
    /**
     * Seven, for converting between weeks and days; for example 3 weeks × 7 = 21 days.
     */
    public static final int DAYS_PER_WEEK = 7;
    public static final String WELCOME_AD = "welcome_ad";
    public static final String UNDERSCORE = "_";

    public static final String UMENG_DOCTOR_NAME = "umeng_doctor_name";
    public static final String UMENG_STANDARD_NAME = "umeng_standard_name";
    public static final String UMENG_DOCTOR_PLATFORM = "umeng_doctor_platform";
    public static final String UMENG_STANDARD_PLATFORM = "umeng_standard_platform";

    public static final int MAX_RETRY = 3;
    public static final String LAST_CRASH_WAIT_UPLOAD_LOG = "last_crash_wait_upload_log";
    public static final String LAST_CRASH_TIME = "last_crash_time";

    /**
     * Request codes for starting a page for a result, such as through
     * ARouterNavigator.goWithRequestCode. onActivityResult tells replies apart only by these
     * numbers, so each must stay unique among the codes one activity uses.
     */
    public static final int REQUEST_CODE_1015 = 1015;
    public static final int REQUEST_CODE_1016 = 1016;
    public static final int REQUEST_CODE_1017 = 1017;
    public static final int REQUEST_CODE_1018 = 1018;
    public static final int REQUEST_CODE_1018001 = 1018001;
    public static final int REQUEST_CODE_1019 = 1019;
    public static final int REQUEST_CODE_1020 = 1020;

    public static final String ARTICLE_ID = "articleId";// 文章 id
    public static final String GO_SOURCE = "go_source";
    public static final String LH_FLAG = "lhFlag";
    public static final String HCG_FLAG = "hcgFlag";
    public static final String UPGRADE_POP_TIME = "upgrade_pop_time";
    /**
     * The stored key reads "manualOvulaionDay". Readers and writers must share this constant so
     * both use that exact spelling.
     */
    public static final String MANUAL_OVULATION_DAY = "manualOvulaionDay";
    public static final String ACCOUNT_PASSWORD = "YOUR_PASSWORD";
    public static final String TAOBAO_SHOP_URL = "https://s.click.taobao.com/t?e=m%3D2%26s%3D8rjPFzRf%2B58cQipKwQzePOeEDrYVVa64K7Vc7tFgwiHjf2vlNIV67m5GnfNBi4gpP5bxJy%2F%2Fu7gUkbuwJD34RuFADKVE5%2FEE%2BFe2EulIucgdzm5uKamYsirUzC5INZ5SLwJiYFgaM7Q8eRex8LTEM9CkUAHLmx%2B1xg5p7bh%2BFbQ%3D&pvid=10_203.0.113.10_745_1487320130561";
    public static final String BIND_THERMOMETER = "bindThermometer";
    public static final String ALARM_PAPER_REMINDER = "_alarm_paper_reminder";
    public static final String MESSAGE_REMIND_FILE = "messageRemindFile";
    public static final int START_PAGE = 1;
    public static final int END_PAGE = 2;
    public static final String PLAY_CAMERA = "PlayCamera";
    public static final int PAIR_COUNT = 2;
    /**
     * These prefixes end in an underscore, so appending a code such as "123" yields
     * "appLhPaperBarcode_123" or "appHcgPaperBarcode_123".
     */
    public static final String APP_LH_PAPER_BARCODE_PREFIX = "appLhPaperBarcode_";
    public static final String APP_HCG_PAPER_BARCODE_PREFIX = "appHcgPaperBarcode_";
    public static final String OBJECT = "object";
    public static final String BUY_TEMPERATURE = "buy_temperature";
    public static final String MEMO = "memo";
}
