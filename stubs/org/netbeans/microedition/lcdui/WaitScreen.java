/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: a Canvas that
 * draws its text and, each time it is shown, runs its task off the event thread, then hands its
 * command listener SUCCESS_COMMAND, or FAILURE_COMMAND where the task has failed, if it is still
 * shown.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.netbeans.microedition.util.CancellableTask;

public class WaitScreen extends TextScreen {

    public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
    public static final Command FAILURE_COMMAND = new Command("Failure", Command.OK, 0);
    private CancellableTask task;

    public WaitScreen(Display display) {
        super(display);
    }

    public void setTask(CancellableTask task) {
        this.task = task;
    }

    protected void showNotify() {
        final CancellableTask running = task;
        new Thread() {
            public void run() {
                running.run();
                handOn(running.hasFailed() ? FAILURE_COMMAND : SUCCESS_COMMAND);
            }
        }.start();
    }
}
