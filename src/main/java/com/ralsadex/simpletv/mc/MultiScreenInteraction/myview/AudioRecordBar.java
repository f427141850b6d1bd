/*
 * Draws a volume meter as six bar images that scroll under a cloud background: updateCurrentVolume
 * clamps the level to 0–4, shifts the stored y positions one slot left, places the newest at the
 * right end and redraws. The view's size comes from the cloud bitmap plus one bar height, ignoring
 * the layout's measure specs.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.simpletv.mc.R;

public class AudioRecordBar extends View {
    private final static int BAR_H = 40;			// 图片高度
    private final static int BAR_W = 19;			// 图片宽度
    /**
     * Bars are 19 px wide with a 6 px gap, so bar i starts at x = i*25 + 30, e.g. 30 for the first
     * and 155 for the sixth.
     */
    private final static int X_GRAP = BAR_W + 6; 	// x坐标间隔
    private final static int X_OFFSET = 30;			// x坐标偏移量
    private final static int BAR_COUNT = 6; 		// 动画图片个数
    private final static int VOLUME_MAX = 4;        // 最大音量值
    private final static int BAR_SUB = 5;

    private int cloundW;
    private int cloundH;
    private int currentVolume = 0; //录音的真实音量等级，范围：0~4
    /**
     * One y per bar, oldest at index 0 and newest at index 5; all start at originalYPos, the cloud
     * height minus one bar height.
     */
    private int[] voicePos = new int[BAR_COUNT]; // 存放当前y坐标
    private int originalYPos;

    private Paint mPaint;
    Bitmap clound = null;
    private Bitmap[] voice = new Bitmap[BAR_COUNT];
    private Context mContext;

    public AudioRecordBar(Context context) {
        super(context);

        mPaint = new Paint();
        mContext = context;
        init_data();
    }

    public AudioRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mContext = context;
        init_data();
    }

    public AudioRecordBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint = new Paint();
        mContext = context;
        init_data();
    }

    private void init_data() {
        // 加载背景图和动画图片
        clound = Bitmap.createBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice)).getBitmap());
        voice[0] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_1)).getBitmap(), BAR_W, BAR_H, true);
        voice[1] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_2)).getBitmap(), BAR_W, BAR_H, true);
        voice[2] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_3)).getBitmap(), BAR_W, BAR_H, true);
        voice[3] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_4)).getBitmap(), BAR_W, BAR_H, true);
        voice[4] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_5)).getBitmap(), BAR_W, BAR_H, true);
        voice[5] = Bitmap.createScaledBitmap(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.voice_6)).getBitmap(), BAR_W, BAR_H, true);

        cloundW = clound.getWidth();
        cloundH = clound.getHeight();
        originalYPos = cloundH - BAR_H;

        for (int i = 0; i < BAR_COUNT; i++) {
            voicePos[i] = originalYPos;
        }
    }

    public void updateCurrentVolume(int aup) {
        if (aup > VOLUME_MAX) {
            aup = VOLUME_MAX;
        } else if (aup < 0) {
            aup = 0;
        }

        // BAR_SUB is BAR_COUNT - 1, so indexes 0..4 take their right neighbour's value and the
        // oldest value is dropped.
        for (int i = 0; i < BAR_SUB; i++) {
            voicePos[i] = voicePos[i + 1];
        }

        // Level 0 leaves the bar at originalYPos and each step adds 10 px by integer division,
        // e.g. level 2 gives originalYPos + 20 and level 4 gives the cloud height.
        voicePos[BAR_COUNT - 1] = originalYPos + aup * BAR_H / VOLUME_MAX;

        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // 绘制条形动画
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bars are painted first and the cloud last, so the cloud covers any part of a bar
            // that overlaps it.
            canvas.drawBitmap(voice[i], i * X_GRAP + X_OFFSET, voicePos[i], mPaint);
        }

        // 绘制背景图云
        canvas.drawBitmap(clound, 0, 0, mPaint);
    }

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Height is cloundH + BAR_H so a bar at its lowest position, y = cloundH at level 4, still
        // fits inside the view.
        setMeasuredDimension(cloundW, cloundH + BAR_H);
    }
}
