package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.fragment.TabExtra;
import com.zh.carbyticket.ui.fragment.TabMainNew;
import com.zh.carbyticket.ui.fragment.TabOrder;
import com.zh.carbyticket.ui.widget.Button;

/**
 * 主界面Pager适配器
 */

public class TabPagerAdapter extends FragmentPagerAdapter {

    //region 私有成员变量
    private TabMainNew mainTab;
    private TabOrder orderTab;
    private TabExtra extraTab;
    private final int mainIndex = 0;
    private final int orderIndex = 1;
    private final int extraIndex = 2;
    private Context context;
    //endregion

    int tabCount;

    /**
     * tabCount is returned as is by getCount(). Positions 3 and above get a null fragment from getItem and an
     * empty name from getTabClassName.
     */
    public TabPagerAdapter(Context context, FragmentManager fm, int tabCount) {
        super(fm);
        this.context = context;
        this.tabCount = tabCount;

    }

    /**
     * 创建一个自定义按钮
     */
    public View createButton(int iconResId, int textResId) {
        // Passes a fixed colour resource. Call createStyledButton to choose a different colour.
        return createStyledButton(iconResId, textResId, R.color.tab_button_text);
    }

    public View createStyledButton(int iconResId, int textResId, int colorResId) {
        Button b = new Button(context);
        b.setResource(textResId, iconResId, colorResId);
        return b;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        // A new Bundle is built on each call, so the fragment's arguments are replaced, not
        // merged.
        Bundle bundle = new Bundle();
        switch (position) {
            case mainIndex:
                // Fragments are created lazily and cached, so getItem and the matching getXxxTab getter
                // return the same instance for a position.
                if (mainTab == null)
                    mainTab = new TabMainNew();
                // orderSource holds the fully qualified class name of the tab fragment at this
                // position, e.g. TabOrder's name for position 1.
                bundle.putString("orderSource", getTabClassName(0));
                mainTab.setArguments(bundle);
                return mainTab;
            case orderIndex:
                if (orderTab == null)
                    orderTab = new TabOrder();
                bundle.putString("orderSource", getTabClassName(1));
                orderTab.setArguments(bundle);
                return orderTab;
            case extraIndex:
                if (extraTab == null)
                    extraTab = new TabExtra();
                bundle.putString("orderSource", getTabClassName(2));
                extraTab.setArguments(bundle);
                return extraTab;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == mainIndex) {
            mainTab = (TabMainNew) fragment;
        } else if (position == orderIndex) {
            orderTab = (TabOrder) fragment;
        } else if (position == extraIndex) {
            extraTab = (TabExtra) fragment;
        }
        return fragment;
    }

    public TabMainNew getMainTab() {
        if (mainTab == null)
            mainTab = new TabMainNew();
        return mainTab;
    }

    public TabOrder getOrderTab() {
        if (orderTab == null)
            orderTab = new TabOrder();
        return orderTab;
    }

    /**
     * The trips tab at position 1, which Main calls its ticket tab.
     */
    public TabOrder getTicketTab() {
        return getOrderTab();
    }

    public TabExtra getExtraTab() {
        if (extraTab == null)
            extraTab = new TabExtra();
        return extraTab;
    }

    /**
     * Maps positions 0 to 2 to a tab fragment class name and any other position to an empty
     * string. The mapping must stay in step with the cases in getItem.
     */
    public String getTabClassName(int position) {
        Class<?> tabClass;
        switch (position) {
            case 0:
                tabClass = TabMainNew.class;
                break;
            case 1:
                tabClass = TabOrder.class;
                break;
            case 2:
                tabClass = TabExtra.class;
                break;
            default:
                return "";
        }
        return tabClass.getName();
    }
}
