/* Stand-in for the code-generator host: a device pin lent to a module for one function. */
package com.microchip.mplab.modules.pcg.core.elements;

import com.microchip.mplab.modules.pcg.core.Module;

public class Pin {

    public static final int INPUT = 1;
    public static final int OUTPUT = 0;

    private final String name;
    private final String functionName;
    private final Module module;
    private int direction = INPUT;
    private boolean digital = false;

    /**
     * Constructor
     *
     * @param name the device pin, e.g. RB0
     * @param functionName the function it is lent for, e.g. OA1OUT
     * @param module the module holding it
     */
    public Pin(String name, String functionName, Module module) {
        this.name = name;
        this.functionName = functionName;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public String getFunctionName() {
        return functionName;
    }

    public Module getModule() {
        return module;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    @Override
    public String toString() {
        return name + " " + functionName + " (" + module.getModuleName() + ", "
                + (direction == OUTPUT ? "output" : "input") + (digital ? ", digital)" : ", analog)");
    }
}
