/*
 * A popup that shows a list of price details under an HTML title, with a primary and a secondary
 * button. Both buttons notify any registered listeners and then dismiss; the primary button calls
 * choiceListener before confirmListener. Setters change button labels and colours, and hideFooter
 * removes the footer area and the secondary button. The constructor taking a Context recomputes
 * itemHeight, while the view-only constructor takes its context from the view and calls
 * initFocusable.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.PriceDetailModel;
import com.zh.carbyticket.ui.adapter.PriceDetailAdapter;
import com.zh.carbyticket.ui.widget.MostListView;

import app.util.DensityUtils;

import java.util.List;

/**
 * 车票价格popup
 */
public class PriceDetailPopup extends BasePopup {
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 确认文字
     */
    private TextView primaryButton;
    /**
     * 取消文字
     */
    private TextView secondaryButton;
    /**
     * 价格列表
     */
    private MostListView detailList;
    /**
     * listView父布局
     */
    private View footerView;

    /**
     * 价格明细
     */
    private List<PriceDetailModel> details;
    /**
     * 适配器
     */
    private PriceDetailAdapter adapter;

    /**
     * 按钮点击事件回调接口
     */
    private OnChoiceListener choiceListener;
    /**
     * 确认按钮点击事件回调接口
     */
    private OnConfirmListener confirmListener;

    /**
     * Starts at 60 and is overwritten with 50dp converted by DensityUtils only in the constructor
     * that takes a Context.
     */
    private int itemHeight = 60;

    private Context context;

    public PriceDetailPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, 0, true);
        this.context = context;
        itemHeight = DensityUtils.dip2pxRounded(context, 50f);
        initViews();
    }

    public PriceDetailPopup(View contentView, int width, int height) {
        super(contentView, width, height, 0, true);
        // The context comes from the inflated content view, since no Context is passed in.
        this.context = contentView.getContext();
        initFocusable();
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tpd_title);
        primaryButton = contentView.findViewById(R.id.tpd_button_complete);
        secondaryButton = contentView.findViewById(R.id.tpd_button_continue);
        detailList = contentView.findViewById(R.id.tpd_list);
        footerView = contentView.findViewById(R.id.tpd_footer);
        // The primary click notifies onPrimaryClick, then onConfirm, then dismisses; either
        // listener can be null.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onPrimaryClick(v);
                }
                if(confirmListener != null) {
                    confirmListener.onConfirm(v);
                }
                dismiss();
            }
        });
        // The secondary click only notifies choiceListener; confirmListener is never told.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onSecondaryClick(v);
                }
                dismiss();
            }
        });

        // The list has no dividers and 10dp of horizontal padding, converted to pixels.
        adapter = new PriceDetailAdapter(context,details);
        detailList.setAdapter(adapter);
        detailList.setDividerHeight(0);
        detailList.setPadding(DensityUtils.dip2px(context, 10f), 0, DensityUtils.dip2px(context, 10f), 0);
    }

    public void setSecondaryText(String secondaryText) {
        secondaryButton.setText(secondaryText);
    }

    public void setSecondaryTextColor(int colorId) {
        // The value goes straight to setTextColor, so it must be a resolved colour, not a resource
        // id.
        secondaryButton.setTextColor(colorId);
    }

    public void setTitleHtml(String title) {
        titleView.setText(Html.fromHtml(title));
    }

    public void setPrimaryText(String primaryText) {
        primaryButton.setText(primaryText);
    }

    public void setPrimaryTextColor(int colorId) {
        primaryButton.setTextColor(colorId);
    }

    /**
     * Covers both buttons, while OnConfirmListener covers only the primary one; both can be
     * registered at once.
     */
    public interface OnChoiceListener {
        /**
         * 主要按钮点击事件
         *
         * @param view 视图
         */
        void onPrimaryClick(View view);

        /**
         * 次要按钮点击事件
         *
         * @param view 视图
         */
        void onSecondaryClick(View view);
    }

    /**
     * 确认按钮点击事件
     */
    public  interface OnConfirmListener{

        /**
         * 确认事件
         *
         * @param view 视图
         */
        void onConfirm(View view);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }

    public void hideFooter(){
        // Hides the secondary button together with the footer so it cannot be tapped.
        footerView.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
    }
}
