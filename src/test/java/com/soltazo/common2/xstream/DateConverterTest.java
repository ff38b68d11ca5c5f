/*
 * Checks that a date converter bound to a locale and registered with XStream writes a date as text
 * in its current pattern and reads that text back to an equal Date. Each test gets fresh
 * converter, XStream and date fields, so a pattern change in one test does not reach another.
 */
package com.soltazo.common2.xstream;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

public class DateConverterTest {

    private final DateConverter converter = new DateConverter(Locale.US);
    private final XStream xstream = new XStream();
    /**
     * Calendar months are zero-based, hence the JANUARY constant, and the time is local midnight.
     */
    private final Date date = new GregorianCalendar(2020, Calendar.JANUARY, 2).getTime();

    {
        xstream.registerConverter(converter);
    }

    @Test
    public void writesDateWithPattern() {
        // The default pattern gives year-month-day, 2020-01-02.
        assertEquals("<date>2020-01-02</date>", xstream.toXML(date));
        converter.setFormatString("dd/MM/yyyy");
        assertEquals("<date>02/01/2020</date>", xstream.toXML(date));
    }

    @Test
    public void readsBackWhatItWrote() {
        assertEquals(date, xstream.fromXML(xstream.toXML(date)));
        converter.setFormatString("dd/MM/yyyy");
        assertEquals(date, xstream.fromXML("<date>02/01/2020</date>"));
    }

    @Test(expected = ConversionException.class)
    public void unparseableDateFails() {
        // Text that does not match the pattern makes fromXML throw ConversionException.
        xstream.fromXML("<date>January 2, 2020</date>");
    }
}
