/* Stand-in for the code-generator host: one initializer's options for a register. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterInterface {

    private final Register register;
    /**
     * The chosen option of each setting
     */
    private final Map<Setting, String> options = new LinkedHashMap<>();

    /**
     * Constructor
     *
     * @param register the register, each setting starting at its first option
     */
    RegisterInterface(Register register) {
        this.register = register;
        for (Setting setting : register.getSettings()) {
            options.put(setting, setting.getOptions().get(0));
        }
    }

    Map<Setting, String> getOptions() {
        return options;
    }

    public String getName() {
        return register.getName();
    }

    /**
     * Gets the register value made of the chosen options
     *
     * @return the value as a hex literal, e.g. 0x8000
     */
    public String getValue() {
        int value = 0;
        for (Map.Entry<Setting, String> entry : options.entrySet()) {
            value |= entry.getKey().getBits(entry.getValue());
        }
        return String.format("0x%04X", value);
    }
}
