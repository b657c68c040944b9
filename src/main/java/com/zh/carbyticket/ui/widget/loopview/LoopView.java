/*
 * Custom View that draws a list of strings as a wheel turning on a half cylinder; the user drags,
 * flings or taps it to pick one. All movement is stored in totalScrollY, a pixel offset from
 * initPosition. Drags change it directly in onTouchEvent, while fling and snap tasks run every 10
 * ms on a single-thread executor and post handler messages to redraw. onDraw turns the offset into
 * the current item, fills drawItems with the visible rows and records selectedIndex for the row
 * between the dividers. calculateLayout must run with items set and a measured size before the
 * geometry is usable.
 */
package com.zh.carbyticket.ui.widget.loopview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 可循环滚动的滚轮选择控件
 */
public class LoopView extends View {
	
	/**
	 * Tells startScroll where its distance comes from: CLICK keeps the one onTouchEvent computed
	 * from the tapped row, while FLING and DAGGLE recompute it as the distance to the nearest row
	 * boundary.
	 */
	public enum ACTION {
		CLICK, FLING, DAGGLE
	}
	
	private Context context;

	Handler handler;
	private GestureDetector gestureDetector;
	OnItemSelectedListener listener;
	/**
	 * The fling or snap task now scheduled on executor; stopScroll cancels it so at most one moves
	 * the wheel.
	 */
	private ScheduledFuture<?> scheduledTask;
	private Paint outerPaint;
	private Paint centerPaint;
	private Paint dividerPaint;
	
	/**
	 * Null or empty makes onDraw draw nothing.
	 */
	List<String> items;

    int textSize;
    /**
     * Unscaled row height set by calculateLayout; the distance between row tops is itemHeight *
     * lineSpacingMultiplier, the row pitch below.
     */
    int itemHeight;
    int outerTextColor;
    int centerTextColor;
    int dividerColor;
    float lineSpacingMultiplier;
    boolean isLoop;
    /**
     * Y of the upper divider; bottomLineY is the lower one, and rows between them use centerPaint.
     */
    int topLineY;
    int bottomLineY;
    
    /**
     * Pixel offset from initPosition; each row pitch added moves the current item one index later,
     * and it may be negative.
     */
    int totalScrollY;
    
    /**
     * -1 until calculateLayout picks a default; afterwards, the item shown when totalScrollY is 0.
     */
    int initPosition;
    private int selectedIndex;

    int  currentItem;
    
    private int contentLeft;    // 内容区域的左边界
    private int contentRight;   // 内容区域的右内边距
    private float textScaleX = 1.05f; // 文字在X轴方向的缩放比例
    /**
     * Runs fling and snap tasks off the UI thread; shut down on detach and recreated on attach.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    
    int visibleItemCount;
	
	int viewWidth;
	int viewHeight;
	/**
	 * Distance handed to ScrollRunnable, set by onTouchEvent for taps and by startScroll for
	 * flings and drags.
	 */
	private int pendingScroll = 0;
	
	private float lastTouchY;  
    /**
     * Time of the last ACTION_DOWN; a release more than 120 ms later counts as a drag, not a tap.
     */
    long downTime = 0;
   
