/*
 * Reads the app's first signing certificate, compares the hash code of its character form with a
 * fixed constant, and on a mismatch schedules a process exit on the main thread two to six seconds
 * later. The single static method needs only a Context and returns at once either way.
 */
package com.zenbevio.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * This class is responsible of verification of APK validity
 * It checks
 * 1) if signing keystore is as expected
 * If the hash of the first signature's char string differs from the expected value,
 * the process exits after a random delay.
 */
public class SignatureVerifier {

    public static void checkSignature(Context appContext)
    {
        // APK signature verification
        Signature[] sigs = null;
        try {
            // Any lookup failure is swallowed, which leaves sigs null, so the check below is
            // skipped.
            sigs = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception ex) {}

        if (sigs != null && sigs[0] != null)
        {
            String signature_string = sigs[0].toCharsString();
            if (signature_string != null && signature_string.hashCode() != Integer.valueOf("386333006").intValue())
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Random r = new Random();
                // nextInt(5) returns 0 to 4, so a draw of 3 gives 5 seconds, which is 5000 ms
                // below.
                int sleep_time = 2 + r.nextInt(5);   /* random number between range 2 to 6 */
                Runnable crashRunnable = new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                };
                // Posting to the main looper means the exit runs later on that thread rather than
                // inside this call.
                mainHandler.postDelayed(crashRunnable, 1000 * sleep_time/* delay_time_milliseconds */);
            }
        }
    }
}
