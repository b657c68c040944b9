/*
 * Bottom pay bar of the order detail screen: it shows the total price, a pay button and a button
 * that toggles a price breakdown popup. setData supplies the OrderDetailResult that both buttons
 * read, so it must be called before either is tapped. The pay button forwards the order's id to
 * the PayListener. The detail button builds breakdown rows from the order's amount detail and
 * shows or hides a PriceDetailPopup2 anchored on the host OrderDetail activity's payView.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.entity.PriceDetailModel;
import com.zh.carbyticket.ui.ticket.OrderDetail;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup2;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中支付View
 * 
 */
public class OrderDetailPayView extends LinearLayout {

	private Context context;

	private TextView priceView;
	private TextView detailButton;
	private TextView payButton;
	
	private OrderDetailResult orderDetail;

	private List<OrderDetailResult.OrderDetailPersonTicket> persons;

	private String start = "";
	private String orderId = "";

	private PayListener payListener;
	/**
	 * Created lazily on first show; it is set back to null on dismiss, so each later show builds a
	 * new popup.
	 */
	private PriceDetailPopup2 priceDetailPopup;

	public OrderDetailPayView(Context context) {
		super(context);
		init(context);
	}

	public OrderDetailPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderDetailPayView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void pay(OrderDetailResult dto) {
		// Uses the id from the order passed to setData, not the orderId field. A listener must be
		// set through setOnPayListener first.
		payListener.onPay(dto.getId());
	}

	/**
	 * 获取价格明细
	 */
	private List<PriceDetailModel> getPriceDetail() {
		// Rows are added in a fixed order: person count, insurance, service fee, adult fare, child
		// fare, then one row per tied item.
		List<PriceDetailModel> dList = new ArrayList<PriceDetailModel>();

		OrderDetailResult.OrderPriceDetailModel detailModel = orderDetail.getOrderAmountDetail();

		PriceDetailModel pdm = new PriceDetailModel();
		pdm.setName(getResources().getString(R.string.order_detail_prices_string1));
		String priceStr;
		String numberStr = "";

		// With a take-child count of "2", the number text becomes " (" + the carried-child label +
		// "2" + the person unit + ")". A blank or "0" count leaves it empty.
		if (!StringUtils.isBlank(detailModel.getTakeChildCount()) && !detailModel.getTakeChildCount().equals("0")) {
			numberStr = " (" + getResources().getString(R.string.order_detail_prices_string2)
					+ detailModel.getTakeChildCount() + getResources().getString(R.string.order_pay_person)
					+ ")";
			priceStr = detailModel.getPersonCount() + getResources().getString(R.string.order_pay_person);
		} else {
			priceStr = detailModel.getPersonCount() + getResources().getString(R.string.order_pay_person);
		}
		pdm.setPrice(priceStr);
		pdm.setNumber(numberStr);
		dList.add(pdm);

		// Insurance and service rows appear only when both the price and the count are above zero.
		if (detailModel.getInsurancePriceDouble() > 0 && detailModel.getInsuranceCount() > 0) {
			pdm = new PriceDetailModel();
			pdm.setName(getResources().getString(R.string.order_detail_prices_string4));
			priceStr = " ¥" + orderDetail.getInsuranceUnitPrice();
			pdm.setPrice(priceStr);
			pdm.setNumber(" x " + detailModel.getInsuranceCount() + getResources().getString(R.string.order_pay_parts));
			pdm.setInsurance(true);
			dList.add(pdm);
		}
		if (detailModel.getServicePriceDouble() > 0 && detailModel.getServicePriceCount() > 0) {
			pdm = new PriceDetailModel();
			pdm.setName(getResources().getString(R.string.order_detail_service_fee_string));
			priceStr = " ¥" + orderDetail.getServiceUnitPrice();
			pdm.setPrice(priceStr);
			pdm.setNumber(" x " + detailModel.getServicePriceCount() + getResources().getString(R.string.order_pay_parts));
			dList.add(pdm);
		}
		// Adult and child rows show the unit price, followed by "x count" and the person unit.
		if (detailModel.getAdultCount() > 0) {
			pdm = new PriceDetailModel();
			pdm.setName(getResources().getString(R.string.order_detail_prices_string5));
			priceStr = " ¥" + detailModel.getAdultUnitPrice();
			numberStr = " x " + detailModel.getAdultCount() + getResources().getString(R.string.order_pay_person);
			pdm.setPrice(priceStr);
			pdm.setNumber(numberStr);
			dList.add(pdm);
		}
		if (detailModel.getChildCount() > 0) {
			pdm = new PriceDetailModel();
			pdm.setName(getResources().getString(R.string.order_detail_prices_string6));
			priceStr = " ¥" + detailModel.getChildUnitPrice();
			numberStr = " x " + detailModel.getChildCount() + getResources().getString(R.string.order_pay_person);
			pdm.setPrice(priceStr);
			pdm.setNumber(numberStr);
			dList.add(pdm);
		}

		// Tied items show their own price, followed by the count and unit in parentheses.
		for (int i = 0; i < detailModel.getTiedDetails().size(); i++) {
			PriceDetailModel iPriceDetailModel = new PriceDetailModel();
			iPriceDetailModel.setName(detailModel.getTiedDetails().get(i).getName());
			iPriceDetailModel.setPrice(" ¥" + detailModel.getTiedDetails().get(i).getPrice());
			iPriceDetailModel.setNumber("  (" + detailModel.getTiedDetails().get(i).getCount() + detailModel.getTiedDetails().get(i).getUnit() + ")");
			dList.add(iPriceDetailModel);
		}
		return dList;
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_order_pay, this, true);

