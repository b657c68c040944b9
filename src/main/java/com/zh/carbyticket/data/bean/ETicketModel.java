/*
 * Extends the ticket with its list of passengers, and this is the shape the e-ticket screen
 * receives from the detail query. Parceling writes the parent's fields first and then the list,
 * and the parcel constructor reads them back in that same order.
 */
package com.zh.carbyticket.data.bean;

import android.os.Parcel;

import java.util.List;

public class ETicketModel extends ETicket {

    private List<ETicketPassenger> personDetail;

    public ETicketModel() {

    }

    protected ETicketModel(Parcel in) {
        super(in);
        // Must come after super(in) so the parent's fields are consumed first. If a null list was
        // written, createTypedArrayList returns null, so personDetail can be null after
        // unparceling.
        personDetail = in.createTypedArrayList(ETicketPassenger.CREATOR);
    }

    public static final Creator<ETicketModel> CREATOR = new Creator<ETicketModel>() {
        @Override
        public ETicketModel createFromParcel(Parcel in) {
            return new ETicketModel(in);
        }

        @Override
        public ETicketModel[] newArray(int size) {
            return new ETicketModel[size];
        }
    };

    public List<ETicketPassenger> getPassengerDetails() {
        return personDetail;
    }

    public void setPassengerDetails(List<ETicketPassenger> passengerDetail) {
        this.personDetail = passengerDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(personDetail);
    }
}