    /**
     * 15 dp converted to pixels with the system display density.
     */
    private static final int defaultTextSize = (int)(15 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * One string per visible row, top to bottom, rebuilt on each draw; its length must equal
     * visibleItemCount.
     */
    String[] drawItems;
    int offsetItems;
    
    /**
     * Half the circumference of a circle whose diameter is the view height: the arc the visible
     * rows are spread over.
     */
    int halfCircumference;
    int centerY;
    private Rect textBounds = new Rect();
    
    /**
     * 截断数据
     */
    private String truncate(String content) {
    	// A string over 18 characters keeps its first 18 plus an ellipsis, 21 in all; blank
    	// content is returned unchanged.
    	if (!StringUtils.isBlank(content) && content.length() > 18) {
			content = content.substring(0, 18) + "...";
		}
		return content;
    }
    
	/**
     * 计算文本在X轴方向的起始位置，使其在可视区域内居中显示
     *
     * @param text     文本内容
     * @param paint    绘制时使用的Paint实例
     * @param outBound 保存计算完成的文本大小的Rect实例
     * @return 绘制时X轴上文本的起始位置（调用{@link Canvas#drawText(String, float, float, android.graphics.Paint)}
     * 时需要传入的参数为文本起始的X坐标和Baseline，即文本底部的Y坐标）
     */
    private int calculateTextX(String text, Paint paint, Rect outBound) {
    	
    	// Measured on the truncated text so the width matches what onDraw draws.
    	text = truncate(text);
    	
        paint.getTextBounds(text, 0, text.length(), outBound);
        // Both paints' widths are scaled by textScaleX. Example: viewWidth 500, contentLeft 20 and
        // a 100 px text give 105 and a start of (500 - 20 - 105) / 2 + 20 = 207.
        int maxTextSize = (int) (outBound.width() * textScaleX);

        //  X轴方向文本起始位置  XStart = (viewWidth - contentLeft - textWidth) / 2 + contentLeft
        return (viewWidth - contentLeft - maxTextSize) / 2 + contentLeft;
    }
    
	private void init(Context context, AttributeSet attrs) {
		  this.context = context;
		  handler = new ScrollHandler(this);
	      gestureDetector = new GestureDetector(context, new GestureListener(this));
	      // With long-press off, holding the finger never turns the gesture into a long press.
	      gestureDetector.setIsLongpressEnabled(false);
	      
	      // Attributes are read by index into the androidWheelView styleable array, so each index
	      // must match that array's order.
	      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.androidWheelView);
			textSize = typedArray.getInteger(8, defaultTextSize);
			// An explicit size is taken as dp and scaled to pixels; the default is already in
			// pixels.
			if (typedArray.hasValue(8)) {
				textSize = (int)(textSize * Resources.getSystem().getDisplayMetrics().density);
			}
	        lineSpacingMultiplier = typedArray.getFloat(5, 2.0f);
	        centerTextColor = typedArray.getInteger(0, 0xff313131);// 文本颜色默认#313131
	        outerTextColor = typedArray.getInteger(6, 0xffafafaf);
	        dividerColor = typedArray.getInteger(1, 0x00000000); // 分割线颜色默认透明
	        visibleItemCount = typedArray.getInteger(4, 9);
	        // Even counts are replaced by 9 so one row sits exactly in the middle.
	        if (visibleItemCount % 2 == 0) {
				visibleItemCount = 9;
			}
	        isLoop = typedArray.getBoolean(3, true);
	        typedArray.recycle();
	        
	        drawItems = new String[visibleItemCount];
	        totalScrollY = 0;
	        // -1 lets calculateLayout choose the start item once items are known.
	        initPosition = -1;
	        
	        
	        // Paints come last because they read the colours and size parsed above.
	        initPaints();
	 }
	
