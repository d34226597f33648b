/* Stand-in for the code-generator host: an event that a mode's viewer sends to its mode. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

public class ViewerEvent extends EventObject {

    private final String type;
    private final Object property;
    private final Object value;

    /**
     * Constructor
     *
     * @param source the viewer sending the event
     * @param type "setting" or "action"
     * @param property the setting alias or the action name
     * @param value the option chosen or the action's value
     */
    public ViewerEvent(Object source, String type, Object property, Object value) {
        super(source);
        this.type = type;
        this.property = property;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
