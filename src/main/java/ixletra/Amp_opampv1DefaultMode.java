package ixletra;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

/**
 *
 * Mode for the OPAMP module
 */
public class Amp_opampv1DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    /**
     * Enabled state
     */
    public static final boolean ON = true; // when enabled
    /**
     * Disabled state
     */
    public static final boolean OFF = false; // when disabled

    /**
     * Set state
     */
    public static final boolean SET = true;
    /**
     * Reset state
     */
    public static final boolean RESET = false;

    public static final String OPAMP_ENABLE = "AMPEN";

    public static final String OPAMP_INT_SELECT = "INTPOL";

    public static final String OPAMP_MODE = "CMPSEL";

    public static final String OPAMP_SPEED_POWER_SELECT = "SPDSEL";

    public static final String OPAMP_OUT_PIN_ENABLE = "AMPOE";

    public static final String OPAMP_INVERT_PIN_SELECT = "NINSEL";

    public static final String OPAMP_NONINVERT_PIN_SELECT = "PINSEL";

    public static final String OPAMP_COMP_OUTPIN_STATUS = "CMOUT";

    public static final String OPAMP_INTERRUPT = "AMPI";

    public static final String OPAMP_INTERRUPT_FUNCTION = "Input";

    public static final String OPAMP_INTERRUPT_DISPLAY = "Signal Input";

    /**
     * Output pin name
     */
    private final String OPAMP_OUTPUT_PIN = "OUT";
    /**
     * The output pin for the OPAMP
     */
    private Pin outputPin = null;
    /**
     * Alert for a missing output pin
     */
    private final int ALERT_ID_NO_OPAMP_OUTPUT_PIN = 0;

    private final String ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN = "The OPAMP output pin is not allocated to this module";
    /**
     * The non-inverting input pin for the OPAMP
     */
    private Pin nonInvPin = null;

    private final int ALERT_ID_NO_OPAMP_NON_INV_INPUT = 1;

    private final String ALERT_MESSAGE_NO_OPAMP_NON_INV_INPUT = "The OPAMP Non-inverting Input Pin is not allocated to this module";

    /**
     * The inverting input pin for the OPAMP
     */
    private Pin invPin = null;

    private final int ALERT_ID_NO_OPAMP_INV_INPUT = 2;

    private final String ALERT_MESSAGE_NO_OPAMP_INV_INPUT = "The OPAMP Inverting Input Pin is not allocated to this module";

    private Pin oldNonInvPin = null;
    private Pin oldInvPin = null;

    private boolean compOutputOptionPresent = false;

    private boolean intEnableOptionPresent = false;

    private boolean compModeOptionPresent = false;

    private boolean opampOutputOptionPresent = false;

    String instanceNumber;

    /**
     * OPAMP module mode viewer
     */
    private Amp_opampv1DefaultModeViewer viewer;
    /**
     * Contains the OPAMP mode configuration
     */
    private Amp_opampv1DefaultConfiguration model;

    // indicates code has been generated for this mode
    private boolean codeGenerated;

    /**
     * Constructs a new OPAMP Mode
     *
     * @param moduleBase the module base for this mode
     */
    public Amp_opampv1DefaultMode(Module moduleBase) {
        super(moduleBase, "");
        // The class [aA-zZ] spans 'A' through 'z', which also covers [ \ ] ^ _ and the backquote,
        // so all of those are stripped too; e.g. "OPA2" becomes "2".
        instanceNumber = moduleBase.getModuleName().replaceAll("[aA-zZ]", "");

        model = new Amp_opampv1DefaultConfiguration(instanceNumber);

    }

    /**
     * Called when a pin is allocated to this module
     *
     * @param pin the pin that has been allocated
     */
    public String pinAllocated(Pin pin) {
        // if the output pin has been allocated
        if (pin.getFunctionName().contains(OPAMP_OUTPUT_PIN)) {
            // store the output pin
            setOpampOutputPin(pin);
            // remove any alerts caused by never allocating an output pin

            removeAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN);

        }

        // Bitwise | evaluates every contains() call with no short-circuit. A bare "P" match means
        // any name holding a capital P is treated as the non-inverting input, so a name can hit
        // more than one branch.
        if (pin.getFunctionName().contains("INA") | pin.getFunctionName().contains("INC") | pin.getFunctionName().contains("P")) {
            setOpampNonInvInputPin(pin);

            removeAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT);

        }

        // "N0" to "N5" name the inverting inputs. A name may also have matched the output or
        // non-inverting test above, and then several setters run for one pin.
        if (pin.getFunctionName().contains("INB") | pin.getFunctionName().contains("IND") | pin.getFunctionName().contains("N0") | pin.getFunctionName().contains("N1") | pin.getFunctionName().contains("N2") | pin.getFunctionName().contains("N3") | pin.getFunctionName().contains("N4") | pin.getFunctionName().contains("N5")) {
            setOpampInvInputPin(pin);

            removeAlert(ALERT_ID_NO_OPAMP_INV_INPUT);
        }
        // Returning null tells the caller that pin allocation needs no regeneration.
        return null; // code not regenerated
    }

    /**
     * Called when a pin is deallocated from this module
     *
     * @param pin the pin that has been deallocated
     */
    public void pinDeallocated(Pin pin) {
        // Read before any branch so the alert checks below see the option as it stands when the
        // pin is removed.
        String channelNonInv = model.getSelectedInitializer().getOptionByAlias(OPAMP_NONINVERT_PIN_SELECT);
        String channelInv = model.getSelectedInitializer().getOptionByAlias(OPAMP_INVERT_PIN_SELECT);

        // if the output pin has been deallocated
        if (pin.getFunctionName().contains(OPAMP_OUTPUT_PIN)) {
            // forget the pin, so it is requested again when the amplifier is enabled
            outputPin = null;
            // report that the output pin is no longer allocated

            reportAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN, ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN);

        }

        if (pin.getFunctionName().contains("INA") | pin.getFunctionName().contains("INC") | pin.getFunctionName().contains("P")) {
            nonInvPin = null;
            if (oldNonInvPin == pin) {
                oldNonInvPin = null;
            }

            // The alert is raised only when the selected channel is an INA pin. Other channels,
            // such as ADC or DAC sources, need no physical pin.
            if (channelNonInv.contains("INA")) {
                reportAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_NON_INV_INPUT);
            }

        }

        if (pin.getFunctionName().contains("INB") | pin.getFunctionName().contains("IND") | pin.getFunctionName().contains("N0") | pin.getFunctionName().contains("N1") | pin.getFunctionName().contains("N2") | pin.getFunctionName().contains("N3") | pin.getFunctionName().contains("N4") | pin.getFunctionName().contains("N5")) {
            invPin = null;
            if (oldInvPin == pin) {
                oldInvPin = null;
            }
            // The alert fires only when INB is the selected inverting channel.
            if (channelInv.contains("INB")) {
                reportAlert(ALERT_ID_NO_OPAMP_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_INV_INPUT);
            }

        }

    }

    /**
     * Adds a new initializer with all module registers to the model and
     * selects it.
     */
    private void addNewInitializer(String name) {
        Initializer init = new Initializer(name);

        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
            // The new initializer holds every register of the module, unlike reloadConfiguration,
            // which adds only AMPCON.
            init.add(registersIterator.next().getRegisterInterface());
        }

        // New initializers start with the amplifier enabled.
        init.setOptionByAlias(OPAMP_ENABLE, "enabled");

        // add the initializer to the configuration
        model.addInitializer(init);
        // The newly added initializer is last in the list and becomes the selected one.
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    /**
     * Synchronizes the viewer with the data model
     */
    private void displayCurrentInitializerSettings() {
        // get the index of the currently selected initializer
        int selectedInitializerIndex = model.getSelectedInitializerIndex();

        // get the currently selected initializer
        Initializer initializer = model.getInitializers().get(selectedInitializerIndex);

        // Devices with the CMPSEL setting use the longer viewer overload, which also takes
        // interrupt polarity, mode and output enable. The option list must match the constructor
        // chosen in enableMode.
        if (super.getModuleData().containsSettingByAlias(OPAMP_MODE)) {
            // update the viewer with the current setting options: enabled, plib/state values 
            viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                    initializer.getOptionByAlias(OPAMP_ENABLE),
                    initializer.getOptionByAlias(OPAMP_INT_SELECT),
                    initializer.getOptionByAlias(OPAMP_INVERT_PIN_SELECT),
                    initializer.getOptionByAlias(OPAMP_NONINVERT_PIN_SELECT),
                    initializer.getOptionByAlias(OPAMP_SPEED_POWER_SELECT),
                    initializer.getOptionByAlias(OPAMP_MODE),
                    initializer.getOptionByAlias(OPAMP_OUT_PIN_ENABLE),
                    intEnableOptionPresent,
                    compModeOptionPresent,
                    opampOutputOptionPresent);
        } else {

            // update the viewer with the current setting options: enabled, plib/state values 
            viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                    initializer.getOptionByAlias(OPAMP_ENABLE),
                    initializer.getOptionByAlias(OPAMP_INVERT_PIN_SELECT),
                    initializer.getOptionByAlias(OPAMP_NONINVERT_PIN_SELECT),
                    initializer.getOptionByAlias(OPAMP_SPEED_POWER_SELECT),
                    intEnableOptionPresent,
                    compModeOptionPresent,
                    opampOutputOptionPresent);

        }

    }

    /**
     * Gets the viewer for this module
     *
     * @return the viewer
     */
    public ModeContainer getViewer() {
        return viewer;
    }

    /**
     * Called by the parent module base when this mode is made the current mode
     */
    public void enableMode() {

        ModuleData data = super.getModuleData();

        if (model == null) {
            // create a new mode model
            model = new Amp_opampv1DefaultConfiguration(instanceNumber);
        }

        // add a default initializer if there is none
        if (model.getInitializers().isEmpty()) {

            // The mode always has at least one initializer, so the later selected-initializer
            // lookups have something to return.
            addNewInitializer("InitializerDefault");
        }

        // create the viewer
        if (data.containsSettingByAlias(OPAMP_MODE)) {
            // The same CMPSEL test picks which viewer constructor is used. This branch must agree
            // with displayCurrentInitializerSettings.
            viewer = new Amp_opampv1DefaultModeViewer(model.getInitializers(), data.getSetting(OPAMP_INT_SELECT), data.getSetting(OPAMP_INVERT_PIN_SELECT), data.getSetting(OPAMP_NONINVERT_PIN_SELECT), data.getSetting(OPAMP_SPEED_POWER_SELECT));
        } else {
            viewer = new Amp_opampv1DefaultModeViewer(model.getInitializers(), data.getSetting(OPAMP_INVERT_PIN_SELECT), data.getSetting(OPAMP_NONINVERT_PIN_SELECT), data.getSetting(OPAMP_SPEED_POWER_SELECT));
        }

        //Adding name of viewer to the panel
        viewer.setName(getModuleName());

        // add the viewer listener
        viewer.addViewerListener(this);

        // The comparator-output flag follows whether this device exposes the CMPSEL setting.
        if (data.containsSettingByAlias(OPAMP_MODE)) {
            model.setUseComparatorOutput(true);
        } else {
            model.setUseComparatorOutput(false);

        }
        // These presence flags are set only after the first display call has already run, so on
        // the first enable the viewer sees their earlier values, false by default.
        compOutputOptionPresent = data.containsSettingByAlias(OPAMP_COMP_OUTPIN_STATUS);
        intEnableOptionPresent = data.containsSettingByAlias(OPAMP_INT_SELECT);
        compModeOptionPresent = data.containsSettingByAlias(OPAMP_MODE);
        opampOutputOptionPresent = data.containsSettingByAlias(OPAMP_OUT_PIN_ENABLE);

        // Updates viewer with model data
        displayCurrentInitializerSettings();

        // add the PCG Event listener
        PCGManager.getManager().addPCGListener(this);
        
        // if no output pin currently allocated
        if (outputPin == null) {
            // if the pin is available
            if (PCGManager.getManager().isPinAvailable("OA" + model.getInstanceNumber() + OPAMP_OUTPUT_PIN, moduleBase)) {
                // request the output pin
                Pin pin = PCGManager.getManager().requestPin("OA" + model.getInstanceNumber() + OPAMP_OUTPUT_PIN, moduleBase);
                // store the output pin
                setOpampOutputPin(pin);

            } else {
                // remove any old alerts about the pin not being allocated and create a new one
                reportAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN, ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN);
            }
        }

        // The interrupt checkbox is cleared first, then set only when the interrupt is wanted and
        // recorded as used, e.g. by reloadConfiguration.
        boolean state = model.getUseInterrupt();
        viewer.setOPAIE(false);
        if (state && model.usesInterrupt(OPAMP_INTERRUPT)) {
            addToIntSrcList(OPAMP_INTERRUPT, OPAMP_INTERRUPT_DISPLAY, OPAMP_INTERRUPT_FUNCTION);
            viewer.setOPAIE(true);

        }

    }

    /**
     * This registers as a PCG listener a second time, after enableMode already did, and queues the
     * module for generation.
     */
    public void additionalActions() {
        // add the PCG Event listener
        PCGManager.getManager().addPCGListener(this);

        // add code to generate queue as default
        addToGenerateList();

        // requests the focus of this module
        needsFocus();
    }

    /**
     * Called by the parent module base when this mode is no longer selected as
     * the current mode
     */
    public void cleanUp() {

        // The viewer and model are detached first, then all three pins are released, then the
        // listener, the generate-list entry and the interrupts are removed.
        if (viewer != null) {
            viewer.removeViewerListener(this);
            viewer.cleanUp();
        }

        if (model != null) {
            model.cleanUp();
        }

        // get the PCG Manager
        PCGManager manager = PCGManager.getManager();

        // release any allocated pins
        if (outputPin != null) {
            manager.releasePin(outputPin);
            outputPin = null;
        }

        // release any allocated pins
        if (nonInvPin != null) {
            manager.releasePin(nonInvPin);
            nonInvPin = null;
        }

        // release any allocated pins
        if (invPin != null) {
            manager.releasePin(invPin);
            invPin = null;
        }

        manager.removePCGListener(this);
        removeFromGenerateList();
        removeAllInterrupts();

    }

    /**
     * Gets the configuration describing how to save this module
     *
     * @return the save configuration
     */
    public SaveConfigurationData getSaveConfiguration() {
        // The saved initializers hold the register options; the AMPI flag is stored separately as
        // "true" or "false".
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        // Able to accept auto, always, none for firstDefault value
        retVal.setSaveProperty("mcc.save.pin", "auto");
        // add in any model settings that should be saved here
        retVal.addSetting(OPAMP_INTERRUPT, Boolean.toString(model.usesInterrupt(OPAMP_INTERRUPT)));
        return retVal;
    }

    /**
     * Gets the configuration description for this module
     *
     * @return the configuration description
     */
    public String getConfigurationDescription() {
        return getModeName();
    }

    public void codeGenerationSuccessful() {
        // After a successful generation the module leaves the queue until a later viewer change
        // sets codeGenerated back and queues it again.
        removeFromGenerateList();
        codeGenerated = true;
    }

    public void codeGenerationFailed() {
        // do nothing on failure
    }

    /**
     * Gets the model used by this OPAMP mode
     *
     * @return the model
     */
    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /**
     * Update the mode using the new config file.
     *
     * @param data the reload module data
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        // create a new configuration object if necessary
        if (model == null) {
            // Reloaded initializers are appended to any already present; nothing is cleared first.
            model = new Amp_opampv1DefaultConfiguration(instanceNumber);
        }

        // create the initializers
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();

        // get a list of all the module data and registers
        ModuleData moduleData = super.getModuleData();

        // create the initializer
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer reloaded = initializers.next();
            Initializer init = new Initializer(reloaded.getName());
            init.setComment(reloaded.getComment());

            // add the register interface for this register
            Register ampcon = moduleData.getRegisterByAlias("AMPCON");
            init.add(ampcon.getRegisterInterface());

            // set the externally readable initializer settings, options and their values
            Iterator<String> settings = reloaded.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, reloaded.getOption(settingName));
            }
            // set all the additional settings and their values
            Iterator<String> additionalSettings = reloaded.getAdditionalSettings();
            while (additionalSettings.hasNext()) {
                String settingName = additionalSettings.next();
                init.setAdditionalSetting(settingName, reloaded.getAdditionalSetting(settingName));
            }

            // add the initializer to the configuration
            model.addInitializer(init);

        }

        String interruptSetting = data.getOtherSettingOption(OPAMP_INTERRUPT);
        // A missing AMPI entry or any text other than "true" leaves the interrupt unused.
        if ((interruptSetting != null) && Boolean.parseBoolean(interruptSetting)) {
            // mark the interrupt as used
            model.addUsedInterrupt(getModuleData().getInterrupt(OPAMP_INTERRUPT));

        }

        return null; // nothing to return
    }

    /**
     * Get the template file name and path for the .c file
     *
     * @return the template file
     */
    public String getCTemplate() {
        return "/ixletra/templates/template_c.c";
    }

    /**
     * Get the template file name and path for the .h file
     *
     * @return the template file
     */
    public String getHTemplate() {
        return "/ixletra/templates/template_h.h";
    }

    /**
     * This method will get an event when a setting of the PCG manager is
     * changed.
     *
     * @param evt the event object
     */
    public void pcgSettingChanged(PCGEvent evt) {
        Object source = evt.getSource();
        if (source instanceof PCGManager) {
            pcgManagerActionPerformed(evt);
        }
    }

    /**
     * This method will receive the viewer changed event
     *
     * @param ve The ViewerEvent object
     */
    public void viewerChanged(ViewerEvent ve) {
        String property = ve.getProperty().toString();
        String type = ve.getType();
        // if the event is an action
        if (type.equals("action")) {
            // process the action
            viewerAction(ve);
        } else if (type.equals("setting")) {
            // setting changed
            // if the interrupt setting was changed
            if (property.equals(OPAMP_INTERRUPT)) {
                boolean use = false;
                // The value object is compared to the String "enabled" with equals, so only an
                // exact, case-sensitive match turns the interrupt on.
                if (ve.getValue().equals("enabled")) {
                    addToIntSrcList(OPAMP_INTERRUPT, OPAMP_INTERRUPT_DISPLAY, OPAMP_INTERRUPT_FUNCTION);
                    use = true;
                } else {
                    removeAllInterrupts();
                }
                viewer.setOPAIE(use);
            } else if (property.equals(OPAMP_ENABLE)) { // the enabled state was changed
                String value = ve.getValue().toString();

                // Enabling looks for a pin named "OA" + instance + "OUT", e.g. "OA1OUT". Only a
                // non-PPS pin is claimed. If the pin is unavailable, the alert raised just before
                // stays in place.
                if (value.equalsIgnoreCase("ENABLED")) {
                    if (outputPin == null) {
                        reportAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN, ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN);
                        String outputPinName = "OA" + model.getInstanceNumber() + OPAMP_OUTPUT_PIN;
                        if (PCGManager.getManager().isPinAvailable(outputPinName, moduleBase)) {
                            if (!PCGManager.getManager().isPPSFunction(outputPinName, moduleBase)) {
                                // request the output pin
                                Pin pin = PCGManager.getManager().requestPin(outputPinName, moduleBase);
                                // store the output pin
                                setOpampOutputPin(pin);
                                removeAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN);
                            } else {
                                reportAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN, ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN);
                            }
                        }
                    } else { // the pin has already been requested
                        // remove any alerts caused by never allocating an output pin
                        removeAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN);
                    }
                } else {

                    // Disabling releases the output pin and always leaves the missing-pin alert
                    // showing.
                    if (outputPin != null) {
                        PCGManager.getManager().releasePin(outputPin);
                        outputPin = null;
                    }
                    reportAlert(ALERT_ID_NO_OPAMP_OUTPUT_PIN, ALERT_MESSAGE_NO_OPAMP_OUTPUT_PIN);

                }
                model.updateSelectedInitializer(property, ve.getValue().toString());
                displayCurrentInitializerSettings();

            } else if (property.equals(OPAMP_MODE)) {
                String value = ve.getValue().toString();

                if (value.equalsIgnoreCase("ENABLED")) {
                    model.setUseComparatorOutput(true);

                } else {
                    model.setUseComparatorOutput(false);

                }
                
                model.updateSelectedInitializer(property, ve.getValue().toString());
                displayCurrentInitializerSettings();

            } else if (property.equals(OPAMP_NONINVERT_PIN_SELECT)) {
                String value = ve.getValue().toString();
                String oldValue = model.getSelectedInitializer().getOption(OPAMP_NONINVERT_PIN_SELECT);
                // When a routed ADC or DAC source is replaced, its module is released only if no
                // other initializer still selects it. On "GC" devices the ADC is always the module
                // PADC1 rather than the option name.
                if (oldValue.contains("ADC")) {
                    if (model.anyInitializerExceptSelectedUses(OPAMP_NONINVERT_PIN_SELECT, oldValue) == false) {
                        if (PCGManager.getManager().getDeviceName().contains("GC") == true) {
                            super.releaseModule("PADC1", this);
                        } else {
                            super.releaseModule(oldValue, this);
                        }
                    }
                } else if (oldValue.contains("DAC")) {
                    if (model.anyInitializerExceptSelectedUses(OPAMP_NONINVERT_PIN_SELECT, oldValue) == false) {
                        super.releaseModule(oldValue, this);
                    }
                }

                // The new ADC or DAC source is requested only when no other initializer already
                // uses it, so each module is claimed once across all initializers.
                if (value.contains("ADC")) {
                    if (model.anyInitializerExceptSelectedUses(OPAMP_NONINVERT_PIN_SELECT, value) == false) {
                        if (PCGManager.getManager().getDeviceName().contains("GC") == true) {
                            super.requestModule("PADC1", null, null);
                        } else {
                            super.requestModule(value, null, null);
                        }
                    }

                } else if (value.contains("DAC")) {
                    if (model.anyInitializerExceptSelectedUses(OPAMP_NONINVERT_PIN_SELECT, value) == false) {
                        super.requestModule(value, null, null);
                    }

                }
                // Any value with "IN" or "P" counts as a pin; values holding "ADC" or "DAC" with a
                // P also land here. The pin claimed by the previous selection is released and
                // forgotten first.
                if (value.contains("IN") | value.contains("P")) { //always non-inverting input pin
                    if (oldNonInvPin != null) {
                        PCGManager.getManager().releasePin(oldNonInvPin);
                        if (nonInvPin == oldNonInvPin) {
                            nonInvPin = null;
                        }
                        oldNonInvPin = null;
                    }

                    if (PCGManager.getManager().isPinAvailable(value, moduleBase)) {
                        // if the pin function is not a PPS function

                        if (!PCGManager.getManager().isPPSFunction(value, moduleBase)) {
                            // request the pin
                            Pin pin = PCGManager.getManager().requestPin(value, moduleBase);
                            // store the pin
                            setOpampNonInvInputPin(pin);
                            oldNonInvPin = pin;
                            // remove any old alerts about the pins not being allocated
                            removeAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT);
                        } else {
                            reportAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_NON_INV_INPUT);
                        }
                    } else {

                        // report that the pin is not allocated
                        reportAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_NON_INV_INPUT);
                    }

                } else {
                    // Selecting a non-pin source clears the alert and frees whatever non-inverting
                    // pin is held.
                    removeAlert(ALERT_ID_NO_OPAMP_NON_INV_INPUT);

                    // if a pin was previously allocated
                    if (nonInvPin != null) {
                        // deallocate the pin
                        PCGManager.getManager().releasePin(nonInvPin);
                        nonInvPin = null;
                    }

                }
                model.updateSelectedInitializer(property, ve.getValue().toString());
                displayCurrentInitializerSettings();

            } else if (property.equals(OPAMP_INVERT_PIN_SELECT)) {//currently setting is pin
                String value = ve.getValue().toString();

                // Any value containing "N" is taken as a pin name. The previous inverting pin is
                // released and forgotten before the new request.
                if (value.contains("N")) {
                    if (oldInvPin != null) {
                        PCGManager.getManager().releasePin(oldInvPin);
                        if (invPin == oldInvPin) {
                            invPin = null;
                        }
                        oldInvPin = null;
                    }

                    if (PCGManager.getManager().isPinAvailable(value, moduleBase)) {
                        // if the pin function is not a PPS function

                        if (!PCGManager.getManager().isPPSFunction(value, moduleBase)) {
                            // request the pin
                            Pin pin = PCGManager.getManager().requestPin(value, moduleBase);
                            // store the pin
                            setOpampInvInputPin(pin);
                            // remove any old alerts about the pins not being allocated
                            removeAlert(ALERT_ID_NO_OPAMP_INV_INPUT);
                            oldInvPin = pin;
                        } else {
                            reportAlert(ALERT_ID_NO_OPAMP_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_INV_INPUT);
                        }
                    } // if the pin is not available
                    else {
                        // report that the pin is not allocated
                        reportAlert(ALERT_ID_NO_OPAMP_INV_INPUT, ALERT_MESSAGE_NO_OPAMP_INV_INPUT);
                    }

                } else {
                    removeAlert(ALERT_ID_NO_OPAMP_INV_INPUT);

                    // if a pin was previously allocated
                    if (invPin != null) {
                        // deallocate the pin
                        PCGManager.getManager().releasePin(invPin);
                        invPin = null;
                    }

                }
                model.updateSelectedInitializer(property, ve.getValue().toString());
                displayCurrentInitializerSettings();
            } else {
                // Options are matched by full setting name when the module knows it, otherwise by
                // alias.
                if (super.getModuleData().containsSetting(property)) {
                    model.updateSelectedInitializer(property, ve.getValue().toString());
                } else {
                    model.updateSelectedInitializerByAlias(property, ve.getValue().toString());
                }
                displayCurrentInitializerSettings();
            }

        }
        // Any setting or action change queues regeneration after a successful generation, except
        // switching the selected initializer.
        if (codeGenerated) {
            // code may need to be regenerated but this is not an initializerChanged event
            if (!property.equals("initializerChanged")) {
                codeGenerated = false;
                addToGenerateList();
            }
        }
    }

    /**
     * Called by the ViewerEventListener when the viewer event is an action if
     * the action is not a valid OPAMP action nothing will happen
     *
     * @param ve the viewer event calling this method
     */
    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty().toString();
        if (property.equals("addInitializer")) {
            // add a new initializer using a unique name
            addNewInitializer(Initializer.getInitializerUniqueName("InitializeNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            // remove the selected initializer
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();

        } else if (property.equals("initializerChanged")) {
            // change the selected initializer
            int selectedInitializerIndex = (Integer) ve.getValue();
            // update the selected initializer in the model
            model.setSelectedInitializer(selectedInitializerIndex);

            // update the display with the new current selected initializer
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    /**
     * Called by the ViewerEventListener when the viewer event is a setting
     *
     * @param ve the viewer event calling this method
     */
    private void viewerSetting(ViewerEvent ve) {
        // get the setting name
        String property = ve.getProperty().toString();
        // get the setting option
        String option = ve.getValue().toString();
        // update the selected initializer's setting to the new option
        model.updateSelectedInitializer(property, option);

    }

    /**
     * This method will be used to update the viewer when module settings are
     * changed by some other source
     *
     * @param me The module event which caused this event.
     */
    public void moduleChanged(ModuleEvent me) {
        // currently does nothing, here to satisfy the ModuleEventListener
    }

    /**
     * Sets the output pin and pin settings
     *
     * @param pin the pin to use
     */
    private void setOpampOutputPin(Pin pin) {
        // save the pin
        outputPin = pin;
        // configure the pins
        outputPin.setDirection(Pin.OUTPUT);
        // op-amp pins are analog
        outputPin.setDigital(false);
    }

    /**
     * Sets the non-inverting input pin and pin settings
     *
     * @param pin the pin to use
     */
    private void setOpampNonInvInputPin(Pin pin) {
        // save the pin
        nonInvPin = pin;
        // configure the pins
        nonInvPin.setDirection(Pin.INPUT);
        nonInvPin.setDigital(false);
    }

    /**
     * Sets the inverting input pin and pin settings
     *
     * @param pin the pin to use
     */
    private void setOpampInvInputPin(Pin pin) { //always setting inverting input pin
        // save the pin
        invPin = pin;
        // configure the pins
        invPin.setDirection(Pin.INPUT);
        invPin.setDigital(false);
    }

    /**
     * Method to respond to PCGManager actions such as a clock setting change
     *
     * @param evt the event object which caused this to be called
     */
    private void pcgManagerActionPerformed(PCGEvent evt) {
        // get the type of action that occurred
        String eventType = evt.getEventType();
        // check if the clock setting changed
        if (eventType.equals("clockChanged")) {

        }
    }
}
