package app.ui;

// Subclass of DrawableCallback that shows the folder icon on the holder's thumbnail
    public class FolderIconCallback extends com.zendezo.fourhead.ui.ImageView.DrawableCallback {
        public final AddonListFragment.AddonViewHolder holder;

        public FolderIconCallback(AddonListFragment.AddonAdapter adapter, AddonListFragment.AddonViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onDrawableCleared(boolean cleared) {
            // The folder icon is set whether or not cleared is true.
            holder.thumbView.setImageResource(com.zendezo.fourhead.R.drawable.ic_media_folder);
        }
    }
