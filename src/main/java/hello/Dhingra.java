/*
 * Runs a Bluetooth chat MIDlet. startApp defers to VservManager until its startMainApp flag is
 * set; after that, startMainApp calls initialize, which shows the start form, builds the chat and
 * user screens and starts a thread running Server. The Search command shows the wait screen, whose
 * task runs search(). search() blocks on lock until inquiryCompleted fires, then starts a service
 * search per device, and servicesDiscovered marks slots in active and records url_port. Picking a
 * user calls data() to open a stream connection, and each Send goes through write() on that
 * stream.
 */
package hello;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.SplashScreen;
import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.CancellableTask;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * Acts as its own command listener for every screen and item, as the discovery listener for
 * inquiries and service searches, and as the Runnable behind the main and update threads.
 */
public class Dhingra extends MIDlet implements Runnable, CommandListener, DiscoveryListener, ItemCommandListener {

    StringBuffer sb;
    /**
     * Sole UUID passed to searchServices, so only records matching it reach servicesDiscovered.
     */
    protected static UUID ilu_uuid = new UUID(0x1101);
    /**
     * One marker per result slot: "I" by default, or "A" once servicesDiscovered finds a record
     * named "Ilu". search() appends the marker to each list row.
     */
    String active[];
    /**
     * Slot that servicesDiscovered writes: search() sets it to the row of the device whose
     * services it is searching.
     */
    int active_count;
    /**
     * Channel text taken from the last matching service record, until data() sets it to the picked
     * device's channel and puts it after the device address in the connection URL.
     */
    String url_port;
    /**
     * Channel of each device's chat service, by address; data() takes the picked device's.
     */
    Hashtable url_ports = new Hashtable();
    protected static StreamConnection con_server;
    StreamConnection con_client;
    /**
     * Output stream of con_client, opened by data() and used by write(); it stays null until a
     * connection succeeds.
     */
    OutputStream os;
    /**
     * Cleared by the wait screen task just before it runs search().
     */
    static boolean server_check = true;
    int temp;
    protected static StreamConnectionNotifier scn;
    static int SERVICE_NAME_ATTRID = 0x0100;
    RemoteDevice discovered[];
    int num_discovered;
    private boolean midletPaused;
    /**
     * Monitor that search() waits on and inquiryCompleted and serviceSearchCompleted notify, so a
     * search blocks until its inquiry, then each service search, ends.
     */
    private final static Object lock = new Object();
    /**
     * Static, so every thread shares it; row i of the user list names element i, also while a
     * search rewrites the rows.
     */
    protected static Vector vecDevices = new Vector();           // Set with each row by search().
    protected static Vector vecFound = new Vector();             // Filled by inquiry responses.
    protected static Vector pre_vec = new Vector();
    protected static Vector mark = new Vector();
    /**
     * Device count of the latest inquiry, set by search().
     */
    static int deviceCount = 0;

    // List of threads
    Thread main, update, server_thread;
    int max, min, search_type;
    private Command exitCommand;
    private Command search;
    private Command textEnter;
    private Command cancelCommand;
    private Command back_from_chat;
    private Command back_from_list;
    private Command itemCommand;
    private Form top;
    private StringItem stringItem;
    private StringItem stringItem1;
    private StringItem stringItem2;
    private WaitScreen waitScreen;
    public static Form chat;
    private TextField textField;
    public static StringItem uChat;
    private List userList;
    private SplashScreen search_failed;
    private Alert alert;
    private SimpleCancellableTask task;
    private Font font;
    private Ticker ticker1;
    Display display;
    private String name;
    public static int toggle = 1;
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    /**
     * Guards startApp so that, while VservManager.startMainApp is false, the start configuration
     * is built and shown only once.
     */
    static boolean isStartInstanceRunning;
    static boolean isEndInstanceRunning;

    /**
     * Shows the start form, builds the chat and user list screens and starts
     * the server thread.
     */
    private void initialize() {
        switchDisplayable(null, getTop());
        chat = getChat();
        userList = getUserList();
        display = Display.getDisplay(this);

        // Runs Server on its own thread at priority 4, one below Thread.NORM_PRIORITY.
        server_thread = new Thread(new Server());
        server_thread.setPriority(4);
        server_thread.start();

    }

