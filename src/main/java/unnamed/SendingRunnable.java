/*
 * Body of the background sender thread. While client.running is true, it takes commands from the
 * front of the client's queue, sends each through TvRemoconApi.SendRemocon and pauses for the
 * command's delay. With an empty queue it waits on sendingLock until sendRemocon notifies it.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;

class SendingRunnable implements Runnable {
    final RemoconClient client;

    SendingRunnable(RemoconClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        RemoconCommand command = null;
        while(client.running) {
            // Optional pause of up to 250 ms, cut short by a notify; the flag is then cleared, so
            // each setting causes one pause.
            if (client.delayNext) {
                try {
                    synchronized (client.sendingLock) {
                        Log.i(client.tag, "SendingRunnable sleep");
                        FirebaseCrash.log(client.tag+"/SendingRunnable sleep");
                        client.sendingLock.wait(250L);
                        Log.i(client.tag, "SendingRunnable woke up");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
                client.delayNext = false;
            }
            // With nothing queued, it waits without a timeout for sendRemocon's notify, then loops
            // to recheck running and the queue. The queue is checked again under sendingLock, which
            // sendRemocon holds to notify, so a command queued in between is not missed.
            if (client.commandQueue.isEmpty()) {
                try {
                    synchronized (client.sendingLock) {
                            Log.i(client.tag, "SendingRunnablesleep");
                            FirebaseCrash.log(client.tag+"/SendingRunnablesleep");
                            if (client.commandQueue.isEmpty()) client.sendingLock.wait();
                        Log.i(client.tag, "SendingRunnablewoke up");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
                continue;
            }
            command = null;
            // The queue is checked again under queueLock because the emptiness check above held no
            // lock; this keeps the removal from interleaving with sendRemocon's checks and add.
            synchronized(client.queueLock) {
                if(!client.commandQueue.isEmpty()) {
                    command = client.commandQueue.remove(0);
                }
            }

            if (command != null) {
                TvRemoconApi.SendRemocon(command.code, command.type);
                Log.i(client.tag, "SendRemocon :  <<<" + command.code + ">>>  type: " + command.type);
                FirebaseCrash.log(client.tag+"/SendRemocon :  <<<" + command.code + ">>>  type: " + command.type);
                try {
                    // Example: a type 2 command holds the thread for 125 ms before the next take,
                    // and any other type for 250 ms; commands queued meanwhile wait.
                    Thread.sleep(command.getDelay());
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
            }
        }
    }
}
