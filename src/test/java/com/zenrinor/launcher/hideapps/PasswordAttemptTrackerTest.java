/*
 * Unit tests for PasswordAttemptTracker's lock-out counting, run against its singleton, which
 * setUp resets to a zero count, window start and threshold. recordPasswordError returns whether
 * input has just become locked, and getLockStatus reports 100 before the lock and 101 during it.
 * Elapsed time is simulated by writing timestamps relative to System.currentTimeMillis.
 */
package com.zenrinor.launcher.hideapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hidden-apps PIN lock-out rules: five wrong PINs within two minutes lock input for 60 s. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAttemptTrackerTest {

    private PasswordAttemptTracker tracker;

    @Before
    public void setUp() {
        tracker = PasswordAttemptTracker.getInstance();
        tracker.init(RuntimeEnvironment.getApplication());
        tracker.setErrorCount(0);
        tracker.setErrorStartTime(0L);
        tracker.setThresholdTime(0L);
    }

    @Test
    public void fifthWrongPinInWindowLocksAndTheLockRunsOut() {
        for (int i = 1; i <= 4; i++) {
            assertFalse(tracker.recordPasswordError());
            assertEquals(100, tracker.getLockStatus());
        }
        assertTrue(tracker.recordPasswordError());
        assertEquals(5, tracker.getErrorCount());
        assertEquals(101, tracker.getLockStatus());
        // The check uses more than 55 s rather than exactly 60 s, to allow for time passing
        // between recording and reading.
        assertTrue(tracker.getRemainingLockTime() > 55000L);

        // a lock set 61 s ago has run out
        tracker.setThresholdTime(System.currentTimeMillis() - 61000L);
        assertEquals(100, tracker.getLockStatus());
    }

    @Test
    public void errorsOutsideTheTwoMinuteWindowStartTheCountAgain() {
        for (int i = 0; i < 4; i++) {
            tracker.recordPasswordError();
        }
        // Moving the window start 121 s back puts it outside the two-minute window, so the next
        // error restarts the count at 1 instead of reaching 5.
        tracker.setErrorStartTime(System.currentTimeMillis() - 121000L);
        assertFalse(tracker.recordPasswordError());
        assertEquals(1, tracker.getErrorCount());
    }

    @Test
    public void wrongPinWhileLockedRestartsTheLock() {
        // A threshold set 50 s ago is still inside the 60 s lock. A wrong PIN then returns true
        // and restarts the lock with more than 55 s remaining.
        tracker.setThresholdTime(System.currentTimeMillis() - 50000L);
        assertTrue(tracker.recordPasswordError());
        assertTrue(tracker.getRemainingLockTime() > 55000L);
    }
}
