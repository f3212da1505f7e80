/*
 * Converts between Calendar values and JSON UTC timestamps. The output has the form yyyy-MM-dd
 * HH:mm:ss followed by a literal Z.
 */
package app.adapter;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts Calendar values to and from JSON strings in the format yyyy-MM-dd HH:mm:ss (UTC).
 */
public class CalendarDateTimeConverter implements TypeConverter<Calendar> {
    /**
     * The Z is a quoted literal, not a zone pattern. The zone comes only from the UTC setting in
     * the constructor.
     */
    public final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", Locale.US);

    public CalendarDateTimeConverter() {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // synchronized: the mappers share one converter across threads, and SimpleDateFormat keeps state
    @Override
    public synchronized Calendar parse(JsonParser jsonParser) throws IOException {
        String sDateTime = jsonParser.getValueAsString(null);
        // Any value that starts with 1969-12-31, at any time of day, is treated as absent.
        if (sDateTime == null || sDateTime.startsWith("1969-12-31")) {
            return null;
        }

        try {
            Calendar cal = new GregorianCalendar();
            // Z is appended because the pattern requires it, so input without the suffix still
            // parses. Input that already ends in Z also parses, since DateFormat.parse ignores the
            // extra trailing character.
            cal.setTime(dateTimeFormat.parse(sDateTime + "Z"));
            return cal;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Same three output shapes as the date-only converter: a bare string, a null with an optional
     * field name, or the name then the string.
     */
    public void writeCalendar(Calendar value, final String fieldName, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName == null || value == null) {
            if (value != null) {
                jsonGenerator.writeString(dateTimeFormat.format(value.getTime()));
            } else {
                if (fieldName != null) {
                    jsonGenerator.writeFieldName(fieldName);
                }
                jsonGenerator.writeNull();
            }
        } else {
            String sDate = dateTimeFormat.format(value.getTime());
            jsonGenerator.writeFieldName(fieldName);
            jsonGenerator.writeString(sDate);
        }
    }

    @Override
    public synchronized void serialize(Calendar object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        writeCalendar(object, fieldName, jsonGenerator);
    }
}
