/*
 * Binds bus shift records to one of two row layouts, registered as view type 0 and type 1; the
 * multi-item base adapter picks the layout for each Shift from its item type. convert branches on
 * the remaining ticket amount. A shift with tickets fills the views with plain ids and shows how
 * many tickets are left, while a sold-out shift fills the ids ending in 2 and shows a sold-out
 * text. A tap on either row body goes to the listener set with setOnItemClickListener, along with
 * the shift's index in the data list.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.data.enums.ShiftType;

import app.util.StringUtils;

import java.util.List;

public class ShiftAdapter extends BaseMultiItemQuickAdapter<Shift, BaseViewHolder> {

    public interface OnItemClickListener2{
        public void onItemClick(View view, int position);
    }

    private  ShiftAdapter.OnItemClickListener2 itemClickListener;

    private Context context;

    public ShiftAdapter(Context context, List<Shift> shifts) {
        super(shifts);
        // Each Shift's item type must be one of these two numbers so that a layout can be inflated
        // for it.
        addItemType(0, R.layout.item_shift_adult);
        addItemType(1, R.layout.item_shift_child);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Shift shift) {
        // An amount of zero or less counts as sold out and takes the else branch, which writes
        // only to the ids ending in 2.
        if (shift.getAmount() > 0) {
            // Fixed and set schedules show a blank time and the drive date. A schedule type that
            // matches none of the three values leaves both views as they are, which on a reused
            // row is the text of an earlier shift.
            if (shift.getSchTypeId().equals(ShiftType.FIXED.getValue())
                    || shift.getSchTypeId().equals(ShiftType.SET.getValue())) {
                helper.setText(R.id.transport_time, "");
                helper.setText(R.id.transport_date, shift.getDrvDate());

            } else if (shift.getSchTypeId().equals(ShiftType.ROLL.getValue())) {
                helper.setText(R.id.transport_time, context.getResources().getString(R.string.rolling));
                // Rolling shifts show the end date-time and fall back to the drive date only when
                // it is blank.
                helper.setText(R.id.transport_date, StringUtils.isBlank(shift.getEndDateTime()) ? shift.getDrvDate() : shift.getEndDateTime());
            }
            // Visibility is set in both cases, so a reused row does not keep the kids badge from
            // an earlier shift.
            if (shift.getChildAmount() > 0) {
                helper.setVisible(R.id.have_kids, true);
            } else {
                helper.setVisible(R.id.have_kids, false);
            }
            // The price gets a leading space and yuan sign. The bus type gets the direct-bus text
            // appended when getIsWarpStop is true. Mileage is built as label plus value plus "km",
            // so a mile value of 120 shows the label followed by 120km.
            helper.setText(R.id.transport_price, " ¥" + shift.getFullPrice())
                    .setText(R.id.trans_num, context.getResources().getString(R.string.number_surplus) + shift.getAmount() + context.getResources().getString(R.string.ticket_unity))
                    .setText(R.id.bus_level , shift.getBusTypeName() + (shift.getIsWarpStop() ? context.getResources().getString(R.string.direct_bus) : ""))
                    .setText(R.id.trans_distance, context.getResources().getString(R.string.mileage) + (shift.getMile() + "km"))
                    .setText(R.id.trans_start, shift.getCarryStaName())
                    .setText(R.id.trans_end, shift.getStopName());
            // A new listener is attached on each bind and replaces the one left on the reused
            // view.
            helper.getView(R.id.item_part1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // indexOf runs at tap time, so it reflects the current list. It returns
                        // the first equal shift, or -1 if the shift has been removed.
                        itemClickListener.onItemClick(view, getData().indexOf(shift));
                    }
                }
            });
        } else {
            if (shift.getSchTypeId().equals(ShiftType.FIXED.getValue())
                    || shift.getSchTypeId().equals(ShiftType.SET.getValue())) {
                helper.setText(R.id.transport_time2, "");
                helper.setText(R.id.transport_date2, shift.getDrvDate());

            } else if (shift.getSchTypeId().equals(ShiftType.ROLL.getValue())) {
                // This branch passes the string resource id straight to the helper, which resolves
                // it.
                helper.setText(R.id.transport_time2, R.string.rolling);
                helper.setText(R.id.transport_date2, StringUtils.isBlank(shift.getEndDateTime()) ? shift.getDrvDate() : shift.getEndDateTime());
            }
            if (shift.getChildAmount() > 0) {
                helper.setVisible(R.id.have_kids2, true);
            } else {
                helper.setVisible(R.id.have_kids2, false);
            }
            helper.setText(R.id.transport_price2, " ¥" + shift.getFullPrice())
                    .setText(R.id.trans_num2, context.getResources().getString(R.string.tickets_sold_out))
                    .setText(R.id.bus_level2 , shift.getBusTypeName() + (shift.getIsWarpStop() ? context.getResources().getString(R.string.direct_bus) : ""))
                    .setText(R.id.trans_distance2, context.getResources().getString(R.string.mileage) + (shift.getMile() + "km"))
                    .setText(R.id.trans_start2, shift.getCarryStaName())
                    .setText(R.id.trans_end2, shift.getStopName());
            helper.getView(R.id.item_part2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getData().indexOf(shift));
                    }
                }
            });
        }

    }

    /**
     * Only one listener is kept; passing null stops forwarding, because both click handlers check
     * for null.
     */
    public void setOnItemClickListener(ShiftAdapter.OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }
}
