/*
 * Shows one passenger's e-ticket. A factory stores the ticket and passenger as parcelable
 * arguments, onCreate reads them back, onCreateView inflates and binds the layout and wires the
 * two section headers, and onActivityCreated fills the texts and starts building the barcode and
 * QR images. fillTicketInfo turns a missing ticket, a missing passenger or empty fields into "——"
 * placeholders before formatting the passenger block through one string resource. The two images
 * come from RxJava subscriptions held in fields, which are replaced on each call and disposed in
 * onDestroyView. Tapping the passenger or rules header flips that section between shown and gone
 * and swaps its arrow icon.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import code.display.app.barcode.BarcodeUtils;

import com.google.zxing.BarcodeFormat;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.ETicket;
import com.zh.carbyticket.data.bean.ETicketPassenger;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Implements OnClickListener itself so that both section headers share one onClick dispatch.
 */
public class ETicketFragment extends Fragment implements View.OnClickListener
{
    // Arguments
    private ETicket ticket;
    /**
     * Either argument may be null after restoreArguments, and fillTicketInfo substitutes
     * placeholders in that case.
     */
    private ETicketPassenger passenger;

    // Views
    @BindView(R.id.tvEticketNo)
    TextView tvEticketNo;
    @BindView(R.id.ivEticketBarcode)
    ImageView ivEticketBarcode;
    @BindView(R.id.ivEticketQrcode)
    ImageView ivEticketQrcode;
    @BindView(R.id.tvStation)
    TextView tvStation;
    @BindView(R.id.tvTicketSchedule)
    TextView tvTicketSchedule;
    @BindView(R.id.tvDestination)
    TextView tvDestination;
    @BindView(R.id.tvStartStation)
    TextView tvStartStation;
    @BindView(R.id.tvDestStation)
    TextView tvDestStation;
    @BindView(R.id.tvPassengerHintDesc)
    TextView tvPassengerHintDesc;
    @BindView(R.id.ivPassengerHintArrow)
    ImageView ivPassengerHintArrow;
    @BindView(R.id.vPassengerInfoHead)
    LinearLayout vPassengerInfoHead;
    @BindView(R.id.tvPassengerInfoTitles)
    TextView tvPassengerInfoTitles;
    @BindView(R.id.tvPassengerInfoValues)
    TextView tvPassengerInfoValues;
    @BindView(R.id.vPassengerInfo)
    ConstraintLayout vPassengerInfo;
    @BindView(R.id.tvRulesHintDesc)
    TextView tvRulesHintDesc;
    @BindView(R.id.ivRulesHintArrow)
    ImageView ivRulesHintArrow;
    @BindView(R.id.vRulesInfoHead)
    LinearLayout vRulesInfoHead;
    @BindView(R.id.tvRules)
    TextView tvRules;
    @BindView(R.id.vRulesInfo)
    ConstraintLayout vRulesInfo;
    @BindView(R.id.tvInvoiceCodeHint)
    TextView tvInvoiceCodeHint;
    @BindView(R.id.ivInvoiceQrcode)
    ImageView ivInvoiceQrcode;
    @BindView(R.id.vInvoiceCode)
    ConstraintLayout vInvoiceCode;

    // Disposable
    private DisposableObserver<?> qrcodeDisposable;
    /**
     * Hold the current image subscriptions so that a repeated show call or onDestroyView can
     * cancel them; they are null until the first call.
     */
    private DisposableObserver<?> barcodeDisposable;

    // region Disposables

    private void disposeBarcode()
    {
        // Disposing an observer that has already completed does nothing, and the field is not
        // cleared afterwards.
        if(barcodeDisposable != null) barcodeDisposable.dispose();
    }

    private void disposeQrcode()
    {
        if(qrcodeDisposable != null) qrcodeDisposable.dispose();
    }

    // endregion

    // region Click Events

    @Override
    public void onClick(View view)
    {
        // Each toggle receives whether its section is currently VISIBLE, so a shown section
        // collapses and a GONE or INVISIBLE one expands.
        switch(view.getId())
        {
            case R.id.tvPassengerHintDesc:
                togglePassengerInfo(vPassengerInfo.getVisibility() == View.VISIBLE);
                break;
            case R.id.tvRulesHintDesc:
                toggleRulesInfo(vRulesInfo.getVisibility() == View.VISIBLE);
                break;
        }
    }

    // visible: whether the section is currently shown, in which case it gets collapsed
    private void togglePassengerInfo(boolean visible)
    {
        // The arrow icon is set before the early return, so it matches the target state even when
        // the section is already in that state.
        if(visible)
        {
            ivPassengerHintArrow.setImageResource(R.mipmap.hint_arrow_collapsed);
            if(vPassengerInfo.getVisibility() == View.GONE) return;
            vPassengerInfo.setVisibility(View.GONE);
        } else
        {
            ivPassengerHintArrow.setImageResource(R.mipmap.hint_arrow_expanded);
            if(vPassengerInfo.getVisibility() == View.VISIBLE) return;
            vPassengerInfo.setVisibility(View.VISIBLE);
        }
    }

