/*
 * Reads the server root once, during class initialisation, and builds every address by plain
 * concatenation onto it, so the property must be set before the class is first used, and later
 * changes are ignored. The constants are fixed strings for the life of the process, while the
 * getters rebuild their string on each call from the same root. Static fields are initialised in
 * textual order, so each derived field must stay below the field it reads.
 */
package com.jalnolor.shecare.helper;

import android.net.Uri;

/**
 * Addresses of the app's own server: the Retrofit base URLs of the eight clients, the H5 pages,
 * the strip images and the shop pages.
 * <p>
 * All of them derive from ONE setting, the system property {@value #SERVER_PROPERTY}, which
 * defaults to {@value #DEFAULT_SERVER} (the server stand-in on this machine). Each client gets its
 * own path under it, so the server can tell them apart: api/, sass/, ali/, log/, fam/,
 * statistics/, permission/, god/; pages sit under h5/, strip images under files/, the shop under
 * shop/; the log storage is the server root itself.
 */
public class UrlConstants {

    public static final String SERVER_PROPERTY = "shecare.server.url";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8086/";

    /**
     * Must stay above every field that reads it: if it were initialised later, SERVER would still
     * be null there, giving strings such as "nullh5/" and a NullPointerException in
     * logStorageEndpoint's substring.
     */
    private static final String SERVER = serverRoot();

    /**
     * Adds a trailing slash only when it is missing: ":8086" becomes ":8086/" and ":8086/" is
     * kept, so the suffixes below, none of which has a leading slash, join cleanly.
     * logStorageEndpoint cuts that last character off again.
     */
    private static String serverRoot() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The object storage the log file is appended to (LogUploader, with the server's STS credentials). */
    public static final String logStorageEndpoint = SERVER.substring(0, SERVER.length() - 1);

    /**
     * H5, HELP and SHOP are prefixes for the fields below and must likewise stay above them; HELP
     * nests under H5, so the help pages end up under h5/help/.
     */
    private static final String H5 = SERVER + "h5/";
    private static final String HELP = H5 + "help/";
    private static final String SHOP = SERVER + "shop/";

    // H5 pages
    public static final String knowledgeMainUrl = H5 + "knowledge/index.html";
    /** Followed by the article list id. */
    public static final String knowledgeListUrl = H5 + "knowledge/list.html?id=";
    /** Followed by the article id. */
    public static final String bbsContentApiUrl = H5 + "knowledge/article.html?id=";
    public static final String wechatArticleUrl = H5 + "wechat/article.html";
    /** Intelligent analysis page, followed by the auth token. */
    public static final String analysisPageUrl = H5 + "analysis/index.html?authToken=";
    public static final String homeTemperatureBannerUrl = H5 + "banner/temperature.html";

    // Help pages
    public static final String helpOvulationDayForecastUrl = HELP + "ovulation_day_forecast.html";
    public static final String helpOvulationDayConfirmUrl = HELP + "ovulation_day_confirm.html";
    public static final String helpStudyTestTempUrl = HELP + "study_test_temp.html";
    public static final String helpCervicalMucusUrl = HELP + "cervical_mucus.html";
    public static final String helpLhPaperUrl = HELP + "lh_paper.html";
    public static final String helpHcgPaperUrl = HELP + "hcg_paper.html";
    public static final String helpChartsUrl = HELP + "charts.html";
    public static final String helpChartsPageUrl = HELP + "charts_page.html";
    public static final String helpPeriodUrl = HELP + "period.html";
    public static final String helpCalendarUrl = HELP + "calendar.html";
    public static final String helpQaUrl = HELP + "qa.html";
    public static final String whatIsBbtUrl = HELP + "what_is_bbt.html";
    public static final String termsAndPrivacyUrl = HELP + "terms_and_privacy.html";
    public static final String buyTemperatureUrl = HELP + "buy_thermometer.html";

    // Retrofit base URLs
    public static String getBaseUrlPath() {
        // Each Retrofit base URL ends with "/", which Retrofit requires of a base URL; the
        // relative paths in SCService resolve under it, so "user/login" becomes the root plus
        // "api/user/login".
        return SERVER + "api/";
    }

    public static String getBasePathSassUrlPath() {
        return SERVER + "sass/";
    }

    public static String getAliUrlPath() {
        return SERVER + "ali/";
    }

    public static String getLogUrlPath() {
        return SERVER + "log/";
    }

    public static String getFamUrlPath() {
        return SERVER + "fam/";
    }

    public static String getBaseStatisticsPath() {
        return SERVER + "statistics/";
    }

    public static String getPermissionPath() {
        return SERVER + "permission/";
    }

    public static String getGodPath() {
        return SERVER + "god/";
    }

    // Strip images: followed by "<paper id>.jpg"
    public static String getLhPaperUrlPath() {
        // With paper id 12 the LH image is the root plus "files/lh/12.jpg".
        return SERVER + "files/lh/";
    }

    public static String getHcgPaperUrlPath() {
        return SERVER + "files/hcg/";
    }

    public static String getAppPapaerAnalysisUrl() {
        return H5 + "paper/analysis.html";
    }

    public static String getChatUrlPath() {
        return SERVER + "chat/";
    }

    public static String getCoachUrl() {
        return H5 + "coach/index.html";
    }

    /**
     * Whether the page is served with the same scheme and host as the server's URL (compared
     * without case); false when either URL is missing.
     */
    public static boolean isSameServer(String pageUrl, String serverUrl) {
        if (pageUrl == null || serverUrl == null) {
            return false;
        }
        // Only scheme and host are compared, not port or path, so a page on the same host at
        // another port still counts as the same server, and a server URL without a host or scheme
        // matches nothing.
        Uri serverUri = Uri.parse(serverUrl);
        Uri pageUri = Uri.parse(pageUrl);
        String serverHost = serverUri.getHost();
        String serverScheme = serverUri.getScheme();
        // The page's host or scheme may be null; equalsIgnoreCase(null) returns false, so a
        // relative page URL never matches.
        return serverHost != null && serverScheme != null
                && serverHost.equalsIgnoreCase(pageUri.getHost())
                && serverScheme.equalsIgnoreCase(pageUri.getScheme());
    }

    // Shop: every shop page starts with getShopPreUrl()
    public static String getShopPreUrl() {
        // Returned with its trailing slash, so a prefix test on a page URL matches only paths
        // inside shop/.
        return SHOP;
    }

    public static String getShopUrl() {
        return SHOP + "index.html";
    }

    public static String getThermomterProductUrl() {
        return SHOP + "product/thermometer.html";
    }

    public static String getPaperProductUrl() {
        return SHOP + "product/paper.html";
    }

    public static String getActiveProductUrl() {
        return SHOP + "activity.html";
    }

    public static String getBuyVipUrl() {
        return SHOP + "vip.html";
    }
}
