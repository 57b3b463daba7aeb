/*
 * Draws a vertical strip of index characters, one per equal-height slot, and turns touches on the
 * strip into a chosen character index. dispatchTouchEvent maps the touch y to a slot and tracks
 * the current slot in choose. It reports each change of slot to the registered listener and shows
 * the character in an optional TextView. onDraw highlights the slot held in choose. The strip
 * consumes every touch event itself.
 */
package com.zalrovia.publiclib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.R;

/**
 * 首字母右侧导航栏
 */
public class JZSideBar extends View {

    /**
     * The characters drawn and hit-tested, in order; the slot index passed to the listener is a
     * position in this string.
     */
    public String indexText = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    public String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    /**
     * Index of the slot being touched, or -1 when no touch is active; onDraw highlights this slot.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    /**
     * Optional view that shows the touched character while a finger is on the strip and is hidden
     * on release.
     */
    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public JZSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public JZSideBar(Context context) {
        this(context, null);
    }

    public JZSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    /**
     * 设置索引栏文字
     */
    public void setIndexText(String indexText) {
        // A null argument keeps the current text but still requests a redraw.
        if (indexText != null) {
            this.indexText = indexText;
        }
        invalidate();
    }

    public String getIndexText() {

        return indexText;
    }

    /**
     * 绘制字符
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexText == null) {
            return;
        }
        int height = getHeight();// 导航栏高度
        int width = getWidth(); // 导航栏宽度
        int singleHeight = 0;

        int length = indexText.length();

        // Integer division gives each character a slot; for example, a height of 540 with 27
        // characters gives 20px slots, and any remainder is left blank at the bottom.
        singleHeight = height / length;

        for (int i = 0; i < length; i++) {
            paint.setColor(getResources().getColor(R.color.common_sky_blue));
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_10_sp));
            // The chosen slot is drawn bold in a darker blue instead of the normal colour.
            if (i == choose) {
                paint.setColor(Color.parseColor("#0066FF"));
                paint.setFakeBoldText(true);

            }
            String tempText = indexText.charAt(i) + "";
            // x坐标等于中间-字符串宽度的一半.
            float xPos = (width / 2) - paint.measureText(tempText) / 2;
            // y is the text baseline, set at the bottom of slot i; with 20px slots, the first
            // character sits on y=20 and the third on y=60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(tempText, xPos, yPos, paint);
            // Resetting clears the bold and colour set for the chosen slot so they do not carry
            // over to the next character; each pass sets its attributes again from the start.
            paint.reset();// 重置画笔

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (indexText == null) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        //c 获取的列表  = （当前Y坐标值/控件高度 ）取整 *列表长度
        final int c = (int) (y / getHeight() * indexText.length());

        switch (action) {
            // Lifting the finger clears the highlight and hides the dialog; no listener call is
            // made on release.
            case MotionEvent.ACTION_UP:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Down, move and other actions report only when the slot changes, so dragging
                // within one slot fires the listener once.
                if (oldChoose != c) {
                    if (c >= 0 && c < indexText.length()) {
                        String s = indexText.charAt(c) + "";
                        if (listener != null) {
                            listener.onTouchingLetterChanged(c,s);
                        }

                        if (mTextDialog != null) {
                            mTextDialog.setText(s);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }

                }

                break;
        }
        // Always returning true consumes every event, which keeps the move and up events coming to
        // this view after a down.
        return true;
    }


    //--------------------------------回调 start-----------------------
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position, String s);
    }

    //--------------------------------回调 end-----------------------
}
