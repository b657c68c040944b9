package app.util.sort.shift.comparator;

import com.zh.carbyticket.data.entity.Shift;

import java.util.Comparator;

/**
 * Orders shifts by full price, cheapest first.
 */
public class ShiftPriceComparator implements Comparator<Shift> {

    @Override
    public int compare(Shift a, Shift b) {
        return Double.compare(a.getFullPrice(), b.getFullPrice());
    }
}
