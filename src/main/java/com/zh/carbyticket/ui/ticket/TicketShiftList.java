/*
 * Shows the bus shifts between a start city and a destination for one riding date, fetched from
 * NetWorks.queryByCity with the cities and dates passed in the launching Intent. Each response
 * fills allShifts, the unfiltered copy, and shifts, the list instance the adapter renders. Every
 * filter or sort rebuilds shifts in place and hands it back to the adapter. When nothing can be
 * shown, the no-data panel offers a jump to the next entry of travelDates, which onAgainClick uses
 * to query again. Tapping a shift that still has seats opens TicketShiftDetail, and result codes
 * 10 or 14 from it close this screen back to Main.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;

import app.util.sort.shift.comparator.ShiftArrivalComparator;
import app.util.sort.shift.comparator.ShiftDepartureComparator;
import app.util.sort.shift.comparator.ShiftPriceComparator;
import app.util.sort.shift.comparator.ShiftSeatComparator;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.adapter.ShiftAdapter;
import com.zh.carbyticket.ui.widget.ShiftTitle;
import com.zh.carbyticket.ui.widget.popup.ChoicePopup;
import com.zh.carbyticket.ui.widget.view.NoTicketShiftView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDayView;
import com.zh.carbyticket.ui.widget.view.TicketShiftScreenView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class TicketShiftList extends BaseActivity {
  @BindView(R.id.ticket_shift_list_day)
  TicketShiftDayView dayView;
  @BindView(R.id.ticket_shift_screen)
  TicketShiftScreenView screenView;
  @BindView(R.id.ticket_shift_no_data)
  NoTicketShiftView noDataView;
  @BindView(R.id.ticket_shift_list)
  RecyclerView listView;
  @BindView(R.id.title_ticket_shift_list)
  ShiftTitle titleView;

  private City startCity;
  TargetCity endCity;
  private Date ridingDate;
  private Date nextDate;

  private ShiftAdapter adapter;
  private ShiftDepartureComparator departureSorter;
  private ShiftArrivalComparator arrivalSorter;
  private ShiftPriceComparator priceSorter;
  private ShiftSeatComparator seatSorter;

  /**
   * Selectable dates from the Intent or from a request-code-3 result; the no-data panel indexes
   * into it to find the next date.
   */
  private List<Date> travelDates = new ArrayList<>();

  /**
   * Same instance given to the adapter in initViews, so it is always cleared and refilled rather
   * than reassigned.
   */
  private final List<Shift> shifts = new ArrayList<>();
  /**
   * Unfiltered copy of the last response; the carry-station filter always rebuilds from this, so a
   * filter never narrows an already filtered list.
   */
  private final List<Shift> allShifts = new ArrayList<>();
  /**
   * Station names from the last response with an empty string inserted at index 0, which
   * filterByCarryStation reads as "show all".
   */
  private List<String> carryStations = new ArrayList<>();
  /**
   * Currently chosen carry station, null until the popup is first used; passed back to the popup
   * as its selected value.
   */
  private String carryStation;

  /**
   * Set just before a next-date requery and cleared on the next successful or failed-result
   * response; it is not read elsewhere here.
   */
  private boolean reloading = false;

  /**
   * true sorts by the departure comparator, false by the arrival comparator; sold-out shifts then
   * move last while keeping their sorted order.
   */
  private void sortByDeparture(boolean isStart) {
    List<Shift> tempList = new ArrayList<>();
    tempList.addAll(shifts);
    Collections.sort(tempList, isStart ? departureSorter : arrivalSorter);
    shifts.clear();
    shifts.addAll(moveSoldOutToEnd(tempList));
    adapter.setNewData(shifts);
  }

  /**
   * The empty name restores allShifts in server order with no sold-out reordering; any other name
   * keeps only matching shifts, in-stock ones first, so a previous sort is discarded.
   */
  private void filterByCarryStation(String carryStationName) {
    if (!carryStationName.equals("")) {
      List<Shift> validList = new ArrayList<>();
      List<Shift> invalidList = new ArrayList<>();
      for (Shift data : allShifts) {
        if (carryStationName.equals(data.getCarryStaName())) {
          if (data.getAmount() == 0) {
            invalidList.add(data);
          } else {
            validList.add(data);
          }
        }
      }
      shifts.clear();
      shifts.addAll(validList);
      shifts.addAll(invalidList);
    } else {
      shifts.clear();
      shifts.addAll(allShifts);
    }
    adapter.setNewData(shifts);
  }

  /**
   * true sorts by the price comparator, false by the seat comparator.
   */
  private void sortByPrice(boolean isLow) {
    List<Shift> tempList = new ArrayList<>();
    tempList.addAll(shifts);
    Collections.sort(tempList, isLow ? priceSorter : seatSorter);
    shifts.clear();
    shifts.addAll(moveSoldOutToEnd(tempList));
    adapter.setNewData(shifts);
  }

  /**
   * Stable partition done in place on the given list, which is also returned: amounts [3,0,5,0]
   * become [3,5,0,0] with 3 still before 5.
   */
  private List<Shift> moveSoldOutToEnd(List<Shift> list) {
    List<Shift> tempList = new ArrayList<>();
    List<Shift> soldOutList = new ArrayList<>();
    for (Shift data : list) {
      if (data.getAmount() == 0) {
        soldOutList.add(data);
      } else {
        tempList.add(data);
      }
    }
    list.clear();
    list.addAll(tempList);
    list.addAll(soldOutList);
    return list;
  }

  private void queryShifts() {
    Map<String, String> params = new HashMap<>();
    params.put("cityId", String.valueOf(startCity.getCityId()));
    params.put("cityName", startCity.getCityName());
    params.put("stopName", endCity.getStopName());
    params.put("ridingDate", ridingDate.getDateString());
    // The boolean is passed straight to NetWorks; failures and null or empty line lists all end in
    // showNoShifts.
    NetWorks.queryByCity(true, params, new CustomCallBack<Shift.ShiftResult>() {
      @Override
      public void onResult(Shift.ShiftResult result) {
        if (reloading) {
          reloading = false;
        }
        if (result.isSucceedWithOutMsg()) {
          if (result.getTicketLines() == null) {
            showNoShifts();
            return;
          }
          // Both lists are refilled from the same response so that filtering later starts from the
          // full result.
          shifts.clear();
          shifts.addAll(result.getTicketLines());
          allShifts.clear();
          allShifts.addAll(result.getTicketLines());
          carryStations.clear();
          // The server's list object itself is kept and mutated by the insert below.
          carryStations = result.getCarryStaList();
          carryStations.add(0, "");
          if (shifts.size() <= 0) {
            showNoShifts();
          } else {
            listView.setVisibility(View.VISIBLE);
            screenView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
          }
          adapter.setNewData(shifts);
        } else {
          showNoShifts();
        }
      }

      @Override
      public void onError(String errorMsg) {
        showNoShifts();
      }
    });
  }

  /**
   * Sets up the list, screen bar and retry button, then reads the launch Bundle; nothing is
   * queried if the "data" bundle is missing.
   */
  private void initViews() {
    listView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ShiftAdapter(this, shifts);
    listView.setAdapter(adapter);
    adapter.setOnItemClickListener(this::openShiftDetail);
    screenView.setOnScreenListener(this::applyScreenOption);
    // throttleFirst drops retry taps within one second of the previous one, so a double tap cannot
    // fire two queries.
    RxView.clicks(noDataView.getAgainView())
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(this::onAgainClick);

    // Comparators must exist before any sort option can be chosen, so they are created ahead of
    // the first query.
    arrivalSorter = new ShiftArrivalComparator();
    departureSorter = new ShiftDepartureComparator();
    priceSorter = new ShiftPriceComparator();
    seatSorter = new ShiftSeatComparator();

    Bundle bundle = getIntent().getBundleExtra("data");
    if (bundle != null) {
      if (bundle.containsKey("startCity")) {
        startCity = bundle.getParcelable("startCity");
      }
      if (bundle.containsKey("endCity")) {
        endCity = bundle.getParcelable("endCity");
      }
      if (bundle.containsKey("time")) {
        ridingDate = (Date) bundle.getSerializable("time");
      }
      travelDates.clear();
      if (bundle.containsKey("dates")) {
        travelDates.addAll((List<Date>) bundle.getSerializable("dates"));
      }

      dayView.setDates(ridingDate, travelDates);
      dayView.setStartCityData(startCity);
      dayView.setEndCityData(endCity);
      dayView.setOnDateChangeListener(new TicketShiftDayView.OnDateChangeListener() {
        @Override
        public void onDateChange(Date date) {
          ridingDate = date;
          queryShifts();
        }
      });
      // startCity and endCity are dereferenced here, so the bundle is expected to carry both keys.
      String startStation = startCity.getAliasName();
      String endStation = endCity.getCity();
      titleView.setTitle(startStation, endStation);
      queryShifts();
    }
  }

  /**
   * Sold-out shifts (amount 0) ignore taps; otherwise the shift and current date go to
   * TicketShiftDetail with request code 1.
   */
  private void openShiftDetail(View view, int position) {
    if (shifts.get(position).getAmount() > 0) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("shift", shifts.get(position));
      bundle.putSerializable("date", ridingDate);
      Intent activityDetail = new Intent(context, TicketShiftDetail.class);
      activityDetail.putExtra("bundle", bundle);
      startActivityForResult(activityDetail, 1);
      overridePendingTransition(0, 0);
    }
  }

  /**
   * Index 0 opens the carry-station popup, 1 sorts by price or seats, 2 sorts by departure or
   * arrival; other indexes do nothing.
   */
  private void applyScreenOption(int index, boolean ascOrDesc) {
    if (index == 0) {
      showCarryStationPopup();
    } else if (index == 1) {
      sortByPrice(ascOrDesc);
    } else if (index == 2) {
      sortByDeparture(ascOrDesc);
    }
  }

  /**
   * nextDate is set only by showNoShifts, so this does nothing unless the no-data panel found a
   * later date.
   */
  private void onAgainClick(Void containerView) {
    if (nextDate != null) {
      reloading = true;
      ridingDate = nextDate;
      dayView.setDates(nextDate, travelDates);
      queryShifts();
    }
  }

  /**
   * Hides the list and screen bar and prepares the retry button for the date after the one
   * selected in dayView.
   */
  private void showNoShifts() {
    listView.setVisibility(View.GONE);
    screenView.setVisibility(View.GONE);
    noDataView.setVisibility(View.VISIBLE);
    // Example: selected position 2 with 3 travel dates gives index 3, which is not below 3, so the
    // retry button is hidden and nextDate is cleared.
    int index = dayView.getPosition() + 1;
    if (index < travelDates.size()) {
      noDataView.getAgainView().setVisibility(View.VISIBLE);
      /* 设置当前日期是第几天 */
      Date date = dayView.getDate();
      if (date != null) {
        // Only today or tomorrow get a message naming the weekday; the weekday text swaps one
        // resource character for another first.
        if (getResources().getString(R.string.today).equals(date.getWeekAlias())
            || getResources().getString(R.string.tomorrow).equals(date.getWeekAlias())) {
          String weekDay = date.getWeek().replace(getResources().getString(R.string.day_char_colloquial), getResources().getString(R.string.day_char_formal));
          noDataView.setText(weekDay + getResources().getString(R.string.no_shifts_for_sale));
        } else {
          noDataView.setText(getResources().getString(R.string.no_shifts_that_day));
        }
      }
      nextDate = travelDates.get(index);
      // For today, tomorrow or the day after, the button also shows the alias in full-width
      // parentheses after the date text.
      if (getResources().getString(R.string.today).equals(nextDate.getWeekAlias()) || getResources().getString(R.string.tomorrow).equals(nextDate.getWeekAlias())
          || getResources().getString(R.string.day_after_tomorrow).equals(nextDate.getWeekAlias())) {
        noDataView.setButtonText(getResources().getString(R.string.view_shifts_prefix)
            + nextDate.getText(context) + "（" + nextDate.getWeekAlias()
            + "）" + getResources().getString(R.string.view_shifts_suffix));
      } else {
        noDataView.setButtonText(getResources().getString(R.string.view_shifts_prefix)
            + nextDate.getText(context) + getResources().getString(R.string.view_shifts_suffix));
      }
    } else {
      nextDate = null;
      noDataView.getAgainView().setVisibility(View.GONE);
    }
  }

  /**
   * Builds a new popup on each call, listing carryStations with the current choice marked; picking
   * an index stores that name and filters by it.
   */
  private void showCarryStationPopup() {
    ChoicePopup<String> cardPopup;
    @SuppressLint("InflateParams")
    View popupView = getLayoutInflater().inflate(R.layout.popup_shift_choice, null);

    cardPopup = new ChoicePopup<>(TicketShiftList.this, popupView, carryStation,
        -1, -1);
    cardPopup.setChoiceCallback(new ChoiceCallBack() {
      @Override
      public void choiceItem(int index) {
        carryStation = carryStations.get(index);
        filterByCarryStation(carryStation);
      }

    });
    cardPopup.setItems(carryStations);
    cardPopup.setSelectedValue(carryStation);

    if (cardPopup.isShowing()) {
      cardPopup.dismiss();
    } else {
      cardPopup.showAtLocation(popupView, Gravity.TOP, 0, 0);
    }
  }

  /**
   * The layout must be set before ButterKnife.bind, and binding must finish before initViews reads
   * the bound views.
   */
  @Override
  protected void initContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_ticket_shift_list);
    ButterKnife.bind(this);
    applyDefaultStatusBar();
    initViews();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Intent mainIntent;
    // Results 10 and 14 both pass 14 up with a Main intent and close this screen; any other result
    // matters only for request code 3 carrying data.
    switch (resultCode) {
      case 10:
        mainIntent = new Intent(this, Main.class);
        setResult(14, mainIntent);
        finish();
        break;
      case 14:
        mainIntent = new Intent(this, Main.class);
        setResult(14, mainIntent);
        finish();
        break;
      default:
        if (requestCode == 3 && data != null) {
          // Replaces the riding date and the whole travelDates list with the returned ones before
          // requerying.
          ridingDate = (Date) data.getSerializableExtra("data");
          travelDates = (List<Date>) data.getSerializableExtra("travelData");
          dayView.setDates(ridingDate, travelDates);

          queryShifts();
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
