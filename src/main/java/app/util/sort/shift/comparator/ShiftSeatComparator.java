package app.util.sort.shift.comparator;

import com.zh.carbyticket.data.entity.Shift;

import java.util.Comparator;

/**
 * Orders shifts by seats left, most first.
 */
public class ShiftSeatComparator implements Comparator<Shift> {

    @Override
    public int compare(Shift a, Shift b) {
        return Integer.compare(b.getAmount(), a.getAmount());
    }
}
