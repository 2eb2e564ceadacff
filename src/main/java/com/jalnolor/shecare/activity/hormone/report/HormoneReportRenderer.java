/*
 * Renders one HormoneListItemBean report as Android bitmaps, either saved to storage and the
 * gallery or handed back for printing. The constructor fixes the page width from AppSession, a
 * 700dp page height and 30dp margins, and sets up the paints. Each public method returns an
 * Observable that does its work on the io scheduler when subscribed. generateImg draws a header,
 * the report body and a downloaded QR code, saves the page under a .jpg name and emits the path.
 * printImg emits the body alone, and printAttachment emits a separate fixed-size bitmap. The
 * private draw helpers share the canvas field, the paints and cursorY, each advancing cursorY from
 * where the previous one stopped, so they must run in the order the public methods call them.
 */
package com.jalnolor.shecare.activity.hormone.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.jalnolor.papersdk.util.TensorFlowTools;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Program-Name: HormoneReportRenderer
 * Description: 激素六项报告渲染类，负责渲染生成图片&打印图片
 */

public class HormoneReportRenderer {

    /**
     * Start of every file name generateImg writes; a millisecond timestamp and .jpg follow it.
     */
    private String filePrefix = "hormone_";

    /**
     * Target of all private draw helpers. generateImg and printImg each replace it with a canvas
     * over a new bitmap, so the translate drawNote leaves behind never carries into the next
     * render.
     */
    private Canvas canvas;
    /**
     * Only printAttachment draws on this canvas, and it replaces it on each subscription.
     */
    private Canvas attachmentCanvas;
    private Context context;
    // 画布宽度
    private int screenWidth;
    // 画布高度
    private int canvasHeight;
    // 左右padding
    private float margin;
    // 绘制起始位置Y
    private float cursorY;
    // 文本画笔
    private TextPaint titlePaint = new TextPaint();
    /**
     * These paints are shared by several helpers that each set their own text size, so
     * measurements in one helper depend on what ran before it (see drawResults).
     */
    private TextPaint darkTextPaint = new TextPaint();
    private TextPaint grayTextPaint = new TextPaint();
    /**
     * Used only for the dashed divider; drawDivider sets its stroke style and dash effect.
     */
    private Paint dashPaint = new Paint();
    // 报告实体
    private HormoneListItemBean item;

