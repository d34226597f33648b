/* Stand-in for the code-generator host: a bit field of a device register. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Collection;
import java.util.List;

public class Setting {

    private final String name;
    private final String alias;
    private final int bitPosition;
    /**
     * The options in order; each option's value is its place in this list
     */
    private final List<String> options;

    /**
     * Constructor
     *
     * @param name the setting name
     * @param alias the setting alias
     * @param bitPosition the lowest bit of the field in its register
     * @param options the option names, the first one of value 0
     */
    public Setting(String name, String alias, int bitPosition, String... options) {
        this.name = name;
        this.alias = alias;
        this.bitPosition = bitPosition;
        this.options = List.of(options);
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Gets the bits that an option sets in the register
     *
     * @param option the option name
     * @return the option's value at this setting's bit position
     */
    int getBits(String option) {
        return options.indexOf(option) << bitPosition;
    }

    /**
     * Finds a setting by name or by alias
     *
     * @return the setting, or null when there is none
     */
    static Setting find(Collection<Setting> settings, String key, boolean byAlias) {
        for (Setting setting : settings) {
            if (key.equals(byAlias ? setting.getAlias() : setting.getName())) {
                return setting;
            }
        }
        return null;
    }
}
