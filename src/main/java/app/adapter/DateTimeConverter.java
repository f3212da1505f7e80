/*
 * Converts between Date values and JSON strings of the form yyyy-MM-dd HH:mm:ss, in the device's
 * default time zone and with no zone marker.
 */
package app.adapter;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provide a way to parse Date objects in the format yyyy-MM-dd HH:mm:ss.
 */
public class DateTimeConverter implements TypeConverter<Date> {
    public final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    // synchronized: the mappers share one converter across threads, and SimpleDateFormat keeps state
    @Override
    public synchronized Date parse(JsonParser jsonParser) throws IOException {
        String sDateTime = jsonParser.getValueAsString(null);
        // Null, any value starting with 1969-12-31 and unparseable text all yield null rather than
        // an exception.
        if (sDateTime == null || sDateTime.startsWith("1969-12-31")) {
            return null;
        }

        try {
            return dateTimeFormat.parse(sDateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public synchronized void serialize(Date object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        // With no field name, a date is written as a bare string. A null date writes null, after
        // the field name if one is given; otherwise the name and string are written.
        // writeFieldNameForObject is not used.
        if (fieldName == null || object == null) {
            if (object != null) {
                jsonGenerator.writeString(dateTimeFormat.format(object));
            } else {
                if (fieldName != null) {
                    jsonGenerator.writeFieldName(fieldName);
                }
                jsonGenerator.writeNull();
            }
        } else {
            String sDate = dateTimeFormat.format(object);
            jsonGenerator.writeFieldName(fieldName);
            jsonGenerator.writeString(sDate);
        }
    }
}
