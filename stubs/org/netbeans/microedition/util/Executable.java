/*
 * Replacement for NetBeans' MIDP component of this name, which no registry serves: the code that a
 * SimpleCancellableTask runs.
 */
package org.netbeans.microedition.util;

public interface Executable {

    void execute() throws Exception;
}
