/*
 * Builds a composite row from the widget_image_text layout: an icon beside a text view, both
 * configured once from the ImageText styleable attributes when the view is created. Each
 * constructor delegates to initView, which inflates the layout into this LinearLayout, reads
 * attributes by position, sizes the icon, styles the text, pads the inner wrapper and then
 * recycles the TypedArray. After construction only the title text can be changed through this
 * class, and the icon is exposed so callers can change it directly.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.StringUtils;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;

public class OrderImageText extends LinearLayout {

	private TextView titleView;
	private ImageView imageView;

	public OrderImageText(Context context) {
		super(context);
		// With no attribute set, every getter below returns its default, so the icon ends up 23dp
		// square and the text falls back to 16dp.
		initView(context,null);
	}
	
	public OrderImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	private void initView(Context context,AttributeSet attrs) {

		LayoutInflater.from(context).inflate(R.layout.widget_image_text,this,true);
		titleView = findViewById(R.id.tv_title);
		imageView = findViewById(R.id.iv_icon);
		LinearLayout ltWrapper = findViewById(R.id.lt_content);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageText, 0, 0);
		// Attributes are read by their position in the styleable array; the integer values for
		// sizes and paddings are treated as dp and converted to pixels with DensityUtils.
		int imageSrcId = typedArray.getResourceId(3, -1);
		String titleText = typedArray.getString(8);
		int paddingTop = typedArray.getInt(7, 0);
		int paddingButtom = typedArray.getInt(6, 0);
		int imgSize = typedArray.getInt(5, 0);
		int imageWidth = typedArray.getInt(10,23);
		int imageHeight = typedArray.getInt(0,23);
		float textSize = typedArray.getDimension(9, 0);
		String hint = typedArray.getString(1);
		int hintColor = typedArray.getResourceId(2, 0);

		// Only the width value sizes the icon; the height value must be positive for this block to
		// run, but the icon is made square at the width.
		if (imageWidth > 0 && imageHeight > 0) {
			int width = DensityUtils.dpToPx(context, imageWidth);
			LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();

			if (params == null) {
				params = new LayoutParams(width, width);
			} else {
				params.width = width;
				params.height = width;
			}

			imageView.setLayoutParams(params);
		}

		if (!StringUtils.isBlank(hint)) {
			titleView.setHint(hint);
		}

		// Runs after the width block, so a positive size wins: with the width left at 23 and a
		// size of 30, the icon ends up 30dp square.
		if (imgSize > 0) {
			int size = DensityUtils.dpToPx(context, imgSize);
			LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();

			if (params == null) {
				params = new LayoutParams(size, size);
			} else {
				params.height = size;
				params.width = size;
			}

			imageView.setLayoutParams(params);
		}

		// The hint color is a color resource id; zero or an absent attribute falls back to
		// primary_text_color.
		if (hintColor > 0) {
			titleView.setHintTextColor(ContextCompat.getColor(context, hintColor));
		} else {
			titleView.setHintTextColor(getResources().getColor(R.color.primary_text_color));
		}

		// A dimension attribute arrives already in pixels, hence COMPLEX_UNIT_PX; without one the
		// text is 16dp.
		if (textSize > 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		// Top and bottom padding are applied in separate calls, each keeping the current left,
		// right and opposite padding.
		if (paddingTop > 0) {
			ltWrapper.setPadding(ltWrapper.getPaddingLeft(),DensityUtils.dpToPx(context, paddingTop)
					,ltWrapper.getPaddingRight(),ltWrapper.getPaddingBottom());
		}

		if(paddingButtom > 0){
			ltWrapper.setPadding(ltWrapper.getPaddingLeft(),ltWrapper.getPaddingTop()
					,ltWrapper.getPaddingRight(),DensityUtils.dpToPx(context, paddingButtom));
		}

		titleView.setText(titleText);
		imageView.setImageResource(imageSrcId);

		// Recycled last, after every value has been copied out.
		typedArray.recycle();

	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setTitleName(String name){
		titleView.setText(name);
	}

}
