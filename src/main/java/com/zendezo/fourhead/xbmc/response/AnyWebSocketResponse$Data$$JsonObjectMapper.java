/*
 * Maps AnyWebSocketResponse.Data to and from a JSON object with the keys "id", "item", "player"
 * and "type". Mappers for Item and Player are resolved once at class load and used for both
 * reading and writing. parse loops over the keys; parseField fills scalar fields directly and
 * hands nested objects to those mappers, then anything left unread is skipped. serialize always
 * writes id and writes the other fields only when they are non-null.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AnyWebSocketResponse$Data$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Data> {
    /**
     * Shared by parse and serialize; both nested mappers are obtained from LoganSquare when this
     * class is initialized.
     */
    private static final JsonMapper<AnyWebSocketResponse.Player> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Player.class);
    private static final JsonMapper<AnyWebSocketResponse.Item> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Item.class);

    @Override
    public AnyWebSocketResponse.Data parse(JsonParser jsonParser) throws IOException {
        AnyWebSocketResponse.Data instance = new AnyWebSocketResponse.Data();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // JSON null or an array under "data" ends here, so the enclosing Params keeps data as
            // null.
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // When parseField hands the value to a nested mapper, that mapper stops on the closing
            // brace and this call has nothing left to skip.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Data instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // The JSON key "id" fills dataId; null or a missing key gives 0, and "9" gives 9.
            instance.dataId = jsonParser.getValueAsInt();
        } else if ("item".equals(fieldName)) {
            // A JSON null or array under "item" makes the Item mapper return null, so item stays
            // null rather than holding an empty Item.
            instance.item = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("player".equals(fieldName)) {
            instance.player = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("type".equals(fieldName)) {
            // The JSON key "type" fills dataType as text, so a number 2 becomes "2" and JSON null
            // becomes null.
            instance.dataType = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Data object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        // dataId is primitive and always written, so a Data with no id round-trips as "id":0.
        generator.writeFieldName("id");
        generator.writeNumber(object.dataId);
        if (object.item != null) {
            generator.writeFieldName("item");
            // True makes the nested mapper open and close its own object, giving "item":{...}.
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER.serialize(object.item, generator, true);
        }
        if (object.player != null) {
            generator.writeFieldName("player");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER.serialize(object.player, generator, true);
        }
        if (object.dataType != null) {
            generator.writeFieldName("type");
            generator.writeString(object.dataType);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
