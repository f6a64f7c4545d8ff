/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: the task that a
 * WaitScreen runs, with the members Dhingra implements.
 */
package org.netbeans.microedition.util;

public interface CancellableTask extends Runnable {

    boolean cancel();

    boolean hasFailed();

    String getFailureMessage();
}
