/*
 * Clears the owning screen's userSeeking flag once it runs, reaching it through the
 * SeekBarListener it holds.
 */
package app.ui;

public final class ClearFlagRunnable implements Runnable {
    public final SeekBarListener owner;

    @Override
    public final void run() {
        owner.owner.userSeeking = false;
    }

    public ClearFlagRunnable(SeekBarListener owner) {
        this.owner = owner;
    }
}
