/*
 * Plain stand-in for the ad SDK's manager that Dhingra calls: it shows no ad. At start it hands over
 * to the MIDlet's main app; at the end it ends the MIDlet.
 */
package hello;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    /**
     * Set once the start hand-over has run; Dhingra's startApp and pauseApp read it.
     */
    public static boolean startMainApp;
    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((Dhingra) midlet).constructorMainApp();
        ((Dhingra) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
