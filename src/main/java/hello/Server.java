/*
 * The MIDlet's chat service. It makes the phone discoverable, registers a btspp service under
 * Dhingra.ilu_uuid named "Ilu", which servicesDiscovered on other phones marks "A" and data()
 * connects to, and appends what each connected phone sends to the shared transcript.
 */
package hello;

import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

public class Server implements Runnable {

    /**
     * Accepts one phone at a time into Dhingra.con_server and reads its messages until it closes,
     * then waits for the next one.
     */
    public void run() {
        try {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            Dhingra.scn = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + Dhingra.ilu_uuid + ";name=Ilu");
            while (true) {
                Dhingra.con_server = Dhingra.scn.acceptAndOpen();
                InputStream is = Dhingra.con_server.openInputStream();
                byte[] buffer = new byte[512];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    // write() sends the sender's 12-digit address followed directly by the text.
                    String message = new String(buffer, 0, length);
                    int split = Math.min(12, message.length());
                    Dhingra.uChat.setText(Dhingra.uChat.getText() + "\n" + message.substring(0, split) + " : " + message.substring(split));
                }
                is.close();
                Dhingra.con_server.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
