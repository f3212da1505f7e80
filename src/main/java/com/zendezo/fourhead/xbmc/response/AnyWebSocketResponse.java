/*
 * Data holders for a JSON message with an int id, a method name and params. Params nests a Data
 * payload that carries an Item and a Player, and Player refers to Time values. Fields are public
 * so the mappers read and write them directly; the getters shown only return those fields.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class AnyWebSocketResponse extends BaseModel {
    /**
     * Primitive, so a message without an id reads as 0 and is written back as 0.
     */
    @JsonField
    public int requestId;
    @JsonField
    public String method;
    @JsonField
    public Params params;

    public int getRequestId() {
        return requestId;
    }

    public String getMethod() {
        return method;
    }

    public Params getParams() {
        return params;
    }

    @JsonObject
    public static class Params extends BaseModel {
        @JsonField
        public Data data;
        @JsonField
        public String sender;

        public Data getData() {
            return data;
        }
    }

    @JsonObject
    public static class Data extends BaseModel {
        @JsonField
        public Item item;
        @JsonField
        public Player player;
        /**
         * Filled from the JSON key "id"; absent or null gives 0.
         */
        @JsonField
        public int dataId;
        @JsonField
        public String dataType;

        public int getDataId() {
            return dataId;
        }

        public Item getItem() {
            return item;
        }

        public String getDataType() {
            return dataType;
        }
    }

    @JsonObject
    public static class Player extends BaseModel {
        /**
         * Boxed so that a JSON null or missing playerid stays null rather than reading as 0.
         */
        @JsonField
        public Integer playerId;
        @JsonField
        public Time time;
        @JsonField
        public Time seekOffset;
        /**
         * Primitive, so a missing or null speed reads as 0.0 and is always written.
         */
        @JsonField
        public float speed;
    }

    @JsonObject
    public static class Item extends BaseModel {
        /**
         * Filled from the JSON key "id"; absent or null gives 0.
         */
        @JsonField
        public int itemId;
        @JsonField
        public String type;

        public int getItemId() {
            return itemId;
        }

        public String getType() {
            return type;
        }
    }
}
