/*
 * Converts between Date values and JSON numbers that hold milliseconds since the epoch. It keeps
 * no shared format, so it needs no locking.
 */
package app.adapter;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.Date;

/**
 * Converts Date values to and from JSON numbers holding epoch milliseconds.
 */
public class EpochDateConverter implements TypeConverter<Date> {

    @Override
    public Date parse(JsonParser jp) throws IOException {
        // getValueAsLong falls back to 0 for tokens it cannot convert, such as null. Those, along
        // with zero and negative values, all become null.
        long date = jp.getValueAsLong();
        if (date <= 0) {
            return null;
        }

        return new Date(date);
    }

    /**
     * Writes the milliseconds as a bare number when there is no field name, a null after the field
     * name if one is given, or else the name then the number.
     */
    public void writeDate(Date value, String fieldName, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName == null || value == null) {
            if (value != null) {
                jsonGenerator.writeNumber(value.getTime());
            } else {
                if (fieldName != null) {
                    jsonGenerator.writeFieldName(fieldName);
                }
                jsonGenerator.writeNull();
            }
        } else {
            long date = value.getTime();
            jsonGenerator.writeFieldName(fieldName);
            jsonGenerator.writeNumber(date);
        }
    }

    @Override
    public void serialize(Date object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        writeDate(object, fieldName, jsonGenerator);
    }
}
