/*
 * Pauses and resumes the owner's delayed task with app visibility: backgrounding sets owner.c and
 * removes the pending task from owner.b's handler, and foregrounding clears c.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.auth.internal.zzcg;

public final class BackgroundStateListener implements BackgroundDetector.BackgroundStateChangeListener {

    public final zzcg owner;

    public BackgroundStateListener(zzcg owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackgroundStateChanged(boolean inBackground) {
        zzcg owner = this.owner;

        if (inBackground) {
            owner.c = true;

            // Going to the background cancels the pending task.
            DelayedTaskRunner taskRunner = owner.b;
            taskRunner.handler.removeCallbacks(taskRunner.task);
        } else {
            owner.c = false;

            zzcg current = this.owner;

            // Rescheduling happens only when owner.a is positive; with a at zero or below nothing
            // is queued again.
            if (current.a > 0 && !current.c) {
                current.b.schedule();
            }
        }
    }
}