		priceView = findViewById(R.id.order_pay_price);
		detailButton = findViewById(R.id.order_pay_detail);
		payButton = findViewById(R.id.order_pay_button);
		// The pay button text is set in code, replacing whatever the layout gives.
		payButton.setText(R.string.order_pay_over);

		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(orderDetail);
			}
		});
		detailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPriceDetail();
			}
		});
	}

	/**显示价格明细*/
	private void showPriceDetail() {
		List<PriceDetailModel> dList = getPriceDetail();
		// The first row is always added, so the list is never empty here and the popup always
		// shows or toggles.
		if (dList != null && dList.size() > 0) {
			if (priceDetailPopup == null) {
				View popView = LayoutInflater.from(context).inflate(R.layout.view_price_detail2, null);
				this.priceDetailPopup = new PriceDetailPopup2(context, popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The dismiss listener covers closing from outside, such as a touch off the popup:
				// it resets the arrow and drops the popup.
				priceDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (detailButton != null) {
							detailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_xia_deep, 0);
							if (priceDetailPopup != null) {
								priceDetailPopup = null;
							}
						}
					}
				});
			}
			priceDetailPopup.setItems(dList);
			// A second tap closes the popup and resets the arrow. Otherwise the popup opens over
			// the host's payView and the arrow drawable is swapped.
			if (priceDetailPopup.isShowing()) {
				priceDetailPopup.dismiss();
				priceDetailPopup = null;
				detailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_xia_deep, 0);
			} else	{
				// The context is cast to OrderDetail, so this view only works inside that
				// activity.
				priceDetailPopup.showAtLocation(((OrderDetail) context).payView, Gravity.START|Gravity.TOP, 0, 0);
				detailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_deep, 0);
			}
		}
	}

	public PriceDetailPopup2 getPriceDetailPopup() {
		return priceDetailPopup;
	}

	public void setData(OrderDetailResult orderDetail) {
		this.orderDetail = orderDetail;
		persons = orderDetail.getPersonTickets();
		// The total is shown with a leading " ¥" as given, without extra formatting.
		this.priceView.setText(" ¥" + orderDetail.getTotalPrice());
	}

	public void setOnPayListener(PayListener payListener) {
		this.payListener = payListener;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setStart(String start) {this.start = start;};
	public void setTimeOut(){
		// Greys out the pay button and stops it from taking clicks.
		payButton.setBackgroundColor(ContextCompat.getColor(context, R.color.order_input_negative));
		payButton.setClickable(false);
		payButton.clearFocus();
	}

	public interface PayListener {
		void onPay(String orderId);
	}
}
