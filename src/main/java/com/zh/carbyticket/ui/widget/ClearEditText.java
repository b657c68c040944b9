/*
 * Edit text with a clear icon on its right and an optional length cap. It listens to its own focus
 * and text changes: the icon shows only while the field is focused and non-empty, and a touch
 * released over the icon empties the field. When limit is positive, text longer than limit is cut
 * back, and the completion listener learns whether the length equals limit exactly. With no limit,
 * every change reports complete. Further methods add a shake animation and a font switch.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.DensityUtils;
import app.util.SharedPrefsUtils;

import com.caltevan.xzp.ticket.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    private boolean focused;
    /**
     * Maximum text length. A value of 0 or less disables truncation and makes every change report
     * complete.
     */
    private int limit;
    private OnTextInputCompleteListener textInputCompleteListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet defStyleAttr, int attrs) {
        super(context, defStyleAttr, attrs);
        init(context, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        // Uses a right drawable set in XML if there is one, otherwise the default delete icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.delete_icon);
        }
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, 0, 0);
            limit = ta.getInt(0, 0);
            ta.recycle();
        }
        // setCompoundDrawables uses the drawable's own bounds, so the icon is given a fixed 20dp
        // square here.
        clearIcon.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 20), DensityUtils.dpToPx(getContext(), 20));
        setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 5));

        // Starts hidden; from then on, focus and text changes decide its visibility.
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public int getInputType() {
        return super.getInputType();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // True when the release x lies between the right edge of the text area and the
                // right padding, that is, over the icon. The event still goes to super, so normal
                // cursor handling runs.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // The icon appears only when focus arrives on non-empty text.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as setText from code, leave the icon alone.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * Swaps only the right drawable and keeps whatever is set on the left, top and bottom.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (limit > 0) {
            int editStart = 0;
            int editEnd = 0;    //选择框结束位置
            String str = s.toString();
            int length = str.length();

            // Removes characters just before the cursor. Example with limit 5 and six characters:
            // a cursor at 6 gives delete(5, 6); a cursor at 3 gives editStart 3 and delete(2, 3),
            // which removes the character at index 2.
            if (length > limit) {
                editEnd = this.getSelectionEnd();
                if (editEnd == 0) {
                    editStart = editEnd;
                    editEnd = length;
                } else if (length > editEnd) {
                    editStart = length - editEnd;
                }
                // The deletion fires this watcher again with the shortened text, and the listener
                // is told on that pass; returning here avoids a second report now.
                s.delete(limit - editStart, editEnd);
                return;
            }
            // Reports false while the text is shorter than limit and true at exactly limit.
            if (length != limit) {
                if (this.textInputCompleteListener != null) {
                    this.textInputCompleteListener.onTextInputComplete(false);
                }
            } else {
                if (this.textInputCompleteListener != null) {
                    this.textInputCompleteListener.onTextInputComplete(true);
                }
            }
        } else {
            if (this.textInputCompleteListener != null) {
                this.textInputCompleteListener.onTextInputComplete(true);
            }
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setShakeAnimation() {
        this.setAnimation(ClearEditText.createShakeAnimation(5));
    }

    /**
     * Moves the view from 0 to 10 pixels horizontally, with CycleInterpolator repeating the swing
     * counts times over one second. For example, counts 5 gives five swings of 200 ms each.
     */
    public static Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setTypeFace() {
        // Only on API levels below 23, and only when the stored language setting equals "xz", is
        // the bundled font asset applied; otherwise the typeface is unchanged.
        String str = SharedPrefsUtils.getString(getContext(), "language");
        if (Build.VERSION.SDK_INT < 23) {
            if (str.equals("xz")) {
                Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/TibetanMachineUniAlpha.ttf");
                this.setTypeface(face);
            }
        }
    }

    public void setonTextInputCompleteListener(OnTextInputCompleteListener listener) {
        this.textInputCompleteListener = listener;
    }

    public interface OnTextInputCompleteListener {
        void onTextInputComplete(boolean isCompleted);
    }
}
