/*
 * Collects a share request through chained setters and shows the share board; withMedia and
 * withText only store values that share() never reads, and share() calls neither onStart nor
 * onResult, unlike Umeng, whose share() hands the content to the chosen platform's client and
 * reports the outcome through the listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng social share (com.umeng.socialize, not served by Maven Central): a share
 * request. open() shows the share board as a plain list dialog of the display list and the added
 * buttons and hands the tapped entry to the board listener. No platform client can be reached
 * here, so share() answers like a user who cancels (onCancel, on the main thread).
 */
public class ShareAction {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SnsPlatform> entries = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener shareListener;
    private SHARE_MEDIA platform;
    private Object media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        entries.clear();
        if (platforms != null) {
            for (SHARE_MEDIA p : platforms) {
                SnsPlatform entry = new SnsPlatform();
                entry.mPlatform = p;
                entry.mKeyword = p.toString();
                entry.mShowWord = p.toString();
                entries.add(entry);
            }
        }
        return this;
    }

    /**
     * showWord names a string resource (its own text when there is none); the icons are not shown.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        buttons.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = shareListener;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(target);
            }
        });
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<SnsPlatform> all = new ArrayList<>(entries);
        all.addAll(buttons);
        CharSequence[] labels = new CharSequence[all.size()];
        for (int i = 0; i < all.size(); i++) {
            labels[i] = label(all.get(i).mShowWord);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (config != null && config.getTitleText() != null) {
            builder.setTitle(config.getTitleText());
        }
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (boardListener != null) {
                    SnsPlatform entry = all.get(which);
                    boardListener.onclick(entry, entry.mPlatform);
                }
            }
        });
        String cancel = config != null && config.getCancelButtonText() != null
                ? config.getCancelButtonText() : activity.getString(android.R.string.cancel);
        builder.setNegativeButton(cancel, null);
        builder.show();
    }

    private String label(String showWord) {
        int id = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : showWord;
    }
}
