/*
 * Converts Date values to and from text for XStream with a SimpleDateFormat pattern. Both
 * directions read formatString and fall back to "yyyy-MM-dd" when it is null or empty, so text
 * written under one pattern must be read back with the same pattern set.
 */
package com.soltazo.common2.xstream;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes dates with a pattern, and reads them back with the same pattern.
 */
public class DateConverter implements Converter {

    private Locale locale;
    /**
     * Pattern for both marshal and unmarshal; it stays null until setFormatString is called, and
     * null selects the default pattern.
     */
    private String formatString;

    public DateConverter(Locale locale) {
        this.locale = locale;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter is shared between calls or
     * threads; the default pattern gives a four-digit year, two-digit month and two-digit day
     * joined by hyphens.
     */
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        Date date = (Date) value;

        DateFormat formatter = null;
        if (StringUtils.isNotEmpty(formatString)) {
            formatter = new SimpleDateFormat(formatString);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        writer.setValue(formatter.format(date));
    }

    /**
     * Parsing uses the pattern that marshal writes, and the parsed time is returned as a Date.
     * A ParseException is rethrown as a ConversionException.
     */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        DateFormat formatter = new SimpleDateFormat(
                StringUtils.isNotEmpty(formatString) ? formatString : "yyyy-MM-dd");
        try {
            return formatter.parse(reader.getValue());
        } catch (ParseException e) {
            throw new ConversionException(e.getMessage(), e);
        }
    }

    /**
     * isAssignableFrom accepts Date itself and any subclass of it.
     */
    public boolean canConvert(Class clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

    public String getFormatString() {
        return formatString;
    }

    /**
     * Affects later marshal and unmarshal calls; null or empty restores the default pattern.
     */
    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

}
