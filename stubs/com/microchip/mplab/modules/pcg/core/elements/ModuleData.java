/* Stand-in for the code-generator host: the device data of one module. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

public class ModuleData {

    private final List<Register> registers;
    private final List<Interrupt> interrupts;

    /**
     * Constructor
     *
     * @param registers the module's registers
     * @param interrupts the module's interrupts
     */
    public ModuleData(List<Register> registers, List<Interrupt> interrupts) {
        this.registers = registers;
        this.interrupts = interrupts;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    /**
     * @return the register with this alias, or null
     */
    public Register getRegisterByAlias(String alias) {
        for (Register register : registers) {
            if (register.getAlias().equals(alias)) {
                return register;
            }
        }
        return null;
    }

    /**
     * @return the setting with this name in any register, or null
     */
    public Setting getSetting(String name) {
        return findSetting(name, false);
    }

    public boolean containsSetting(String name) {
        return findSetting(name, false) != null;
    }

    public boolean containsSettingByAlias(String alias) {
        return findSetting(alias, true) != null;
    }

    private Setting findSetting(String key, boolean byAlias) {
        for (Register register : registers) {
            Setting setting = Setting.find(register.getSettings(), key, byAlias);
            if (setting != null) {
                return setting;
            }
        }
        return null;
    }

    /**
     * @return the interrupt with this name, or null
     */
    public Interrupt getInterrupt(String name) {
        for (Interrupt interrupt : interrupts) {
            if (interrupt.getName().equals(name)) {
                return interrupt;
            }
        }
        return null;
    }
}
