package app.adapter;

/**
 * Simple class to keep a count of events pending, so that you can check
 * if all events have completed.
 */
public class PendingCounter {
    public final Object lock = new Object();

    public int count = 0;

    public void increment() {
        synchronized (lock) {
            count++;
        }
    }

    public void decrement() {
        synchronized (lock) {
            if (count > 0) {
                count--;
            }
            if (count == 0) {
                lock.notifyAll();
            }
        }
    }

    public void awaitZero() {
        synchronized (lock) {
            while (count > 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Drops the pending count to zero, as when a check ended early without decrementing, and
     * wakes the waiters.
     */
    public void reset() {
        synchronized (lock) {
            count = 0;
            lock.notifyAll();
        }
    }
}
