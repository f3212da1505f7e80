package app.ui;

/**
 * When run, builds a transaction from host.y() containing fragment and commits it.
 */
final class AddFragmentRunnable implements Runnable {
    public final MainActivity2 host;
    public final PlaylistFragment fragment;

    @Override
    public final void run() {
        c.n.a.k manager = (c.n.a.k) host.y();
        c.n.a.a transaction = new c.n.a.a(manager);
        transaction.e(fragment);
        transaction.c();
    }

    public AddFragmentRunnable(MainActivity2 host, PlaylistFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }
}
