/*
 * Shows an order's fee breakdown in a list. initContent binds the views and creates the adapter,
 * then loadPriceDetails reads the serialized order result from the intent's "bundle" extra and
 * turns its amount detail into PriceDetailModel rows: a passenger-count summary first, then
 * insurance, service fee, adult, child and attached-item rows when they apply. The rows and the
 * adapter share one list. Tapping the insurance row asks the config service for the insurance page
 * address, and onInsuranceDetailResult opens it in Web with the order id appended, or shows the
 * server message. initListView must run before loadPriceDetails, because the latter pushes data
 * into the adapter it creates.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.StringUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.entity.PriceDetailModel;
import com.zh.carbyticket.data.entity.TourismResult;
import com.zh.carbyticket.data.enums.ConfigureUrl;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.adapter.PriceDetailAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 费用明细（订单）
 */
@SuppressLint("NonConstantResourceId")
public class OrderPriceDetail extends BaseActivity {

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.totalText)
    TextView totalText;

    /**
     * Created in initListView over priceDetails; loadPriceDetails uses it, so it must not run
     * first.
     */
    private PriceDetailAdapter2 priceAdapter;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced, keeping tap positions and adapter rows aligned.
     */
    private final List<PriceDetailModel> priceDetails = new ArrayList<>();
    /**
     * Read from the launching bundle in loadPriceDetails and later appended as payOrderId to the
     * insurance page address; null until then.
     */
    private String orderId;

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void loadPriceDetails() {
        // Clearing first keeps a repeated call from appending a second set of rows.
        priceDetails.clear();

        // The launcher must pass a "bundle" extra holding a Serializable "result" and a string
        // "orderId"; without the bundle the next line fails.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        OrderDetailResult orderDetailResult = (OrderDetailResult) bundle.getSerializable("result");
        orderId = bundle.getString("orderId");

        // Shows the total exactly as the result returns it, prefixed by a space and the yuan sign.
        totalText.setText(" ¥" + orderDetailResult.getTotalPrice());

        // The summary row is always added first: its price column carries the passenger count, not
        // an amount.
        OrderDetailResult.OrderPriceDetailModel detailModel = orderDetailResult.getOrderAmountDetail();
        PriceDetailModel adultModel = new PriceDetailModel();
        adultModel.setName(context.getResources().getString(R.string.item_name_people));
        String sbl = detailModel.getPersonCount() + context.getResources().getString(R.string.number_of_people);
        // The child count arrives as a string. A blank value or "0" leaves just the person count;
        // otherwise, for example, 3 persons and child count 1 give "3<people unit> (<child
        // label>1<people unit>)".
        if (!StringUtils.isBlank(detailModel.getTakeChildCount()) && !detailModel.getTakeChildCount().equals("0")) {
            StringBuilder sb = new StringBuilder();
            sb.append(sbl);
            sb.append(" (");
            sb.append(context.getResources().getString(R.string.ychild));
            sb.append(detailModel.getTakeChildCount());
            sb.append(context.getResources().getString(R.string.number_of_people));
            sb.append(")");
            sbl = sb.toString();
        }
        adultModel.setPrice(sbl);
        priceDetails.add(adultModel);

        // 保险费用
        if (detailModel.getInsurancePriceDouble() > 0 && detailModel.getInsuranceCount() > 0) {
            // Added only when both the numeric price and the count are positive; this is the one
            // row marked as insurance, which is what makes it react to taps in initListView.
            PriceDetailModel insuranceModel = new PriceDetailModel();
            insuranceModel.setName(context.getResources().getString(R.string.baoxianlabel));
            insuranceModel.setPrice(" ¥" + detailModel.getInsurancePrice());
            insuranceModel.setNumber(detailModel.getInsuranceCount() + context.getResources().getString(R.string.unitlabel));
            insuranceModel.setInsurance(true);
            priceDetails.add(insuranceModel);
        }

        // 服务费用
        if (detailModel.getServicePriceDouble() > 0 && detailModel.getServicePriceCount() > 0) {
            // Same double condition as insurance: a zero price or a zero count hides the service
            // row.
            PriceDetailModel serviceModel = new PriceDetailModel();
            serviceModel.setName(context.getResources().getString(R.string.fuwufeilabel));
            serviceModel.setPrice(" ¥" + detailModel.getServicePrice());
            serviceModel.setNumber(detailModel.getServicePriceCount() + context.getResources().getString(R.string.unitlabel));
            priceDetails.add(serviceModel);
        }

        // Adult and child rows count in the people unit, while insurance and service rows use the
        // generic unit label.
        if (detailModel.getAdultCount() > 0) {
            PriceDetailModel adultModelTwo = new PriceDetailModel();
            adultModelTwo.setName(context.getResources().getString(R.string.confirm_ticket_adult));
            adultModelTwo.setPrice(" ¥" + detailModel.getAdultPrice());
            adultModelTwo.setNumber(detailModel.getAdultCount() + context.getResources().getString(R.string.number_of_people));
            priceDetails.add(adultModelTwo);
        }

        // 儿童票费用单位按照人计算
        if (detailModel.getChildCount() > 0) {
            PriceDetailModel childModel = new PriceDetailModel();
            childModel.setName(context.getResources().getString(R.string.confirm_ticket_child));
            childModel.setPrice(" ¥" + detailModel.getChildPrice());
            childModel.setNumber(detailModel.getChildCount() + context.getResources().getString(R.string.number_of_people));
            priceDetails.add(childModel);
        }
        // 附加费用
        for (int j = 0; j < detailModel.getTiedDetails().size(); j++) {
            // One row per attached item, with the item's count and its own unit joined directly,
            // e.g. count 2 and unit "x" give "2x".
            PriceDetailModel tiedModel = new PriceDetailModel();
            tiedModel.setName(detailModel.getTiedDetails().get(j).getName());
            tiedModel.setPrice(" ¥" + detailModel.getTiedDetails().get(j).getPrice());
            tiedModel.setNumber(detailModel.getTiedDetails().get(j).getCount() + detailModel.getTiedDetails().get(j).getUnit());
            priceDetails.add(tiedModel);
        }
        // The adapter already holds this list, so notifyDataSetChanged is what makes it redraw
        // every row.
        priceAdapter.setNewData(priceDetails);
        priceAdapter.notifyDataSetChanged();

    }

    /**
     * The address comes from the config service under the trip-insurance key; the response is
     * handled in onInsuranceDetailResult.
     */
    private void requestInsuranceDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("configKey", ConfigureUrl.TRIP_INSURANCE_DETAIL.getValue());
        NetWorks.getConfig(false, params, result -> onInsuranceDetailResult(result));
    }

    private void initListView() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        priceAdapter = new PriceDetailAdapter2(priceDetails);
        listView.setAdapter(priceAdapter);
        // Taps are resolved by adapter position into priceDetails, which works because both share
        // one list.
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the insurance row reacts; taps on any other row do nothing.
                if (priceDetails.get(position).isInsurance()) {
                    requestInsuranceDetail();
                }
            }
        });
    }

    private void onInsuranceDetailResult(TourismResult result) {
        // A successful reply with a non-blank value is taken as the base address of the insurance
        // page; anything else shows the server's status message.
        if (result.isSucceed() && !StringUtils.isBlank(result.getValue())) {
            // The order id goes in payOrderId and orderNum is left empty, e.g. id 123 gives
            // "<base>?payOrderId=123&orderNum=".
            String url = result.getValue() + "?payOrderId=" + orderId + "&orderNum=";
            Intent intent = new Intent(this, Web.class);
            intent.putExtra("title", context.getResources().getString(R.string.insurance_hint));
            intent.putExtra("url", url);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 0);
        } else {
            ToastUtils.showToast(this, result.getStatusMessage());
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Views must be bound before initListView uses listView, and the adapter must exist before
        // loadPriceDetails fills it.
        setContentView(R.layout.activity_ticker_pay_price_detail);
        ButterKnife.bind(this);

        applyStatusBarColor(R.color.colorPrimary);
        initListView();
        loadPriceDetails();
    }
}
