/*
 * Lets the user pick passenger tickets from one order and request a refund in two server steps.
 * The ticket list arrives in the launching intent and is shown through PassengerAdapter.
 * requestApplyBack sends the checked ticket ids, and a successful reply stores applyId and opens a
 * popup with the refund breakdown. Confirming the popup calls submitBackTicket with that applyId,
 * and on success the screen returns result code 1 and closes.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ApliyBackTicketResult;
import com.zh.carbyticket.data.entity.BackTicketResult;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.enums.TicketState;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.PassengerAdapter;
import com.zh.carbyticket.ui.widget.MostListView;
import com.zh.carbyticket.ui.widget.popup.HtmlPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：退票申请
 */
@SuppressLint("NonConstantResourceId")
public class RefundTicket extends BaseActivity {
    @BindView(R.id.list_view)
    MostListView listView;
    @BindView(R.id.back_ensure)
    TextView backEnsure;

    private List<OrderDetailResult.OrderDetailPersonTicket> tickets = new ArrayList<>();
    /**
     * Both counts are set in requestApplyBack and read later by buildPenceHtml, and both are reset
     * to zero at the start of each request.
     */
    private int ticketCount;
    private int insuranceCount;
    private HtmlPopup backPopup;
    /**
     * This holds the back-apply id from the last successful apply reply and is sent by
     * submitBackTicket, so it stays null until an apply succeeds.
     */
    private String applyId;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refund_ticket);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.color_ff7a1f);

        // Requires a "bundle" extra whose "tickets" entry is a serialized list of these tickets.
        // This list replaces the empty initial one and is shared with the adapter.
        tickets = (List<OrderDetailResult.OrderDetailPersonTicket>) getIntent().
                getBundleExtra("bundle").getSerializable("tickets");

        findViewById(R.id.call_service).setOnClickListener(this);

        listView.setDividerHeight(0);
        setupList();

        // 判断显示确认退票按钮
        boolean canBack = false;
        // The confirm button is shown when at least one ticket is not CANCELED. An empty list or
        // an order with every ticket cancelled hides it, and its click listener is attached only
        // when it is shown.
        for (OrderDetailResult.OrderDetailPersonTicket ticket : tickets) {
            if (ticket.getTicketState() != TicketState.CANCELED) {
                canBack = true;
                break;
            }
        }
        if (canBack) {
            backEnsure.setVisibility(View.VISIBLE);
            backEnsure.setOnClickListener(this);
        } else {
            backEnsure.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ensure:
                requestApplyBack();
                break;
            case R.id.call_service:
                IntentUtils.dialHotline(this);
                break;
        }
    }

    private void requestApplyBack() {
        ticketCount = 0;
        insuranceCount = 0;
        StringBuilder applyIds = new StringBuilder();
        // Only checked tickets count, and a checked ticket adds to insuranceCount when its
        // insurance id is not blank. For example, checked tickets 11, 12 and 13, with only 12
        // insured, give "11,12,13," with ticketCount 3 and insuranceCount 1.
        for (OrderDetailResult.OrderDetailPersonTicket ticket : tickets) {
            if (ticket.isChecked()) {
                applyIds.append(ticket.getTicketId()).append(",");
                ticketCount++;
                if (!StringUtils.isBlank(ticket.getInsuranceId())) {
                    insuranceCount++;
                }
            }
        }

        // Drops the trailing comma, so "11,12,13," becomes "11,12,13" and a single "7," becomes
        // "7".
        if (!StringUtils.isBlank(applyIds.toString())) {
            if (applyIds.length() > 1)
                applyIds = new StringBuilder(applyIds.substring(0, applyIds.length() - 1));
        }

        // If nothing is checked the builder stays empty, so the user is asked to choose a ticket
        // and no request is sent.
        if (StringUtils.isBlank(applyIds.toString())) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.please_choose_ticket_to_back));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ticketId", applyIds.toString());
        params.put("productNums", "");

        NetWorks.applyBackTicket(true,context.getResources().getString(R.string.do_back_apply), params, result -> {
            onApplyResult(result);
        });

    }

    private void onApplyResult(ApliyBackTicketResult result) {
        // A failed reply leaves applyId and the popup untouched.
        if (result.isSucceed()) {
            applyId = result.getBackApplyId();
            showBackPopup(result);
        }
    }

    /**
     * 弹出退票详情
     */
    @SuppressLint("SetTextI18n")
    private void showBackPopup(ApliyBackTicketResult result) {
        View view = getLayoutInflater().inflate(R.layout.layout_price_detail, null);
        // The popup is built once, with the first inflated view. Later calls use their new view
        // only as the showAtLocation anchor and just refresh the listener and HTML.
        if (backPopup == null) {
            backPopup = new HtmlPopup(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        backPopup.setActionListener(this::onConfirmBack);
        backPopup.setHtmlText(buildPenceHtml(result.getTicket()));
        // Works as a toggle: if the popup is already visible, this call closes it instead of
        // showing the new text.
        if (backPopup.isShowing()) {
            backPopup.dismiss();
        } else
            backPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    private void onConfirmBack(View v) {
        // The submit request starts before the popup is dismissed, and its reply arrives later in
        // onBackTicketResult.
        submitBackTicket();
        backPopup.dismiss();
    }

    private void submitBackTicket() {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        params.put("productNums", "");
        params.put("shuttleFee", "0");

        NetWorks.backTicket(true,getResources().getString(R.string.back_ticketing), params, result -> {
            onBackTicketResult(result);
        });
    }

    private void onBackTicketResult(BackTicketResult result) {
        if (result.isSucceed()) {
            // 退票提交成功
            ToastUtils.showToast(context, getResources().getString(R.string.submit_back_success) + "！");
            // The launching screen receives result code 1 with an Intent naming OrderDetail. A
            // failed submission leaves this screen open.
            setResult(1, new Intent(context, OrderDetail.class));
            finish();
        }
    }

    /**
     * Builds the popup HTML from the server amounts and the counts from the last requestApplyBack.
     * The runs of &nbsp; line up the amounts after each label.
     */
    private String buildPenceHtml(ApliyBackTicketResult.TicketPence pence) {
        StringBuilder html = new StringBuilder();

        html.append(context.getResources().getString(R.string.real_refund)).append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; ¥")
                .append(pence.getTotalPence());

        html.append("<br><font color=\"#9b9b9b\">").append(context.getResources().getString(R.string.ticket_price));
        html.append("&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + " ¥").append(pence.getTicketPence());
        // Both counts come from the last requestApplyBack. For example, three checked tickets put
        // 3 and the unit string in full-width brackets after the ticket amount.
        html.append("（").append(ticketCount).append(context.getResources().getString(R.string.ticket_count_unit)).append("）");
        html.append("</br>")
                .append("<br>").append(context.getResources().getString(R.string.insurance));
        html.append("&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "&nbsp;&nbsp;&nbsp;&nbsp;" + " ¥").append(pence.getInsurPence());
        html.append("(").append(insuranceCount).append(context.getResources().getString(R.string.ticket_count_unit)).append(")");
        html.append("</br></font>");
        return html.toString();
    }

    private void setupList() {
        // 为ListView设置Adapter
        PassengerAdapter adapter = new PassengerAdapter(this, tickets);
        listView.setAdapter(adapter);
    }
}
