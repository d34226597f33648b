/* Stand-in for the code-generator host: the base of a module's configuration mode, and what the host offers it. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import java.util.Map;
import java.util.TreeMap;

public abstract class ModuleMode implements PCGEventListener {

    /**
     * The module this mode configures
     */
    protected Module moduleBase;
    private final String modeName;
    /**
     * This mode's alerts, by alert id
     */
    private final Map<Integer, String> alerts = new TreeMap<>();

    /**
     * Constructor
     *
     * @param moduleBase the module this mode configures
     * @param modeName the mode name
     */
    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public String getModeName() {
        return modeName;
    }

    /**
     * Shows an alert, replacing one of the same id
     */
    public void reportAlert(int id, String message) {
        alerts.put(id, message);
    }

    public void removeAlert(int id) {
        alerts.remove(id);
    }

    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    /**
     * Lists an interrupt of the module in the host's interrupt sources and records it as used in
     * the mode's data model
     *
     * @param name the interrupt name
     * @param display the name shown to the user
     * @param function what the interrupt is for
     */
    public void addToIntSrcList(String name, String display, String function) {
        PCGManager.getManager().getInterruptSources().put(getModuleName() + " " + name + ": " + display + " (" + function + ")", this);
        getDataModel().addUsedInterrupt(getModuleData().getInterrupt(name));
    }

    /**
     * Removes this mode's interrupt sources and forgets its used interrupts
     */
    public void removeAllInterrupts() {
        PCGManager.getManager().getInterruptSources().values().removeIf(mode -> mode == this);
        getDataModel().cleanUp();
    }

    /**
     * Queues this mode for code generation
     */
    public void addToGenerateList() {
        if (!PCGManager.getManager().getGenerateList().contains(this)) {
            PCGManager.getManager().getGenerateList().add(this);
        }
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    /**
     * Adds a module to those the project uses
     *
     * @param name the module name, e.g. ADC1
     * @param mode passed on by the host; not used here
     * @param setting passed on by the host; not used here
     */
    public void requestModule(String name, String mode, String setting) {
        PCGManager.getManager().getModulesInUse().add(name);
    }

    /**
     * Removes one request of a module from those the project uses
     *
     * @param name the module name
     * @param by the mode releasing it
     */
    public void releaseModule(String name, ModuleMode by) {
        PCGManager.getManager().getModulesInUse().remove(name);
    }

    /**
     * Asks the host to bring this mode forward; the example shows one mode, which always has it
     */
    public void needsFocus() {
    }

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract ModeContainer getViewer();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract String getConfigurationDescription();
}
