/* Stand-in for the code-generator host: the data model of a mode with initializers, also the templates' data model. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel implements ModuleConfigurationModel {

    private final String prefix;
    private final String instanceNumber;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selectedInitializerIndex = 0;
    private final List<Interrupt> usedInterrupts = new ArrayList<>();

    /**
     * Constructor
     *
     * @param prefix the module prefix, e.g. OPA
     * @param instanceNumber the instance number, e.g. 1
     */
    public DefaultModuleModel(String prefix, String instanceNumber) {
        this.prefix = prefix;
        this.instanceNumber = instanceNumber;
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    /**
     * @return the module name the code is generated for, e.g. OPA1
     */
    public String getModuleName() {
        return prefix + instanceNumber;
    }

    /**
     * @return the live list of initializers
     */
    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializerIndex;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializerIndex = index;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializerIndex);
    }

    public void updateSelectedInitializer(String settingName, String option) {
        getSelectedInitializer().setOption(settingName, option);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    /**
     * @return whether an initializer other than the selected one has the setting at this option
     */
    public boolean anyInitializerExceptSelectedUses(String settingName, String option) {
        for (int i = 0; i < initializers.size(); i++) {
            if (i != selectedInitializerIndex && option.equals(initializers.get(i).getOption(settingName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the selected initializer and selects the one before it; the last one stays
     */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selectedInitializerIndex);
            selectedInitializerIndex = Math.max(0, selectedInitializerIndex - 1);
        }
    }

    @Override
    public void addUsedInterrupt(Interrupt interrupt) {
        if (!usesInterrupt(interrupt.getName())) {
            usedInterrupts.add(interrupt);
        }
    }

    public boolean usesInterrupt(String name) {
        for (Interrupt interrupt : usedInterrupts) {
            if (interrupt.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether any interrupt is recorded as used
     */
    public boolean getUseInterrupt() {
        return !usedInterrupts.isEmpty();
    }

    @Override
    public void cleanUp() {
        usedInterrupts.clear();
    }
}