    // visible: whether the section is currently shown, in which case it gets collapsed
    private void toggleRulesInfo(boolean visible)
    {
        if(visible)
        {
            ivRulesHintArrow.setImageResource(R.mipmap.hint_arrow_collapsed);
            // Both branches fall through to hiding vInvoiceCode unless it is already gone, so
            // toggling the rules section never shows the invoice section.
            if(vRulesInfo.getVisibility() != View.GONE) vRulesInfo.setVisibility(View.GONE);
            if(vInvoiceCode.getVisibility() == View.GONE) return;
        } else
        {
            ivRulesHintArrow.setImageResource(R.mipmap.hint_arrow_expanded);
            if(vRulesInfo.getVisibility() != View.VISIBLE) vRulesInfo.setVisibility(View.VISIBLE);
            if(vInvoiceCode.getVisibility() == View.GONE) return;
        }
        vInvoiceCode.setVisibility(View.GONE);
    }

    // endregion

    // region Show Data

    private void showBarcode(final String pBarCode, final String pEticketCode)
    {
        // The previous subscription is cancelled first. Without subscribeOn the bitmap is built
        // synchronously on the calling thread during subscribeWith, at a requested size of 296 by
        // 64.
        disposeBarcode();
        // The subscription is stored so it can be disposed on reentry and in onDestroyView. Errors
        // are dropped, so on failure the view keeps its previous image.
        barcodeDisposable = Observable.just(0)
                .map((integer) -> BarcodeUtils.createBarcode(pBarCode, pEticketCode, 296, 64))
                .subscribeWith(new DisposableObserver<Bitmap>()
                {
                    @Override
                    public void onNext(Bitmap bitmap)
                    {
                        ivEticketBarcode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onComplete()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }
                });
    }

