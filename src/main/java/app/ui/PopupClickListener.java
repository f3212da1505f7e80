/*
 * Handles a tap on an album row's overflow handle by building a popup menu for that row's song.
 * The chosen item plays the song, queues it or asks the hosting activity to download it. The song
 * is looked up when the tap happens, not when the listener is created.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.R;

import app.player.PlayerManager;
import api.couchpotato.MediaUtils;

public class PopupClickListener implements View.OnClickListener
{
    public PopupClickListener( AlbumDetailFragment.ItemAdapter itemAdapter, AlbumDetailFragment.ItemViewHolder holder )
    {
        owner = itemAdapter;
        this.holder = holder;
    }

    public final AlbumDetailFragment.ItemAdapter owner;
    public final AlbumDetailFragment.ItemViewHolder holder;

    @Override
    public void onClick(View view)
    {
        // getAdapterPosition() gives the holder's position at tap time, so the lookup follows rows
        // that moved after binding.
        final AlbumDetailFragment.ListItem listItem = owner.fragment.items.get( holder.getAdapterPosition() );
        final PopupMenu popupMenu = new PopupMenu( owner.fragment.getContext(), MediaUtils.positionOverflowHandle(view) );
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item )
            {
                int id = item.getItemId();
                if (id == R.id.action_play )
                {
                    // The player service is started before the song is handed to the current
                    // player.
                    MediaUtils.startPlayerService(owner.fragment.getContext());
                    PlayerManager.currentPlayer.playSongInPartyMode( listItem.song );
                }
                else if (id == R.id.action_play_queue )
                {
                    PlayerManager.currentPlayer.queueSong( listItem.song );
                }
                else if (id == R.id.action_download)
                {
                    // A detached fragment yields a null activity, and then nothing is downloaded.
                    final AbstractPlayerActivity activity = (MainActivity2) owner.fragment.getActivity();
                    if ( activity != null )
                    {
                        activity.downloadSong( listItem.song.id );
                    }
                }
                // Returns true for every item, including unmatched ids, so the click counts as
                // handled.
                return true;
            }
        });
        popupMenu.inflate(R.menu.music_list_item);
        popupMenu.show();
    }
}
