/*
 * Shows the account-closing issues from the arr_account_issue string array as checkable rows and
 * opens ConfirmCloseAccount from the next button. A row tap toggles that item in
 * CheckableStringAdapter, and the adapter's listener decides whether next is enabled. initContent
 * binds the views, then initData fills accountItems, then initViews builds the adapter around that
 * list.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.adapter.CheckableStringAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloseAccount extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_next)
    TextView tv_next;

    private List<String> accountItems;
    private CheckableStringAdapter accountAdapter;

    private void initData() {
        accountItems = new ArrayList<>();
        String[] itemsRes = getResources().getStringArray(R.array.arr_account_issue);
        accountItems.addAll(Arrays.asList(itemsRes));
    }

    private void initViews() {
        tv_next.setOnClickListener(this::onNextClick);
        accountAdapter = new CheckableStringAdapter(accountItems);
        // The adapter reports an enabled flag through this callback; the rule that sets the flag
        // lives in the adapter.
        accountAdapter.setListener(this::setNextEnabled);
        rv_content.setAdapter(accountAdapter);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        accountAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast holds because this listener is set on accountAdapter.
            CheckableStringAdapter stringAdapter = (CheckableStringAdapter) adapter;
            stringAdapter.toggleItem(position);
        });
    }

    private void onNextClick(View view) {
        Intent intent = new Intent(this, ConfirmCloseAccount.class);
        // The checked items are not passed on; the intent carries no extras.
        startActivity(intent);
    }

    private void setNextEnabled(boolean isEnable) {
        tv_next.setEnabled(isEnable);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_close_account);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.ffffff);

        initData();
        initViews();
    }
}
