/*
 * Draws a horizontal seek bar along the bottom of the view: a grey track, an orange filled part up
 * to the current percentage, a small round mark at the thumb, and a text label centred above the
 * thumb but kept within the track ends. onMeasure sets the track geometry (startX, startY,
 * seekbarLength, rectBg) that onDraw and the touch handler read, so both need a measure pass
 * first. Touches near the thumb move it, turn its x position into a 0–100 percentage with two
 * decimals, notify the listener and redraw. setProgress and setProgressText change state from
 * outside and redraw without notifying the listener.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TitleSeekBar extends View {

    /**
     * dp sizes are converted to pixels by getTextSizeDip while fields initialise; this runs after
     * the View super constructor, so getResources is available.
     */
    private float barWidth = getTextSizeDip(4); // 进度条高度
    private int maxProgress = 100; // 最大进度值
    /**
     * A touch grabs the thumb only when both its x and y lie within this distance of (dx, dy); see
     * moved.
     */
    private float adjustmentFactor = getTextSizeDip(50); // 滑块可移动的浮动范围（按下滑块时的最大浮动范围）

    private Paint seekBackgroundPaint; // 进度条底色画笔
    private Paint seekProgressPaint; // 进度条当前进度画笔
    private Paint textBackgroundPaint; // 滑块文本背景画笔
    private Paint textPaint; // 滑块文本画笔
    private Paint seekPaint; // 滑块画笔
    private Paint.FontMetrics fm; // 文字字体度量

    private RectF rectBg = new RectF(); // 进度条底色范围
    private RectF rectProgress = new RectF(); // 进度条当前进度范围
    private RectF rectSeek = new RectF(); // 滑块范围

    private float startX; // 开始位置坐标
    private float startY; // 开始位置坐标
    private float dx; // 滑块移动位置
    private float dy; // 滑块移动位置

    private int width; // 控件宽度
    private int height; // 控件高度
    /**
     * These margins are raw pixels, not dp, and are added on top of the view's own padding.
     */
    private int bottom = 8; // 底部边距
    private int left = 8; // 左边距
    private int right = 8; // 右边距
    private int top = 8; // 顶部边距
    private int seekbarLength; // seekbar长度
    /**
     * A percentage from 0 to 100, not a fraction, so every x computation divides by 100.
     */
    private float progress = 0; // 当前进度（百分比）
    private float seekWidth = getTextSizeDip(4); // 滑块宽度
    private float seekHeight = getTextSizeDip(14); // 滑块高度
    private String progressText = "10:22:02"; // 滑块上文字
    private float textHeight = getTextSizeDip(10); // 进度条到文字背景底部的距离
    private float bgWidth = getTextSizeDip(40); // 滑块上文本背景宽度
    private float bgHeight = getTextSizeDip(24); // 滑块上文本背景高度
    private boolean isPressed = false; // 是否按下
    private Context context; // context object
    private onChangeListener listener; // 实现 onchangelistener接口

    public interface onChangeListener {
        void onChange(float val);
    }

    public TitleSeekBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TitleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        startX = getPaddingLeft() + left;
        // startY is the track's vertical centre, e.g. height 100, bottom 8, barWidth 4 gives 90;
        // dy and the label position derive from it.
        startY = height - bottom - barWidth / 2;
        dx = startX + seekbarLength * progress / 100;
        dy = startY;
        // Usable track length after both paddings and margins, e.g. width 400 with no padding
        // gives 384.
        seekbarLength = width - getPaddingRight() - getPaddingLeft() - left - right;
        rectBg.set(
                startX,
                height - bottom - barWidth,
                width - right - getPaddingRight(),
                height - bottom
        );
    }

    private void init() {
        seekBackgroundPaint = new Paint();
        seekBackgroundPaint.setAntiAlias(true);
        seekBackgroundPaint.setStrokeWidth(1f);
        seekBackgroundPaint.setColor(Color.parseColor("#CCCCCC"));
        seekBackgroundPaint.setStyle(Paint.Style.FILL);

        seekProgressPaint = new Paint();
        seekProgressPaint.setAntiAlias(true);
        seekProgressPaint.setStrokeWidth(1f);
        seekProgressPaint.setColor(Color.parseColor("#FF7F33"));
        seekProgressPaint.setStyle(Paint.Style.FILL);

        textBackgroundPaint = new Paint();
        textBackgroundPaint.setAntiAlias(true);
        textBackgroundPaint.setStrokeWidth(1f);
        textBackgroundPaint.setColor(Color.parseColor("#00000000"));
        textBackgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(getTextSizeDip(12));
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        seekPaint = new Paint();
        seekPaint.setAntiAlias(true);
        seekPaint.setStrokeWidth(1f);
        seekPaint.setColor(Color.parseColor("#FF7F33"));
        seekPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw seekbar background
        canvas.drawRoundRect(
                rectBg,
                4f,
                4f,
                seekBackgroundPaint);
        // draw seekbar progress
        drawSeekProgress(canvas);
        // draw seekbar mark
        drawSeekMark(canvas);
        // draw seekbar text and its background
        drawTextBackground(canvas);
    }

    /**
     * The filled part shares rectBg's vertical extent and ends at startX + seekbarLength *
     * progress / 100, e.g. progress 25 on 384 px ends at startX + 96.
     */
    private void drawSeekProgress(Canvas canvas) {
        rectProgress.set(
                startX,
                height - bottom - barWidth,
                startX + seekbarLength * progress / 100,
                height - bottom
        );

        canvas.drawRoundRect(
                rectProgress,
                4f,
                4f,
                seekProgressPaint
        );
    }

    private void drawSeekMark(Canvas canvas) {
        // dx is recomputed from progress so a value set through setProgress moves the mark; the
        // circle has radius seekWidth / 2 and its centre is shifted up and left by that radius.
        dx = startX + seekbarLength * progress / 100;
        canvas.drawCircle(
                dx - seekWidth / 2, dy - seekWidth / 2,
                seekWidth / 2, seekPaint);
    }

    private void drawTextBackground(Canvas canvas) {
        // 字体高度
        fm = textPaint.getFontMetrics();
        // The label box is first centred on dx, pushed right past startX, then its right edge is
        // clamped to the track end. E.g. at the right end the box spans end - 20 to end + 20, is
        // clamped to end, and the left is rebuilt as end - 40.
        float bgLeftLine = dx - bgWidth / 2;
        // 限制左边界作为背景
        if (bgLeftLine < startX) {
            bgLeftLine = startX;
        }
        float bgRightLine = bgLeftLine + bgWidth;
        // 限制右边界作为背景
        if (bgRightLine > startX + seekbarLength) {
            bgRightLine = startX + seekbarLength;
        }
        // 左边界由右边界和背景宽度得出
        bgLeftLine = bgRightLine - bgWidth;
        // 背景边界
        float bgBottomLine = dy - textHeight - barWidth / 2;
        float bgTopLine = dy - textHeight - bgHeight;
        // 画背景
        canvas.drawRect(bgLeftLine, bgTopLine - barWidth / 2, bgRightLine, bgBottomLine, textBackgroundPaint);
        // 画文字
        float textWidth = textPaint.measureText(progressText);
        // Box middle minus (ascent + descent) / 2; ascent is negative, so this centres the glyphs
        // vertically in the box.
        float baseline = bgBottomLine - bgHeight / 2 - fm.descent / 2 - fm.ascent / 2;
        // Text x is bounded so its centre stays at least bgWidth / 2 from each track end, which
        // matches the clamped box, so the text stays centred in the box at the ends too.
        float minTextLeft = startX + bgWidth / 2 - textWidth / 2;
        float maxTextRight = startX + seekbarLength - bgWidth / 2 - textWidth / 2;
        // This local hides the left margin field within this method.
        float left = dx - textWidth / 2;
        // 限制边界作为文字边界
        if (left < minTextLeft) {
            left = minTextLeft;
        }
        // 限制边界作为文字边界
        if (left > maxTextRight) {
            left = maxTextRight;
        }
        // 画文字
        canvas.drawText(progressText, left, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // DOWN and MOVE both drag, while UP only releases; other actions change nothing, and
        // returning true keeps MOVE and UP events arriving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved(x, y, false);
                break;
            case MotionEvent.ACTION_MOVE:
                moved(x, y, false);
                break;
            case MotionEvent.ACTION_UP:
                moved(x, y, true);
                break;
        }

        return true;
    }

    private void moved(float x, float y, boolean isUp) {
        // The test uses the current thumb position, so a touch far from it neither moves the thumb
        // nor calls the listener; UP always takes the else branch.
        if ((Math.abs(x - dx) < adjustmentFactor && Math.abs(y - dy) < adjustmentFactor) && !isUp) {
            isPressed = true;
            dx = x;
            // Clamping to the track ends keeps progress within 0 to 100.
            if (dx < startX) dx = startX;
            if (dx > startX + seekbarLength) dx = startX + seekbarLength;
            // Truncated to two decimals: with dx - startX = 100 and seekbarLength 384, 100 * 10000
            // / 384 = 2604.16, cast to 2604, giving 26.04.
            progress = ((int) ((dx - startX) * 10000 / seekbarLength)) / 100f;
            if (listener != null) {
                listener.onChange(progress);
            }
            invalidate();
        } else {
            // A missed touch or a release clears the pressed flag and redraws; progress is left
            // unchanged.
            isPressed = false;
            invalidate();
        }
    }

    private float getTextSizePX(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sp, getResources().getDisplayMetrics());
    }

    private float getTextSizeDip(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public void setListener(onChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stored as given, with no range check and no listener call; it is read as a percentage when
     * drawing.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public String getProgressText() {
        return progressText;
    }

    /**
     * The label is drawn as given, measured each frame for centring.
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }
}
