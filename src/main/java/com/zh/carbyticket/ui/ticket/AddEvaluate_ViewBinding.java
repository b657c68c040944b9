/*
 * Connects AddEvaluate's view fields to its layout and releases them again. The constructor finds
 * each required view by id in the source view, checks its type and stores it on the target; unbind
 * clears the same fields and the target reference. The views are usable on the activity only
 * between those two calls, and unbind may run just once per binding.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.EvaluateEdit;
import com.zh.carbyticket.ui.widget.Title;

public class AddEvaluate_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private AddEvaluate target;

    public AddEvaluate_ViewBinding(AddEvaluate target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type, and the quoted field name goes into that message.
        target.title = Utils.findRequiredViewAsType(source, R.id.evaluate_title, "field 'title'", Title.class);
        target.startCity = Utils.findRequiredViewAsType(source, R.id.startCity, "field 'startCity'", TextView.class);
        target.startStation = Utils.findRequiredViewAsType(source, R.id.startStation, "field 'startStation'", TextView.class);
        target.endCity = Utils.findRequiredViewAsType(source, R.id.endCity, "field 'endCity'", TextView.class);
        target.endStation = Utils.findRequiredViewAsType(source, R.id.endStation, "field 'endStation'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.ticket_date, "field 'date'", TextView.class);
        target.shuttleStartLayout = Utils.findRequiredViewAsType(source, R.id.shuttle_start_layout, "field 'shuttleStartLayout'", LinearLayout.class);
        target.shuttleStartInfo = Utils.findRequiredViewAsType(source, R.id.shuttle_start_info, "field 'shuttleStartInfo'", TextView.class);
        target.shuttleEndLayout = Utils.findRequiredViewAsType(source, R.id.shuttle_end_layout, "field 'shuttleEndLayout'", LinearLayout.class);
        target.shuttleEndInfo = Utils.findRequiredViewAsType(source, R.id.shuttle_end_info, "field 'shuttleEndInfo'", TextView.class);
        target.evaluateAll = Utils.findRequiredViewAsType(source, R.id.evaluate_all, "field 'evaluateAll'", EvaluateEdit.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", TextView.class);
    }

    @Override
    public void unbind() {
        AddEvaluate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind hits the check above and throws instead of
        // running again.
        this.target = null;

        target.title = null;
        target.startCity = null;
        target.startStation = null;
        target.endCity = null;
        target.endStation = null;
        target.date = null;
        target.shuttleStartLayout = null;
        target.shuttleStartInfo = null;
        target.shuttleEndLayout = null;
        target.shuttleEndInfo = null;
        target.evaluateAll = null;
        target.submitButton = null;
    }
}
