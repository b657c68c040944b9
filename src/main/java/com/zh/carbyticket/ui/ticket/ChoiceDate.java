/*
 * Shows the dates that can be booked for travel, grouped by month, with the date passed in the
 * "time" extra marked. It reads today's date, asks the server for the pre-sale period and
 * holidays, builds the month and date lists from them starting at today, and binds both to a
 * MonthAdapter. On a failed reply it shows the server's status message and leaves the list empty.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.CalendarUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.bean.Mouth;
import com.zh.carbyticket.data.bean.SaleDate;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.adapter.list.MonthAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 选择乘车日期
 */
@SuppressLint("NonConstantResourceId")
public class ChoiceDate extends BaseActivity {

	@BindView(R.id.dateList)
	ListView dateList;

	private int year=0;//年
	private int month=0;//月
	private int day=0;//日
	private Date selectedDate; // 选中的日期

	private List<Mouth> months = new ArrayList<>(); // 有效的月份
	private List<Date> dates = new ArrayList<>(); // 有效的日期

	private void initDate() {
		selectedDate = (Date)getIntent().getSerializableExtra("time");
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; March becomes 3.
		month = cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
		// 获取可售日期
		loadSaleDays();
	}

	private void loadSaleDays() {
		NetWorks.getPreSaleDay(false, this::onSaleDaysLoaded);
	}

	private void onSaleDaysLoaded(SaleDate.SaleDateResult saleDate){
		if (saleDate.isSucceed()) {
			months = CalendarUtils.getMonths(context, year, month, day, saleDate.getPreSaleDay(),
					saleDate.getHolidays());
			dates = CalendarUtils.buildDateList(context, saleDate.getPreSaleDay());
			MonthAdapter adapter = new MonthAdapter(
					this, months, dates, R.layout.view_month_item, selectedDate, 2);
			dateList.setAdapter(adapter);
		} else {
			ToastUtils.showToast(this,saleDate.getStatusMessage());
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_date);
		ButterKnife.bind(this);

		applyStatusBarColor(R.color.white);

		this.initDate();
	}
}
