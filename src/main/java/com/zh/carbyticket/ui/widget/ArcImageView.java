/*
 * Draws the image and then paints a solid arcColor shape over one edge so that edge looks curved.
 * The constructor reads the curve depth, colour, edge and style from styled attributes once.
 * onMeasure stores width and height, and onDraw rebuilds its paths from those fields on every
 * draw, so the shape depends on a measure pass having set them first.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.caltevan.xzp.ticket.R;

/**
 * 圆弧进行控制
 */
public class ArcImageView extends AppCompatImageView {
    /**
     * Set only in onMeasure and read by onDraw; both stay 0 until an EXACTLY measure spec arrives.
     */
    private int width, height;
    private int arcHeight;//弧的高度，如果是顶部或者是底部，代表从顶部或者底部缩放的值，如果是左侧或者右侧，代表的是宽度
    private Paint paint; //背景的画笔
    private int arcColor;//背景色
    private int arcSide;//弧度方向 0 左侧，1 顶部 2 右侧 其他 底部
    private int arcStyle;//弧度方向 0 内 1 外

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        // Attributes are read by their position in the styleable array, not by name, so these
        // indices must follow that array's order. A missing value gives 0: left side, inner style,
        // transparent colour and no depth.
        arcHeight = array.getDimensionPixelSize(0, 0);
        arcColor = array.getColor(1, 0);
        arcSide = array.getInt(3, 0);
        arcStyle = array.getInt(2, 0);
        array.recycle();

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the arc shape painted afterwards covers it.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(arcColor);

        Path backPath = new Path();
        Path arcPath = new Path();
        switch (arcSide) {
            case 0://左侧
                // Inner style draws a band arcHeight thick along the edge, minus the curve's
                // region, which leaves colour only outside the curve near the corners.
                if(arcStyle==0){
                    backPath.addRect(new RectF(0, 0, arcHeight, height), Path.Direction.CCW);
                    arcPath.moveTo(arcHeight,0);
                    arcPath.quadTo(0, height / 2, arcHeight, height);
                }else{
                    arcPath.moveTo(0,0);
                    arcPath.quadTo(arcHeight, height / 2,0, height);
                }
                break;
            case 1://顶部
                if(arcStyle==0){
                    backPath.addRect(new RectF(0, 0, width, arcHeight), Path.Direction.CCW);
                    arcPath.moveTo(0, arcHeight);
                    arcPath.quadTo(width / 2, 0, width, arcHeight);
                }else{
                    arcPath.moveTo(0,0);
                    arcPath.quadTo(width / 2, arcHeight, width, 0);
                }
                break;
            case 2://右侧
                if(arcStyle==0){
                    backPath.addRect(new RectF(width-arcHeight, 0, width, height), Path.Direction.CCW);
                    arcPath.moveTo(width-arcHeight, 0);
                    arcPath.quadTo(width, height / 2, width-arcHeight, height);
                }else{
                    arcPath.moveTo(width,0);
                    arcPath.quadTo(width-arcHeight, height / 2,width, height);
                }
                break;
            default://底部
                if(arcStyle==0){
                    // For a 400x300 view with arcHeight 40, the band spans y 260 to 300. The curve
                    // from (0,260) with control (200,300) to (400,260) reaches y 280 at its
                    // middle, because a quadratic goes only halfway to its control point. So the
                    // image bulges down 20 px, half of arcHeight.
                    backPath.addRect(new RectF(0, height-arcHeight, width, height), Path.Direction.CCW);
                    arcPath.moveTo(0, height-arcHeight);
                    arcPath.quadTo(width / 2, height, width, height-arcHeight);
                }else{
                    // Outer style fills the curve as its own closed region. With the same numbers,
                    // a dome of colour rises from the bottom edge to y 280 over the image's
                    // middle.
                    arcPath.moveTo(0,height);
                    arcPath.quadTo(width / 2, height-arcHeight, width, height);
                }

                break;
        }
        // Filling a Path closes it implicitly, so arcPath acts as the region between its chord and
        // curve, and DIFFERENCE cuts that region out of the band.
        if(arcStyle==0){
            backPath.op(arcPath, Path.Op.DIFFERENCE);
            canvas.drawPath(backPath, paint);
        }else{
            canvas.drawPath(arcPath,paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  //宽度的值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  //宽度的格式以及模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度的值
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高度的格式以及模式

        // Width and height change only for EXACTLY specs; otherwise the values stored earlier,
        // initially 0, are reported as the measured size.
        if (widthMode == View.MeasureSpec.EXACTLY) {//如果是精确值，就用精确值
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
