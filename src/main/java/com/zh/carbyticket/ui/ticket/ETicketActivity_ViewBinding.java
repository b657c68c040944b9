/*
 * Binds the activity's seven annotated view fields to views looked up by id in the given source
 * view, and clears them again on unbind. ButterKnife.bind in the activity reaches this class, so
 * the fields stay null until that call runs. Each lookup checks both that the view is present and
 * that it has the declared type.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class ETicketActivity_ViewBinding implements Unbinder {
    private ETicketActivity target;

    public ETicketActivity_ViewBinding(ETicketActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another class. The quoted field name is only used in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Title.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.vNotice = Utils.findRequiredViewAsType(source, R.id.v_notice, "field 'vNotice'", LinearLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.vActions = Utils.findRequiredViewAsType(source, R.id.v_actions, "field 'vActions'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ETicketActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later unbind fails even while the views are
        // being released.
        this.target = null;

        target.titleBar = null;
        target.tvNotice = null;
        target.vNotice = null;
        target.vpContent = null;
        target.tvPrevious = null;
        target.tvNext = null;
        target.vActions = null;
    }
}
