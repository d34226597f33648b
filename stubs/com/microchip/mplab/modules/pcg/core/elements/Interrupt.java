/* Stand-in for the code-generator host: an interrupt of a module. */
package com.microchip.mplab.modules.pcg.core.elements;

public class Interrupt {

    private final String name;

    /**
     * Constructor
     *
     * @param name the interrupt name, e.g. AMPI
     */
    public Interrupt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
