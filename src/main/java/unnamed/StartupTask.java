package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final Context context;
    public final byte mode;

    public StartupTask(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                // With a core size of 0, at most one thread and zero keep-alive, a single worker
                // starts for the queued task and ends once the queue is empty.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1,
                                                                     0L, TimeUnit.MILLISECONDS,
                                                                     new LinkedBlockingQueue<>());
                // Re-runs this task in its second mode on a background thread
                executor.execute(new StartupTask(context, (byte) 1));
                return;

            default:
                // When reached from mode 0, this runs on the executor's worker thread.
                Dispatcher.launch(context, new BootReceiver(),
                                  Dispatcher.defaults, false);
                return;
        }
    }
}
