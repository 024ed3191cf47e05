/*
 * Robolectric tests check that SignatureVerifier.checkSignature queues a main-looper task two to
 * six seconds ahead when the package carries a foreign signature, and queues nothing when
 * signatures are left unset.
 */
package com.zenbevio.integrity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void foreignSignatureSchedulesExit() {
        // Swaps in one signature built from a hex string, which the verifier should reject.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0102")};
        SignatureVerifier.checkSignature(app);
        // For example, a task at uptime 5000 with the clock at 1000 gives 4000.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }

    @Test
    public void unreadableSignaturesScheduleNothing() {
        // Package info stays as Robolectric supplies it.
        SignatureVerifier.checkSignature(app);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
