package app.util.sort.shift.comparator;

import com.zh.carbyticket.data.entity.Shift;

import java.util.Comparator;

/**
 * Orders shifts by arrival time, earliest first.
 */
public class ShiftArrivalComparator implements Comparator<Shift> {

    @Override
    public int compare(Shift a, Shift b) {
        return a.getEndDateTime().compareTo(b.getEndDateTime());
    }
}
