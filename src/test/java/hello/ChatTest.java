/*
 * Drives one MIDlet through its commandAction handlers from JUnit while Phones supplies emulated
 * peer phones on separate stacks. The tests share the static midlet and peers and run in name
 * order, so each starts from the screen and device list the one before it left: b picks rows that
 * a found, and c starts on the chat screen that b leaves open.
 */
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
    /**
     * plain has channel 0 and offers no chat service, chat offers it on channel 1, and chat2 on
     * channel 2. chat2 is only created inside the first test, after the first search.
     */
    static Phones.Peer plain, chat, chat2;

    @BeforeClass
    public static void start() throws Exception {
        // startMidlet returns only once the MIDlet's server has registered its service, so peers
        // started later can find it.
        midlet = Phones.startMidlet();
        plain = new Phones.Peer(0);
        chat = new Phones.Peer(1);
    }

    /**
     * Searches from the list, which stays as it was while the search runs, and checks one row a
     * device found, each naming that device and marked A where it offers "Ilu".
     */
    static void searchFromListFinds(Phones.Peer... peers) throws Exception {
        // The size is recorded before the search because the search runs in the background and
        // must not change the list at once. waitFor then needs exactly peers.length rows, so an
        // extra discoverable device would hold it until the 30-second timeout.
        int before = midlet.getUserList().size();
        midlet.commandAction(midlet.getSearch(), midlet.getUserList());
        assertEquals(before, midlet.getUserList().size());
        Phones.waitFor(() -> midlet.getUserList().size() == peers.length);
        for (int i = 0; i < peers.length; i++) {
            // Row i is checked against element i of Dhingra.vecDevices, so the rows must keep the
            // same order as that vector.
            RemoteDevice device = (RemoteDevice) Dhingra.vecDevices.elementAt(i);
            Phones.Peer peer = null;
            for (int j = 0; j < peers.length; j++) {
                if (peers[j].address.equals(device.getBluetoothAddress())) {
                    peer = peers[j];
                }
            }
            // For example, plain has channel 0, so its row must read its friendly name followed by
            // ":I".
            assertEquals(device.getFriendlyName(false) + (peer.channel > 0 ? ":A" : ":I"), midlet.getUserList().getString(i));
        }
    }

    @Test
    public void a_searchFromListMarksAndKeepsRowsInStep() throws Exception {
        searchFromListFinds(plain, chat);
        // chat2 appears between the two searches, so the second search must grow the list from two
        // rows to three.
        chat2 = new Phones.Peer(2);
        searchFromListFinds(plain, chat, chat2);
    }

    /**
     * Picks the peer's row; the chat screen opens, titled with its address, even where no link
     * opens, as it shows what was received.
     */
    static void pick(Phones.Peer peer) throws Exception {
        List users = midlet.getUserList();
        // Rows are found by address, not by position, because discovery order is not fixed.
        for (int i = 0; i < users.size(); i++) {
            if (((RemoteDevice) Dhingra.vecDevices.elementAt(i)).getBluetoothAddress().equals(peer.address)) {
                users.setSelectedIndex(i, true);
            }
        }
        midlet.commandAction(List.SELECT_COMMAND, users);
        Phones.waitFor(() -> Phones.current(midlet) == Dhingra.chat);
        assertEquals(peer.address, Dhingra.chat.getTitle());
    }

    static void send(String text) {
        midlet.getTextField().setString(text);
        midlet.commandAction(midlet.getTextEnter(), Dhingra.chat);
        assertTrue(Dhingra.uChat.getText().endsWith("\nme : " + text));
        assertEquals("", midlet.getTextField().getString());
    }

    @Test
    public void b_pickAndSend() throws Exception {
        pick(plain);
        // plain offers no chat service, so the text still goes into the local transcript even
        // though no peer receives it.
        send("to nobody");

        // A pick while a search from the list runs still reaches the phone its row names.
        midlet.commandAction(midlet.getSearch(), midlet.getUserList());
        // The pause lets the new search get under way before the pick.
        Thread.sleep(500);
        pick(chat);
        // Entering and leaving this empty block waits until no other thread holds the midlet's
        // monitor, so the send does not start while synchronized MIDlet code is still running.
        synchronized (midlet) {
        }
        send("hello peer");
        String me = LocalDevice.getLocalDevice().getBluetoothAddress();
        // The peer gets this phone's address with the text directly after it and no separator.
        // This is the layout Server splits at 12 characters.
        Phones.waitFor(() -> chat.received().equals(me + "hello peer"));

        midlet.getTextField().setString("only here");
        // Here the Enter command is sent with the text field as the source, and the transcript
        // must gain the bare text without the "me : " prefix.
        midlet.commandAction(midlet.getTextEnter(), midlet.getTextField());
        assertTrue(Dhingra.uChat.getText().endsWith("\nonly here"));

        pick(chat2);
        // chat2 has an "Other" service on channel 1 and "Ilu" on channel 2, so port 2 shows the
        // link was aimed at the chat service.
        assertEquals("2", midlet.url_port);
        send("hello two");
        Phones.waitFor(() -> chat2.received().equals(me + "hello two"));

        pick(plain);
        send("lost");
        // The pause gives any stray write time to arrive before the check that neither chat peer
        // received "lost".
        Thread.sleep(500);
        assertEquals(me + "hello peer", chat.received());
        assertEquals(me + "hello two", chat2.received());
    }

    @Test
    public void c_backFromChatThenFromList() throws Exception {
        midlet.commandAction(midlet.getBack_from_chat(), Dhingra.chat);
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getUserList());
        midlet.commandAction(midlet.getBack_from_list(), midlet.getUserList());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
    }

    @Test
    public void d_searchAgainDropsRowsAndRetitlesTheList() throws Exception {
        // After this, chat is the only discoverable peer, so a search from the list must shrink it
        // to that one row.
        plain.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        chat2.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        searchFromListFinds(chat);

        chat.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        midlet.commandAction(midlet.getSearch(), midlet.getTop());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getUserList());
        assertEquals(0, midlet.getUserList().size());
        assertEquals("No Device Found", midlet.getUserList().getTitle());
        // The update thread started by an earlier search from the top form is still running after
        // a search that found nothing.
        assertTrue(midlet.update.isAlive());

        chat.setDiscoverable(DiscoveryAgent.GIAC);
        // This search is started from the chat screen, and the list gets its old title back once
        // chat is found again.
        midlet.commandAction(midlet.getSearch(), Dhingra.chat);
        Phones.waitFor(() -> midlet.getUserList().size() == 1);
        assertEquals("Available Users", midlet.getUserList().getTitle());
    }

    @Test
    public void e_cancelAndSplashLeadToTopForm() throws Exception {
        midlet.switchDisplayable(null, midlet.getWaitScreen());
        midlet.commandAction(midlet.getCancelCommand(), midlet.getWaitScreen());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());

        // A failed wait screen shows the search_failed screen first, and the top form follows on
        // its own.
        midlet.commandAction(WaitScreen.FAILURE_COMMAND, midlet.getWaitScreen());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getSearch_failed());
        Phones.waitFor(() -> Phones.current(midlet) == midlet.getTop());
    }

    @Test
    public void f_searchListsMoreThanTenDevices() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Each new Peer is discoverable, so these ten plus chat make 11 devices. plain and
            // chat2 stay hidden.
            new Phones.Peer(0);
        }
        midlet.commandAction(midlet.getSearch(), midlet.getUserList());
        Phones.waitFor(() -> midlet.getUserList().size() == 11);
    }
}
