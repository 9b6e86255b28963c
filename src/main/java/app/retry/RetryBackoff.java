/*
 * Tracks failed requests and blocks new ones for a delay after each failure. recordResponse clears
 * the count on 2xx, 401 or 404; otherwise it raises the count and sets blockedUntil, and
 * canRequest refuses until that time has passed. Every method is synchronized on the instance.
 */
package app.retry;

import app.util.SettingsHolder;

import java.util.concurrent.TimeUnit;

public final class RetryBackoff {

    public final SettingsHolder remoteConfig = SettingsHolder.getInstance();
    public int failureCount;
    public long blockedUntil;
    public static final long defaultDelay = TimeUnit.HOURS.toMillis(24L);
    public static final long maxBackoff = TimeUnit.MINUTES.toMillis(30L);

    public synchronized long computeDelay(int statusCode) {
        // Only rate limiting (429) and server errors back off exponentially; anything else waits a full day
        if (statusCode != 429 && (statusCode < 500 || statusCode >= 600))
            return defaultDelay;

        // The delay is in milliseconds. After three failures it is 2^3 = 8 plus up to 999 of
        // jitter, and the 1,800,000 cap first applies at 21 failures.
        final double cappedExponentialDelay = Math.pow(2, failureCount);

        long jitter = (long) (Math.random() * 1000);

        return (long) Math.min(cappedExponentialDelay + jitter, maxBackoff);
    }

    public synchronized boolean canRequest() {
        // A zero count skips the time check, so reset alone unblocks requests even though
        // blockedUntil keeps its old value.
        if (failureCount != 0) {
            long now = System.currentTimeMillis();
            if (now <= blockedUntil) {
                return false;
            }
        }

        return true;
    }

    public synchronized void reset() {
        failureCount = 0;
    }

    public synchronized void recordResponse(int responseCode) {
        if ((responseCode >= 200 && responseCode < 300) || responseCode == 401 || responseCode == 404) {
            reset();
            return;
        }

        // The count rises before the delay is computed, so the first failure already uses 2^1.
        failureCount += 1;
        final long delay = this.computeDelay(responseCode);
        blockedUntil = System.currentTimeMillis() + delay;
    }

}
