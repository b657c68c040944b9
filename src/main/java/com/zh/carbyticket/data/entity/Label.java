/*
 * Holds a label string for one service. The inner LabelResult turns a reply's label list into a
 * MarkResult grouped by service: each label string is split on "|" into unselected Mark entries,
 * which are then handed to the ticket, pick or give setter according to the service code.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.MarkResult;
import com.zh.carbyticket.ui.widget.mark.Mark;

import java.util.ArrayList;
import java.util.List;

public class Label {

    private String labels;
    private String server;

    public String getLabels() {
        return labels;
    }

    public String getServer() {
        return server;
    }

    public class LabelResult extends BaseResult{

        private List<Label> labelList;

        public List<Label> getLabelList() {
            return labelList;
        }

        public MarkResult getMarkResult() {
            MarkResult markResult = new MarkResult();

            // A new mark list is built for each label, so each setter gets its own list. A blank
            // label string yields an empty list, not null.
            for (Label label : labelList) {
                List<Mark> markList = new ArrayList<>();

                if (!StringUtils.isBlank(label.getLabels())) {
                    String[] markS = label.getLabels().split("\\|");
                    if (markS != null && markS.length > 0) {
                        for (String mark : markS) {
                            Mark m = new Mark();
                            // Every mark starts with the unselected background.
                            m.setBackgroundResId(R.drawable.selector_mark_unselected);
                            m.setTitle(mark);
                            markList.add(m);
                        }
                    }
                }

                // "1", "2" and "3" choose the ticket, pick and give marks. Any other code is
                // dropped, and a later label with the same code is passed to the same setter again
                // after the earlier one.
                if ("1".equals(label.server)){//车票
                    markResult.setTicketMarks(markList);
                }else if ("2".equals(label.server)){//接驳
                    markResult.setPickMarks(markList);
                }else if ("3".equals(label.server)){//送票上门
                    markResult.setGiveMarks(markList);
                }
            }

            return markResult;
        }
    }

}
