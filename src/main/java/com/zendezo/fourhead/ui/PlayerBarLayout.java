/*
 * Shows a player control bar that inflates one of three layouts (music, video or channel) and
 * drives the current remote player. setupViews inflates the layout chosen by layoutMode, looks up
 * each optional control by id, and attaches click listeners that send commands through
 * PlayerManager.currentPlayer cast to XbmcController. It ends by calling refresh. refresh reads
 * the player's properties: when the kind of item has changed it switches layoutMode and inflates
 * again; otherwise it updates icons, times and track labels in place. setTintColor colours the
 * active-state icons and stores the colour so it can be applied again after a new inflation, while
 * the audio and subtitle listeners open track-choice dialogs.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse.PlayerItem;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse.AudioStream;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse.PlayerProperties;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse.Subtitle;

import app.ui.MainActivity2;
import app.adapter.BackgroundTask2;
import app.adapter.HttpCallAsyncTask;
import app.error.SourceException;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import app.rpc.XbmcRequestTask;
import app.ui.transition.RevealDialogBuilder;
import api.couchpotato.MediaUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerBarLayout extends RelativeLayout {

    /**
     * Layout mode used for playlist 0; refresh also uses 1 for video and -1 for live channels, and
     * setupViews maps any value other than 0 or 1 to the channel layout.
     */
    public static final int MODE_MUSIC = 0;

    public final MainActivity2 host;
    /**
     * Starts at 0, so the constructor's first setupViews always inflates the music layout; refresh
     * changes it afterwards.
     */
    public int layoutMode;

    public FloatingActionButton playPauseButton;
    public ImageView shuffleButton;
    public ImageView repeatButton;
    public ImageView stopButton;
    /**
     * The off icons are the drawables the layout supplies; the on, one and all icons are loaded
     * and mutated in setupViews so that tinting them touches no shared drawable state.
     */
    public Drawable shuffleOffIcon;
    public Drawable shuffleOnIcon;
    public Drawable repeatOffIcon;
    public Drawable repeatOneIcon;
    public Drawable repeatAllIcon;

    /**
     * These views stay null when the inflated layout lacks them, and refresh null-checks each one
     * before use.
     */
    public TextView remainingTimeView;
    public TextView playTimeView;
    public TextView totalTimeView;

    public TextView audioView;
    public TextView subtitlesView;

    /**
     * Last colour passed to setTintColor, or null if none; refresh applies it again after a new
     * inflation because the new views and icons start untinted.
     */
    public Integer tintColor;

    public PlayerBarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the context is not the activity, so host stays null there.
        if (!this.isInEditMode()) {
            this.host = (MainActivity2) context;
        } else {
            this.host = null;
        }

        // Inflates immediately, and setupViews ends with refresh, so a player is expected in
        // PlayerManager when this view is built outside edit mode.
        this.setupViews();
    }

    /**
     * Turns an ISO 639-2 code into a display name with its first letter uppercased. A code found
     * in the bibliographic array is swapped for the terminology code at the same index, since the
     * two arrays are parallel; any other code goes to Locale unchanged. Blank input or a blank
     * display name gives "Undetermined".
     */
    public final String getLanguageName(final String languageISO) {
        if (!MediaUtils.isBlank(languageISO)) {
            final String[] codesISO6392B = MediaUtils.getStringArrayById(R.array.language_iso639_2B);
            final String[] codesISO6392T = MediaUtils.getStringArrayById(R.array.language_iso639_2T);
            String locale = languageISO;
            for (int i = 0; i < codesISO6392B.length; i++) {
                if (codesISO6392B[i].equalsIgnoreCase(languageISO)) {
                    locale = codesISO6392T[i];
                    break;
                }
            }
            final String name = new Locale(locale).getDisplayLanguage();
            if (!MediaUtils.isBlank(name)) {
                // Uppercases only the first character in the default locale, e.g. a display name
                // "français" becomes "Français".
                return Character.toString(name.charAt(0)).toUpperCase(Locale.getDefault()) + name.substring(1);
            } else {
                return "Undetermined";
            }
        }
        return "Undetermined";
    }

    /**
     * Update the entire layout to reflect the player's state
     */
    public void refresh() {
        final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
        final PlayerProperties properties = player.properties;

        final PlayerItem currentItem = player.currentItem;
        // The checks run in order: a "channel" item gives -1 even when playlist 0 is active,
        // playlist 0 gives music, and anything else gives video (1), including missing properties.
        int playMode;
        if (currentItem != null && "channel".equals(currentItem.type)) {
            playMode = -1;
        } else if (properties != null && properties.playlistId == 0) {
            playMode = MODE_MUSIC;
        } else {
            playMode = 1;
        }

        // A mode change inflates a new layout. setupViews calls refresh again, which now finds the
        // modes equal and fills the new views, so this return only skips work on views that no
        // longer exist.
        if (this.layoutMode != playMode) {
            this.layoutMode = playMode;
            this.setupViews();
            // The freshly inflated icons are untinted, so the saved colour is applied again.
            if (tintColor != null)
                setTintColor(tintColor);
            return;
        }

        // Shuffle
        if (properties != null) {
            if (this.shuffleButton != null) {
                if (properties.shuffled) {
                    this.shuffleButton.setImageDrawable(shuffleOnIcon);
                } else {
                    this.shuffleButton.setImageDrawable(shuffleOffIcon);
                }
            }

            // Repeat
            if (this.repeatButton != null) {
                // Any repeat value other than "one" or "all" shows the off icon.
                switch (properties.repeat) {
                    case "one":
                        this.repeatButton.setImageDrawable(repeatOneIcon);
                        break;
                    case "all":
                        this.repeatButton.setImageDrawable(repeatAllIcon);
                        break;
                    default:
                        this.repeatButton.setImageDrawable(repeatOffIcon);
                }
            }
        }

        // Play/pause
        if (this.playPauseButton != null) {
            final PlayerProperties currentProperties = ((XbmcController) PlayerManager.currentPlayer).properties;
            // Speed 1 means normal playback, so the button offers pause; any other speed, such as
            // 0 or a fast rate, offers play. With no properties the pause icon is shown.
            if (currentProperties != null && currentProperties.speed != 1) {
                this.playPauseButton.setImageResource(R.drawable.ic_av_play);
            } else {
                this.playPauseButton.setImageResource(R.drawable.ic_av_pause);
            }
        }

        // Times

        if (this.remainingTimeView != null) {
            this.remainingTimeView.setText(PlayerManager.currentPlayer.getRemainingTimeText());
        }

        if (this.playTimeView != null) {
            this.playTimeView.setText(PlayerManager.currentPlayer.formatTime(PlayerManager.currentPlayer.getCurrentTime()));
        }

        if (this.totalTimeView != null) {
            this.totalTimeView.setText(PlayerManager.currentPlayer.formatTime(PlayerManager.currentPlayer.getTotalTime()));
        }

        // Audio

        if (this.audioView != null) {
            final AudioStream audio = PlayerManager.currentPlayer.getAudioStream();
            // "-" means no stream, "UND" a stream with a blank language, and otherwise the code is
            // uppercased, e.g. "eng" shows as "ENG".
            String language = "-";
            if (audio != null) {
                language = "UND";
                if (!MediaUtils.isBlank(audio.language))
                    language = audio.language.toUpperCase(Locale.getDefault());
            }
            this.audioView.setText(language);
        }

        // Subtitles

        if (this.subtitlesView != null) {
            final PlayerProperties currentProperties = ((XbmcController) PlayerManager.currentPlayer).properties;
            // Disabled or unknown subtitle state shows "-". When subtitles are enabled, "-" also
            // covers a missing subtitle or a null language, while a blank but non-null language
            // shows "UND".
            final boolean subtitlesEnabled = currentProperties != null && currentProperties.subtitleEnabled;
            if (subtitlesEnabled) {
                String language = "-";
                final Subtitle subtitle = PlayerManager.currentPlayer.getSubtitle();
                if (subtitle != null) {
                    if (subtitle.language != null) {
                        language = "UND";
                        if (!MediaUtils.isBlank(subtitle.language))
                            language = subtitle.language.toUpperCase(Locale.getDefault());
                    }
                }
                this.subtitlesView.setText(language);
            } else {
                this.subtitlesView.setText("-");
            }
        }
    }

    /**
     * Creates/initializes the view
     */
    public void setupViews() {
        // Clears the previous bar first, because inflate attaches to this view and would otherwise
        // add a second set of controls.
        this.removeAllViews();
        // Mode 0 picks the music layout, 1 the video layout and every other value the channel
        // layout; the three getters are public and overridable, so a subclass can supply other
        // resources.
        LayoutInflater.from(this.getContext()).inflate(layoutMode == MODE_MUSIC ? this.getLayoutResMusic() : (layoutMode == 1 ? this.getLayoutResVideo() : this.getLayoutResChannel()), this, true);

        // Every control is optional and null-checked, so the three layouts can contain different
        // subsets of buttons.
        final View prevButton = this.findViewById(R.id.button_prevous);
        if (prevButton != null) {
            prevButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    // In playlist 0 the button goes to the previous item; otherwise, or with no
                    // properties, it seeks a small step back.
                    if (player.properties != null && player.properties.playlistId == 0)
                        player.gotoItem("previous");
                    else
                        player.seek("smallbackward");
                }
            });
        }
        final View nextButton = this.findViewById(R.id.button_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    if (player.properties != null && player.properties.playlistId == 0)
                        player.gotoItem("next");
                    else
                        player.seek("smallforward");
                }
            });
        }

        final View smallPreviousButton = this.findViewById(R.id.button_small_prevous);
        if (smallPreviousButton != null) {
            smallPreviousButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    // While playing (speed not 0) or with unknown properties it lowers the
                    // playback speed; only when paused at speed 0 does it seek a small step back.
                    if (player.properties == null || player.properties.speed != 0) {
                        player.sendRpc(R.string.xbmc_rest_player_speed, player.playerId, "decrement");
                    } else {
                        PlayerManager.currentPlayer.seek("smallbackward");
                    }
                }
            });
        }
        final View smallNextButton = this.findViewById(R.id.button_small_next);
        if (smallNextButton != null) {
            smallNextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    // Mirror of the small-previous button: it raises the speed while playing and
                    // seeks a small step forward while paused.
                    if (player.properties == null || player.properties.speed != 0) {
                        player.sendRpc(R.string.xbmc_rest_player_speed, player.playerId, "increment");
                    } else {
                        PlayerManager.currentPlayer.seek("smallforward");
                    }
                }
            });
        }

        this.playPauseButton = (FloatingActionButton) this.findViewById(R.id.button_play_pause);
        if (this.playPauseButton != null) {
            this.playPauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MediaUtils.togglePlayPause(host);
                }
            });
        }

        this.stopButton = (ImageView) this.findViewById(R.id.button_stop);
        if (this.stopButton != null) {
            this.stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayerManager.currentPlayer.stop();
                }
            });
            // Wrapping and mutating gives the stop icon its own drawable state, so the setTint in
            // setTintColor does not change other users of the same resource.
            Drawable n = DrawableCompat.wrap(stopButton.getDrawable());
            n = n.mutate();
            stopButton.setImageDrawable(n);
        }

        this.shuffleButton = (ImageView) this.findViewById(R.id.button_shuffle);
        if (this.shuffleButton != null) {
            this.shuffleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    if (player.properties != null) {
                        // Toggles from the last known state and swaps the icon straight away
                        // instead of waiting for refresh to see new properties.
                        final boolean shuffle = !player.properties.shuffled;
                        player.sendRpc(R.string.xbmc_rest_player_set_shuffle, player.playerId, shuffle, 17895);
                        player.notifyRefresh(player);
                        if (shuffle) {
                            shuffleButton.setImageDrawable(shuffleOnIcon);
                        } else {
                            shuffleButton.setImageDrawable(shuffleOffIcon);
                        }
                    }
                }
            });
            // The layout's drawable is the untinted off icon; the active icon is a separate
            // mutated copy, so tinting it affects only this bar.
            this.shuffleOffIcon = this.shuffleButton.getDrawable();
            this.shuffleOnIcon = DrawableCompat.wrap(this.getContext().getDrawable(R.drawable.ic_av_shuffle_active)).mutate();
        }

        this.repeatButton = (ImageView) this.findViewById(R.id.button_repeat);
        if (this.repeatButton != null) {
            this.repeatButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final PlayerProperties properties = ((XbmcController) PlayerManager.currentPlayer).properties;
                    if (properties != null) {
                        // Cycles off to all, all to one, and one or any unknown value to off; the
                        // icon changes before the RPC is sent.
                        String mode = "off";
                        switch (properties.repeat) {
                            case "all":
                                mode = "one";
                                repeatButton.setImageDrawable(repeatOneIcon);
                                break;
                            case "off":
                                mode = "all";
                                repeatButton.setImageDrawable(repeatAllIcon);
                                break;
                            default:
                                mode = "off";
                                repeatButton.setImageDrawable(repeatOffIcon);
                                break;
                        }
                        final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                        player.sendRpc(R.string.xbmc_rest_player_set_repeat, player.playerId, mode, 17895);
                    }
                }
            });
            // As with shuffle, the layout drawable is the off icon, and the one and all icons are
            // mutated copies that setTintColor colours.
            this.repeatOffIcon = this.repeatButton.getDrawable();
            this.repeatOneIcon = DrawableCompat.wrap(this.getContext().getDrawable(R.drawable.ic_av_repeat_one)).mutate();
            this.repeatAllIcon = DrawableCompat.wrap(this.getContext().getDrawable(R.drawable.ic_av_repeat_all)).mutate();
        }

        // Times

        this.remainingTimeView = (TextView) this.findViewById(R.id.player_play_remain_time);
        this.totalTimeView = (TextView) this.findViewById(R.id.player_play_total_time);
        this.playTimeView = (TextView) this.findViewById(R.id.player_play_time);

        // Audio

        this.audioView = (TextView) this.findViewById(R.id.player_audio);
        final View audioButton = this.findViewById(R.id.layout_audio);
        if (audioButton != null) {
            // Only layouts that contain the audio or subtitle area get the track dialogs.
            audioButton.setOnClickListener(new AudioClickListener());
        }

        // Subtitles

        this.subtitlesView = (TextView) this.findViewById(R.id.player_subtitles);
        final View subtitlesButton = this.findViewById(R.id.layout_subtitles);
        if (subtitlesButton != null) {
            subtitlesButton.setOnClickListener(new SubtitleClickListener());
        }

        // Fills the new views at once; if refresh finds a different mode it calls setupViews
        // again, so the two methods recurse only one level per mode change.
        this.refresh();
    }

    /**
     * Colours the play/pause button background and the active shuffle, repeat and stop icons,
     * while the off icons keep their own colour. Icons not yet loaded are skipped, and the colour
     * is stored so refresh can apply it again after a new inflation.
     */
    public void setTintColor(final int color) {
        tintColor = color;

        final FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.button_play_pause);
        if (fab != null) {
            fab.setBackgroundColor(color);
        }
        if (repeatAllIcon != null)
            repeatAllIcon.setTint(color);
        if (repeatOneIcon != null)
            repeatOneIcon.setTint(color);
        if (shuffleOnIcon != null)
            shuffleOnIcon.setTint(color);
        if (stopButton != null) {
            // The stop icon is tinted through the button's current drawable, which setupViews made
            // mutable; the invalidate calls make the buttons redraw with the new tint.
            stopButton.getDrawable().setTint(color);
            stopButton.invalidate();
        }
        if (repeatButton != null)
            repeatButton.invalidate();
        if (shuffleButton != null)
            shuffleButton.invalidate();
    }

    /**
     * Layout resources per mode, chosen by setupViews.
     */
    public int getLayoutResChannel() {
        return R.layout.comp_player_bar_channel;
    }

    public int getLayoutResMusic() {
        return R.layout.comp_player_bar_music;
    }

    public int getLayoutResVideo() {
        return R.layout.comp_player_bar;
    }

    /**
     * Shows the message of a failed request as a short toast; success needs no feedback.
     */
    public class ToastResponseCallback implements HttpCallAsyncTask.ResultCallback<GenericResponse> {
        @Override
        public void onError(final SourceException e) {
            final Context c = PlayerBarLayout.this.getContext();
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(final GenericResponse result) {
        }
    }

    /**
     * Opens a dialog listing the current player's subtitle tracks. Tapping a row switches to it at
     * once; None turns subtitles off; Delay starts the subtitle delay action and opens the remote
     * drawer; Download sends the request that opens the subtitle search window.
     */
    public class SubtitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            final PlayerProperties properties = ((XbmcController) PlayerManager.currentPlayer).properties;
            List<Subtitle> subsList = null;
            if (properties != null) {
                subsList = properties.subtitles;
            }
            // A missing properties object or list gives an empty dialog list rather than an
            // exception.
            if (subsList == null)
                subsList = new ArrayList<>(0);

            final int length = subsList.size();
            final String strings[] = new String[length];
            for (int i = 0; i < length; i++) {
                final Subtitle sub = subsList.get(i);
                // Labels read "index. Language (name)", or "index. Language" when the name is
                // blank, and "-" for a null entry or language. Doubled parentheses are collapsed,
                // e.g. a name "(forced)" first gives "... ((forced))" and ends as "... (forced)".
                strings[i] = (sub != null && sub.language != null ? (!MediaUtils.isBlank(sub.name) ? sub.index + ". " + getLanguageName(sub.language) + " (" + sub.name + ")" : sub.index + ". " + getLanguageName(sub.language)) : "-").replaceAll("\\(\\(", "\\(").replaceAll("\\)\\)", "\\)");
            }

            // Pre-selects the row whose position equals the active track's index, or row 0 when no
            // track is active.
            int currentIndex = 0;
            if (PlayerManager.currentPlayer.getSubtitle() != null)
                currentIndex = PlayerManager.currentPlayer.getSubtitle().index;

            final int accentColor = host.getResources().getColor(R.color.appColorAccent);

            final MaterialDialog.Builder builder = new RevealDialogBuilder(host, v);
            builder.title("Select subtitles track");
            builder.items(strings);
            builder.negativeText("None");
            builder.negativeColorRes(R.color.appPrimaryColorText);
            builder.neutralText("Delay");
            builder.neutralColorRes(R.color.appPrimaryColorText);
            builder.positiveText("Download");
            builder.positiveColor(accentColor);
            // With this set, the single-choice callback runs as soon as a row is tapped, so a
            // choice takes effect without a confirm button.
            builder.alwaysCallSingleChoiceCallback();
            builder.itemsCallbackSingleChoice(currentIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // The row position is passed as the track to select, so row order must match
                    // the player's track numbering.
                    PlayerManager.currentPlayer.setSubtitle(position);
                    return true;
                }
            });
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(MaterialDialog dialog) {
                    PlayerManager.currentPlayer.setSubtitle(null);
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    PlayerManager.currentPlayer.executeAction("subtitledelay");
                    ((MainActivity2) getContext()).openRemoteDrawer();
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    // The request runs on the shared background executor, and any error is shown
                    // as a toast by ToastResponseCallback.
                    final XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_open_subtitles_search_window, GenericResponse.class);
                    task.callback = new ToastResponseCallback();
                    task.executeOn(BackgroundTask2.defaultExecutor);
                    host.openRemoteDrawer();
                }
            });
            builder.theme(Application.getThemeMode());
            builder.backgroundColorRes(R.color.appPrimaryColor);
            builder.build().show();
        }
    }

    /**
     * Same dialog pattern for audio streams, with Cancel and Delay buttons but no download option.
     */
    public class AudioClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            final PlayerProperties properties = ((XbmcController) PlayerManager.currentPlayer).properties;
            List<AudioStream> audioList = null;
            if (properties != null) {
                audioList = properties.audioStreams;
            }
            if (audioList == null)
                audioList = new ArrayList<>(0);

            final int length = audioList.size();
            final String strings[] = new String[length];
            for (int i = 0; i < length; i++) {
                final AudioStream stream = audioList.get(i);
                strings[i] = (stream != null && stream.language != null ? (!MediaUtils.isBlank(stream.name) ? stream.index + ". " + getLanguageName(stream.language) + " (" + stream.name + ")" : stream.index + ". " + getLanguageName(stream.language)) : "-").replaceAll("\\(\\(", "\\(").replaceAll("\\)\\)", "\\)");
            }

            int currentIndex = 0;
            if (PlayerManager.currentPlayer.getAudioStream() != null)
                currentIndex = PlayerManager.currentPlayer.getAudioStream().index;

            final MaterialDialog.Builder builder = new RevealDialogBuilder(host, v);
            builder.title("Select audio track");
            builder.items(strings);
            builder.alwaysCallSingleChoiceCallback();
            builder.itemsCallbackSingleChoice(currentIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                    // Sends a raw socket message instead of going through sendRpc, with the tapped
                    // row position as the audio stream to select.
                    player.socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_player_set_audio, player.playerId, position, 17895));
                    return true;
                }
            });
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    PlayerManager.currentPlayer.executeAction("audiodelay");
                    ((MainActivity2) getContext()).openRemoteDrawer();
                }
            });
            builder.negativeText("Cancel");
            builder.negativeColorRes(R.color.appPrimaryColorText);
            builder.neutralText("Delay");
            builder.neutralColorRes(R.color.appPrimaryColorText);
            builder.theme(Application.getThemeMode());
            builder.backgroundColorRes(R.color.appPrimaryColor);
            builder.build().show();
        }

    }
}
