/*
 * Shows the passenger's earlier evaluation of an order. The order arrives as the "result" extra,
 * and its id is sent as both the order number and the pay order id. Entries whose server field is
 * "1" fill the EvaluateView with stars, marks and text.
 */
package com.zh.carbyticket.ui.ticket;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Evaluate;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.service.networks.CallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.EvaluateView;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;

public class EvaluateList extends BaseActivity {

    @BindView(R.id.evaluation)
    EvaluateView ticket;
    @BindView(R.id.title)
    Title title;


    /**
     * Must be read from the intent before loadEvaluation, which dereferences its id.
     */
    private OrderDetailResult order;

    private void loadEvaluation() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", order.getId());
        map.put("payOrderId", order.getId());
        NetWorks.getFeedback(true, map, new CallBack<Evaluate.EvaluateResult>() {
            @Override
            public void onResult(Evaluate.EvaluateResult data) {
                if (data.isSucceed()) {
                    for (Evaluate item : data.getFeedback()) {
                        // Every matching entry writes into the same view, so when several match,
                        // the last one's stars and text remain; when none match, the view stays as
                        // laid out.
                        if ("1".equals(item.getServer())) {
                            ticket.setVisibility(View.VISIBLE);
                            // The level is passed one lower, so level 5 becomes 4.
                            ticket.setStars(item.getLevel() - 1);
                            // Marks and content are set only when present, so empty ones leave the
                            // view's existing state alone.
                            if (item.getMarks().size() > 0) {
                                ticket.setMarks(item.getMarks(), false);
                            }
                            if (!StringUtils.isBlank(item.getContent())) {
                                ticket.setContentText(item.getContent());
                                ticket.setContentTextVisible(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }



    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_evaluate_list);
        ButterKnife.bind(this);

        title.setTitleWithBackListener(context.getResources().getString(R.string.order_to_evaluate), this);
        order = (OrderDetailResult) getIntent().getSerializableExtra("result");

        loadEvaluation();
    }
}
