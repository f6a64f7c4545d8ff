package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.netbeans.microedition.lcdui.WaitScreen;

/**
 * Search, pick, send and navigation, in that order, on one MIDlet and its peers. The searches
 * from the list come first, as the first search from the top form starts the update thread.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {

    static Dhingra midlet;
    static Phones.Peer plain, chat, chat2;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phones.startMidlet();
        plain = new Phones.Peer(false);
        chat = new Phones.Peer(true);
    }

    /**
     * Searches from the list, which stays as it was while the search runs, and checks one row a
     * device found, each naming that device and marked A where it offers "Ilu".
     */
    static void searchFromListFinds(Phones.Peer... peers) throws Exception {
        int before = midlet.getUserList().size();
        midlet.commandAction(midlet.getSearch(), midlet.getUserList());
        assertEquals(before, midlet.getUserList().size());
        Phones.waitFor(() -> midlet.getUserList().size() == peers.length);
        for (int i = 0; i < peers.length; i++) {
            RemoteDevice device = (RemoteDevice) Dhingra.vecDevices.elementAt(i);
            Phones.Peer peer = null;
            for (int j = 0; j < peers.length; j++) {
                if (peers[j].address.equals(device.getBluetoothAddress())) {
                    peer = peers[j];
                }
            }
            assertEquals(device.getFriendlyName(false) + (peer.chat ? ":A" : ":I"), midlet.getUserList().getString(i));
        }
    }

    @Test
    public void a_searchFromListMarksAndKeepsRowsInStep() throws Exception {
        searchFromListFinds(plain, chat);
        chat2 = new Phones.Peer(true);
        searchFromListFinds(plain, chat, chat2);
        plain.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        chat2.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        searchFromListFinds(chat);
    }

    @Test
    public void b_pickAndSend() throws Exception {
        List users = midlet.getUserList();
        users.setSelectedIndex(0, true);
        midlet.commandAction(List.SELECT_COMMAND, users);
        Phones.waitFor(() -> Phones.current(midlet) == Dhingra.chat);
        assertEquals(chat.address, Dhingra.chat.getTitle());

        midlet.getTextField().setString("hello peer");
        midlet.commandAction(midlet.getTextEnter(), Dhingra.chat);
        assertTrue(Dhingra.uChat.getText().endsWith("\nme : hello peer"));
        assertEquals("", midlet.getTextField().getString());
        String sent = LocalDevice.getLocalDevice().getBluetoothAddress() + "hello peer";
        Phones.waitFor(() -> chat.received().equals(sent));

        midlet.getTextField().setString("only here");
        midlet.commandAction(midlet.getTextEnter(), midlet.getTextField());
        assertTrue(Dhingra.uChat.getText().endsWith("\nonly here"));
        Thread.sleep(500);
        assertEquals(sent, chat.received());
    }

    @Test
    public void c_backFromChatThenFromList() throws Exception {
        midlet.commandAction(midlet.getBack_from_chat(), Dhingra.chat);
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getUserList());
        midlet.commandAction(midlet.getBack_from_list(), midlet.getUserList());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
    }

    @Test
    public void d_searchThroughWaitScreenRetitlesTheList() throws Exception {
        chat.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        midlet.commandAction(midlet.getSearch(), midlet.getTop());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getUserList());
        assertEquals(0, midlet.getUserList().size());
        assertEquals("No Device Found", midlet.getUserList().getTitle());
        assertTrue(midlet.update.isAlive());

        chat.setDiscoverable(DiscoveryAgent.GIAC);
        midlet.commandAction(midlet.getSearch(), Dhingra.chat);
        Phones.waitFor(() -> midlet.getUserList().size() == 1);
        assertEquals("Available Users", midlet.getUserList().getTitle());
    }

    @Test
    public void e_cancelAndSplashLeadToTopForm() throws Exception {
        midlet.switchDisplayable(null, midlet.getWaitScreen());
        midlet.commandAction(midlet.getCancelCommand(), midlet.getWaitScreen());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());

        midlet.commandAction(WaitScreen.FAILURE_COMMAND, midlet.getWaitScreen());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getSearch_failed());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
    }

    @Test
    public void f_searchListsMoreThanTenDevices() throws Exception {
        for (int i = 0; i < 10; i++) {
            new Phones.Peer(false);
        }
        midlet.commandAction(midlet.getSearch(), midlet.getUserList());
        Phones.waitFor(() -> midlet.getUserList().size() == 11);
    }
}
