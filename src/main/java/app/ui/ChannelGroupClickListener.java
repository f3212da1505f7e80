/*
 * Click handler for one channel group row: it starts the channels screen for that group, passing
 * the group's id and label plus the "type" string from the owning fragment's arguments, through
 * Application's transition helper.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.PvrChannelsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelGroup;

/**
 * Opens the channels of the clicked group, of the list's type (tv or radio).
 */
public class ChannelGroupClickListener implements View.OnClickListener {
    public final ChannelGroupsFragment.GroupAdapter adapter;
    public final XbmcPvrChannelGroup group;

    public ChannelGroupClickListener(ChannelGroupsFragment.GroupAdapter adapter, XbmcPvrChannelGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The activity comes from the adapter's fragment and is null once that fragment has
        // detached, so a late click starts nothing.
        Activity activity = this.adapter.fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PvrChannelsActivity.class);
            intent.putExtra("id", this.group.channelGroupId);
            intent.putExtra("type", this.adapter.fragment.getArguments().getString("type"));
            intent.putExtra("name", this.group.label);
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
