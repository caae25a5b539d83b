/*
 * Single-method callback that receives AdEvent instances, implemented by AdMarkEventHandler.
 */
package io.oblatec.internal.display2;

public interface EventHandler {
    void handleEvent(AdEvent event);
}
