/*
 * Shows the outcome of a ticket purchase identified by the "outTradeNo" intent extra. After the
 * views are bound, loadTicketResult queries the server, and showTicketStatus chooses between the
 * issued-ticket panel and the pending panel from the returned state. The back key and the
 * failed-screen button return to the launching screen with result code 10. The two home buttons
 * open the main page, and the four go_back_home_* buttons call IntentUtils.dialHotline.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.SuccessTicketResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述：支付成功
 */
@SuppressLint("NonConstantResourceId")
public class PayFinish extends BaseActivity {
    @BindView(R.id.title)
    Title title;
    @BindView(R.id.booked_ticket_number)
    TextView bookedTicketNumber;
    @BindView(R.id.booked_layout)
    LinearLayout bookedLayout;
    @BindView(R.id.booking_layout)
    LinearLayout bookingLayout;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.book_failed_layout)
    LinearLayout bookFailedLayout;
    @BindView(R.id.failed_back_home)
    TextView failedBackHome;
    @BindView(R.id.booking_back_home)
    TextView bookingBackHome;
    @BindView(R.id.booked_back_home)
    TextView bookedBackHome;
    @BindView(R.id.erweima_notice)
    TextView erweimaNotice;
    @BindView(R.id.have_r_o_code_layout)
    LinearLayout haveROCodeLayout;
    @BindView(R.id.no_r_q_code_layout)
    LinearLayout noRQCodeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_finish);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.color_ff7a1f);

        // The back arrow is hidden right after the title is set, so the user leaves this screen
        // through onKeyDown or one of the buttons below.
        title.setTitleResWithBackListener(R.string.purchase_result, this);
        title.hideBackView();

        findViewById(R.id.go_back_home_0).setOnClickListener(this);
        findViewById(R.id.go_back_home_1).setOnClickListener(this);
        findViewById(R.id.go_back_home_3).setOnClickListener(this);
        findViewById(R.id.go_back_home_4).setOnClickListener(this);
        failedBackHome.setOnClickListener(this);
        bookingBackHome.setOnClickListener(this);
        bookedBackHome.setOnClickListener(this);
        // This must come after ButterKnife.bind, because the result callback writes to the bound
        // layout fields.
        loadTicketResult();
    }

    private void backToPay() {
        Intent intent = new Intent(this, Pay.class);
        // The launching screen receives result code 10 with an Intent naming Pay. Both the
        // failed-screen button and the back key come through here.
        setResult(10, intent);
        finish();
    }

    private void loadTicketResult() {
        String outTradeNo = getIntent().getStringExtra("outTradeNo");
        // With no order number no request is made, so neither panel is toggled and the layout
        // keeps its inflated visibility.
        if (StringUtils.isBlank(outTradeNo)) return;

        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        NetWorks.querySucceedTicket(true, params, this::showTicketStatus);
    }

    private void goBack() {
        // All four go_back_home_* buttons end up here and only call dialHotline.
        IntentUtils.dialHotline(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_home_0: {
                goBack();
            }
            break;
            case R.id.failed_back_home:
                backToPay();
                break;
            case R.id.go_back_home_1: {
                goBack();
            }
            break;
            case R.id.go_back_home_3: {
                goBack();
            }
            break;
            case R.id.go_back_home_4: {
                goBack();
            }
            break;
            case R.id.booking_back_home:
            case R.id.booked_back_home:
                // Both home buttons open the main page with the same argument, 8.
                openMainPage(8);
                break;
        }
    }

    private void showTicketStatus(SuccessTicketResult result) {
        // A ticket counts as issued only when the response succeeded and its state is exactly
        // "preprint" or "print". Any other state, and any unsuccessful response, shows the pending
        // panel. For example, state "print" with code "A12" shows the ticket code label followed
        // by A12 in a larger font.
        if (result.isSucceed() && ("preprint".equals(result.getState()) || "print".equals(result.getState()))) {
            bookedTicketNumber.setText(Html.fromHtml(context.getResources().getString(R.string.ticket_code) + "<big>" + result.getCode() + "</big>"));
            // 票已出
            bookedLayout.setVisibility(View.VISIBLE);
            bookingLayout.setVisibility(View.GONE);
            // The two branches differ only in the QR notice, which is hidden when the pass code is
            // blank and shown otherwise. Both hide haveROCodeLayout and show noRQCodeLayout.
            if (StringUtils.isBlank(result.getPassCode())) {
                erweimaNotice.setVisibility(View.GONE);
                haveROCodeLayout.setVisibility(View.GONE);
                noRQCodeLayout.setVisibility(View.VISIBLE);
            } else {
                haveROCodeLayout.setVisibility(View.GONE);
                noRQCodeLayout.setVisibility(View.VISIBLE);
                erweimaNotice.setVisibility(View.VISIBLE);
            }
        } else {
            // 待出票等状态
            bookingLayout.setVisibility(View.VISIBLE);
            bookedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backToPay calls finish before super.onKeyDown runs. Other keys go straight to the
            // default handling.
            backToPay();
        }
        return super.onKeyDown(keyCode, event);
    }
}