	private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(outerTextColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setTypeface(Typeface.MONOSPACE);
        outerPaint.setTextSize(textSize);

        centerPaint = new Paint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setTextScaleX(textScaleX);
        centerPaint.setTypeface(Typeface.MONOSPACE);
        centerPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);
    }
	
	private void calculateLayout() {
		// Without items or a measured size the geometry is left as it was; setItems and onMeasure
		// call this again.
		if (items == null) {
			return;
		}
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		// 考虑getPadding
		contentLeft = getPaddingLeft();
		contentRight = getPaddingRight();
		// From here on, viewWidth is the right edge of the content area, not the width.
		viewWidth -= contentRight;// 内容区域的右边界
		
		centerPaint.getTextBounds("星期", 0, 2, textBounds);
		itemHeight = textBounds.height();
		
		halfCircumference = (int) (viewHeight * Math.PI / 2);
        centerY = viewHeight / 2;
        // Spreads visibleItemCount - 1 row pitches over the half circumference. Example: height
        // 400, 9 rows, spacing 2 gives halfCircumference 628, itemHeight 628 / 16 = 39, pitch 78.
        itemHeight = (int) (halfCircumference / ((visibleItemCount - 1) * lineSpacingMultiplier));
        // The dividers bracket one pitch around the centre: (400 - 78) / 2 = 161 and (400 + 78) /
        // 2 = 239 in that example.
        topLineY = (int) ((viewHeight - itemHeight * lineSpacingMultiplier) / 2.0F);
        bottomLineY = (int) ((viewHeight + itemHeight * lineSpacingMultiplier) / 2.0F);

        // 确认初始化位置
		if (initPosition == -1) {
			// Loop mode starts near the middle, e.g. 5 items give (5 + 1) / 2 = 3.
			if (isLoop) {
				initPosition = (items.size() + 1) / 2;
			} else {
				initPosition = 0;
			}
		}
		currentItem = initPosition;
	}

	void startScroll(ACTION action) {
		// Cancels any running task first so two tasks never move totalScrollY at once.
		stopScroll();
		if (action == ACTION.FLING || action == ACTION.DAGGLE) {
			float itemHeight = lineSpacingMultiplier * this.itemHeight;
			// Position inside the current row, made non-negative for negative offsets. Example
			// with pitch 78 and totalScrollY -100: -100 % 78 = -22, plus 78 gives 56.
			pendingScroll = (int) (((totalScrollY % itemHeight) + itemHeight ) % itemHeight);
			// Past half a pitch, it goes forward to the next boundary, otherwise back: 56 > 39
			// gives 22, and -100 + 22 = -78 is a whole row.
			pendingScroll = (pendingScroll > itemHeight / 2.0F) ? (int) (itemHeight - pendingScroll) : -pendingScroll;
		}
		// Runs at once, then 10 ms after each run ends.
		scheduledTask = executor.scheduleWithFixedDelay(new ScrollRunnable(this, pendingScroll), 0, 10, TimeUnit.MILLISECONDS);
	}

	public void stopScroll() {
		if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
	}
	
	protected final void notifySelectedItem() {
		if (listener != null) {
			 // Posted on the view's own queue after 200 ms, and only when a listener exists, which
			 // SelectedItemNotifier relies on.
			 postDelayed(new SelectedItemNotifier(this), 200L);
		}
	}

	public final int getSelectedItem() {
		return selectedIndex;
	}

	protected final void startFling(float velocityY) {
		stopScroll();
		scheduledTask = executor.scheduleWithFixedDelay(new FlingRunnable(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<String> items = this.items;
		if (items == null || items.isEmpty()) {
			return;
		}
		
		int currentItem;
		// Whole rows scrolled, truncated toward zero: -100 / 78 gives -1.
		offsetItems = (int) (totalScrollY / (lineSpacingMultiplier * itemHeight));
        
        // Java's % keeps the sign, so the value can leave the item range by less than one list
        // length, and a single wrap below fixes it. Example: 5 items, initPosition 3, offsetItems
        // -4 give -1, wrapped to 4.
        currentItem = initPosition + offsetItems % items.size();
        this.currentItem = currentItem;
        
        if (!isLoop) {
			if (currentItem < 0) {
				currentItem = 0;
			}
			if (currentItem > this.items.size() - 1) {
				currentItem = this.items.size() - 1;
			}
			this.currentItem = currentItem;
		}else {// loop
			if (currentItem < 0) {
				currentItem = this.items.size() + this.currentItem;
			}
			if (currentItem > this.items.size() - 1) {
				currentItem = this.currentItem - this.items.size();
			}
			this.currentItem = currentItem;
		}
        int mDrawItemIndex = 0;
        // 依次取出当前项及其上下各 visibleItemCount/2 项
        int k = (int)(totalScrollY % (lineSpacingMultiplier * itemHeight));
        for (int j = 0; j < visibleItemCount; j++) {
        	// Row j holds the item visibleItemCount / 2 - j places before the current one, so the
        	// middle row is the current item.
        	mDrawItemIndex = currentItem - (visibleItemCount / 2 - j);
            if (isLoop) {
                // The while loops wrap indices that can be more than one list length out of range
                // when there are fewer items than rows.
                while (mDrawItemIndex < 0) {
                    mDrawItemIndex += items.size();
                }
                while (mDrawItemIndex > items.size() - 1) {
                    mDrawItemIndex -= items.size();
                }
                drawItems[j] = items.get(mDrawItemIndex);
            } else {
                if (mDrawItemIndex < 0) {
                    // Non-loop rows past either end draw as empty text.
                    drawItems[j] = "";
                } else if (mDrawItemIndex > items.size() - 1) {
                	drawItems[j] = "";
                } else {
                	drawItems[j] = items.get(mDrawItemIndex);
                }
            }
        }
		
		canvas.drawLine(contentLeft, topLineY, viewWidth, topLineY, dividerPaint);
		canvas.drawLine(contentLeft, bottomLineY, viewWidth, bottomLineY, dividerPaint);
		
		for (int j = 0; j < visibleItemCount; j++) {
            canvas.save();
            float itemHeight = this.itemHeight * lineSpacingMultiplier;
            // Angle of row j on the half circle, from 0 at the top to π at the bottom; rows at or
            // past either end are skipped. With pitch 78, halfCircumference 628 and k 0, row 4
            // sits at 312π/628, about 1.56.
            double radian = (itemHeight * j - k) * Math.PI / halfCircumference;
            if (radian >= Math.PI || radian <= 0) {
                canvas.restore();
                continue;
            }
            // The cosine places the row on a circle of radius centerY, and half the sin-scaled
            // height is taken off to centre it: row 4 gives 200 - 2 - 19.5, cast to 178.
            int translateY = (int) (centerY - Math.cos(radian) * centerY - (Math.sin(radian) * this.itemHeight) / 2);
            canvas.translate(0.0F, translateY);
            // Squashes rows vertically by the sine of the angle, so they flatten toward the top
            // and bottom.
            canvas.scale(1.0F, (float) Math.sin(radian));
            if (translateY <= topLineY && this.itemHeight + translateY >= topLineY) {
                // 条目压在上分割线上：线上方用外侧画笔，线下方用中间画笔
            	canvas.save();
                // The clip edge at the divider, expressed in the row's translated coordinates.
                canvas.clipRect(0, 0, viewWidth, topLineY - translateY);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, topLineY - translateY, viewWidth, (int) itemHeight);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
            } else if (translateY <= bottomLineY && this.itemHeight + translateY >= bottomLineY) {
                // 条目压在下分割线上：线上方用中间画笔，线下方用外侧画笔
                canvas.save();
                canvas.clipRect(0, 0, viewWidth, bottomLineY - translateY);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, bottomLineY - translateY, viewWidth, (int) itemHeight);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
            } else if (translateY >= topLineY && this.itemHeight + translateY <= bottomLineY) {
                // 条目位于两条分割线之间，即选中项
                canvas.clipRect(0, 0, viewWidth, (int) itemHeight);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                // Only a row lying fully between the dividers updates selectedIndex; 178 to 217
                // lies within 161 to 239 in the example.
                selectedIndex = currentItem;
            } else {
                canvas.clipRect(0, 0, viewWidth, (int) itemHeight);
                canvas.drawText(truncate(drawItems[j]), calculateTextX(drawItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
            }
            canvas.restore();
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Geometry is recomputed on every measure pass, so size changes take effect here.
		calculateLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detach shuts the executor down, so a reattached view needs a new one before it can fling
		// or snap.
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScroll();
		// After shutdownNow, scheduling on this executor is rejected until onAttachedToWindow
		// replaces it.
		executor.shutdownNow();
		// Drops pending redraw, snap and notify messages so none reach a detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // The detector sees every event first; on a fling it starts the fling and returns true.
	    boolean dealed = gestureDetector.onTouchEvent(event);
	
	    float itemH = lineSpacingMultiplier * itemHeight;
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	downTime = System.currentTimeMillis();
            // Touching down halts any fling or snap so the wheel follows the finger.
            stopScroll();
            lastTouchY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
        	float lastStart = lastTouchY;
        	lastTouchY = event.getRawY();
            // A finger moving up gives a positive dy and advances to later items.
            float dy = lastStart - lastTouchY;
            totalScrollY = (int) (totalScrollY + dy);
            if (!isLoop && items != null) {
                // Non-loop bounds put the first or last item in the middle, e.g. -3 * 78 = -234
                // for initPosition 3.
                float top = -initPosition * itemH;
                float bottom = (items.size() - 1 - initPosition) * itemH;
                if (totalScrollY < top) {
                    totalScrollY = (int) top;
                } else if (totalScrollY > bottom) {
                    totalScrollY = (int) bottom;
                }
            }
            break;
        default:
            // Reached on release or cancel when no fling was detected.
            if (!dealed) {
                float y = event.getY();
                // Arc length from the top of the wheel to the touch point, inverting the cosine
                // used in onDraw: a tap at centerY 200 gives acos(0) * 200, about 314.
                double l = Math.acos((centerY - y) / centerY) * centerY;
                // Index of the tapped row, rounded: (314 + 39) / 78 gives 4.
                pendingScroll = (int) ((l + itemH / 2) / itemH);
                float offset = (totalScrollY % itemH + itemH) % itemH;
                // Rows away from the middle; 4 - 9 / 2 is 0, so a middle tap only snaps back by
                // the in-row offset.
                int shift = (pendingScroll - (visibleItemCount / 2));
				// For CLICK this centres the tapped row; for DAGGLE, startScroll replaces it with
				// the nearest-boundary distance.
				pendingScroll = (int) (shift * itemH - offset);
                startScroll((System.currentTimeMillis() - downTime > 120) ? ACTION.DAGGLE : ACTION.CLICK);
            }
            break;
        }

        invalidate();
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Set text color of item. eg. 0xFF323232
     *
     * @param textColor
     */
    public void setCenterTextColor(int textColor) {
        this.centerTextColor = textColor;
        centerPaint.setColor(textColor);
    }

    /**
     * Set color of divider. eg. 0xFF323232
     *
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
    }

    /**
     * Set initial position of loopview
     *
     * @param initPosition
     */
    public final void setInitPosition(int initPosition) {
        // Negative values become 0 and are stored even without items; other values apply only when
        // items has an entry at that index.
        if (initPosition < 0) {
            initPosition = 0;
        } else if (this.items == null || this.items.size() <= initPosition) {
            return;
        }
        // Used directly by the next onDraw; totalScrollY is not reset, so any current offset still
        // adds to it.
        this.initPosition = initPosition;
    }

    /**
     * Set the items to show.
     *
     * @param items
     */
    public final void setItems(List<String> items) {
        this.items = items;
        // calculateLayout sets the default start item only while initPosition is still -1.
        calculateLayout();
        invalidate();
    }

    /**
     * Set count of visible items; even counts are ignored.
     *
     * @param visibleItemCount
     */
    public void setItemsVisibleCount(int visibleItemCount) {
        if (visibleItemCount % 2 == 0) {
			return;
		}

        if (visibleItemCount != this.visibleItemCount) {
            this.visibleItemCount = visibleItemCount;
            // Row height and dividers depend on this count but change only at the next
            // calculateLayout.
            drawItems = new String[visibleItemCount];
        }
    }

    /**
     * Set line spacing multiplier
     *
     * @param lineSpacingMultiplier only values greater than 1.0 are applied
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Values of 1.0 or less are ignored; itemHeight picks up the new spacing only at the next
        // calculateLayout.
        if (lineSpacingMultiplier > 1.0f) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
        }
    }

    /**
     * Set ths listener
     *
     * @param listener
     */
    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Set not loop
     */
    public void setNotLoop() {
        this.isLoop = false;
    }

    /**
     * Set text color of item. eg. 0xFF323232
     *
     * @param textColor
     */
    public void setOuterTextColor(int textColor) {
        this.outerTextColor = textColor;
        outerPaint.setColor(textColor);
    }

    /**
     *  @param scaleX 文字横向缩放比
     */
    @Override
    public void setScaleX(float scaleX) {
        // Does not call View.setScaleX, so the view itself is not scaled; the value only feeds the
        // width in calculateTextX.
        this.textScaleX = scaleX;
    }

    public final void setTextSize(float textSize) {
        if (textSize > 0.0F) {
			// Taken as dp and converted with the context's display density; values of 0 or less
			// are ignored.
			this.textSize = (int) (this.context.getResources().getDisplayMetrics().density * textSize);
            outerPaint.setTextSize(this.textSize);
            centerPaint.setTextSize(this.textSize);
        }
    }
    
    public LoopView(Context context) {
         super(context);
         // With null attributes, every value falls back to its default.
         init(context, null);
	}
    
    public LoopView(Context context, AttributeSet attrs) {
         super(context, attrs);
         init(context, attrs);
	}
    
    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
         init(context, attrs);
	}
}
