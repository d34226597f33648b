/* Stand-in for the code-generator host: a change of a module's settings from another source. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

public class ModuleEvent extends EventObject {

    /**
     * Constructor
     *
     * @param source what changed the module
     */
    public ModuleEvent(Object source) {
        super(source);
    }
}
