/*
 * Android screen for confirming a coach ticket purchase: it reads a Shift and Date from the
 * launching intent, fetches the ticket detail from the network and shows the price, passengers,
 * contact phone and insurance choice. The first ticket line of that response becomes
 * selectedShift, which tips, pricing, the price-detail popup and the lock request all read, so
 * these depend on the ticket info having loaded. Passenger changes re-run the total price and
 * insurance visibility. Submitting checks the passengers and phone, may ask for confirmation when
 * departure is near, then locks the order and starts payment with the lock's payOrderId.
 * onActivityResult sorts results from the login, contact, insurance and payment screens by request
 * and result codes, and some of them close this screen with a result code for the caller.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.jakewharton.rxbinding.view.RxView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.entity.LockResult;
import com.zh.carbyticket.data.entity.PriceDetailModel;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.data.entity.ShiftDetailResult;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.MessageDialog;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup2;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailInfoView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailOrderView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailPassenger;
import com.zh.carbyticket.ui.widget.view.TrainDetailAddPhone;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * @desc: 购票确认
 */
@SuppressLint("NonConstantResourceId")
public class TicketShiftDetail extends BaseActivity {
    @BindView(R.id.titleView)
    Title titleView;
    @BindView(R.id.infoView)
    TicketShiftDetailInfoView infoView;
    @BindView(R.id.insuranceView)
    ChoiceText insuranceView;
    @BindView(R.id.noticeView)
    ChoiceText noticeView;
    /**
     * Ticket detail response; it stays null until onTicketInfoResult gets a successful result, and
     * recalcTotalPrice writes the total back into it.
     */
    private ShiftDetailResult shiftDetailResult;
    /**
     * Shift passed in the intent bundle; it supplies the detail request keys and the isInsure
     * flag.
     */
    private Shift shift;
    /**
     * First ticket line of the response; prices, tips, the seat limit and the lock parameters come
     * from it rather than from shift.
     */
    private Shift selectedShift;
    private Date date;
    /**
     * Rebuilt from zero on every recalcTotalPrice call.
     */
    private double totalPrice;
    /**
     * Shared by showErrorMessage and showPhoneConfirm, and each of them creates a new instance.
     */
    private PriceDetailPopup errorPopup;
    private PriceDetailPopup resultPopup;
    private PriceDetailPopup exitPopup;
    /**
     * Nulled whenever it is dismissed, so the next open builds a new popup.
     */
    private PriceDetailPopup2 priceDetailPopup;