    public void startMIDlet() {
    }

    public void resumeMIDlet() {
    }

    /**
     * With an alert, the display shows the alert first and moves to nextDisplayable once the alert
     * is dismissed or times out.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 4);
        }
        return exitCommand;
    }

    /**
     * The <code>commandAction()</code> method performs an action assigned to
     * the selected command.
     *
     * @param command the Command that was selected
     * @param displayable the Screen where the command was selected
     */
    public void commandAction(Command command, Displayable displayable) {
        // Dispatches first on the screen the command came from, then on the command, so a shared
        // command such as search acts differently on each screen.
        if (displayable == chat) {
            if (command == back_from_chat) {
                switchDisplayable(null, getUserList());
            } else if (command == exitCommand) {
                exitMIDlet();
            } else if (command == search) {
                try {
                    switchDisplayable(null, getWaitScreen());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (command == textEnter) {
                // Echoes the line locally with a "me : " prefix, sends it over the open stream,
                // then clears the field for the next message.
                uChat.setText(uChat.getText() + "\n" + "me : " + textField.getString());
                write(textField.getString());
                textField.setString("");
            }
        } else if (displayable == search_failed) {

            if (command == SplashScreen.DISMISS_COMMAND) {
                switchDisplayable(null, getTop());
            }
        } else if (displayable == top) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == itemCommand) {
                switchDisplayable(null, getAlert());
            } else if (command == search) {
                search_type = 0;
                switchDisplayable(null, getWaitScreen());
                System.out.println("HIiiiiiiiiii");
                if (!update.isAlive()) {
                    System.out.println("HIiiiiiiiiii");
                    update.start();
                }
            }
        } else if (displayable == userList) {
            if (command == List.SELECT_COMMAND) {
                // Selecting a row opens a connection to the chosen device and switches to the chat
                // screen.
                userListAction();
            } else if (command == back_from_list) {
                switchDisplayable(null, getTop());
            } else if (command == exitCommand) {
                exitMIDlet();
            } else if (command == search) {
                // Here search() runs on a thread of its own rather than through the wait screen
                // task, so the list stays usable, and its rows are rewritten in place when it ends.
                new Thread() {
                    public void run() {
                        try {
                            search();

                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                }.start();
            }
        } else if (displayable == waitScreen) {
            // The wait screen sends SUCCESS_COMMAND or FAILURE_COMMAND when its task ends: the
            // search task fails when search() throws, and then the splash shows.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(null, getSearch_failed());
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(null, userList);
            } else if (command == cancelCommand) {
                switchDisplayable(null, getTop());
            }
        }
    }

    /**
     * Returns an initiliazed instance of top component.
     *
     * @return the initialized component instance
     */
    public Form getTop() {
        if (top == null) {
            // Built once; later calls return the same form with its three text items, ticker and
            // commands.
            top = new Form("", new Item[]{getStringItem(), getStringItem1(), getStringItem2()});
            top.setTicker(getTicker1());
            top.addCommand(getExitCommand());
            top.addCommand(getSearch());
            top.addCommand(getItemCommand());
            top.setCommandListener(this);
        }
        return top;
    }

    public Command getSearch() {
        if (search == null) {
            search = new Command("Search", Command.OK, 2);
        }
        return search;
    }

    /**
     * Returns an initiliazed instance of waitScreen component.
     *
     * @return the initialized component instance
     */
    public WaitScreen getWaitScreen() {

        if (waitScreen == null) {
            waitScreen = new WaitScreen(getDisplay());
            waitScreen.setTitle("");
            waitScreen.setTicker(getTicker1());
            waitScreen.addCommand(getCancelCommand());
            waitScreen.setCommandListener(this);
            waitScreen.setFullScreenMode(true);
            waitScreen.setText("Searching.......\nPlease Have Patience");
            // A placeholder from getTask() fills the task slot first; the task built below
            // overwrites it, so only the search task ever runs.
            waitScreen.setTask(getTask());

            // Replaces the placeholder task with one that runs the device search.
            CancellableTask task = new CancellableTask() {

                // Set when search() throws, so the wait screen reports the failure.
                boolean failed;

                // Reports that the task cannot be cancelled; pressing Cancel only switches screens
                // in commandAction while the search keeps running.
                public boolean cancel() {
                    return false;
                }

                public boolean hasFailed() {
                    return failed;
                }

                public String getFailureMessage() {
                    return "Error";
                }

                public void run() {
                    try {
                        failed = false;
                        // search() is synchronized, so this run waits if another search already
                        // holds the MIDlet's monitor.
                        server_check = false;
                        search();
                    } catch (Exception ex) {
                        failed = true;
                        ex.printStackTrace();
                    }
                }
            };
            // The final text is "Searching", replacing the longer message set above.
            waitScreen.setText("Searching");
            waitScreen.setFullScreenMode(true);
            waitScreen.setTask(task);
        }
        return waitScreen;
    }

    /**
     * Returns an initiliazed instance of task component.
     *
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask() {
        // Lazily creates a task whose executable does nothing; it only fills the wait screen's
        // task slot until the real task replaces it.
        if (task == null) {
            task = new SimpleCancellableTask();
            task.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task;
    }

    public void method() {
    }

    public Form getChat() {
        if (chat == null) {
            // uChat is static, so the one transcript survives switching away from the chat screen
            // and back.
            chat = new Form("", new Item[]{getUChat(), getTextField()});
            chat.setTicker(getTicker1());

            chat.addCommand(getTextEnter());
            chat.addCommand(getBack_from_chat());
            chat.addCommand(getExitCommand());
            chat.addCommand(getSearch());
            chat.setCommandListener(this);
        }
        return chat;
    }

    public TextField getTextField() {
        if (textField == null) {
            // Accepts up to 32 characters of any kind; the Send command is attached to the item as
            // well as to the form.
            textField = new TextField("textField", null, 32, TextField.ANY);
            textField.addCommand(getTextEnter());
            textField.setItemCommandListener(this);
        }
        return textField;
    }

    public List getUserList() {
        if (userList == null) {
            // IMPLICIT, so selecting a row fires List.SELECT_COMMAND, which commandAction routes
            // to userListAction.
            userList = new List("Available Users", List.IMPLICIT);
            userList.addCommand(getBack_from_list());
            userList.addCommand(getSearch());
            userList.addCommand(getExitCommand());
            userList.setCommandListener(this);
            userList.setFitPolicy(List.TEXT_WRAP_DEFAULT);
        }
        return userList;
    }

    public void userListAction() {

        getUserList().getString(getUserList().getSelectedIndex());
        // data() runs before the chat screen is used because write() relies on the os stream it
        // opens.
        data();
        switchDisplayable(null, getChat());
        // The selected row index is used directly as a vecDevices index, which holds because
        // search() keeps row i naming element i.
        RemoteDevice rd = (RemoteDevice) vecDevices.elementAt(userList.getSelectedIndex());

        chat.setTitle(rd.getBluetoothAddress());
    }

    public StringItem getUChat() {
        if (uChat == null) {
            // Starts as nine blank lines; each message is appended after them.
            uChat = new StringItem(null, "\n\n\n\n\n\n\n\n\n");
        }
        return uChat;
    }

    /**
     * Send pressed on the text field itself appends the raw text to the transcript only; nothing
     * is written to the connection here.
     */
    public void commandAction(Command command, Item item) {
        if (item == textField) {

            if (command == textEnter) {
                String text = textField.getString();
                uChat.setText(uChat.getText() + "\n" + text);
            }
        }
    }

    public Command getTextEnter() {
        if (textEnter == null) {
            textEnter = new Command("Send", Command.ITEM, 1);
        }
        return textEnter;
    }

    public Command getBack_from_chat() {
        if (back_from_chat == null) {
            back_from_chat = new Command("Back", Command.ITEM, 0);
        }
        return back_from_chat;
    }

    public Ticker getTicker1() {
        if (ticker1 == null) {
            ticker1 = new Ticker("Nordlight http://nordlight.example");
        }
        return ticker1;
    }

    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("Nordlight v1.0 Bluetooth Chat", "Press Search Button to search nearby  available devices and start Chatting with them", Item.PLAIN);
            stringItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
        }
        return stringItem;
    }

    public Font getFont() {
        if (font == null) {
            font = Font.getDefaultFont();
        }
        return font;
    }

    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    public Command getBack_from_list() {
        if (back_from_list == null) {
            back_from_list = new Command("Back", Command.ITEM, 3);
        }
        return back_from_list;
    }

    public SplashScreen getSearch_failed() {
        if (search_failed == null) {
            // commandAction returns to the top form when the splash sends DISMISS_COMMAND; the
            // timeout is 3000 ms.
            search_failed = new SplashScreen(getDisplay());
            search_failed.setTitle("Searching Failed Alert");
            search_failed.setCommandListener(this);
            search_failed.setFullScreenMode(true);
            search_failed.setText("No User is available for chat now, \nUntill your friend is ready to chat with \nyou, why don't you visit us at\n http://nordlight.example \nand find out more about us and\n our products.");
            search_failed.setTimeout(3000);
        }
        return search_failed;
    }

    public Command getItemCommand() {
        if (itemCommand == null) {
            itemCommand = new Command("About Us", Command.ITEM, 0);
        }
        return itemCommand;
    }

    public StringItem getStringItem1() {
        if (stringItem1 == null) {
            stringItem1 = new StringItem("", "After searching if you are getting 'I' against any user in result this means that user has only bluetooth on, not this application running, ask tu run this application, then 'I' will convert to A. ");
        }
        return stringItem1;
    }

    public Alert getAlert() {
        if (alert == null) {
            // commandAction shows this alert with a plain setCurrent, so MIDP returns to the top
            // form when the alert times out after 5000 ms.
            alert = new Alert("About Us", "Nordlight http://nordlight.example", null, AlertType.ALARM);
            alert.setTimeout(5000);
        }
        return alert;
    }

    public StringItem getStringItem2() {
        if (stringItem2 == null) {
            stringItem2 = new StringItem("For More Support and new apps, please visit our site http://nordlight.example", " Visit http://nordlight.example");
        }
        return stringItem2;
    }

    /**
     * Returns a display instance.
     *
     * @return the display instance.
     */
    public Display getDisplay() {
        // Display.getDisplay returns the same Display for this MIDlet on every call, so no field
        // is kept for it.
        return Display.getDisplay(this);
    }

    /**
     * Exits Midlet, showing the end ad once.
     */
    public void exitMIDlet() {
        // destroyApp has an empty body, so this call releases nothing.
        destroyApp(true);
        vservMidlet = this;
        // A second exit while the first is in progress returns at once, so showAtEnd is called
        // only once.
        if (isEndInstanceRunning) {
            return;
        }
        isEndInstanceRunning = true;
        // Holds the same eight settings that startApp uses, put into a fresh table that replaces
        // the one built at start.
        configHashTable = new Hashtable();
        configHashTable.put("cache", "YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "false");
        configHashTable.put("showAt", "both");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAds", "true");
        new VservManager(vservMidlet, configHashTable).showAtEnd();
    }

    /**
     * Starts the main application, or resumes it after a pause.
     */
    public void startMainApp() {
        // After a pause only resumeMIDlet runs, so initialize and the Server thread start just
        // once; midletPaused is cleared in either case.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    public void pauseMainApp() {
        midletPaused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    // Search for nearby devices and services
    public synchronized void search() throws Exception {

        // Every slot starts as "I" before the new inquiry, so devices without a matching service
        // keep that marker.
        for (int i = 0; i < active.length; i++) {
            active[i] = "I";
        }
        active_count = 0;
        UUID[] uuids = new UUID[1];
        uuids[0] = ilu_uuid;
        // Only the service name attribute is requested, which servicesDiscovered reads back with
        // getAttributeValue.
        int[] attridset = new int[1];
        attridset[0] = SERVICE_NAME_ATTRID;
        System.out.println("HIiiiiiiiiii");
        // Row count left by the previous search, needed below to choose between set, insert and
        // delete.
        int preDeviceCount = vecDevices.size();

        LocalDevice localDevice = LocalDevice.getLocalDevice();
        System.out.println("Address: " + localDevice.getBluetoothAddress());
        System.out.println("Name: " + localDevice.getFriendlyName());

        // Drop the devices of the previous inquiry; vecDevices keeps naming the rows.
        if (!vecFound.isEmpty()) {
            vecFound.removeAllElements();
        }
        DiscoveryAgent agent = localDevice.getDiscoveryAgent();
        System.out.println("Starting device inquiry...");
        // startInquiry returns at once; devices arrive through deviceDiscovered until
        // inquiryCompleted is called.
        // The inquiry starts with lock held, so inquiryCompleted can't notify before the wait.
        synchronized (lock) {
            agent.startInquiry(DiscoveryAgent.GIAC, this);
            try {
                // Blocks until inquiryCompleted calls lock.notify. An exception here is only
                // printed, and the code goes on with whatever vecFound holds.
                lock.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        System.out.println("Device Inquiry Completed. ");

        deviceCount = vecFound.size();
        // Each device has its slot, so with more devices than slots, active grows, new slots "I".
        if (deviceCount > active.length) {
            active = new String[deviceCount];
            for (int i = 0; i < deviceCount; i++) {
                active[i] = "I";
            }
        }

        if (deviceCount <= 0) {
            System.out.println("No Devices Found .");
            // With no devices the list is emptied and retitled, which keeps it in line with the
            // next search's preDeviceCount of 0.
            if (userList.size() != 0) {
                userList.deleteAll();
                vecDevices.removeAllElements();
            }
            userList.setTitle("No Device Found");
        } else {
            System.out.println("Device count is = " + deviceCount + "pre device count is = " + preDeviceCount);
            userList.setTitle("Available Users");
            for (int i = 0; i < deviceCount; i++) {
                RemoteDevice remoteDevice =
                        (RemoteDevice) vecFound.elementAt(i);
                // Starts an asynchronous service search on this device; its records reach
                // servicesDiscovered, which marks slot i, and its end reaches
                // serviceSearchCompleted, which ends the wait below, so row i shows the marker.
                // Waiting on lock keeps the MIDlet's monitor, so no other search starts meanwhile.
                active_count = i;
                synchronized (lock) {
                    agent.searchServices(attridset, uuids, remoteDevice, this);
                    lock.wait();
                }
                // Rows below the old count are overwritten and later ones inserted. For example,
                // with 2 old rows and 4 devices, rows 0 and 1 are set and rows 2 and 3 inserted.
                // vecDevices changes with each row, a new row after its device.
                if (i < preDeviceCount) {

                    userList.set(i, remoteDevice.getFriendlyName(true) + ":" + active[i], null);
                    vecDevices.setElementAt(remoteDevice, i);
                } else {


                    vecDevices.insertElementAt(remoteDevice, i);
                    userList.insert(i, remoteDevice.getFriendlyName(true) + ":" + active[i], null);
                }
            }
            // Remove surplus entries from the end so indices do not shift.
            for (int j = preDeviceCount - 1; j >= deviceCount; j--) {
                // For example, with 5 old rows and 3 devices, rows 4 and then 3 are deleted,
                // leaving rows 0 to 2 as set above.
                userList.delete(j);
                vecDevices.removeElementAt(j);
            }
        }
    }

    /**
     * This call back method will be called for each discovered bluetooth devices.
     */
    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        // A device answering the inquiry more than once is kept only once, so list rows and vector
        // indices stay one to one.
        if (!vecFound.contains(btDevice)) {
            vecFound.addElement(btDevice);
        }
    }

    /**
     * This call back method will be called with the services found on a device;
     * the device is marked active when it offers the chat service.
     */
    public void servicesDiscovered(int transID, ServiceRecord[] rec) {
        // Marks the slot of the device being searched, which search() keeps in active_count,
        // starting it at "I".
        active[active_count] = "I";
        System.out.println("active :" + active_count + active[active_count]);
        for (int i = 0; i < rec.length; i++) {
            DataElement d = rec[i].getAttributeValue(SERVICE_NAME_ATTRID);
            if (d != null) {
                System.out.println(d.getValue());
                // A record whose service name is "Ilu" marks the slot "A", and the loop stops at
                // the first such record.
                if (((String) d.getValue()).equals("Ilu")) {
                    // With NOAUTHENTICATE_NOENCRYPT and false, getConnectionURL gives a URL that
                    // requires neither authentication nor encryption and does not ask for the
                    // master role.
                    String ur = rec[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                    // In a btspp URL the 12-digit address runs from index 8 to 19 and the colon
                    // sits at 20, so the channel runs from 21 to the next ';': "1" or "12".
                    ur = ur.substring(21, ur.indexOf(';', 21));
                    active[active_count] = "A";
                    System.out.print("Sub is : " + ur);
                    // The latest match is kept in url_port, and each device's own in url_ports.
                    url_port = ur;
                    url_ports.put(rec[i].getHostDevice().getBluetoothAddress(), ur);
                    System.out.println(rec[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
                    break;
                }
            } else {
                System.out.println("unnamed service");
            }
            System.out.println(rec[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
        }



    }

    /**
     * This call back method will be called when servicesearch  is completed.
     */
    public void serviceSearchCompleted(int transID, int respCode) {
        System.out.println("service search complete");
        // Wakes the search() waiting on lock for this service search; exceptions are ignored.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * This call back method will be called when inquiry(Device search) is completed.
     */
    public void inquiryCompleted(int discType) {
        // notify wakes the single thread blocked in search().
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Searches again every 10,000 ms forever; an interrupt during the sleep is printed and skips
     * that round's search.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(10000);
                try {
                    search();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                System.out.println("hello");
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            System.out.println("Hi");
        }
    }

    public void data() {
        try {
            // The selected row index picks the device from vecDevices, relying on search() keeping
            // rows and vector indices aligned.
            RemoteDevice rd = (RemoteDevice) vecDevices.elementAt(userList.getSelectedIndex());
            System.out.println("1");
            System.out.println("2");
            // Joins the device address and its own channel, which stays null where it has no chat
            // service, with authentication, encryption and master all set to false.
            url_port = (String) url_ports.get(rd.getBluetoothAddress());
            String url = "btspp://" + rd.getBluetoothAddress() + ":" + url_port + ";authenticate=false;encrypt=false;master=false";
            System.out.println(url);
            // The previous connection is closed first, so no stream to another device is left when
            // this one fails. On success the new connection and its stream replace those in
            // con_client and os; on failure the error is printed.
            if (con_client != null) {
                os.close();
                con_client.close();
            }
            con_client = (StreamConnection) Connector.open(url);
            os = con_client.openOutputStream();


        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }

    public void write(String message) {
        try {
            LocalDevice localDevice = LocalDevice.getLocalDevice();
            System.out.println("Sending : " + message);
            // With no connection opened yet, the send fails like a failed write.
            if (os == null) {
                throw new IOException("No connection");
            }

            // Each message goes out as the local address followed directly by the text, with no
            // separator. It is encoded with the platform default charset and flushed at once.
            os.write((localDevice.getBluetoothAddress() + message).getBytes());
            os.flush();
        } catch (IOException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Pauses the main application once it has been started.
     */
    public void pauseApp() {
        // Before VservManager.startMainApp is set the main app has not started, so there is
        // nothing to pause.
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    /**
     * Sets the initial field values of the main application.
     */
    public void constructorMainApp() {
        // Ten slots to start with, which search() resets and grows to one a device, so this
        // must run before search().
        active = new String[10];
        active_count = 0;
        url_port = "";
        temp = 0;
        discovered = new RemoteDevice[0xFF];
        midletPaused = false;
        // Both threads wrap this object, so starting either one runs the 10-second search loop in
        // run().
        main = new Thread(this);
        update = new Thread(this);
        server_thread = null;
        max = 10;
        min = 3;
        search_type = 0;
    }

    /**
     * Starts the main application, or shows the start ad once first.
     */
    protected void startApp() {
        // Once VservManager.startMainApp is set, startApp goes straight to the main app, which
        // also covers the return from a pause.
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }
        // While the flag is still false, only the first call builds the table and calls
        // showAtStart; later calls return at once.
        if (isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("cache", "YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "false");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAt", "both");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
        new VservManager(this, configHashTable).showAtStart();
    }
}
