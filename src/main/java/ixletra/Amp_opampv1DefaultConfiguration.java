/*
 * Holds the OPA module's configuration for one instance: the base model built from "OPA" and the
 * instance number, plus four boolean flags that start false and are read and written only through
 * their getter and setter pairs.
 */
package ixletra;

import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

/**
 *
 * Class for the OPAMP mode configuration model
 */
public class Amp_opampv1DefaultConfiguration extends DefaultModuleModel {

    /**
     * The mode sets this from whether the module data has a CMPSEL setting, and again whenever the
     * viewer changes CMPSEL.
     */
    boolean useComparatorOutput = false;
    boolean useInterruptMode = false;
    boolean useComparatorOpampSelect = false;
    boolean useAmpOutputEnable = false;

    /**
     * Constructor
     *
     * @param instanceNumberString the instance number of the module
     */
    public Amp_opampv1DefaultConfiguration(String instanceNumberString) {
        super("OPA", instanceNumberString);
    }

    public void setUseComparatorOutput(boolean value) {
        this.useComparatorOutput = value;
    }

    public boolean getUseComparatorOutput() {
        return this.useComparatorOutput;
    }

    public void setUseInterruptMode(boolean value) {
        this.useInterruptMode = value;
    }

    public boolean getUseInterruptMode() {
        return this.useInterruptMode;
    }

    /**
     * This pair drops "Use" from its names but reads and writes useComparatorOpampSelect.
     */
    public void setComparatorOpampSelect(boolean value) {
        this.useComparatorOpampSelect = value;
    }

    public boolean getComparatorOpampSelect() {
        return this.useComparatorOpampSelect;

    }

    public void setAmpOutputEnable(boolean value) {
        this.useAmpOutputEnable = value;
    }

    public boolean getAmpOutputEnable() {
        return this.useAmpOutputEnable;
    }

}
