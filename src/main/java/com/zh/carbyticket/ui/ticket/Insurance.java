/*
 * Lets the user choose whether to buy ticket insurance and returns that choice to the caller. The
 * price, the initial choice, a terms URL and the coverage amount come from intent extras.
 * insuranceChecked holds the current choice, and setInsuranceSelected swaps the two option icons
 * only when the choice changes. The back arrow, the back key, and the buy choices all leave
 * through returnWithInsurance, which sets result code 13 and a boolean "insurance" extra.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;

@SuppressLint("NonConstantResourceId")
public class Insurance extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.insure_title)
    Title title;

    @BindView(R.id.insure_price)
    TextView price;

    @BindView(R.id.insure_not_buy)
    ImageView insuranceNotBuy;

    @BindView(R.id.insure_buy)
    ImageView insuranceBuy;

    @BindView(R.id.insure_tip)
    TextView insureTip;

    @BindView(R.id.insure_warning)
    ImageView insureWarning;

    /**
     * Starts as true, so an "insurance" extra of true changes no icons and the layout's initial
     * drawables stay in place.
     */
    private boolean insuranceChecked = true;
    private String insuranceUrl;
    private String coverageText;
    private PriceDetailPopup confirmPopup;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.bg_colorful);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("price")) {
                String tmpPrice = bundle.getString("price");
                // Example: a price extra of "3" shows " ¥3", then the yuan string, a "/", and the
                // per-person string.
                price.setText(" ¥" + tmpPrice + context.getResources().getString(R.string.yuan) + "/" + context.getResources().getString(R.string.person_text));
            }
            if (bundle.containsKey("insurance")) {
                setInsuranceSelected(bundle.getBoolean("insurance"));
            }
            if (bundle.containsKey("url")) {
                insuranceUrl = bundle.getString("url");
            }
            if (bundle.containsKey("insureCoverage")) {
                coverageText = bundle.getString("insureCoverage");
            }
        }

        // A missing coverage extra leaves an empty amount between the two strings instead of
        // printing "null".
        insureTip.setText(context.getResources().getString(R.string.insurance_tip1) + (coverageText == null ? "" : coverageText) + context.getResources().getString(R.string.yuan));
        findViewById(R.id.insure_layout1).setOnClickListener(this);
        findViewById(R.id.insure_layout2).setOnClickListener(this);
        findViewById(R.id.insure_layout2).setOnClickListener(this);
        insureWarning.setOnClickListener(this);

        title.setOnBackClickListener(this::onBackClicked);
}

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Option 1 is buy: if it was off, the screen returns true at once; if it was already on,
        // setInsuranceSelected(true) changes nothing. Option 2 is don't buy, and it asks for
        // confirmation only while buying is selected.
        if (id == R.id.insure_layout1) {
            if (!insuranceChecked) {
                returnWithInsurance(true);
            } else {
                setInsuranceSelected(true);
            }
        } else if (id == R.id.insure_layout2) {
            if (insuranceChecked) {
                showNotBuyDialog();
            }
        } else if (id == R.id.insure_warning) {
            // The warning icon opens the terms page only when a URL was passed in the extras.
            if (!StringUtils.isBlank(insuranceUrl)) {
                IntentUtils.openWebPage(this, context.getResources().getString(R.string.buy_insurance), insuranceUrl);
            }
        }
    }

    private void onBackClicked(View view) {
        returnWithInsurance(insuranceChecked);
    }

    private void setInsuranceSelected(Boolean selected) {
        if (insuranceChecked != selected) {
            insuranceChecked = selected;
            // The selected option gets the rounded icon and the other option gets the rectangle.
            if (selected) {
                //buy insurance
                insuranceBuy.setImageResource(R.drawable.rounding_put_blue_border);
                insuranceNotBuy.setImageResource(R.drawable.rectangle_put_blue_border);
            } else {
                //no buy
                insuranceNotBuy.setImageResource(R.drawable.rounding_put_blue_border);
                insuranceBuy.setImageResource(R.drawable.rectangle_put_blue_border);
            }
        }
    }

    //return with insurance information
    private void returnWithInsurance(boolean s) {
        Intent intent = new Intent(this, Main.class);
        intent.putExtra("insurance", s);
        setResult(13, intent);
        finish();
    }

    private void showNotBuyDialog() {

        View confirmView = LayoutInflater.from(this).inflate(R.layout.popup_confirm, null);

        if (confirmPopup == null) {
            confirmPopup = new PriceDetailPopup(this, confirmView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            confirmPopup.setTitleHtml(getResources().getString(R.string.no_insurance_buy));
            confirmPopup.setPrimaryText(context.getResources().getString(R.string.buy_now));
            confirmPopup.setPrimaryTextColor(ContextCompat.getColor(this, R.color.bg_white));
            confirmPopup.setSecondaryText(context.getResources().getString(R.string.buy_later));
            confirmPopup.setSecondaryTextColor(ContextCompat.getColor(this, R.color.bg_colorful));
            // The secondary choice (buy later) deselects insurance and stays on screen, so a later
            // back press returns false. The primary choice (buy now) reselects and returns true at
            // once.
            confirmPopup.setChoiceListener(new PriceDetailPopup.OnChoiceListener() {
                @Override
                public void onSecondaryClick(View view) {
                    setInsuranceSelected(false);
                }

                @Override
                public void onPrimaryClick(View view) {
                    setInsuranceSelected(true);
                    returnWithInsurance(insuranceChecked);
                }
            });

        }
        if (confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        } else {
            confirmPopup.showAtLocation(confirmView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // The back key returns the current choice; the back arrow does the same through
        // onBackClicked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnWithInsurance(insuranceChecked);
        }
        return super.onKeyUp(keyCode, event);
    }
}
