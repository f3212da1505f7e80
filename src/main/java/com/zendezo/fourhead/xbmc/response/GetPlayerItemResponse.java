/*
 * Holds the reply of a player-item request as nested models that LoganSquare maps: the response
 * wraps a Result, and the Result wraps a PlayerItem. Fields are public so the generated mappers
 * can read and assign them directly. The getters return those same fields. PlayerItem's equality
 * leaves out season, episode, tvShowId and the show and original titles, so two items that differ
 * only in those still compare equal.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Read and written under the JSON key "result": the item the player is playing.
 */
@JsonObject
public class GetPlayerItemResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    public Result getResult() {
        return result;
    }

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public PlayerItem item;

        public PlayerItem getItem() {
            return item;
        }
    }

    /**
     * Travels in Bundles (BaseModel is Serializable). Two items are equal when their type, id,
     * title and label are.
     */
    @JsonObject
    public static class PlayerItem extends BaseModel {
        @JsonField
        public int id;
        @JsonField
        public String type;
        @JsonField
        public String title;
        @JsonField
        public String label;
        /**
         * The JSON keys are all lowercase. The name attribute maps them onto the camel-case
         * fields.
         */
        @JsonField(name = "showtitle")
        public String showTitle;
        @JsonField(name = "originaltitle")
        public String originalTitle;
        @JsonField
        public int season;
        @JsonField
        public int episode;
        @JsonField(name = "tvshowid")
        public int tvShowId;

        @Override
        public boolean equals(Object o) {
            // This also returns false for null, because instanceof is false for null.
            if (!(o instanceof PlayerItem)) {
                return false;
            }
            PlayerItem other = (PlayerItem) o;
            return id == other.id && equal(type, other.type) && equal(title, other.title)
                    && equal(label, other.label);
        }

        @Override
        public int hashCode() {
            // Only id feeds the hash. Items that are equal share an id, so they share a hash, as
            // HashMap and HashSet require. Items with the same id but different titles simply land
            // in the same bucket.
            return id;
        }

        private static boolean equal(String a, String b) {
            // This is a null-safe compare: two nulls are equal, and a null and a string are not.
            return a == null ? b == null : a.equals(b);
        }
    }
}
