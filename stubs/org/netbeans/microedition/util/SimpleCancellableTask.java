/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: runs its
 * Executable and counts a throw as its failure.
 */
package org.netbeans.microedition.util;

public class SimpleCancellableTask implements CancellableTask {

    private Executable executable;
    private Exception failure;

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }

    public void run() {
        failure = null;
        try {
            executable.execute();
        } catch (Exception ex) {
            failure = ex;
        }
    }

    public boolean cancel() {
        return false;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    public String getFailureMessage() {
        return failure == null ? null : failure.getMessage();
    }
}
