/*
 * Runs its tests in name order on one static MIDlet, and z_exit is named so that it comes last.
 * The only peer here is a plain client with no service of its own, so it can reach only the
 * MIDlet's service.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Start, receive, About Us, pause and resume, and exit, in that order, on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    static Dhingra midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phones.startMidlet();
    }

    @Test
    public void a_startShowsTopFormAndReceives() throws Exception {
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
        // The service record registered under Dhingra.scn has the service name "Ilu".
        assertEquals("Ilu", LocalDevice.getLocalDevice().getRecord(Dhingra.scn).getAttributeValue(Dhingra.SERVICE_NAME_ATTRID).getValue());
        Phones.Peer peer = new Phones.Peer(0);
        String midletAddress = LocalDevice.getLocalDevice().getBluetoothAddress();
        // The peer offers no chat service, so the URL selectService returns must lead to the
        // MIDlet, which the address prefix checks.
        String url = peer.on(() -> LocalDevice.getLocalDevice().getDiscoveryAgent()
                .selectService(Dhingra.ilu_uuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
        assertTrue(url, url.startsWith("btspp://" + midletAddress + ":"));
        peer.on(() -> {
            StreamConnection con = (StreamConnection) Connector.open(url);
            OutputStream os = con.openOutputStream();
            // The peer sends its address and then the text, and Server takes the first 12
            // characters as the sender, giving "address : hi there".
            os.write((peer.address + "hi there").getBytes());
            os.flush();
            // The connection is returned without being closed, so it stays open while the
            // transcript is polled.
            return con;
        });
        Phones.waitFor(() -> Dhingra.uChat.getText().endsWith("\n" + peer.address + " : hi there"));
    }

    @Test
    public void b_aboutUsShowsAlertThenTopForm() throws Exception {
        midlet.commandAction(midlet.getItemCommand(), midlet.getTop());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getAlert());
        // The alert goes away on its own and the top form comes back.
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
    }

    @Test
    public void c_resumeAfterPauseStartsNothingAgain() throws Exception {
        Thread server = midlet.server_thread;
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        host.startApp();
        // Resuming must keep the same server thread object and leave the top form on screen.
        assertSame(server, midlet.server_thread);
        assertSame(midlet.getTop(), Phones.current(midlet));
    }

    @Test
    public void z_exitEndsTheMidletOnce() throws Exception {
        midlet.exitMIDlet();
        MIDlet after = MIDletBridge.getCurrentMIDlet();
        assertNotSame(midlet, after);
        // A second exit must leave the current MIDlet as the first exit left it.
        midlet.exitMIDlet();
        assertSame(after, MIDletBridge.getCurrentMIDlet());
    }
}
