/*
 * Assigns each bound view field of ETicketFragment from an inflated layout and clears those fields
 * again later. The constructor looks up each id inside the given view and casts it to the field's
 * type, while unbind nulls the same fields and may succeed only once per binding object, after
 * which the views no longer reach the fragment.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

/**
 * Holds the fragment from construction until unbind; a null target marks bindings that are already
 * cleared.
 */
public class ETicketFragment_ViewBinding implements Unbinder {
    private ETicketFragment target;

    /**
     * Each lookup throws, naming the field, when its id is missing from the layout or refers to a
     * view of another type, so the inflated layout must contain every id listed here with a
     * matching class.
     */
    public ETicketFragment_ViewBinding(ETicketFragment target, View view) {
        this.target = target;

        // The description string only labels the field in the failure message and has no effect on
        // the lookup itself.
        target.tvEticketNo = Utils.findRequiredViewAsType(view, R.id.tvEticketNo, "field 'tvEticketNo'", TextView.class);
        target.ivEticketBarcode = Utils.findRequiredViewAsType(view, R.id.ivEticketBarcode, "field 'ivEticketBarcode'", ImageView.class);
        target.ivEticketQrcode = Utils.findRequiredViewAsType(view, R.id.ivEticketQrcode, "field 'ivEticketQrcode'", ImageView.class);
        target.tvStation = Utils.findRequiredViewAsType(view, R.id.tvStation, "field 'tvStation'", TextView.class);
        target.tvTicketSchedule = Utils.findRequiredViewAsType(view, R.id.tvTicketSchedule, "field 'tvTicketSchedule'", TextView.class);
        target.tvDestination = Utils.findRequiredViewAsType(view, R.id.tvDestination, "field 'tvDestination'", TextView.class);
        target.tvStartStation = Utils.findRequiredViewAsType(view, R.id.tvStartStation, "field 'tvStartStation'", TextView.class);
        target.tvDestStation = Utils.findRequiredViewAsType(view, R.id.tvDestStation, "field 'tvDestStation'", TextView.class);
        target.tvPassengerHintDesc = Utils.findRequiredViewAsType(view, R.id.tvPassengerHintDesc, "field 'tvPassengerHintDesc'", TextView.class);
        target.ivPassengerHintArrow = Utils.findRequiredViewAsType(view, R.id.ivPassengerHintArrow, "field 'ivPassengerHintArrow'", ImageView.class);
        target.vPassengerInfoHead = Utils.findRequiredViewAsType(view, R.id.vPassengerInfoHead, "field 'vPassengerInfoHead'", LinearLayout.class);
        target.tvPassengerInfoTitles = Utils.findRequiredViewAsType(view, R.id.tvPassengerInfoTitles, "field 'tvPassengerInfoTitles'", TextView.class);
        target.tvPassengerInfoValues = Utils.findRequiredViewAsType(view, R.id.tvPassengerInfoValues, "field 'tvPassengerInfoValues'", TextView.class);
        target.vPassengerInfo = Utils.findRequiredViewAsType(view, R.id.vPassengerInfo, "field 'vPassengerInfo'", ConstraintLayout.class);
        target.tvRulesHintDesc = Utils.findRequiredViewAsType(view, R.id.tvRulesHintDesc, "field 'tvRulesHintDesc'", TextView.class);
        target.ivRulesHintArrow = Utils.findRequiredViewAsType(view, R.id.ivRulesHintArrow, "field 'ivRulesHintArrow'", ImageView.class);
        target.vRulesInfoHead = Utils.findRequiredViewAsType(view, R.id.vRulesInfoHead, "field 'vRulesInfoHead'", LinearLayout.class);
        target.tvRules = Utils.findRequiredViewAsType(view, R.id.tvRules, "field 'tvRules'", TextView.class);
        target.vRulesInfo = Utils.findRequiredViewAsType(view, R.id.vRulesInfo, "field 'vRulesInfo'", ConstraintLayout.class);
        target.tvInvoiceCodeHint = Utils.findRequiredViewAsType(view, R.id.tvInvoiceCodeHint, "field 'tvInvoiceCodeHint'", TextView.class);
        target.ivInvoiceQrcode = Utils.findRequiredViewAsType(view, R.id.ivInvoiceQrcode, "field 'ivInvoiceQrcode'", ImageView.class);
        target.vInvoiceCode = Utils.findRequiredViewAsType(view, R.id.vInvoiceCode, "field 'vInvoiceCode'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ETicketFragment target = this.target;
        // A second unbind on the same binding throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above.
        this.target = null;

        // The fields are nulled so the views can be collected while the fragment object lives on;
        // fragment code that touches them after this, before a new binding, will see null.
        target.tvEticketNo = null;
        target.ivEticketBarcode = null;
        target.ivEticketQrcode = null;
        target.tvStation = null;
        target.tvTicketSchedule = null;
        target.tvDestination = null;
        target.tvStartStation = null;
        target.tvDestStation = null;
        target.tvPassengerHintDesc = null;
        target.ivPassengerHintArrow = null;
        target.vPassengerInfoHead = null;
        target.tvPassengerInfoTitles = null;
        target.tvPassengerInfoValues = null;
        target.vPassengerInfo = null;
        target.tvRulesHintDesc = null;
        target.ivRulesHintArrow = null;
        target.vRulesInfoHead = null;
        target.tvRules = null;
        target.vRulesInfo = null;
        target.tvInvoiceCodeHint = null;
        target.ivInvoiceQrcode = null;
        target.vInvoiceCode = null;
    }
}
