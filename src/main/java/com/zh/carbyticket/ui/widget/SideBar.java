/*
 * Vertical index strip that draws letters in fixed-height slots and reports which letter the
 * finger is on. The height is split into slotCount equal slots with the letters placed in the
 * middle ones, and both touch handling and drawing map between y position and letter index with
 * that layout. selectedIndex links the two: a touch or setChoose sets it, and onDraw bolds that
 * letter. An optional TextView shows the current letter during a touch and is hidden on release.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;

public class SideBar extends View {

    /**
     * Empty until setBar or setContent supplies letters, so touches select nothing before then.
     */
    private String[] letters = new String[]{};
    /**
     * Drawing and touch mapping both split the height into this many slots, whatever the number of
     * letters.
     */
    private int slotCount = 30;
    private int selectedIndex = -1;
    private TextView hintView;
    private Paint paint = new Paint();
    private OnLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = selectedIndex;
        // Copied to a local so the null check and the call use the same listener.
        OnLetterChangedListener listener = this.listener;
        // letters are centered vertically within slotCount equal slots
        int slotPos = (int)(y / getHeight() * slotCount) - (slotCount - letters.length) / 2;

        // Release or cancel only redraws and hides the hint. selectedIndex is kept, so the
        // highlight stays.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            invalidate();

            if (hintView != null) {
                hintView.setVisibility(INVISIBLE);
            }
        } else if (oldChoose != slotPos && slotPos >= 0 && slotPos < letters.length) {
            if (listener != null){
                listener.onLetterChanged(letters[slotPos]);
            }

            if (hintView != null) {
                hintView.setText(letters[slotPos]);
                hintView.setVisibility(VISIBLE);
            }

            selectedIndex = slotPos;
            invalidate();
        }

        // Consumes every event, so the strip keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters != null){
            int height = getHeight();
            int width = getWidth();
            // Integer division, so any leftover pixels gather at the bottom.
            int slotHeight = height / slotCount;
            for (int i = 0; i < letters.length; i++){
                // The paint is reset after each letter, so color, size and bold are set again for
                // every letter; the selected letter differs only by fake bold.
                paint.setColor(getResources().getColor(R.color.primary_text_color));
                paint.setAntiAlias(true);
                paint.setTextSize(DensityUtils.dpToPx(getContext(), STEP_LABEL_SIZE));

                if (i == selectedIndex) {
                    paint.setColor(getResources().getColor(R.color.primary_text_color));
                    paint.setFakeBoldText(true);
                }

                float letterWidth = paint.measureText(letters[i]);
                float xPos = width / 2 - letterWidth / 2;

                // Baseline at the bottom of slot i.
                float yPos = slotHeight*i + slotHeight;

                // True for up to 29 letters; the shift of (slotCount - length) / 2 slots matches
                // the offset subtracted in dispatchTouchEvent, which is one slot for 27 letters.
                if (FIRST_POS - letters.length / 2 > 0){
                    yPos = yPos + (((slotCount - letters.length) / 2) * slotHeight);
                }

                canvas.drawText(letters[i], xPos, yPos, paint);
                paint.reset();
            }
        }
    }

    public void setBar(String[] letters) {
        // Null or empty input falls back to A through Z plus #.
        if (letters != null && letters.length > 0){
            this.letters = letters;
        } else {
            this.letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I",
                    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                    "U", "V", "W", "X", "Y", "Z", "#"};
        }

        invalidate();
    }

    /**
     * Takes a character code and selects the letter equal to that single character, so 'C' selects
     * index 2 in the default set; with no match the selection is unchanged.
     */
    public void setChoose(int choose) {
        char c = (char)choose;

        for (int i = 0; i < letters.length; i++){
            if (letters[i].equals("" + c)){
                selectedIndex = i;
                invalidate();
                return;
            }
        }
    }

    /**
     * Unlike setBar, this ignores null or empty input entirely and does not redraw, so new letters
     * appear on the next draw.
     */
    public void setContent(String[] content) {
        if (content != null && content.length > 0){
            this.letters = content;
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView view) {
        hintView = view;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final int FIRST_POS = 15;
    private static final float STEP_LABEL_SIZE = 14.0F;

}
