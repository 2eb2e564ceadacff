/*
 * Builds the FileProvider authority by appending ".provider" to the calling app's package name.
 */
package com.jalnolor.shecare.common.net;

import android.content.Context;

public class FileProviderUtils {

    /**
     * 获取fileProvider的名字
     */
    public static String getFileProviderName(Context context){
        return context.getPackageName()+".provider";
    }

}
