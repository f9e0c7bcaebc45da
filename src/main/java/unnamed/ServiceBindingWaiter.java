/*
 * ServiceConnection that lets one thread wait on a one-shot latch until binding finishes. A
 * connected binder is stored before the latch is released, so a null binder after release means a
 * null binding.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public final class ServiceBindingWaiter implements ServiceConnection {
    public final CountDownLatch latch = new CountDownLatch(1);
    public IBinder binder;

    public ServiceBindingWaiter() {
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        // getClass() here and below throws NullPointerException on a null argument.
        componentName.getClass();
        this.latch.countDown();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        componentName.getClass();
        iBinder.getClass();
        this.binder = iBinder;
        this.latch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnection neither releases the latch nor clears the stored binder.
        componentName.getClass();
    }
}