    private void showQrcode(final String pQrCode)
    {
        disposeQrcode();
        // Built the same way as the barcode, but at 200 by 200 and from the QR content alone.
        qrcodeDisposable = Observable.just(0)
                .map((integer) -> BarcodeUtils.createQrCode(pQrCode, 200, 200))
                .subscribeWith(new DisposableObserver<Bitmap>()
                {
                    @Override
                    public void onNext(Bitmap bitmap)
                    {
                        ivEticketQrcode.setImageBitmap(bitmap);
                        // A null bitmap hides the view instead of leaving an empty slot, and a
                        // non-null one makes it visible again after an earlier failure.
                        ivEticketQrcode.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onComplete()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure the QR image is cleared and the view hidden, unlike the
                        // barcode, which keeps its old image.
                        ivEticketQrcode.setImageBitmap(null);
                        ivEticketQrcode.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads the ticket and passenger fields and the bound views, so it relies on onCreate and
     * onCreateView having run first.
     */
    private void fillTicketInfo()
    {
        // Passenger Info
        String barCode;
        String qrCode;
        String passengerTitle;
        String seatNum;
        String ticketType;
        String ticketPrice;
        String fullPrice;
        // A missing passenger leaves the barcode and QR content empty and shows a dash for each
        // displayed passenger field.
        if(passenger == null)
        {
            barCode = "";
            qrCode = "";
            passengerTitle = "";
            seatNum = "——";
            ticketType = "——";
            ticketPrice = "——";
            fullPrice = "——";
        } else
        {
            barCode = passenger.getBarCode();
            qrCode = passenger.getQrCode();
            String inIdCard = passenger.getIdCard();
            try
            {
                // Masks characters 6 to 13 of an 18-character ID: characters 0–5 and 14–17 are
                // kept with eight asterisks between them, giving 18 characters again. A null or
                // shorter value throws, and the catch leaves the value unmasked.
                inIdCard = inIdCard.substring(0, 6)
                        + "********" + inIdCard.substring(14, 18);
            } catch(Exception ignore)
            {
            }
            // The title becomes a dash only when both the name and the masked ID are empty;
            // otherwise the two are joined by one space.
            if(TextUtils.isEmpty(passenger.getPassengerName()) && TextUtils.isEmpty(inIdCard)) passengerTitle = "——";
            else passengerTitle = passenger.getPassengerName() + " " + inIdCard;
            seatNum = passenger.getSeatNum();
            ticketType = passenger.getTicketTypeString();
            ticketPrice = passenger.getTicketPrice();
            fullPrice = passenger.getFullPrice();
        }
        // Ticket Info
        String stationName1;
        String stationName2 = "";
        String eticketCode;
        String ticketId;
        String passId;
        String hintId;
        String hintName;
        String scheduleDate;
        String scheduleTime;
        String busNo;
        String busType;
        String ticketInfo;
        // Without a ticket, ticketId holds the literal "开往", which tvTicketSchedule then shows in
        // place of a schedule id.
        if(ticket == null)
        {
            stationName1 = "";
            hintId = "";
            eticketCode = "";
            hintName = "";
            ticketInfo = "——";
            passId = "——";
            busNo = "——";
            scheduleDate = "——";
            scheduleTime = "——";
            ticketId = "开往";
            busType = "——";
        } else
        {
            eticketCode = ticket.geteTicketCode();
            ticketId = ticket.getSchId();
            stationName1 = ticket.getStartStationName();
            hintName = ticket.getStopName();
            ticketInfo = ticket.getSiteNumber();
            // drvTime is split by position: the first ten characters become the date and
            // everything from index 10 becomes the time. A 10-character value yields an empty
            // time, which turns into a dash below. A shorter value throws in both substrings, so
            // both fields keep the whole string, and a null stays null.
            scheduleDate = ticket.getDrvTime();
            try
            {
                scheduleDate = scheduleDate.substring(0, 10);
            } catch(Exception ignore)
            {
            }
            hintId = ticket.getSchTypeId();
            passId = ticket.getPassId();
            busNo = ticket.getBusNo();
            scheduleTime = ticket.getDrvTime();
            try
            {
                scheduleTime = scheduleTime.substring(10);
            } catch(Exception ignore)
            {
            }
            ticketInfo = ticket.getSiteNumber();
            busType = ticket.getBusTypeName();
        }
        // Fill Data
        if(!TextUtils.isEmpty(stationName2)) hintName = "";
        // Empty or null values fall back here, after both branches, so a partly filled bean shows
        // placeholders rather than blanks.
        if(TextUtils.isEmpty(hintName)) hintName = "目的地";
        if(TextUtils.isEmpty(scheduleDate)) scheduleDate = "——";
        if(TextUtils.isEmpty(scheduleTime)) scheduleTime = "——";
        // When hintId is "1", a real time gets "前" appended. The seat override below runs before
        // seatNum's empty check, so it replaces any seat number with "不固定".
        if(TextUtils.equals("1", hintId) && !TextUtils.equals("——", scheduleTime)) scheduleTime += "前";
        if(TextUtils.isEmpty(passId)) passId = "——";
        if(TextUtils.isEmpty(busNo)) busNo = "——";
        if(TextUtils.isEmpty(ticketInfo)) ticketInfo = "——";
        if(TextUtils.equals("1", hintId)) seatNum = "不固定";
        if(TextUtils.isEmpty(seatNum)) seatNum = "——";
        if(TextUtils.isEmpty(ticketType)) ticketType = "——";
        if(TextUtils.isEmpty(ticketPrice)) ticketPrice = "——";
        if(TextUtils.isEmpty(fullPrice)) fullPrice = "——";
        if(TextUtils.isEmpty(busType)) busType = "——";
        // A null or empty barCode is passed as "", and an empty eticketCode is replaced by the
        // name of CODE_128.
        showBarcode(TextUtils.isEmpty(barCode) ? "" : barCode,
                TextUtils.isEmpty(eticketCode) ? BarcodeFormat.CODE_128.name() : eticketCode);
        showQrcode(qrCode);
        tvTicketSchedule.setText(ticketId);
        tvStation.setText(stationName1);
        tvStartStation.setText("");
        tvDestination.setText(hintName);
        tvDestStation.setText("");
        // These eleven values fill the format arguments of e_ticket_passenger_info in this order,
        // so the resource and this call must change together.
        tvPassengerInfoValues.setText(getString(R.string.e_ticket_passenger_info,
                passengerTitle, scheduleDate, passId, busNo, scheduleTime, ticketInfo,
                seatNum, ticketType, ticketPrice, busType, fullPrice));
        // No method in this class sets the invoice section visible.
        vInvoiceCode.setVisibility(View.GONE);
        tvRules.setText(R.string.e_ticket_rules);
    }

    // endregion

    // region Initialization & Destroying

    private void restoreArguments(Bundle inBundle)
    {
        // The keys must match those written by newInstance. Because newInstance always writes both
        // keys, a null argument is restored as null rather than skipped.
        if(inBundle != null)
        {
            if(inBundle.containsKey("arg.eticket"))
                ticket = inBundle.getParcelable("arg.eticket");
            if(inBundle.containsKey("arg.passenger"))
                passenger = inBundle.getParcelable("arg.passenger");
        }
    }

    private void setClickListeners()
    {
        tvPassengerHintDesc.setOnClickListener(this);
        tvRulesHintDesc.setOnClickListener(this);
    }

    /**
     * Ticket and passenger travel in the arguments bundle, so they are read back when the fragment
     * is recreated.
     */
    public static ETicketFragment newInstance(ETicket pTicket, ETicketPassenger pPassenger)
    {
        ETicketFragment fragment = new ETicketFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.eticket", pTicket);
        args.putParcelable("arg.passenger", pPassenger);
        fragment.setArguments(args);
        return fragment;
    }

    // endregion

    // region Android Callbacks

    @Override
    public void onAttach(Context inContext)
    {
        super.onAttach(inContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so fillTicketInfo later sees the restored
        // fields.
        restoreArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_e_ticket, container, false);
        // Binding must come before setClickListeners and fillTicketInfo, which dereference the
        // bound views.
        ButterKnife.bind(this, view);
        setClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are bound; each recreated view is refilled and
        // both image subscriptions restart.
        fillTicketInfo();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        // Both image subscriptions are cancelled before the fragment's view is released.
        disposeQrcode();
        disposeBarcode();
        super.onDestroyView();
    }

    // endregion
}