    /**
     * 是否投保
     */
    private boolean insured = false;
    @BindView(R.id.passengerView)
    public TicketShiftDetailPassenger passengerView;
    @BindView(R.id.addPhoneView)
    TrainDetailAddPhone addPhoneView;
    @BindView(R.id.submitView)
    TicketShiftDetailOrderView submitView;
    /**
     * Copied from shift.getChildAmount() in initData.
     */
    public int childAmount;
    public int maxPassengers = 5;
    /**
     * Kept from the last successful lock before payment starts.
     */
    private LockResult lockResult;
    /**
     * Built once on the first showTips call, so it keeps the tips text it was created with.
     */
    private MessageDialog tipsPopup;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initData, because initData writes
        // straight into addPhoneView and passengerView.
        setContentView(R.layout.ticket_shift_detail);
        ButterKnife.bind(this);
        applyDefaultStatusBar();
        initData();
        bindClicks();
        afterInit();
    }

    /**
     * The pay result of the mini program comes back as a broadcast; returnToShiftList in
     * BaseActivity then closes this screen with result 14.
     */
    private void afterInit() {
        registerPayReceiver();
    }

    private void initData() {
        // Prefers the phone stored by the last lockOrder; when none is stored it falls back to the
        // logged-in user's phone, and a logged-out user gets an empty field.
        String phone = SharedPrefsUtils.getString(this, "ticket_phone");
        boolean isBlankPhone = StringUtils.isBlank(phone);
        if (!isBlankPhone) {
            addPhoneView.setInputText(phone);
        } else {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo.isLogin()) {
                addPhoneView.setInputText(userInfo.getPhone());
            }
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The bundle and both extras must be present; a missing bundle fails here before any
        // request is made.
        shift = (Shift) bundle.getSerializable("shift");
        date = (Date) bundle.getSerializable("date");
        childAmount = shift.getChildAmount();
        // Asynchronous: selectedShift is still null when initData returns and is set later in
        // showTicketInfo.
        requestTicketInfo();
        // Every passenger list change re-prices the order and shows or hides the insurance row.
        passengerView.setOnRefreshListener(this::onPassengerRefresh);
    }

    private void bindClicks() {
        // throttleFirst(1 second) drops repeat taps inside a second, so a double tap cannot open
        // two insurance screens or submit twice.
        RxView.clicks(insuranceView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(TicketShiftDetail.this, Insurance.class);
                intent.putExtra("insurance", insured);
                // Reads selectedShift and shiftDetailResult, so it relies on the ticket info
                // having loaded. The insurance screen's answer comes back through the resultCode
                // 13 branch of onActivityResult.
                intent.putExtra("price", selectedShift.getInsurance());
                intent.putExtra("url", shiftDetailResult.getInsuranceUrl());
                intent.putExtra("insureCoverage", selectedShift.getInsureCoverage());
                startActivityForResult(intent, 13);
            }
        });
        RxView.clicks(submitView.getSubmitView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submitOrder();
            }
        });
        // Tapping the price area toggles the detail popup open or closed.
        submitView.setOnShowPriceDetail(this::showPriceDetail);
        RxView.clicks(noticeView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNoticeClicked);
        // The title back arrow asks for confirmation, like the hardware back key in onKeyDown.
        RxView.clicks(titleView.getBackView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClicked);
    }

    private void showPriceDetail() {
        showPriceDetailPopup();
    }

    private void onNoticeClicked(Void aVoid) {
        showTips();
    }

    private void onBackClicked(Void aVoid) {
        showExitConfirm();
    }

    public void onPassengerRefresh() {
        // The price comes first; then the insurance row is hidden when there are no passengers or
        // the shift does not insure.
        recalcTotalPrice();
        updateInsuranceVisibility();
    }

    /**
     * 请求车票信息
     */
    private void requestTicketInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("carryStaId", shift.getCarryStaId());
        params.put("drvDate", shift.getDrvDateTime());
        params.put("signId", shift.getSignId());
        params.put("stopName", shift.getStopName());
        // shuttleFlag is always sent as the fixed string "1".
        params.put("shuttleFlag", "1");

        NetWorks.getTicketInfo(true, params, this::onTicketInfoResult);
    }

    private void onTicketInfoResult(ShiftDetailResult result) {
        // On failure nothing changes, so shiftDetailResult and selectedShift keep their old values
        // (null on the first load).
        if (result.isSucceed()) {
            this.shiftDetailResult = result;
            showTicketInfo();
        }
    }

    private void showTicketInfo() {
        // With a null or empty ticket list, selectedShift is not replaced and the following lines
        // use whatever it held before.
        if (shiftDetailResult.getTicketLines() != null && shiftDetailResult.getTicketLines().size() > 0) {
            this.selectedShift = shiftDetailResult.getTicketLines().get(0);
        }
        infoView.setData(shiftDetailResult, date, shift);
        // The passenger cap is the smaller of the seats left and 5, e.g. 3 seats gives 3 and 12
        // seats gives 5.
        int max = selectedShift.getAmount() < 5 ? selectedShift.getAmount() : 5;
        passengerView.setLimit(max);
        // When the shift carries tips, the notice row is shown and the tips dialog opens at once.
        if (!StringUtils.isBlank(selectedShift.getTips())) { // 有提示信息
            noticeView.setVisibility(View.VISIBLE);
            showTips();
        }

        int amount = selectedShift.getAmount();

        // More than 5 seats: the first "5" in R.string.tip is coloured red. If that "5" is missing
        // or sits at index 0, neither the span nor the text is set.
        if (amount > 5) {
            String tip = context.getResources().getString(R.string.tip);
            SpannableStringBuilder spannable = new SpannableStringBuilder(tip);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));
            int start = tip.indexOf("5");
            if (start > 0) {
                spannable.setSpan(span, start, (start + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                passengerView.getTipView().setText(spannable);
            }
        } else {
            String tip = context.getResources().getString(R.string.tip_max);
            // Builds tip_max + amount + tip_amount and colours just the digits of amount. For
            // example, with amount 3 and a tip_max of length L, the span covers L to L+1.
            String s = context.getResources().getString(R.string.tip_max) + amount + context.getResources().getString(R.string.tip_amount);
            SpannableStringBuilder spannable = new SpannableStringBuilder(s);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));
            spannable.setSpan(span, tip.length(), tip.length() + (amount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            passengerView.getTipView().setText(spannable);
        }
    }

    private void showTips() {
        if (tipsPopup == null) {
            // The message is fixed at creation, so later tips are not shown in this dialog.
            tipsPopup = new MessageDialog(this, selectedShift.getTips());
        }
        tipsPopup.showMessage();
    }

    private void submitOrder() {
        // The checks run in order: at least one passenger, a non-blank phone, a valid phone
        // format, and then the near-departure question.
        List<ContactModel> contacts = passengerView.getContacts();
        if (contacts == null || contacts.size() == 0) {
            ToastUtils.showToast(this, getResources().getString(R.string.add_passenger_first));
            return;
        }
        String inputText = addPhoneView.getInputText();
        if (StringUtils.isBlank(inputText)) {
            ToastUtils.showToast(this, getResources().getString(R.string.input_please_number));
        } else {
            boolean isPhoneNumber = StringUtils.isPhoneNumber(inputText);
            if (isPhoneNumber) {
                // isDepartureSoon parses "yyyy-MM-dd HH:mm:ss", so ":00" supplies the seconds that
                // getDrvDateTime() lacks.
                boolean isDepartureSoon = isDepartureSoon(selectedShift.getDrvDateTime() + ":00");
                if (isDepartureSoon) {
                    showPhoneConfirm(inputText);
                } else {
                    lockOrder(inputText);
                }
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.input_number_is_error));
            }
        }
    }

    private void lockOrder(String inputText) {
        // The phone is stored before the request is sent, so it is prefilled next time even if the
        // lock fails.
        SharedPrefsUtils.putString(this, "ticket_phone", inputText);
        Map<String, Object> params = new HashMap<>();
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        params.put("carryStaId", selectedShift.getCarryStaId());
        params.put("strDate", selectedShift.getDrvDateTime());
        params.put("signId", selectedShift.getSignId());
        params.put("stopName", selectedShift.getStopName());
        // One map per passenger, built by buildPassengerParams.
        params.put("buyTicketInfo", buildPassengerParams());
        // contactPerson, product and tiedProducts are always sent as empty strings.
        params.put("contactPerson", "");
        params.put("contactPhone", inputText);
        params.put("product", "");
        params.put("schTypeId", selectedShift.getSchTypeId());
        params.put("tiedProducts", "");

        NetWorks.lock(true, params, this::onLockResult);
    }

    private void onLockResult(LockResult result) {
        // Only a success lets payment start. Failures are split by status code: B00046 opens the
        // retry dialog, which closes the screen, B00038 shows the server message in a popup, and
        // any other code shows it in a toast.
        if (result.isSucceedWithOutMsg()) {
            this.lockResult = result;
            goToPay(result);
        } else {
            String statusCode = result.getHead().getStatusCode();
            if ("B00046".equals(statusCode)) {
                showRetryDialog();
            } else if ("B00038".equals(statusCode)) {
                showErrorMessage(result.getStatusMessage());
            } else {
                ToastUtils.showToast(context, result.getStatusMessage());
            }
        }
    }

    private void goToPay(LockResult result) {
        // launchMiniProgram comes from BaseActivity; the payment outcome arrives through the
        // receiver registered in afterInit.
        launchMiniProgram(result.getPayOrderId());
    }

    private void showRetryDialog() {
        View view = getLayoutInflater().inflate(R.layout.submit_order_failed, null);
        // A new popup is built on every call; confirming it leaves the screen through
        // onResultConfirmed.
        resultPopup = new PriceDetailPopup(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        String message = getResources().getString(R.string.order_submit_error_message);
        resultPopup.setTitleHtml(message);
        resultPopup.setPrimaryText(getResources().getString(R.string.main_knew));
        resultPopup.setConfirmListener(this::onResultConfirmed);
        if (resultPopup.isShowing()) {
            resultPopup.dismiss();
        } else {
            resultPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    private void onResultConfirmed(View v) {
        resultPopup.dismiss();
        Intent intent = new Intent(TicketShiftDetail.this, TicketShiftList.class);
        // Result 14 goes back to the caller with an intent aimed at TicketShiftList, and the
        // keyboard is toggled before the activity finishes.
        setResult(14, intent);
        KeyboardUtils.toggleSoftInput(this, addPhoneView.getInputPhoneView());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries three cases: result 11 after login, 14 to pass a close request
        // on, and any other code read as a picked contact URI.
        if (requestCode == 1) {
            if (resultCode == 11) {
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                if (userInfo.isLogin() && !StringUtils.isBlank(userInfo.getOpenId())) {
                    // After login the contact chooser opens with verify 0, and the phone field is
                    // filled from the account only when it is still blank.
                    openContactChoice(passengerView.getContacts(), 0);
                    if (StringUtils.isBlank(addPhoneView.getInputText())) {
                        addPhoneView.getInputPhoneView().setText(userInfo.getPhone());
                    }
                }
            } else if (resultCode == 14) {
                Intent intent = new Intent(TicketShiftDetail.this, TicketShiftList.class);
                setResult(14, intent);
                KeyboardUtils.toggleSoftInput(this, addPhoneView.getInputPhoneView());
                finish();
            } else {
                // 从通讯录选取的联系人中读取手机号
                String trim = "";
                // A null intent or URI leaves trim empty, so the blank check below returns without
                // touching the field.
                Uri contactData = data != null ? data.getData() : null;
                if (contactData != null) {
                    @SuppressLint("Recycle")
                    Cursor cur = this.getContentResolver().query(contactData, null, null, null, null);
                    // A null cursor counts as zero rows, so both queries are skipped.
                    if ((cur != null ? cur.getCount() : 0) > 0) {
                        cur.moveToFirst();
                        int hasPhone = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (hasPhone > 0) {
                            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                            if (phones != null && phones.moveToFirst()) {
                                // Every phone row is visited and each overwrites trim, so a
                                // contact with several numbers gives the last one.
                                while (!phones.isAfterLast()) {
                                    trim = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    phones.moveToNext();
                                }
                            }
                            if (phones != null && !phones.isClosed()) {
                                phones.close();
                            }
                        }
                    }

                    if (cur != null) {
                        cur.close();
                    }
                }
                // Dashes and spaces are stripped, e.g. "123-456 789" becomes "123456789".
                trim = trim.replace("-", "");
                trim = trim.replace(" ", "");
                if (StringUtils.isBlank(trim)) {
                    return;
                }
                addPhoneView.getInputPhoneView().setText(trim);
            }
        } else if (resultCode == 10) {
            Intent intent = new Intent(TicketShiftDetail.this, TicketShiftList.class);
            setResult(10, intent);
            KeyboardUtils.toggleSoftInput(this, addPhoneView.getInputPhoneView());
            finish();

            /*
                乘车人选择返回
             */
        } else if (resultCode == 0) {
            // Result 0 is also Activity.RESULT_CANCELED, so a cancelled chooser that returns no
            // data ends here.
            if (data == null) {
                return;
            }
            List<ContactModel> result = (List<ContactModel>) data.getSerializableExtra("data");
            // A null or empty selection leaves the current passengers unchanged.
            if (result == null || result.size() <= 0) {
                return;
            }
            passengerView.setContacts(result);

            /*
                保险选择返回
             */
        } else if (resultCode == 13) {
            if (data == null) {
                return;
            }
            // The flag changes both the hint text and the total price, because insurance is added
            // per passenger.
            insured = data.getBooleanExtra("insurance", false);
            if (insured) {
                insuranceView.setHintText(getResources().getString(R.string.insurance_on));
            } else {
                insuranceView.setHintText(getResources().getString(R.string.insurance_off));
            }
            recalcTotalPrice();
        }
    }

    public void recalcTotalPrice() {
        // total = n × servicePrice + half × halfPrice + (n − half) × fullPrice, plus n × insurance
        // when both the shift and the user opt in. For example, 3 passengers with 1 half ticket,
        // service "2", half 25, full 50 and insurance "3" give 6 + 25 + 100 + 9 = 140.
        totalPrice = 0;
        List<ContactModel> contacts = passengerView.getContacts();
        // With no list the total stays 0, and neither the response nor the view is updated.
        if (contacts == null) {
            return;
        }
        // getServicePrice() is a String, and it must parse as a double here or parseDouble throws.
        totalPrice = totalPrice + contacts.size() * Double.parseDouble(selectedShift.getServicePrice());

        int halfTicket = countHalfTickets(contacts);
        totalPrice = totalPrice + halfTicket * selectedShift.getHalfPrice();
        totalPrice = totalPrice + (contacts.size() - halfTicket) * selectedShift.getFullPrice();

        if (shift.isInsure() && insured) {
            totalPrice = totalPrice + (contacts.size() * Double.parseDouble(selectedShift.getInsurance()));
        }
        // The total is also stored on the response object besides the field.
        shiftDetailResult.setTotalPrice(totalPrice);
        refreshTotalPriceView();
    }

    public void refreshTotalPriceView() {
        submitView.setTotalPrice(" ¥" + StringUtils.formatTrimmedDecimal(totalPrice));
    }

    //统计儿童票的张数
    private int countChildren(List<ContactModel> contacts) {
        int result = 0;
        for (ContactModel contact : contacts) {
            // Counts passengers marked as travelling with a child, which is separate from the
            // half-ticket count by ID type.
            if (contact.isChildChecked()) {
                result = result + 1;
            }
        }
        return result;
    }

    //统计半票的张数
    private int countHalfTickets(List<ContactModel> contacts) {
        int result = 0;
        for (ContactModel contact : contacts) {
            // A passenger is half fare when IdType.isHalf accepts their ID type; everyone else
            // pays full fare.
            if (IdType.isHalf(contact.getIdType())) {
                result = result + 1;
            }
        }
        return result;
    }

    public void showPriceDetailPopup() {
        KeyboardUtils.toggleSoftInput(this, addPhoneView.getInputPhoneView());

        List<PriceDetailModel> details = buildPriceDetails();
        // No passengers or no selectedShift gives an empty list, and then nothing opens.
        if (details.size() <= 0) {
            return;
        }

        // A layout is inflated on every call, but it only becomes the popup's content when the
        // popup is built; it always serves as the anchor for showAtLocation.
        View view = getLayoutInflater().inflate(R.layout.ticket_shift_detail_popup_price, null);
        if (priceDetailPopup == null) {
            priceDetailPopup = new PriceDetailPopup2(this, view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            priceDetailPopup.setOnDismissListener(this::onPriceDetailDismissed);
        }

        priceDetailPopup.setItems(details);

        // Acts as a toggle: when the popup is open it is closed and dropped, so the next tap
        // rebuilds it with fresh rows.
        if (priceDetailPopup.isShowing()) {
            priceDetailPopup.dismiss();
            priceDetailPopup = null;
            submitView.setPriceDetailView(R.drawable.ticket_icon_up);
        } else {
            priceDetailPopup.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
            submitView.setPriceDetailView(R.drawable.ticket_icon_down);
        }
    }

    private void onPriceDetailDismissed() {
        // Outside taps or any other dismissal also reset the arrow icon and release the popup.
        submitView.setPriceDetailView(R.drawable.ticket_icon_up);
        if (priceDetailPopup != null) {
            priceDetailPopup = null;
        }
    }

    private List<PriceDetailModel> buildPriceDetails() {
        List<ContactModel> contacts = passengerView.getContacts();
        List<PriceDetailModel> details = new ArrayList<>();
        if (contacts == null || contacts.size() <= 0) {
            return details;
        }

        PriceDetailModel countDetail = new PriceDetailModel();
        countDetail.setName(getResources().getString(R.string.ticket));
        // The first row shows the ticket count, where each passenger counts 1 and a child adds 1,
        // e.g. 3 passengers with one child give 4. Children are also noted in brackets.
        int amount = countTickets(contacts);
        countDetail.setPrice(amount + getResources().getString(R.string.amount));
        int child = countChildren(contacts);
        if (child > 0) {
            countDetail.setNumber("(" + context.getResources().getString(R.string.child) + child + getResources().getString(R.string.amount) + ")");
        }
        details.add(countDetail);

        // Without a selected shift the whole list is thrown away, including the count row built
        // above.
        if (selectedShift == null) {
            return new ArrayList<>();
        }

        if (shift.isInsure() && insured) {
            PriceDetailModel insuranceDetail = new PriceDetailModel();
            insuranceDetail.setName(getResources().getString(R.string.insurance));
            insuranceDetail.setPrice(" ¥" + selectedShift.getInsurance());
            insuranceDetail.setNumber(" x " + contacts.size() + getResources().getString(R.string.amount));
            details.add(insuranceDetail);
        }

        // The booking fee row is shown only when the fee string is non-blank and parses above 0.
        if (!StringUtils.isBlank(selectedShift.getServicePrice()) && Double.parseDouble(selectedShift.getServicePrice()) > 0) {
            PriceDetailModel booking = new PriceDetailModel();
            booking.setName(getResources().getString(R.string.booking));
            booking.setPrice(" ¥" + selectedShift.getServicePrice());
            booking.setNumber(" x " + contacts.size() + getResources().getString(R.string.amount));
            details.add(booking);
        }

        // Full and half fare rows use the same split as recalcTotalPrice, and a row with a zero
        // count is left out.
        int halfTickets = countHalfTickets(contacts);
        int fullTickets = contacts.size() - halfTickets;
        if (fullTickets > 0) {
            PriceDetailModel fullDetail = new PriceDetailModel();
            fullDetail.setName(getResources().getString(R.string.ticket_full));
            fullDetail.setPrice(" ¥" + selectedShift.getFullPrice());
            fullDetail.setNumber(" x " + fullTickets + getResources().getString(R.string.amount));
            details.add(fullDetail);
        }

        if (halfTickets > 0) {
            PriceDetailModel fullDetail = new PriceDetailModel();
            fullDetail.setName(getResources().getString(R.string.ticket_half));
            fullDetail.setPrice(" ¥" + selectedShift.getHalfPrice());
            fullDetail.setNumber(" x " + halfTickets + getResources().getString(R.string.amount));
            details.add(fullDetail);
        }

        return details;
    }

    private int countTickets(List<ContactModel> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            // A null or empty list gives 1, not 0.
            return 1;
        }
        int amount = 0;
        for (ContactModel model : contacts) {
            ++amount;
            if (model.isChildChecked()) {
                ++amount;
            }
        }
        return amount;
    }

    private void updateInsuranceVisibility() {
        // getContacts() must not return null here, unlike the null checks made elsewhere.
        if (!shift.isInsure() || passengerView.getContacts().size() <= 0) {
            insuranceView.setVisibility(View.GONE);
        } else {
            insuranceView.setVisibility(View.VISIBLE);
        }
    }

    public void onAddPassenger(int verify, int requestCode) {
        // 乘车人数已达上限时提示，否则已登录则打开联系人选择，未登录则跳转登录
        List<ContactModel> contacts = passengerView.getContacts();
        // Compares against the limit set in showTicketInfo. Below the limit, a user with a login
        // and an openId picks contacts; any other user is sent to Login with request code 1.
        if (contacts != null && contacts.size() >= passengerView.getLimit()) {
            ToastUtils.showToast(this, R.string.ticket_passenger_limit);
        } else {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo.isLogin() && !StringUtils.isBlank(userInfo.getOpenId())) {
                openContactChoice(contacts, verify);
            } else {
                IntentUtils.startActivityForResult(this, Login.class, 1, requestCode);
            }
        }
    }

    private void openContactChoice(List<ContactModel> contacts, int verify) {
        Intent intent = new Intent(this, ChoiceContact.class);
        intent.putExtra("type", verify);
        // The current selection is passed so the chooser can pre-check it; the list must be
        // Serializable for this cast to succeed.
        intent.putExtra("checkedContact", (Serializable) contacts);
        intent.putExtra("isEnsure", shift.isInsure());
        intent.putExtra("limit", passengerView.getLimit());
        // Request code 0; the chosen list returns in the resultCode 0 branch of onActivityResult.
        startActivityForResult(intent, 0);
        // Zero transition animations make the chooser appear without an animation.
        overridePendingTransition(0, 0);
    }

    public void handleBack() {
        // An open price popup is only closed; otherwise the keyboard is toggled and the screen
        // finishes without setting a result.
        if (priceDetailPopup != null && priceDetailPopup.isShowing()) {
            priceDetailPopup.dismiss();
        } else {
            KeyboardUtils.toggleSoftInput(this, addPhoneView.getInputPhoneView());
            finish();
        }
    }

    public boolean isDepartureSoon(String dateStr) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting the current time and then parsing it back drops the milliseconds, so both
        // dates are compared at second precision.
        String nowStr = format.format(new java.util.Date(System.currentTimeMillis()));
        try {
            java.util.Date date1 = format.parse(nowStr);
            java.util.Date date2 = format.parse(dateStr);
            // Integer division gives hours = (diff / 1 hour) % 24 and days = diff / 1 day. Any
            // diff under 3 hours therefore returns true, e.g. 2h59m gives hours 2 but exactly 3h
            // gives 3. Past departures within a day also give days 0 and a hour value of 2 or
            // less, so they return true.
            long diff = date2.getTime() - date1.getTime();
            // 时
            long hours = (diff / (60 * 60 * 1000) % 24);

            long days = diff / (1000 * 60 * 60 * 24);

            // 当天且不超过两小时发车
            if (days == 0 && hours <= 2) {
                return true;
            }
        } catch (Exception e) {
            // A departure string that fails to parse is treated as not soon.
            e.printStackTrace();
        }
        return false;
    }

    private void onErrorConfirmed(View v) {
        errorPopup.dismiss();
    }

    private void showErrorMessage(String message) {
        View view = getLayoutInflater().inflate(R.layout.submit_order_failed, null);
        // A new popup is built on each call with its footer hidden; its confirm button only closes
        // it.
        errorPopup = new PriceDetailPopup(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errorPopup.setPrimaryText(context.getResources().getString(R.string.known));
        errorPopup.hideFooter();
        errorPopup.setTitleHtml(message);
        errorPopup.setConfirmListener(this::onErrorConfirmed);
        if (errorPopup.isShowing()) {
            errorPopup.dismiss();
        } else {
            errorPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it closes an open price popup or asks whether to leave, and
        // never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (priceDetailPopup != null && priceDetailPopup.isShowing()) {
                priceDetailPopup.dismiss();
            } else {
                showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        View view = getLayoutInflater().inflate(R.layout.submit_order_failed, null);
        // Built once and reused; confirming it goes through handleBack.
        if (exitPopup == null) {
            exitPopup = new PriceDetailPopup(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            exitPopup.setTitleHtml(getResources().getString(R.string.exit_ticket_order));
            exitPopup.setConfirmListener(this::onExitConfirmed);
        }
        if (exitPopup.isShowing()) {
            exitPopup.dismiss();
        } else {
            exitPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void onExitConfirmed(View view) {
        handleBack();
    }

    private void showPhoneConfirm(final String inputText) {
        View view = getLayoutInflater().inflate(R.layout.submit_order_failed, null);
        // Reuses the errorPopup field; confirming continues to lockOrder with the phone captured
        // when the popup was built.
        errorPopup = new PriceDetailPopup(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errorPopup.setPrimaryText(getResources().getString(R.string.go_on));
        String message = getResources().getString(R.string.phone_confirm);
        errorPopup.setTitleHtml(message);
        errorPopup.setConfirmListener(new PriceDetailPopup.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                lockOrder(inputText);
            }
        });
        if (errorPopup.isShowing()) {
            errorPopup.dismiss();
        } else {
            errorPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public List<Map<String, Object>> buildPassengerParams() {
        List<ContactModel> passengers = passengerView.getContacts();
        List<Map<String, Object>> params = new ArrayList<>();
        // Every passenger gets the same isInsure value, taken from the screen-wide insured flag.
        for (ContactModel passenger : passengers) {
            Map<String, Object> par = new HashMap<>();
            par.put("idNumber", passenger.getIdNumber());
            par.put("realName", passenger.getRealName());
            par.put("phone", passenger.getPhone());
            par.put("ticketType", passenger.getPayType());
            par.put("idType", String.valueOf(passenger.getIdType().getValue()));
            par.put("isInsure", insured ? "1" : "0");
            // For ID cards the birthday is cut from characters 6–13, e.g. "19900512" there gives
            // "1990-05-12". An ID number shorter than 18 characters sends no birthday key at all;
            // other ID types send the stored birthday.
            if (passenger.getIdType() == IdType.ID_CARD) {
                String idNumber = passenger.getIdNumber();
                String birthday = "";
                if (idNumber.length() >= 18) {
                    birthday = idNumber.substring(6, 10)
                            + "-" + idNumber.substring(10, 12)
                            + "-" + idNumber.substring(12, 14);

                    par.put("birthday", birthday);
                }
            } else {
                par.put("birthday", passenger.getBirthday());
            }
            params.add(par);
        }
        return params;
    }
}
