/*
 * Unit tests for AttemptLimiter's lock-out counting, run against its singleton, which setUp resets
 * with the save setters. recordError returns whether input has just become locked, and
 * getLockState reports 3 before the lock and 4 during it. Elapsed time is simulated by storing
 * timestamps relative to System.currentTimeMillis.
 */
package com.zenrinor.launcher.lockapp.attempts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-lock PIN lock-out rules: five wrong PINs within two minutes lock input for 60 s. */
@RunWith(RobolectricTestRunner.class)
public class AttemptLimiterTest {

    private AttemptLimiter tracker;

    @Before
    public void setUp() {
        tracker = AttemptLimiter.getInstance();
        tracker.init(RuntimeEnvironment.getApplication());
        tracker.saveErrorCount(0);
        tracker.saveErrorStartTime(0L);
        tracker.saveThresholdTime(0L);
    }

    @Test
    public void fifthWrongPinInWindowLocksAndTheLockRunsOut() {
        for (int i = 1; i <= 4; i++) {
            assertFalse(tracker.recordError());
            assertEquals(3, tracker.getLockState());
        }
        assertTrue(tracker.recordError());
        assertEquals(5, tracker.getErrorCount());
        assertEquals(4, tracker.getLockState());
        // The check uses more than 55 s rather than exactly 60 s, to allow for time passing
        // between recording and reading.
        assertTrue(tracker.getRemainingLockTime() > 55000L);

        // a lock set 61 s ago has run out
        tracker.saveThresholdTime(System.currentTimeMillis() - 61000L);
        assertEquals(3, tracker.getLockState());
    }

    @Test
    public void errorsOutsideTheTwoMinuteWindowStartTheCountAgain() {
        for (int i = 0; i < 4; i++) {
            tracker.recordError();
        }
        // A window start 121 s back is outside the two-minute window, so the fifth error restarts
        // the count at 1 and does not lock.
        tracker.saveErrorStartTime(System.currentTimeMillis() - 121000L);
        assertFalse(tracker.recordError());
        assertEquals(1, tracker.getErrorCount());
    }

    @Test
    public void wrongPinWhileLockedRestartsTheLock() {
        // Fifty seconds into a 60 s lock, another wrong PIN returns true and restarts the lock
        // with more than 55 s remaining.
        tracker.saveThresholdTime(System.currentTimeMillis() - 50000L);
        assertTrue(tracker.recordError());
        assertTrue(tracker.getRemainingLockTime() > 55000L);
    }
}
