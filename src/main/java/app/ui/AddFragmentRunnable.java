/*
 * Removes the held playlist fragment from the host activity's support fragment manager when run.
 * It begins and commits that removal in a single transaction, and both the host and the fragment
 * are fixed at construction.
 */
package app.ui;

/**
 * When run, removes fragment in a transaction from host.getSupportFragmentManager() and commits it.
 */
final class AddFragmentRunnable implements Runnable {
    public final MainActivity2 host;
    public final PlaylistFragment fragment;

    @Override
    public final void run() {
        androidx.fragment.app.FragmentManager manager = host.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    public AddFragmentRunnable(MainActivity2 host, PlaylistFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }
}
