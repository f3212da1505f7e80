package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.AddonExplorerActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.model.XbmcAddon;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

import app.player.PlayerManager;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;

public class AddonClickListener implements View.OnClickListener {
    public final AddonPagerFragment.AddonsFragment.AddonListHolder adapterHolder;
    public final AddonPagerFragment.AddonRow item;

    public AddonClickListener(AddonPagerFragment.AddonsFragment.AddonListHolder holder, AddonPagerFragment.AddonRow item) {
        this.adapterHolder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment returns no activity, and in that case the click does nothing.
        MainActivity2 activity = (MainActivity2)this.adapterHolder.owner.getActivity();
        if (activity != null) {
            XbmcAddon addon = this.item.addon;
            XbmcFile file = new XbmcFile();
            file.file = new StringBuilder("plugin://").append(addon.id).toString();
            file.label = addon.label;
            file.fileType = XbmcFileType.directory;
            // Only plugin-source add-ons are browsed as folders; every other type is passed to the
            // current player instead.
            if ("xbmc.python.pluginsource".equals(addon.type)) {
                Intent intent = new Intent(activity, AddonExplorerActivity.class);
                intent.putExtra("folder", file);
                Application.startActivityWithTransition(activity, intent);
                return;
            }
            PlayerManager.currentPlayer.openFile(file, false);
            activity.openRemoteDrawer();
        }
    }
}
