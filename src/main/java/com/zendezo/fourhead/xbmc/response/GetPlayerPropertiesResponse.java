/*
 * Declares the shape of a player-properties reply. The response wraps a PlayerProperties result,
 * which holds playback state together with lists of AudioStream and Subtitle entries. The
 * @JsonObject and @JsonField annotations mark these types and fields for LoganSquare. The matching
 * $$JsonObjectMapper classes read and write each field under an all-lowercase key, such as
 * playlistId under "playlistid", so renaming a field here also needs the key there updated.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPlayerPropertiesResponse extends AbstractXbmcResponse {

  @JsonField
  public PlayerProperties result;

  public PlayerProperties getResult() {
    return result;
  }

  @JsonObject
  public static class PlayerProperties extends BaseModel {
    @JsonField
    public List<AudioStream> audioStreams;
    @JsonField
    public AudioStream currentAudioStream;
    @JsonField
    public Subtitle currentSubtitle;
    @JsonField
    public double percentage;
    @JsonField
    public int playlistId;
    @JsonField
    public int position;
    @JsonField
    public String repeat;
    @JsonField
    public boolean shuffled;
    @JsonField
    public int speed;
    @JsonField
    public boolean subtitleEnabled;
    @JsonField
    public List<Subtitle> subtitles;
    @JsonField
    public Time time;
    @JsonField
    public Time totalTime;
    @JsonField
    public String type;

    /**
     * Returns the stored string as is; it is null when the reply had no "repeat" key or a
     * non-scalar value there.
     */
    public String getRepeat() {
      return repeat;
    }

    /**
     * Returns false when the reply had no "shuffled" key, since that is the field's Java default.
     */
    public boolean isShuffled() {
      return shuffled;
    }
  }

  @JsonObject
  public static class AudioStream extends BaseModel {
    @JsonField
    public int bitrate;
    @JsonField
    public int channels;
    @JsonField
    public String codec;
    @JsonField
    public int index;
    @JsonField
    public String language;
    @JsonField
    public String name;

    @Override
    public String toString() {
      // Puts index before codec, unlike the field order, for example AudioStream [bitrate=0,
      // channels=2, index=1, codec=aac, language=null, name=null].
      final StringBuilder sb = new StringBuilder("AudioStream [");
      sb.append("bitrate=").append(bitrate);
      sb.append(", channels=").append(channels);
      sb.append(", index=").append(index);
      sb.append(", codec=").append(codec);
      sb.append(", language=").append(language);
      sb.append(", name=").append(name);
      sb.append(']');
      return sb.toString();
    }
  }

  @JsonObject
  public static class Subtitle extends BaseModel {
    @JsonField
    public int index;
    @JsonField
    public String language;
    @JsonField
    public String name;

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Subtitle [");
      sb.append("index=").append(index);
      sb.append(", language=").append(language);
      sb.append(", name=").append(name);
      sb.append(']');
      return sb.toString();
    }
  }
}
