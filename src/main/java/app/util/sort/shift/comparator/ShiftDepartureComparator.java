package app.util.sort.shift.comparator;

import com.zh.carbyticket.data.entity.Shift;

import java.util.Comparator;

/**
 * Orders shifts by departure time, earliest first.
 */
public class ShiftDepartureComparator implements Comparator<Shift> {

    @Override
    public int compare(Shift a, Shift b) {
        return a.getDrvDateTime().compareTo(b.getDrvDateTime());
    }
}
