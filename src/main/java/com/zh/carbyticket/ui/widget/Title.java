/*
 * Provides a title bar with a back icon, a title and a text menu button, inflated from view_title
 * and configured from XML attributes. initAttributes reads the icon, title, menu text and menu
 * color, and makes the back icon finish the hosting Activity by default. The public setters later
 * replace the back and menu click listeners and adjust the menu's text, color and visibility. Each
 * setter overwrites whatever listener an earlier call installed.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.MyApplication;

public class Title extends RelativeLayout {

    private Context context;
    private ImageView backView;
    private TextView menuView;
    private TextView titleText;
    private RelativeLayout contentLayout;

    /**
     * Inflates the layout without XML attributes, so the defaults are used.
     */
    public Title(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public Title(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Inflation must come before the lookups below, since all four child views come from
        // view_title.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        contentLayout = findViewById(R.id.content);
        backView = findViewById(R.id.back);
        titleText = findViewById(R.id.title_text);
        menuView = findViewById(R.id.title_menu_button);
        // Attributes are read by index into the Title styleable: 0 is the back icon, 1 the menu
        // text, 2 the menu color and 3 the title.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Title, 0, 0);
        int iconId = array.getResourceId(0, 0);
        String title = array.getString(3);
        String menu = array.getString(1);
        // The menu color defaults to the white color resource, so the text color is set even when
        // the attribute is absent.
        int menuColor = array.getResourceId(2, R.color.white);
        array.recycle();
        // Without an icon attribute, getResourceId returns 0 and the layout's own back image is
        // kept.
        if (iconId > 0) {
            backView.setImageResource(iconId);
        }
        if (menuColor > 0) {
            menuView.setTextColor(ContextCompat.getColor(context, menuColor));
        }
        titleText.setText(title);
        if (!StringUtils.isBlank(menu)) {
            menuView.setText(menu);
        }
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside an Activity context, the default back click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void bindBackFinish() {
        // Unlike the default listener, this casts getContext() without checking, so the context
        // must be an Activity.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }


    public void hideBackView() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        backView.setVisibility(INVISIBLE);
    }

    public void setTitleResWithBackListener(int text, OnClickListener backListener) {
        titleText.setText(text);
        backView.setOnClickListener(backListener);
        // The menu is hidden but still takes up its space; setMenuViewVisable or setTitleWithMenu
        // shows it again.
        menuView.setVisibility(INVISIBLE);
    }

    public void setTitleWithBackListener(String text, OnClickListener backListener) {
        titleText.setText(text);
        backView.setOnClickListener(backListener);
        menuView.setVisibility(INVISIBLE);
    }

    /**
     * 设置标题和带图标的菜单按钮
     *
     * @param title        标题
     * @param menuListener 返回按钮和菜单按钮的点击事件
     */
    public void setTitleWithMenu(String title, OnClickListener menuListener) {
        titleText.setText(title);
        menuView.setVisibility(VISIBLE);
        // The history_record drawable goes on the menu's left side at its intrinsic size.
        menuView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_record, 0, 0, 0);
        // One listener serves both buttons, so it must check the clicked view to tell back from
        // menu.
        backView.setOnClickListener(menuListener);
        menuView.setOnClickListener(menuListener);
    }


    public void setTitleResWithMenu(int title, OnClickListener menuListener, String menuText) {

        titleText.setText(title);
        // This variant leaves the menu's visibility unchanged, so the menu shows only if it is
        // already visible.
        menuView.setTextColor(getResources().getColor(R.color.bg_orange));
        menuView.setText(menuText);
        backView.setOnClickListener(menuListener);
        menuView.setOnClickListener(menuListener);
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getMenuView() {
        return menuView;
    }

    public void adjustTopMargin() {
        //20dp top margin above API 19
        if (Build.VERSION.SDK_INT > 19) {
            RelativeLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            if (params != null) {
                // The 20dp is converted with the density of the application's current activity,
                // not this view's context. The margin change takes effect only once the params are
                // set back on the view.
                params.setMargins(0, DensityUtils.dpToPx(MyApplication.getInstance().getCurrentActivity(), 20.0F), 0, 0);
            }
            contentLayout.setLayoutParams(params);
        }
    }

    public void setMenu(String menu) {
        menuView.setText(menu);
    }

    public void setMenuListener(OnClickListener listener) {
        menuView.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setMenuViewVisable(int visable) {
        menuView.setVisibility(visable);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        menuView.setOnClickListener(listener);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
