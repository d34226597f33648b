/* Stand-in for the code-generator host: an event of the host's manager, such as a clock change. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

public class PCGEvent extends EventObject {

    private final String eventType;

    /**
     * Constructor
     *
     * @param source the manager sending the event
     * @param eventType what changed, e.g. "clockChanged"
     */
    public PCGEvent(Object source, String eventType) {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
