/*
 * When run, sets the item view of an album detail holder to visible; the holder is fixed at
 * construction.
 */
package app.ui;

public class ShowViewRunnable2 implements Runnable {
    public final AlbumDetailFragment.ItemViewHolder holder;

    public ShowViewRunnable2(AlbumDetailFragment.ItemAdapter itemAdapter, AlbumDetailFragment.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.itemView.setVisibility(0);
    }
}
