/*
 * Lets a passenger rate a finished order: it shows the order's route and date, loads selectable
 * labels, tracks the star rating and posts the feedback. initContent reads the order from the
 * intent, wires the star listener and the submit click, then runs showOrderInfo, which enables the
 * ticket section, before loadLabels starts the label request. Star clicks update starLevel and
 * whether submit is shown; submitFeedback builds the payload from the rating widget and the
 * checked ticket labels, and onFeedbackResult closes the screen on success.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.MarkResult;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.Label;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.EvaluateEdit;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.mark.Mark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class AddEvaluate extends BaseActivity {

    @BindView(R.id.evaluate_title)
    Title title;
    @BindView(R.id.startCity)
    TextView startCity;
    @BindView(R.id.startStation)
    TextView startStation;
    @BindView(R.id.endCity)
    TextView endCity;
    @BindView(R.id.endStation)
    TextView endStation;
    @BindView(R.id.ticket_date)
    TextView date;
    @BindView(R.id.shuttle_start_layout)
    LinearLayout shuttleStartLayout;

    @BindView(R.id.shuttle_start_info)
    TextView shuttleStartInfo;
    @BindView(R.id.shuttle_end_layout)
    LinearLayout shuttleEndLayout;
    @BindView(R.id.shuttle_end_info)
    TextView shuttleEndInfo;

    @BindView(R.id.evaluate_all)
    EvaluateEdit evaluateAll;

    @BindView(R.id.btn_submit)
    TextView submitButton;

    private OrderDetailResult orderDetail;
    /**
     * One-based rating from the star listener; 0 means no star chosen yet, which
     * updateSubmitVisibility treats as unrated, and pickLevel and giveLevel are compared against 0
     * the same way.
     */
    private int starLevel;
    private int pickLevel;
    private int giveLevel;

    /**
     * Label lists per section, filled by onLabelsLoaded; ticketMarks is the one read when the
     * submission is built.
     */
    private final List<Mark> ticketMarks = new ArrayList<>();
    private final List<Mark> pickMarks = new ArrayList<>();
    private final List<Mark> giveMarks = new ArrayList<>();

    /**
     * Which sections must be rated before submit shows; in the shown code only showOrderInfo sets
     * one, ticketEnabled.
     */
    private boolean ticketEnabled;
    private boolean pickEnabled;
    private boolean giveEnabled;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_add);
        ButterKnife.bind(this);
        title.setTitleWithBackListener(getResources().getString(R.string.add_evaluate), this);

        // The order must arrive under the "result" extra, since showOrderInfo and submitFeedback
        // dereference it with no null check.
        orderDetail = (OrderDetailResult) getIntent().getSerializableExtra("result");

        findViewById(R.id.btn_submit).setOnClickListener(this);
        evaluateAll.setListener(new EvaluateEdit.OnStarClickListener() {
            @Override
            public void onStarClick(int star) {
                // The listener passes a zero-based star index, so adding 1 keeps 0 free to mean
                // unrated: tapping the first star gives star 0 and starLevel 1.
                starLevel = star + 1;
                evaluateAll.setStars(star);
                updateSubmitVisibility();
                // The text box shows only for low ratings: index 2 (starLevel 3) shows it, index 3
                // (starLevel 4) hides it.
                evaluateAll.setEditVisiable(star < 3 ? View.VISIBLE : View.GONE);
            }
        });

        // showOrderInfo sets ticketEnabled, so it runs before any star click can reach
        // updateSubmitVisibility.
        showOrderInfo();
        loadLabels();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_submit) {
            submitFeedback();
        }
    }

    private void updateSubmitVisibility() {
        // && binds tighter than ||, so the button hides while any enabled section still has level
        // 0; a disabled section never blocks it.
        boolean invalid = ticketEnabled && starLevel == 0
                || pickEnabled && pickLevel == 0
                || giveEnabled && giveLevel == 0;
        submitButton.setVisibility(invalid ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins checked titles with "|": checked A and C build "|A|C", and the leading bar is then cut
     * to give "A|C"; with none checked the result is empty.
     */
    private String joinCheckedTitles(List<Mark> marks) {
        StringBuilder builder = new StringBuilder();
        for (Mark mark : marks) {
            if (mark.isChecked()) {
                builder.append("|").append(mark.getTitle());
            }
        }
        if (builder.length() > 1) {
            builder = new StringBuilder(builder.substring(1));
        }
        return builder.toString();
    }

    /**
     * One map per enabled section, so with ticketEnabled false the list is empty; "1" marks the
     * ticket section, and its level comes from the widget's own star value.
     */
    private List<Map<String, String>> buildFeedbackList() {
        List<Map<String, String>> list = new ArrayList<>();
        if (ticketEnabled) {
            Map<String, String> feedback = new HashMap<>();
            feedback.put("server", "1");
            feedback.put("level", String.valueOf(evaluateAll.getStar()));
            feedback.put("labels", joinCheckedTitles(ticketMarks));
            feedback.put("content", evaluateAll.getContent());
            list.add(feedback);
        }
        return list;
    }

    private void loadLabels() {
        Map params = new HashMap<>();
        // Requests labels for sections 1, 2 and 3 in one call; the callback sorts them into the
        // three lists.
        params.put("servers", "1|2|3");
        NetWorks.getLabels(true, params,
                labelResult -> onLabelsLoaded(labelResult));
    }

    /**
     * A failed result is ignored, and a null or empty list keeps that section's previous marks;
     * only ticket labels go to the rating widget.
     */
    private void onLabelsLoaded(Label.LabelResult labelResult) {
        boolean succeeded = labelResult.isSucceed();
        if (succeeded) {
            MarkResult markResult = labelResult.getMarkResult();
            if (markResult.getTicketMarks() != null && markResult.getTicketMarks().size() > 0) {
                ticketMarks.clear();
                ticketMarks.addAll(markResult.getTicketMarks());
                evaluateAll.setMarks(markResult.getTicketMarks(), true);
            }
            if (markResult.getPickMarks() != null && markResult.getPickMarks().size() > 0) {
                pickMarks.clear();
                pickMarks.addAll(markResult.getPickMarks());
            }
            if (markResult.getGiveMarks() != null && markResult.getGiveMarks().size() > 0) {
                giveMarks.clear();
                giveMarks.addAll(markResult.getGiveMarks());
            }
        }
    }

    /**
     * On success returns code 11 to the caller, toggles the soft keyboard for the text input and
     * finishes; on failure the screen stays as it is.
     */
    private void onFeedbackResult(BaseResult result) {
        boolean succeeded = result.isSucceed();
        if (succeeded) {
            setResult(11, new Intent(context, OrderDetail.class));
            KeyboardUtils.toggleSoftInput(context, evaluateAll.getInputContent());
            finish();
        }
    }

    /**
     * A blank city puts the station name in the city view and leaves the station view as laid out;
     * otherwise each goes to its own view.
     */
    private void showOrderInfo() {
        if (StringUtils.isBlank(orderDetail.getCity())) {
            startCity.setText(orderDetail.getCarryStaName());
        } else {
            startCity.setText(orderDetail.getCity());
            startStation.setText(orderDetail.getCarryStaName());
        }
        if (StringUtils.isBlank(orderDetail.getStopCity())) {
            endCity.setText(orderDetail.getStopName());
        } else {
            endCity.setText(orderDetail.getStopCity());
            endStation.setText(orderDetail.getStopName());
        }
        date.setText(orderDetail.getDrvDate());
        ticketEnabled = true;
    }

    private void submitFeedback() {
        Map<String, Object> params = new HashMap<>();
        // The order id is sent under both keys, and the feedback value is the list of section
        // maps.
        params.put("payOrderId", orderDetail.getId());
        params.put("orderNum", orderDetail.getId());
        params.put("feedback", buildFeedbackList());
        NetWorks.feedback(true, getResources().getString(R.string.submiting), params,
                result -> onFeedbackResult(result));
    }
}
