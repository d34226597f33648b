/* Stand-in for the code-generator host: a named set of register values, made into one C function. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<RegisterInterface> registers = new ArrayList<>();
    private final Map<String, String> additionalSettings = new LinkedHashMap<>();

    /**
     * Constructor
     *
     * @param name the initializer name
     */
    public Initializer(String name) {
        this.name = name;
    }

    /**
     * Gets a name that no initializer of the list has
     *
     * @param base the name wanted
     * @param initializers the initializers already there
     * @return base when it is free, else base with the lowest free number after it
     */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        Set<String> names = new HashSet<>();
        for (Initializer initializer : initializers) {
            names.add(initializer.getName());
        }
        String name = base;
        for (int i = 1; names.contains(name); i++) {
            name = base + i;
        }
        return name;
    }

    /**
     * Adds a register to this initializer
     *
     * @param register the register interface holding its options
     */
    public void add(RegisterInterface register) {
        registers.add(register);
    }

    public List<RegisterInterface> getRegisters() {
        return registers;
    }

    public String getOption(String settingName) {
        return option(settingName, false, null);
    }

    public void setOption(String settingName, String option) {
        option(settingName, false, option);
    }

    public String getOptionByAlias(String alias) {
        return option(alias, true, null);
    }

    public void setOptionByAlias(String alias, String option) {
        option(alias, true, option);
    }

    /**
     * Reads a setting's option, first setting it when an option is given
     *
     * @param key the setting name or alias
     * @param byAlias whether key is an alias
     * @param option the new option, or null to only read
     * @return the option, or null when no register holds the setting
     */
    private String option(String key, boolean byAlias, String option) {
        for (RegisterInterface register : registers) {
            Setting setting = Setting.find(register.getOptions().keySet(), key, byAlias);
            if (setting != null) {
                if (option != null) {
                    register.getOptions().put(setting, option);
                }
                return register.getOptions().get(setting);
            }
        }
        return null;
    }

    /**
     * @return the option of each setting, by setting name
     */
    Map<String, String> getOptions() {
        Map<String, String> options = new LinkedHashMap<>();
        for (RegisterInterface register : registers) {
            register.getOptions().forEach((setting, option) -> options.put(setting.getName(), option));
        }
        return options;
    }

    Map<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSetting(String settingName, String value) {
        additionalSettings.put(settingName, value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
