package hello;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Starts the MIDlet as the host does, on BlueCove's in-process emulated radio, and peer phones on
 * stacks of their own: a plain one, or one that offers the chat service "Ilu" and keeps what it
 * receives.
 */
class Phones {

    /**
     * Starts the radio and the MIDlet, whose own threads get the test thread's stack, and waits
     * for its Server to register the chat service.
     */
    static Dhingra startMidlet() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        Headless.main(new String[]{"--appclassloader", "system", "hello.Dhingra"});
        waitFor(() -> Dhingra.scn != null);
        return (Dhingra) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current(Dhingra midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * A peer phone on its own emulated stack, discoverable, offering "Ilu" on channel, where other
     * services take the channels below it, or no chat service where channel is 0.
     */
    static class Peer implements Runnable {

        final int channel;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        volatile String address;
        private Object stack;

        Peer(int channel) throws Exception {
            this.channel = channel;
            EmulatorTestsHelper.runNewEmulatorStack(this);
            waitFor(() -> address != null);
        }

        public void run() {
            try {
                stack = BlueCoveImpl.getThreadBluetoothStackID();
                LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
                for (int other = 1; other < channel; other++) {
                    Connector.open("btspp://localhost:" + Dhingra.ilu_uuid + ";name=Other");
                }
                StreamConnectionNotifier notifier = channel > 0 ? (StreamConnectionNotifier) Connector.open("btspp://localhost:" + Dhingra.ilu_uuid + ";name=Ilu") : null;
                address = LocalDevice.getLocalDevice().getBluetoothAddress();
                while (notifier != null) {
                    StreamConnection con = notifier.acceptAndOpen();
                    InputStream is = con.openInputStream();
                    for (int b; (b = is.read()) != -1; ) {
                        synchronized (received) {
                            received.write(b);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String received() {
            synchronized (received) {
                return received.toString();
            }
        }

        /**
         * Runs the call on this peer's stack, on a thread of its own.
         */
        <T> T on(final Callable<T> call) throws Exception {
            final Object[] result = new Object[1];
            Thread thread = new Thread(() -> {
                BlueCoveImpl.setThreadBluetoothStackID(stack);
                try {
                    result[0] = call.call();
                } catch (Exception ex) {
                    result[0] = ex;
                }
            });
            thread.start();
            thread.join();
            if (result[0] instanceof Exception) {
                throw (Exception) result[0];
            }
            return (T) result[0];
        }

        void setDiscoverable(final int mode) throws Exception {
            on(() -> LocalDevice.getLocalDevice().setDiscoverable(mode));
        }
    }
}
