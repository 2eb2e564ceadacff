/*
 * Wraps the Umeng share SDK. Two methods open a share board for a fixed platform list; on a tap
 * they share either a web link or plain text to the chosen platform and report the outcome through
 * toasts and AppLogger. The others share an image directly to a single platform, or open a board
 * whose click handling is supplied by the caller. Each call builds a new ShareAction, and no state
 * is kept between calls.
 */
package com.jalnolor.shecare.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.log.AppLogger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareHelper {

    /**
     * Board lists only SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE; the click handling matches
     * share(Activity, String, String, String).
     */
    public static void pregnantshare(final Activity activity, final String title, final String txt,
                                     final String shareContent) {
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        ShareAction shareAction;
                        // Content starting with "http" goes out as a web card with title and a
                        // fixed description, so a string beginning "https" also matches. Text that
                        // merely contains a link later, such as "see http...", is shared as plain
                        // text.
                        if (shareContent.startsWith("http")) {
                            UMImage image = new UMImage(activity, R.drawable.share_launch_icons);
                            UMWeb web = new UMWeb(shareContent + "");
                            web.setTitle(title);//标题
                            web.setDescription("专业 贴心 智能 自然");//描述
                            // A second ShareAction is built for the tapped platform; the board's
                            // own action only handles the display and the click.
                            shareAction = new ShareAction(activity).withMedia(web).setPlatform(share_media);
                        } else {
                            shareAction = new ShareAction(activity).withText(shareContent).setPlatform(share_media);
                        }
                        // The callback belongs to the per-platform action. Success shows a toast
                        // and logs; an error shows an install-or-update toast and logs the
                        // throwable's message when there is one; a cancel only logs.
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                AppLogger.debug(platform + " 分享成功啦");
                                ToastUtils2.show(activity, "分享成功啦！");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                AppLogger.debug(platform + " 分享失败啦");
                                ToastUtils2.show(activity, "分享失败！请安装或更新相关应用~");
                                if (t != null) {
                                    AppLogger.debug("throw:" + t.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                AppLogger.debug(platform + " 分享取消了");
                            }
                        }).share();
                    }
                }).open();
    }


    /**
     * Same flow as pregnantshare, but the board offers five platforms: SINA, QQ, QZONE, WEIXIN and
     * WEIXIN_CIRCLE.
     */
    public static void share(final Activity activity, final String title, final String txt, final String shareContent) {
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        ShareAction shareAction;
                        // The same "http" prefix test decides between a web card and plain text.
                        if (shareContent.startsWith("http")) {
                            UMImage image = new UMImage(activity, R.drawable.share_launch_icons);
                            UMWeb web = new UMWeb(shareContent + "");
                            web.setTitle(title);//标题
                            web.setDescription("专业 贴心 智能 自然");//描述
                            shareAction = new ShareAction(activity).withMedia(web).setPlatform(share_media);
                        } else {
                            shareAction = new ShareAction(activity).withText(shareContent).setPlatform(share_media);
                        }
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                AppLogger.debug(platform + " 分享成功啦");
                                ToastUtils2.show(activity, "分享成功啦！");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                AppLogger.debug(platform + " 分享失败啦");
                                ToastUtils2.show(activity, "分享失败！请安装或更新相关应用~");
                                if (t != null) {
                                    AppLogger.debug("throw:" + t.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                AppLogger.debug(platform + " 分享取消了");
                            }
                        }).share();
                    }
                }).open();
    }

    /**
     * Shares the bitmap straight to share_media, with no board and no callback, so the outcome is
     * never reported to the caller.
     */
    public static void shareBitmap(final Activity activity, Bitmap icon, SHARE_MEDIA share_media) {
        UMImage image = new UMImage(activity, icon);
        new ShareAction(activity).withMedia(image)
                .setPlatform(share_media).share();
    }

    /**
     * Shares the file's image directly to SHARE_MEDIA.WEIXIN. Each callback method is empty, so
     * success, error and cancel all pass silently.
     */
    public static void sharePic(final Activity activity, File file) {
        UMImage image = new UMImage(activity, file);
        new ShareAction(activity).withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).share();
    }

    /**
     * Opens a board for the given platforms. Nothing is shared unless boardlistener builds and
     * starts its own ShareAction when a platform is tapped.
     */
    public static void share(final Activity activity, final ShareBoardlistener boardlistener, SHARE_MEDIA... platforms) {
        new ShareAction(activity).setDisplayList(platforms)
                .setShareboardclickCallback(boardlistener).open();
    }


}
