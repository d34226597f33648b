/* Stand-in for the code-generator host: what listens to the host's manager. */
package com.microchip.mplab.modules.pcg.core.events;

public interface PCGEventListener {

    /**
     * Called when a setting of the manager changes
     *
     * @param evt the event
     */
    void pcgSettingChanged(PCGEvent evt);
}
