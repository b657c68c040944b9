/*
 * Checks four Shift comparators by sorting a two-shift list from both starting orders and
 * requiring the same head both times. With distinct values, a comparator that returned 0 would
 * keep input order and fail. The early shift departs first but arrives later, costs more and has
 * fewer seats, so only the departure sort should put it first.
 */
package app.util.sort.shift.comparator;

import static org.junit.Assert.assertSame;

import com.zh.carbyticket.data.entity.Shift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** Each sort of the shift list puts the expected shift first. */
public class ShiftComparatorsTest {

    private static Shift shift(String drv, String end, String price, int seats) {
        Shift s = new Shift();
        s.setDrvDateTime(drv);
        s.setEndDateTime(end);
        s.setFullPrice(price);
        s.setAmount(seats);
        return s;
    }

    private final Shift early = shift("2024-05-01 08:30", "2024-05-01 12:40", "60", 3);
    private final Shift late = shift("2024-05-01 09:15", "2024-05-01 11:05", "45", 9);

    /**
     * Sorting both input orders means a head that merely kept its place cannot pass; assertSame
     * checks identity, not equality.
     */
    private Shift first(Comparator<Shift> comparator) {
        List<Shift> list = new ArrayList<>(Arrays.asList(early, late));
        list.sort(comparator);
        Shift head = list.get(0);
        list = new ArrayList<>(Arrays.asList(late, early));
        list.sort(comparator);
        assertSame(head, list.get(0));
        return head;
    }

    @Test
    public void departureEarliestFirst() {
        assertSame(early, first(new ShiftDepartureComparator()));
    }

    @Test
    public void arrivalEarliestFirst() {
        assertSame(late, first(new ShiftArrivalComparator()));
    }

    @Test
    public void priceCheapestFirst() {
        assertSame(late, first(new ShiftPriceComparator()));
    }

    @Test
    public void seatsMostFirst() {
        assertSame(late, first(new ShiftSeatComparator()));
    }
}
