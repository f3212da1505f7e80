/*
 * Converts between Calendar values and JSON date strings of the form yyyy-MM-dd, in the device's
 * default time zone.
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

/**
 * Converts Calendar values to and from JSON strings in the format yyyy-MM-dd.
 */
public class CalendarDateConverter implements TypeConverter<Calendar> {
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls over
     * rather than failing.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    // synchronized: the mappers share one converter across threads, and SimpleDateFormat keeps state
    @Override
    public synchronized Calendar parse(JsonParser jsonParser) throws IOException {
        String sDateTime = jsonParser.getValueAsString(null);
        // Null, the exact string 1969-12-31 and unparseable text all yield null. Only that exact
        // string is filtered, unlike the prefix check in the date-time converters.
        if (sDateTime == null || "1969-12-31".equals(sDateTime)) {
            return null;
        }

        try {
            Calendar cal = new GregorianCalendar();
            cal.setTime(dateFormat.parse(sDateTime));
            return cal;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Writes a bare string when there is no field name, or a null after the field name if one is
     * given, or else the name then the string. The lock is held only when this is reached through
     * serialize.
     */
    public void writeCalendar(Calendar value, String fieldName, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName == null || value == null) {
            if (value != null) {
                jsonGenerator.writeString(dateFormat.format(value.getTime()));
            } else {
                if (fieldName != null) {
                    jsonGenerator.writeFieldName(fieldName);
                }
                jsonGenerator.writeNull();
            }
        } else {
            String sDate = dateFormat.format(value.getTime());
            jsonGenerator.writeFieldName(fieldName);
            jsonGenerator.writeString(sDate);
        }
    }

    @Override
    public synchronized void serialize(Calendar object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        writeCalendar(object, fieldName, jsonGenerator);
    }
}
