/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: a Canvas that
 * draws its text and, once its timeout runs out while it is shown, hands DISMISS_COMMAND to its
 * command listener.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public class SplashScreen extends TextScreen {

    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);
    private int timeout;

    public SplashScreen(Display display) {
        super(display);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    protected void showNotify() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException ex) {
                }
                handOn(DISMISS_COMMAND);
            }
        }.start();
    }
}
