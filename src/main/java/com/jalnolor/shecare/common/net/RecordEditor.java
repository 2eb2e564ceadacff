/*
 * Holds editor state built around a Context. The constructor reads the buildType string resource
 * and creates a UserDataDao. That dao is stored in a static field, so each new instance replaces
 * the one seen by all instances. Four mode values from 0 to 3 are fixed fields, and mode starts at
 * 0. The constructor leaves the text field, image view, progress dialog and title unset.
 */
package com.jalnolor.shecare.common.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.bean.DataDownloadState;
import com.jalnolor.shecare.common.bean.LoginResponse;
import com.jalnolor.shecare.common.database.UserDataDao;

public class RecordEditor {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    private static final int TYPE_8 = 8;
    private static final int TYPE_9 = 9;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor call.
     */
    private static UserDataDao cache;
    private Context context;
    private EditText editText;
    private ImageView imageView;
    private ProgressDialog progressDialog;
    /**
     * Instance finals rather than static constants, so each object carries its own copy; mode
     * starts equal to this first value, 0.
     */
    private final int modeFirst = 0;
    private final int modeSecond = 1;
    private final int modeThird = 2;
    private final int modeFourth = 3;
    private LoginResponse dataModel = new LoginResponse();
    private int mode = 0;
    private String title = null;
    private DataDownloadState loader = new DataDownloadState();
    private String buildType;

    public RecordEditor(Context context) {
        this.context = context;
        // Read once at construction, so a change in the resource value only affects editors
        // created afterwards.
        buildType = context.getResources().getString(R.string.buildType);
        cache = new UserDataDao(context);
    }
}
