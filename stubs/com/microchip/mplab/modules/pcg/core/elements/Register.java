/* Stand-in for the code-generator host: a device register and its settings. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Register {

    private final String name;
    private final String alias;
    private final List<Setting> settings;

    /**
     * Constructor
     *
     * @param name the register name, e.g. AMP1CON
     * @param alias the register alias, e.g. AMPCON
     * @param settings the bit fields of the register
     */
    public Register(String name, String alias, Setting... settings) {
        this.name = name;
        this.alias = alias;
        this.settings = List.of(settings);
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * Gets a new register interface for one initializer
     *
     * @return the register interface, each setting at its first option
     */
    public RegisterInterface getRegisterInterface() {
        return new RegisterInterface(this);
    }
}
