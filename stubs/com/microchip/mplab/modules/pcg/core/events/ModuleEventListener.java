/* Stand-in for the code-generator host: what listens to changes of a module. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    /**
     * Called when the module's settings are changed by another source
     *
     * @param me the module event
     */
    void moduleChanged(ModuleEvent me);
}