    /**
     * Fixes the layout dimensions once. For example, at density 3 the margin is 90 px, the start
     * cursor 120 px and the page 2100 px tall, while the width comes from AppSession. Nothing is
     * drawn until an Observable is subscribed.
     */
    public HormoneReportRenderer(Context context, HormoneListItemBean item) {
        this.context = context;
        cursorY = DensityUtils.dp2px(context, 40);
        margin = DensityUtils.dp2px(this.context, 30);
        this.item = item;
        screenWidth = AppSession.getInstance().getScreenWidth();
        canvasHeight = DensityUtils.dp2px(this.context, 700);

        darkTextPaint.setAntiAlias(true);
        darkTextPaint.setColor(Color.parseColor("#444444"));
        grayTextPaint.setAntiAlias(true);
        grayTextPaint.setColor(Color.parseColor("#B2B2B2"));
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.parseColor("#FF7486"));
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
    }

    /**
     * 绘制标题
     */
    private void drawHeader() {
        // The cover image is drawn at its own pixel size from the top-left corner, not scaled to
        // the page width.
        Bitmap bitmapHeader = BitmapFactory.decodeResource(context.getResources(), R.drawable.hormone_list_cover);
        int bw = bitmapHeader.getWidth() + 0;
        int bh = bitmapHeader.getHeight() + 0;
        Rect headerRect = new Rect(0, 0, bw, bh);
        canvas.drawBitmap(bitmapHeader, null, headerRect, null);

        // This local 30dp int shadows the margin field of the same size.
        int margin = DensityUtils.dp2px(context, 30);

        titlePaint.setTextSize(DensityUtils.sp2px(context, 18));
        String title = context.getString(R.string.hormone_title);
        float titlePaintMeasureTextWidth = titlePaint.measureText(title);
        // Centres the title and then shifts it right by one margin, leaving room for the icon to
        // its left. Example: width 1080, title 300 px, margin 90 gives x = 480.
        float x = (screenWidth - titlePaintMeasureTextWidth) / 2 + margin;
        float y = DensityUtils.dp2px(context, 45);
        canvas.drawText(title, x, y, titlePaint);

        Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hormone_logo_title);
        // The icon's right edge sits half a margin left of the title. Its top is raised by 80% of
        // its height above the baseline so it lines up with the text.
        int itemLeft = (int) (x - bitmapIcon.getWidth() - margin / 2);
        int itemTop = (int) (y - bitmapIcon.getHeight() * 0.8);
        int itemRight = bitmapIcon.getWidth() + itemLeft;
        int itemBottom = bitmapIcon.getHeight() + itemTop;
        Rect itemRect = new Rect(itemLeft, itemTop, itemRight, itemBottom);
        canvas.drawBitmap(bitmapIcon, null, itemRect, null);

        // Translucent white band inset 30dp on each side, starting 40dp below the title baseline
        // and 50dp tall.
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(Color.parseColor("#99FFFFFF"));
        float centerLeft1 = DensityUtils.dp2px(context, 30);
        float centerTop1 = y + DensityUtils.dp2px(context, 40);
        float centerRight1 = screenWidth - centerLeft1;
        float centerBottom1 = centerTop1 + DensityUtils.dp2px(context, 50);
        RectF rectF = new RectF(centerLeft1, centerTop1, centerRight1, centerBottom1);
        canvas.drawRoundRect(rectF, 15, 15, titlePaint);

        // A pink-tinted card runs from 15dp to the page bottom. A white card inset 3 px is drawn
        // over it, so only a 3 px tinted border stays visible around the white body.
        titlePaint.setColor(Color.parseColor("#1AFF7486"));
        float centerLeft2 = DensityUtils.dp2px(context, 15);
        float centerTop2 = y + DensityUtils.dp2px(context, 50);
        float centerRight2 = screenWidth - centerLeft2;
        float centerBottom2 = canvasHeight;
        RectF rectF2 = new RectF(centerLeft2, centerTop2, centerRight2, centerBottom2);
        canvas.drawRoundRect(rectF2, 15, 15, titlePaint);

        titlePaint.setColor(Color.WHITE);
        float centerLeft3 = DensityUtils.dp2px(context, 15) + 3;
        float centerTop3 = y + DensityUtils.dp2px(context, 50) + 3;
        float centerRight3 = screenWidth - centerLeft3;
        float centerBottom3 = canvasHeight;
        RectF rectF3 = new RectF(centerLeft3, centerTop3, centerRight3, centerBottom3);
        canvas.drawRoundRect(rectF3, 15, 15, titlePaint);

        // Sets cursorY absolutely from the card top, so any earlier value no longer matters once
        // the header runs.
        cursorY = centerTop3 + DensityUtils.dp2px(context, 40);
    }

    /**
     * 绘制备注
     */
    private void drawNote() {
        // Moves 50dp below the last result row, then draws the heading at the left margin.
        cursorY += DensityUtils.dp2px(context, 50);
        darkTextPaint.setTextSize(DensityUtils.sp2px(context, 17));
        String note = context.getString(R.string.hormone_note);
        canvas.drawText(note, margin, cursorY, darkTextPaint);
        cursorY += DensityUtils.dp2px(context, 20);
        // Moves the origin to the left margin, 20dp below the heading, because StaticLayout.draw
        // draws from the canvas origin. The translate stays in force for everything drawn later on
        // this canvas, including drawQrCode.
        canvas.translate(margin, cursorY);
        if (item != null) {
            String content = item.getNote();
            if (!TextUtils.isEmpty(content)) {
                // Wraps the note to the page width less both margins, using the gray paint at the
                // 13sp size drawResults left it at. Nothing is drawn for a null or empty note.
                StaticLayout layout = new StaticLayout(content, grayTextPaint, (int) (screenWidth - margin * 2), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                layout.draw(canvas);
            }
        }
    }

    /**
     * 绘制报告结果
     */
    private void drawResults() {
        float measureTextWidth;
        // Six rows are drawn 25dp apart, starting 40dp below the divider. With no item, only the
        // 40dp advance happens.
        float itemsSpace = DensityUtils.dp2px(context, 25);
        cursorY += DensityUtils.dp2px(context, 40);
        if (item != null) {
            grayTextPaint.setTextSize(DensityUtils.sp2px(context, 13));
            String title = context.getString(R.string.hormone_fsh_title);
            canvas.drawText(title, margin, cursorY, grayTextPaint);
            // Each value is printed with two decimals in the default locale, followed by the unit
            // text.
            String content = String.format("%.2f", item.getFshResult()) + item.getFshUnit();
            if (!TextUtils.isEmpty(content)) {
                // The width is measured with darkTextPaint but the text is drawn with
                // grayTextPaint. The right edge meets the margin because both are at 13sp here,
                // the size drawCheckDate leaves darkTextPaint at. Example: width 1080, margin 90,
                // text 200 gives x = 790, so the text ends at 990.
                measureTextWidth = darkTextPaint.measureText(content);
                canvas.drawText(content, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
            cursorY += itemsSpace;
            String title1 = context.getString(R.string.hormone_lh_title);
            canvas.drawText(title1, margin, cursorY, grayTextPaint);
            String content1 = String.format("%.2f", item.getLhResult()) + item.getLhUnit();
            if (!TextUtils.isEmpty(content1)) {
                measureTextWidth = darkTextPaint.measureText(content1);
                canvas.drawText(content1, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
            cursorY += itemsSpace;
            String title2 = context.getString(R.string.hormone_e2_title);
            canvas.drawText(title2, margin, cursorY, grayTextPaint);
            String content2 = String.format("%.2f", item.getE2Result()) + item.getE2Unit();
            if (!TextUtils.isEmpty(content2)) {
                measureTextWidth = darkTextPaint.measureText(content2);
                canvas.drawText(content2, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
            cursorY += itemsSpace;
            String title3 = context.getString(R.string.hormone_p_title);
            canvas.drawText(title3, margin, cursorY, grayTextPaint);
            String content3 = String.format("%.2f", item.getpResult()) + item.getpUnit();
            if (!TextUtils.isEmpty(content3)) {
                measureTextWidth = darkTextPaint.measureText(content3);
                canvas.drawText(content3, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
            cursorY += itemsSpace;
            String title4 = context.getString(R.string.hormone_t_title);
            canvas.drawText(title4, margin, cursorY, grayTextPaint);
            String content4 = String.format("%.2f", item.gettResult()) + item.gettUnit();
            if (!TextUtils.isEmpty(content4)) {
                measureTextWidth = darkTextPaint.measureText(content4);
                canvas.drawText(content4, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
            cursorY += itemsSpace;
            String title5 = context.getString(R.string.hormone_prl_title);
            canvas.drawText(title5, margin, cursorY, grayTextPaint);
            String content5 = String.format("%.2f", item.getPrlResult()) + item.getPrlUnit();
            if (!TextUtils.isEmpty(content5)) {
                measureTextWidth = darkTextPaint.measureText(content5);
                canvas.drawText(content5, screenWidth - (measureTextWidth + margin), cursorY, grayTextPaint);
            }
        }
    }

    /**
     * 绘制二维码
     */
    private void drawQrCode(Bitmap qrRemote) {
        // Without a QR bitmap, neither the code nor its caption is drawn.
        if (qrRemote == null) return;
        int width = DensityUtils.dp2px(context, 80);
        int height = DensityUtils.dp2px(context, 80);
        // The left edge subtracts both margins before centring. That compensates for the
        // horizontal shift left by drawNote's translate, so the QR code ends up centred on the
        // page once drawNote has run.
        int left = (screenWidth - width - (int) margin * 2) / 2;
        // Measured from the origin drawNote moved, so this is 110dp below the point 20dp under the
        // note heading, not from the page top.
        int top = DensityUtils.dp2px(context, 110);
        Rect rect = new Rect(left, top, left + width, top + height);
        canvas.drawBitmap(qrRemote, null, rect, darkTextPaint);
        // The caption baseline is 30dp below the QR code's bottom edge, 220dp below the moved
        // origin. Adding width here works because the code is square.
        top += width + DensityUtils.dp2px(context, 30);
        String content = context.getString(R.string.attention_shecare_service_qr);
        darkTextPaint.setTextSize(DensityUtils.sp2px(context, 13));
        float measureText = darkTextPaint.measureText(content);
        // Centred with the same two-margin compensation as the QR code.
        float cursorX = (screenWidth - measureText - (int) this.margin * 2) / 2;
        canvas.drawText(content, cursorX, top, darkTextPaint);
    }

    /**
     * 绘制检查日期
     */
    private void drawCheckDate() {
        // Draws at the current cursorY without advancing it. The label is at 14sp and the date,
        // right-aligned to the margin, at 13sp.
        if (item != null) {
            darkTextPaint.setTextSize(DensityUtils.sp2px(context, 14));
            String title = context.getString(R.string.check_date);
            canvas.drawText(title, margin, cursorY, darkTextPaint);
            darkTextPaint.setTextSize(DensityUtils.sp2px(context, 13));
            String content = DateUtils.getDateMinStr(item.getCheckTime());
            if (!TextUtils.isEmpty(content)) {
                float measureTextWidth = darkTextPaint.measureText(content);
                canvas.drawText(content, screenWidth - (measureTextWidth + margin), cursorY, darkTextPaint);
            }
        }
    }

    /**
     * 绘制分割线
     */
    private void drawDivider() {
        // Advances 40dp below the date row, so the divider sits between the date and the results.
        cursorY += DensityUtils.dp2px(context, 40);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        // Dashes are 4 px on and 4 px off, 2 px wide, spanning the page between the 30dp margins.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        float margin = DensityUtils.dp2px(context, 30);
        canvas.drawLine(margin, cursorY, screenWidth - margin, cursorY, dashPaint);
    }

    /**
     * Nothing renders until this Observable is subscribed. The work then runs on the io scheduler,
     * because the Glide get call blocks while img loads. Each subscription draws a fresh page,
     * writes a new file name and emits its path once, without completing the emitter. An exception
     * from loading or saving reaches the subscriber as onError through Observable.create, while
     * gallery failures are only logged.
     */
    public Observable<String> generateImg(final String img) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Loads img synchronously as a 100x100 px centre-cropped bitmap, which drawQrCode
                // then scales to 80dp.
                Bitmap qrRemote = Glide.with(context).asBitmap().load(img).centerCrop().into(100, 100).get();
                Bitmap canvasRemote = Bitmap.createBitmap(screenWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(canvasRemote);
                canvas.drawColor(Color.WHITE);
                // Order matters: drawHeader sets cursorY, and each later helper advances it from
                // where the previous one stopped.
                drawHeader();
                drawCheckDate();
                drawDivider();
                drawResults();
                drawNote();
                drawQrCode(qrRemote);
                canvas.save();
                canvas.restore();

                // Example: a timestamp of 1000 gives hormone_1000.jpg at the root of external
                // storage.
                String fileName = filePrefix + System.currentTimeMillis() + ".jpg";
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + fileName;

                // The path passed here is also the one the media scan broadcast points to and the
                // one emitted at the end.
                TensorFlowTools.saveBitmap(canvasRemote, path);

                try {
                    AppLogger.i("开始保存激素六项到系统图库");
                    // Inserts the bitmap into the MediaStore with the file name as its title, then
                    // broadcasts a media scan for the file at path. Any exception here is logged,
                    // and the path is still emitted.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), canvasRemote, fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    AppLogger.i("保存激素六项到系统图库结束");
                } catch (Exception exception) {
                    AppLogger.i("保存激素六项出现异常:" + exception.getMessage());
                }

                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Draws on a fixed 500 x 500 px bitmap whatever the screen size, with dp positions inside.
     * Example at density 3: heading baseline at 60 px, image from (90,120) to (390,420). It uses
     * the margin field but not cursorY, so it leaves the main page layout untouched; it does leave
     * darkTextPaint at 17sp.
     */
    public Observable<Bitmap> printAttachment() {

        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {

                // Baseline of the heading; the image starts 20dp lower.
                float startY = DensityUtils.dp2px(context, 20);

                // 打印附件部分
                Bitmap canvasAttachment = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                attachmentCanvas = new Canvas(canvasAttachment);
                attachmentCanvas.drawColor(Color.WHITE);

                darkTextPaint.setTextSize(DensityUtils.sp2px(context, 17));
                String attachment = context.getString(R.string.hormone_attachment);
                attachmentCanvas.drawText(attachment, margin, startY, darkTextPaint);

                // Bundled drawable scaled into a 100dp square at the left margin.
                Bitmap bitmapAttach = BitmapFactory.decodeResource(context.getResources(), R.drawable.hormone_attachment_default);

                startY += DensityUtils.dp2px(context, 20);

                int attachWidth = DensityUtils.dp2px(context, 100);
                int attachHeight = DensityUtils.dp2px(context, 100);
                int attachLeft = (int) margin;
                int attachTop = (int) startY;
                attachmentCanvas.drawBitmap(bitmapAttach, null, new Rect(attachLeft, attachTop, attachLeft + attachWidth, attachTop + attachHeight), darkTextPaint);

                attachmentCanvas.save();
                attachmentCanvas.restore();

                emitter.onNext(canvasAttachment);

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 打印主要部分
     */
    public Observable<Bitmap> printImg() {

        // Emits one bitmap of the report body for printing on each subscription, drawn on the io
        // scheduler, without completing the emitter.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {

                // 打印内容
                cursorY = DensityUtils.dp2px(context, 40);
                // cursorY was reset just above because drawHeader, which otherwise sets it, is
                // skipped here. The date row therefore sits 40dp from the top of a plain white
                // page with no header card.
                Bitmap canvasBitmap = Bitmap.createBitmap(screenWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(canvasBitmap);
                canvas.drawColor(Color.WHITE);
                drawCheckDate();
                drawDivider();
                drawResults();
                drawNote();
                canvas.save();
                canvas.restore();

                emitter.onNext(canvasBitmap);

            }
        }).subscribeOn(Schedulers.io());
    }

}
