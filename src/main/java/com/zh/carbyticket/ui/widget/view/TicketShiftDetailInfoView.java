/*
 * Shows the route summary of a bus shift (departure and arrival stations, date, schedule wording
 * and price), filled by setData from a ShiftDetailResult plus the caller's Shift and Date.
 * initView inflates the layout and wires three taps: the start and end station areas open
 * MapStation with a converted coordinate, and the share view opens buyTicketUrl. Those listeners
 * read detailResult, shift, ticketShift and buyTicketUrl, which only setData assigns. Before
 * setData the station taps do nothing and share passes an empty URL. An arrival name without a
 * display form goes through setEndCityText, which measures its line count before drawing and hands
 * it to lineCountHandler to pick font size and line limit.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.CalendarUtils;
import app.util.CoordinateConverter;
import app.util.DensityUtils;
import app.util.IntentUtils;
import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.entity.MapDot;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.data.entity.ShiftDetailResult;
import com.zh.carbyticket.data.enums.ShiftType;
import com.zh.carbyticket.ui.ticket.MapStation;

public class TicketShiftDetailInfoView extends LinearLayout {

    private Context context;

    private TextView departStation;
    private TextView departStationSub;
    private TextView dateText;
    private TextView rideTypeText;
    private TextView endCity;
    private TextView endStationSub;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView priceText;
    private TextView shareView;
    private LinearLayout timeRangeLayout;

    /**
     * First entry of detailResult's ticket lines, supplying price, shown date, schedule type and
     * the start station id; stays null when the result has no ticket lines, and then the start-map
     * tap sends no stationNo.
     */
    private Shift ticketShift;
    /**
     * The Shift passed to setData; its names and times fill the station and schedule texts and
     * label the map points.
     */
    private Shift shift;
    private ShiftDetailResult detailResult;
    /**
     * Empty until setData copies the result's buy-ticket URL.
     */
    private String buyTicketUrl = "";

    public TicketShiftDetailInfoView(Context context) {
        super(context);
        initView(context);
    }

    public TicketShiftDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TicketShiftDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ticket_shift_info, this, true);
        departStation = findViewById(R.id.item_ticket_shift_detail_info_start);
        departStationSub = findViewById(R.id.item_ticket_shift_detail_info_start_sub);
        endCity = findViewById(R.id.item_ticket_shift_detail_info_end);
        endStationSub = findViewById(R.id.item_ticket_shift_detail_info_end_sub);
        dateText = findViewById(R.id.item_ticket_shift_detail_info_date);
        rideTypeText = findViewById(R.id.item_ticket_shift_detail_info_drview_date);
        startTimeText = findViewById(R.id.item_ticket_shift_detail_info_roll_start_time);
        endTimeText = findViewById(R.id.item_ticket_shift_detail_info_roll_end_time);
        priceText = findViewById(R.id.item_ticket_shift_detail_info_price);
        shareView = findViewById(R.id.item_ticket_shift_detail_info_share);
        timeRangeLayout = findViewById(R.id.item_ticket_shift_detail_info_roll_layout);

        // Start station tap acts only once setData has stored a result whose start latitude and
        // longitude strings are both non-blank; the point goes through
        // CoordinateConverter.bd09ToGcj02 before being sent to MapStation as the "dot" extra.
        findViewById(R.id.item_ticket_shift_detail_info_station_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailResult != null) {
                    if (!StringUtils.isBlank(detailResult.getStartLatitudeStr()) && !StringUtils.isBlank(detailResult.getStartLongitudeStr())) {
                        MapDot mapDot = new MapDot();
                        mapDot.setLatitude(detailResult.getStartLatitude());
                        mapDot.setLongitude(detailResult.getStartLongitude());
                        mapDot.setName(shift.getCarryStaName());
                        MapDot gcj02 = CoordinateConverter.bd09ToGcj02(mapDot);

                        Intent intent = new Intent(TicketShiftDetailInfoView.this.context, MapStation.class);
                        // ticketShift is set only when the result had ticket lines, so the station
                        // id extra is optional.
                        if (ticketShift != null) {
                            intent.putExtra("stationNo", ticketShift.getCarryStaId());
                        }
                        intent.putExtra("dot", gcj02);
                        TicketShiftDetailInfoView.this.context.startActivity(intent);
                    }
                }
            }
        });

        // Arrival tap works the same way with the end coordinates and shift.getStopName(), but
        // sends no station id.
        findViewById(R.id.item_ticket_shift_detail_info_end_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailResult != null) {
                    if (!StringUtils.isBlank(detailResult.getEndLatitudeStr()) && !StringUtils.isBlank(detailResult.getEndLongitudeStr())) {
                        MapDot mapDot = new MapDot();
                        mapDot.setLatitude(detailResult.getEndLatitude());
                        mapDot.setLongitude(detailResult.getEndLongitude());
                        mapDot.setName(shift.getStopName());
                        MapDot gcj02 = CoordinateConverter.bd09ToGcj02(mapDot);

                        Intent intent = new Intent(TicketShiftDetailInfoView.this.context, MapStation.class);
                        intent.putExtra("dot", gcj02);
                        TicketShiftDetailInfoView.this.context.startActivity(intent);
                    }
                }
            }
        });

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openWebPage(TicketShiftDetailInfoView.this.context, TicketShiftDetailInfoView.this.getResources().getString(R.string.buy_ticket_by_car), buyTicketUrl);
            }
        });
    }

    /**
     * Precondition: detailResult and shift are non-null, since both are dereferenced
     * unconditionally; date is read only when no display date comes from a ticket line. Updates
     * views, so it belongs on the UI thread.
     */
    public void setData(ShiftDetailResult detailResult, Date date, Shift shift) {
        this.detailResult = detailResult;
        this.shift = shift;

        // Price, date and schedule wording come only from the first ticket line; with no lines
        // only the date is set, from the passed Date.
        if (detailResult.getTicketLines() != null && detailResult.getTicketLines().size() > 0) {
            ticketShift = detailResult.getTicketLines().get(0);

            // Price is prefixed with a space and the currency sign.
            priceText.setText(" \u00a5" + ticketShift.getFullPrice());
            // Prefers the ticket line's own display date; a blank result falls back to the Date
            // text plus its weekday.
            String dateTime = CalendarUtils.getDisplayDate(getContext(), ticketShift.getDrvDateTimeShow());
            if (!StringUtils.isBlank(dateTime)) {
                dateText.setText(dateTime);
            } else {
                dateText.setText(date.getText(context) + " " + date.getWeek());
            }

            // The schedule type id must be non-null. Fixed and set schedules read drvDate plus the
            // "leave" string. Rolling schedules choose by which times exist: neither gives drvDate
            // with the rolling suffix, exactly one gives that time with the suffix, both hide
            // rideTypeText and show the range as "start" and "-end". Other type ids leave
            // rideTypeText unchanged.
            if (ticketShift.getSchTypeId().equals(ShiftType.FIXED.getValue()) || ticketShift.getSchTypeId().equals(ShiftType.SET.getValue())) {
                rideTypeText.setText(shift.getDrvDate() + getContext().getResources().getString(R.string.leave));
            } else if (ticketShift.getSchTypeId().equals(ShiftType.ROLL.getValue())) {
                if (StringUtils.isBlank(shift.getStartDateTime()) && StringUtils.isBlank(shift.getEndDateTime())) {
                    rideTypeText.setText(shift.getDrvDate() + getContext().getResources().getString(R.string.roll_leave));
                    rideTypeText.setVisibility(View.VISIBLE);
                    timeRangeLayout.setVisibility(View.GONE);
                } else if (StringUtils.isBlank(shift.getStartDateTime()) || StringUtils.isBlank(shift.getEndDateTime())) {
                    rideTypeText.setVisibility(View.VISIBLE);
                    timeRangeLayout.setVisibility(View.GONE);

                    if (StringUtils.isBlank(shift.getStartDateTime())) {
                        rideTypeText.setText(shift.getEndDateTime() + getContext().getResources().getString(R.string.roll_leave));
                    } else {
                        rideTypeText.setText(shift.getStartDateTime() + getContext().getResources().getString(R.string.roll_leave));
                    }
                } else {
                    rideTypeText.setVisibility(View.GONE);
                    timeRangeLayout.setVisibility(View.VISIBLE);

                    startTimeText.setText(shift.getStartDateTime());
                    endTimeText.setText("-" + shift.getEndDateTime());
                }
            }
        } else {
            dateText.setText(date.getText(context) + " " + date.getWeek());
        }

        buyTicketUrl = detailResult.getBuyTicketUrl();
        // One 12dp icon is shared by both station subtitles; explicit bounds are required because
        // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic size.
        Drawable locationIcon = ContextCompat.getDrawable(context, R.drawable.price_detail_location_blue);
        locationIcon.setBounds(0, 0, DensityUtils.dpToPx(context, 12.0F), DensityUtils.dpToPx(context, 12.0F));

        departStation.setText(shift.getCarryStaName());

        // With no start name the subtitle is hidden and the main label may wrap to two lines;
        // otherwise the icon appears only when neither start coordinate is exactly 0.0.
        if (StringUtils.isBlank(shift.getCarryStaName())) {
            departStationSub.setVisibility(View.GONE);
            departStation.setMaxLines(2);
        } else {
            departStationSub.setVisibility(View.VISIBLE);
            departStationSub.setText(shift.getCarryStaName());
            if (detailResult.getStartLatitude() != 0.0 && detailResult.getStartLongitude() != 0.0) {
                departStationSub.setCompoundDrawables(null, null, locationIcon, null);
            }
        }

        // Without a stop display name, the station name goes through setEndCityText for
        // auto-sizing and the subtitle is hidden; otherwise the display name is held to one line,
        // the station name shows below, and the icon is added when isCoordinate() is true.
        if (StringUtils.isBlank(shift.getStopNameStr())) {
            setEndCityText(shift.getStopStaName());
            endStationSub.setVisibility(View.GONE);
        } else {
            endStationSub.setVisibility(View.VISIBLE);
            endCity.setText(shift.getStopNameStr());
            endCity.setMaxLines(1);
            endStationSub.setText(shift.getStopStaName());

            if (detailResult.isCoordinate()) {
                endStationSub.setCompoundDrawables(null, null, locationIcon, null);
            }
        }
    }

    /**
     * Applies a size for the line-count code sent from setEndCityText: 1 gives one line at 23dp, 2
     * gives two lines at 20dp, 3 gives three lines at 13dp, each ellipsized at the end; other
     * codes change nothing. Built with the no-argument constructor during view construction, so it
     * delivers on the constructing thread's Looper.
     */
    private Handler lineCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    endCity.setMaxLines(1);
                    endCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                    break;
                case 2:
                    endCity.setMaxLines(2);
                    endCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    break;
                case 3:
                    endCity.setMaxLines(3);
                    endCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    break;
                default:
                    return;
            }

            endCity.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    };

    /**
     * Sets the text, then waits for the next pre-draw, when layout has given the TextView its line
     * count.
     */
    public void setEndCityText(String text) {
        endCity.setText(text);
        endCity.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once per call; returning false cancels
                // this draw pass so the view is drawn again after the handler resizes it. Example:
                // a name wrapping to 4 lines sends 3, giving three lines at 13dp; a count of 0
                // sends 1.
                endCity.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = endCity.getLineCount();
                if (lineCount < 2) {
                    lineCountHandler.sendEmptyMessage(1);
                } else if (lineCount == 2) {
                    lineCountHandler.sendEmptyMessage(2);
                } else if (lineCount > 2) {
                    lineCountHandler.sendEmptyMessage(3);
                }
                return false;
            }
        });

    }
}
