/*
 * Chooses and applies the app's UI language among Simplified Chinese, Traditional Chinese for TW
 * and HK, English and German. LANGUAGE_TYPE selects the language, and 0 means follow the system
 * locale captured by init. getLanguage turns that type into a tag string, and getLanguageLocale
 * turns it into a Locale. init must run before attachBaseContext or setLanguage, since both go
 * through getInstance, which throws until init has run.
 */
package com.jalnolor.shecare.base.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 多语言设置、切换
 */
@SuppressWarnings("deprecation")
public class MultiLanguageUtil {

    /**
     * 0 means system, 1 zh, 2 zh-TW, 3 zh-HK, 4 English and 5 German. Any other number yields
     * English from both getLanguage and getLanguageLocale.
     */
    public static int LANGUAGE_TYPE = 0;
    private static Locale CURRENT_LOCALE; //  当前APP所使用的Locale, 默认使用系统的
    private static MultiLanguageUtil INSTANCE;
    private Application APPLICATION;

    private MultiLanguageUtil(Application app) {
        APPLICATION = app;
    }

    /**
     * setLocales and LocaleList exist from API 24. The new locale takes effect only through the
     * returned context, so callers must use that context instead of the one passed in.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context applyLocaleConfig(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale currentLocale = getInstance().getLanguageLocale();
        configuration.setLocale(currentLocale);
        configuration.setLocales(new LocaleList(currentLocale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * On API 24 and up this returns a new context carrying the chosen locale. Below that it
     * updates the given context's resources in place and returns the same object.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return applyLocaleConfig(context);
        } else {
            MultiLanguageUtil.getInstance().setConfiguration(context);
            return context;
        }
    }

    public static MultiLanguageUtil getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("You must be init MultiLanguageUtil first");
        }
        return INSTANCE;
    }

    /**
     * Calling init again replaces the singleton and re-reads the system default locale at that
     * moment.
     */
    public static void init(Application app) {
        synchronized (MultiLanguageUtil.class) {
            INSTANCE = new MultiLanguageUtil(app);
            CURRENT_LOCALE = Locale.getDefault();
        }
    }

    /**
     * Traces with type 0: system en_US gives "en", zh_TW gives "zh-tw" and zh_CN gives "zh". fr_FR
     * becomes English in getUserLocale and so gives "en".
     */
    public static String getLanguage() {
        switch (LANGUAGE_TYPE) {
            case 0:
                if (CURRENT_LOCALE == null) {
                    CURRENT_LOCALE = Locale.getDefault();
                }
                Locale locale = getUserLocale(CURRENT_LOCALE);
                if (locale == null)
                    return "en";
                String language = locale.getLanguage();
                String country = locale.getCountry();
                switch (language) {
                    case "en":
                    case "de":
                        return language;
                    case "zh":
                        if (TextUtils.equals(country, "TW")) {
                            return "zh-tw";
                        } else if (TextUtils.equals(country, "HK")) {
                            return "zh-hk";
                        } else {
                            return "zh";
                        }
                    default:
                        return "en";
                }
            case 1:
                return "zh";
            case 2:
                return "zh-tw";
            case 3:
                return "zh-hk";
            case 4:
                return "en";
            case 5:
                return "de";
        }
        return "en";
    }

    public static Locale getLanguageLocale() {
        Locale currentLocale = Locale.ENGLISH;
        switch (LANGUAGE_TYPE) {
            case 0: // 系统默认
                if (CURRENT_LOCALE == null) {
                    CURRENT_LOCALE = Locale.getDefault();
                }
                currentLocale = getUserLocale(CURRENT_LOCALE);
                break;
            case 1: // 中文简体
                currentLocale = Locale.CHINESE;
                break;
            case 2: // 中文繁体
                currentLocale = new Locale("zh", "TW");
                break;
            case 3:
                currentLocale = new Locale("zh", "HK");
                break;
            case 4: // 英文
                currentLocale = Locale.ENGLISH;
                break;
            case 5: // 德语
                currentLocale = Locale.GERMAN;
                break;
        }
        return currentLocale;
    }

    /**
     * Inverse of getLanguage. Matching is case-sensitive, so "zh-TW" or "fr" returns 0, and a null
     * argument throws NullPointerException from the String switch.
     */
    public static int getLanguageType(String language) {
        switch (language) {
            case "zh-tw":
                return 2;
            case "zh-hk":
                return 3;
            case "zh":
                return 1;
            case "en":
                return 4;
            case "de":
                return 5;
        }
        return 0;
    }

    /**
     * Keeps the region only for zh_TW and zh_HK. en_GB becomes plain English, and any unlisted
     * language also becomes English, so the result is never null.
     */
    public static Locale getUserLocale(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            case "en":
                return Locale.ENGLISH;
            case "zh":
                if (TextUtils.equals(country, "TW")) {
                    return new Locale("zh", "TW");
                } else if (TextUtils.equals(country, "HK")) {
                    return new Locale("zh", "HK");
                } else {
                    return Locale.CHINESE;
                }
            case "de":
                return Locale.GERMAN;
        }
        return Locale.ENGLISH;
    }

    /**
     * LANGUAGE_TYPE is set before the calls below so they read the new type. commit writes
     * "languageType" and "languageName" synchronously.
     */
    public void setLanguage(int languageType, String languageName) {
        SharedPreferences sharedPreferences = APPLICATION.getSharedPreferences("language", APPLICATION.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        LANGUAGE_TYPE = languageType;
        editor.putInt("languageType", languageType);
        editor.putString("languageName", languageName);
        editor.commit();

        attachBaseContext(APPLICATION.getBaseContext());
        // Updates the base context's Resources in place on every API level, which makes the new
        // locale visible through the application context.
        MultiLanguageUtil.getInstance().setConfiguration(APPLICATION.getBaseContext());
    }

    public void setConfiguration(Context context) {
        Locale currentLocale = getLanguageLocale();
        Configuration configuration = context.getResources().getConfiguration();
        // APP语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(currentLocale);
        } else {
            configuration.locale = currentLocale;
        }
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
