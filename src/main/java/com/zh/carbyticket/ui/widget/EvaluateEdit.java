/*
 * Rating editor with five tappable stars, a tag list and a comment box capped at 180 characters.
 * init inflates evaluate_edit_layout, reads styleable values for the tags, installs the length
 * watcher and builds the stars. A star tap only reports its zero-based index to the
 * OnStarClickListener. The caller must store that index with setStars, and getStar then returns it
 * one-based. Star images are not repainted here.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.widget.mark.Mark;
import com.zh.carbyticket.ui.widget.mark.TagListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateEdit extends LinearLayout {
    /**
     * Zero-based star index set by the caller; getStar adds one to it.
     */
    private int stars;
    private LinearLayout editLayout;
    private TagListView tagList;
    private TextView inputHint;
    private EditText inputEdit;
    private TextView markTitle;
    private TextView contentText;
    private List<ImageView> starViews = new ArrayList<>();
    private OnStarClickListener starListener;

    public EvaluateEdit(Context context) {
        super(context);
    }

    public EvaluateEdit(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public EvaluateEdit(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init(context, attr);
    }

    /**
     * Appends five 30dp stars with a 10dp left margin to the stars container. All five share one
     * LayoutParams object.
     */
    private void initStars() {
        int widh = DensityUtils.dpToPx(getContext(), 30);
        int margin = DensityUtils.dpToPx(getContext(), 10);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widh, widh);
        layoutParams.setMargins(margin, 0, 0, 0);
        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(layoutParams);
            // The tag carries the zero-based index, so the shared click code can report which star
            // was hit. For example, the third star reports 2.
            view.setTag(i);
            view.setImageResource(R.drawable.evaulate_star);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (starListener != null) {
                        starListener.onStarClick((Integer) v.getTag());
                    }
                }
            });
            starViews.add(view);
            ((LinearLayout) findViewById(R.id.stars)).addView(view);
        }
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.evaluate_edit_layout, this, true);
        editLayout = findViewById(R.id.eva_edit);
        tagList = findViewById(R.id.mark_list);
        inputEdit = findViewById(R.id.input);
        inputHint = findViewById(R.id.input_hint);
        markTitle = findViewById(R.id.mark_text);
        contentText = findViewById(R.id.content);

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.EvaluateEdit, 0, 0);
        // Index 1 is read but its value is not used. Indices 2 and 0 give the tag text colour and
        // background, which are -1 when unset and are passed to the tag list unchanged.
        ta.getString(1);
        int textColor = ta.getResourceId(2, -1);
        int bg = ta.getResourceId(0, -1);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int maxNum = 180;
                int editStart = 0;
                int editEnd = 0;    //选择框结束位置
                int length = s.length();
                // Up to 180 characters, the hint shows the remaining count between the two string
                // resources. For example, 30 characters gives 150.
                if (length <= maxNum) {
                    inputHint.setText(context.getResources().getString(R.string.max) + (maxNum - length)
                            + context.getResources().getString(R.string.input_num));
                } else {
                    // Over the cap, characters just before the cursor are removed. With 181
                    // characters and the cursor at the end, delete(180, 181) drops the last one.
                    // The deletion runs this watcher again, and that pass updates the hint.
                    editEnd = inputEdit.getSelectionEnd();
                    if (editEnd == 0) {
                        editStart = editEnd;
                        editEnd = length;
                    } else if (length > editEnd) {
                        editStart = length - editEnd;
                    }
                    s.delete(maxNum - editStart, editEnd);
                }
            }
        });

        tagList.setOnTagClickListener(new TagListView.OnTagClickListener() {
        });

        tagList.setTagViewBackgroundRes(bg);
        tagList.setTagViewTextColorRes(textColor);

        // The stars are built before recycling the attributes, but they use none of them.
        initStars();
        ta.recycle();
    }

    public String getContent() {
        return inputEdit.getText().toString();
    }

    public EditText getInputContent() {
        return inputEdit;
    }
    public String getInputText(){
        return inputEdit.getText().toString();
    }
    /**
     * Converts the stored zero-based index to a one-based rating: setStars(2) gives 3.
     */
    public int getStar() {
        return stars + 1;
    }

    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    public void setContentTextVisiable(int visiable) {
        this.contentText.setVisibility(visiable);
    }

    public void setEditVisiable(int visiable) {
        this.editLayout.setVisibility(visiable);
    }

    public void setInputVisiable(int visiable) {
        inputEdit.setVisibility(visiable);
        inputHint.setVisibility(visiable);
    }

    public void setListener(OnStarClickListener listener) {
        this.starListener = listener;
    }

    public void setMarkTitleVisiable(int visiable) {
        markTitle.setVisibility(visiable);
    }

    public void setMarks(List<Mark> marks) {
        setMarks(marks, false);
    }

    /**
     * Non-empty marks show the tag list; null or empty marks hide both the list and its title.
     * This method never shows the title again, so a caller who needs it back must call
     * setMarkTitleVisiable.
     */
    public void setMarks(List<Mark> marks, boolean isDistribute) {
        tagList.setTags(marks, isDistribute);
        if (marks != null && marks.size() > 0) {
            tagList.setVisibility(VISIBLE);
        } else {
            markTitle.setVisibility(GONE);
            tagList.setVisibility(GONE);
        }
    }

    public void setStars(int star) {
        this.stars = star;
    }

    public void setTagBackgroundResource(int res) {
        tagList.setTagViewBackgroundRes(res);
    }

    public void setTagTextColor(int res) {
        tagList.setTagViewTextColorRes(res);
    }

    public interface OnStarClickListener {
        void onStarClick(int star);
    }
}
