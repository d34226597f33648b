/*
 * Drives the OPA1 mode through its viewer's controls and the host's pin calls, then checks what
 * lands in the host: held pins, alerts, interrupt sources, modules in use, the generate list,
 * generated files and saved configuration. Each test opens the mode through the same steps the
 * example's main runs, so tests and example agree on call order. The mode and viewer fields are
 * replaced by every open call, and the helpers always read the latest ones.
 */
package ixletra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mode's jobs, opened through the example's device data as the example joins them
 */
class Amp_opampv1DefaultModeTest {

    /**
     * JUnit gives each test a fresh temporary directory, so saved configurations and generated
     * files from one test never reach another.
     */
    @TempDir
    Path dir;

    private Amp_opampv1DefaultMode mode;
    private Amp_opampv1DefaultModeViewer viewer;

    /**
     * Opens OPA1 as the example does, reloading a configuration file when one is given
     */
    private void open(String device, File configuration) throws Exception {
        // Builds the device and the module from the example's made-up device data, so a name
        // holding "GC" yields the shorter AMP1CON without INTPOL, CMPSEL and AMPOE.
        open(OpampExample.openModule(device), configuration);
    }

    /**
     * Takes a prepared module so a test can have another module hold pins before the mode is
     * enabled.
     */
    private void open(Module module, File configuration) throws Exception {
        mode = new Amp_opampv1DefaultMode(module);
        // Reloading happens before enableMode, the same order main uses, so the enabled mode
        // starts from the reloaded initializers.
        if (configuration != null) {
            mode.reloadConfiguration(new ReloadModuleData(configuration));
        }
        mode.enableMode();
        mode.additionalActions();
        // The cast lets tests reach the viewer's package-private controls and click them as a user
        // would.
        viewer = (Amp_opampv1DefaultModeViewer) mode.getViewer();
    }

    private Amp_opampv1DefaultConfiguration model() {
        return (Amp_opampv1DefaultConfiguration) mode.getDataModel();
    }

    private Initializer selected() {
        return model().getSelectedInitializer();
    }

    /**
     * Lists the function names of every pin the host holds, whichever module holds it, in the
     * host's order.
     */
    private List<String> held() {
        return PCGManager.getManager().getHeldPins().stream().map(Pin::getFunctionName).collect(Collectors.toList());
    }

    private File save() throws Exception {
        File file = dir.resolve("opa1.properties").toFile();
        mode.getSaveConfiguration().save(file);
        return file;
    }

    /**
     * Opening with no file gives one initializer with AMPEN enabled, claims only OA1OUT, and
     * queues the mode for generation.
     */
    @Test
    void openingClaimsOutputPinAndShowsViewerByDevice() throws Exception {
        open("DEMO", null);
        assertEquals("InitializerDefault", selected().getName());
        assertEquals("enabled", selected().getOptionByAlias("AMPEN"));
        assertEquals(List.of("OA1OUT"), held());
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals(List.of(mode), PCGManager.getManager().getGenerateList());
        assertTrue(viewer.intPolarityBox.isVisible() && viewer.compModeBox.isVisible() && viewer.outputEnableBox.isVisible());

        // On the "GC" device the three rows for settings the register lacks are hidden.
        open("DEMO-GC", null);
        assertEquals(List.of("OA1OUT"), held());
        assertFalse(viewer.intPolarityBox.isVisible() || viewer.compModeBox.isVisible() || viewer.outputEnableBox.isVisible());
    }

    /**
     * CMP1 has no device data; it only holds OA1OUT and OA1INC so that OPA1 cannot get them.
     */
    @Test
    void pinsHeldByAnotherModuleGiveAlerts() throws Exception {
        Module module = OpampExample.openModule("DEMO");
        Module other = new Module("CMP1", null);
        PCGManager.getManager().requestPin("OA1OUT", other);
        PCGManager.getManager().requestPin("OA1INC", other);
        open(module, null);
        viewer.nonInvertingInputBox.setSelectedItem("OA1INC");
        // Alert 0 stands for the unobtainable output pin and alert 1 for the chosen non-inverting
        // pin; both pins stay with CMP1.
        assertEquals(List.of(0, 1), List.copyOf(mode.getAlerts().keySet()));
        assertEquals(List.of("OA1OUT", "OA1INC"), held());
    }

    /**
     * doClick(0) fires the check box's action listener at once, which sends the AMPEN setting
     * event to the mode.
     */
    @Test
    void amplifierOffReleasesOutputPinAndOnClaimsIt() throws Exception {
        open("DEMO", null);
        viewer.enableBox.doClick(0);
        assertEquals(List.of(), held());
        assertTrue(mode.getAlerts().containsKey(0));
        // With AMPEN cleared the whole register reads zero, since every other setting is at option
        // index 0.
        assertEquals("0x0000", selected().getRegisters().get(0).getValue());

        viewer.enableBox.doClick(0);
        assertEquals(List.of("OA1OUT"), held());
        assertTrue(mode.getAlerts().isEmpty());
        // Re-enabling sets bit 15 again: 1 << 15 = 0x8000.
        assertEquals("0x8000", selected().getRegisters().get(0).getValue());
    }

    /**
     * Switching between pin inputs releases the old pin, so OA1INC is gone once OA1INA is chosen.
     */
    @Test
    void nonInvertingInputClaimsPinsAndSourceModules() throws Exception {
        open("DEMO", null);
        viewer.nonInvertingInputBox.setSelectedItem("OA1INC");
        viewer.nonInvertingInputBox.setSelectedItem("OA1INA");
        assertEquals(List.of("OA1OUT", "OA1INA"), held());
        viewer.nonInvertingInputBox.setSelectedItem("ADC1");
        assertEquals(List.of("OA1OUT"), held());
        // An internal source claims a module instead of a pin and drops the input pin.
        assertEquals(List.of("ADC1"), PCGManager.getManager().getModulesInUse());
        viewer.nonInvertingInputBox.setSelectedItem("DAC1");
        assertEquals(List.of("DAC1"), PCGManager.getManager().getModulesInUse());
        assertEquals("DAC1", selected().getOption("PINSEL"));

        open("DEMO-GC", null);
        viewer.nonInvertingInputBox.setSelectedItem("ADC1");
        // On the "GC" device the ADC1 option claims a module named PADC1.
        assertEquals(List.of("PADC1"), PCGManager.getManager().getModulesInUse());
        viewer.nonInvertingInputBox.setSelectedItem("OA1INA");
        assertEquals(List.of(), PCGManager.getManager().getModulesInUse());
    }

    /**
     * Two initializers choosing ADC1 leave a single entry in the modules in use.
     */
    @Test
    void sourceModuleIsRequestedOnceAcrossInitializers() throws Exception {
        open("DEMO", null);
        viewer.nonInvertingInputBox.setSelectedItem("ADC1");
        viewer.addButton.doClick(0);
        viewer.nonInvertingInputBox.setSelectedItem("ADC1");
        assertEquals(List.of("ADC1"), PCGManager.getManager().getModulesInUse());
        viewer.nonInvertingInputBox.setSelectedItem("OA1INA");
        // ADC1 stays in use because initializer 0 still selects it.
        assertEquals(List.of("ADC1"), PCGManager.getManager().getModulesInUse());
        viewer.initializerChooser.setSelectedIndex(0);
        viewer.nonInvertingInputBox.setSelectedItem("OA1INC");
        assertEquals(List.of(), PCGManager.getManager().getModulesInUse());
    }

    /**
     * Choosing OA1OUT as the inverting input ties it to the output, so no extra pin is held.
     */
    @Test
    void invertingInputClaimsPinAndOutputOptionReleasesIt() throws Exception {
        open("DEMO", null);
        viewer.invertingInputBox.setSelectedItem("OA1IND");
        assertEquals(List.of("OA1OUT", "OA1IND"), held());
        viewer.invertingInputBox.setSelectedItem("OA1OUT");
        assertEquals(List.of("OA1OUT"), held());

        PCGManager.getManager().requestPin("OA1INB", new Module("CMP1", null));
        viewer.invertingInputBox.setSelectedItem("OA1INB");
        // Alert 2 stands for the inverting input pin held by another module; choosing OA1OUT
        // clears it.
        assertTrue(mode.getAlerts().containsKey(2));
        viewer.invertingInputBox.setSelectedItem("OA1OUT");
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals("OA1OUT", selected().getOption("NINSEL"));
    }

    /**
     * All settings land in the one register: AMPEN 0x8000 + INTPOL falling (1 << 13) 0x2000 +
     * CMPSEL (1 << 12) 0x1000 + AMPOE (1 << 10) 0x0400 + SPDSEL high (1 << 8) 0x0100 = 0xB500.
     */
    @Test
    void otherSettingsLandInSelectedInitializer() throws Exception {
        open("DEMO", null);
        viewer.speedBox.setSelectedItem("high");
        viewer.intPolarityBox.setSelectedItem("falling");
        viewer.compModeBox.doClick(0);
        viewer.outputEnableBox.doClick(0);
        assertEquals("enabled", selected().getOption("AMPOE"));
        assertTrue(model().getUseComparatorOutput());
        assertEquals("0xB500", selected().getRegisters().get(0).getValue());
    }

    /**
     * The interrupt source is listed under the text built by addToIntSrcList, and the save file
     * records AMPI as "true" or "false".
     */
    @Test
    void interruptIsListedSavedAndRemoved() throws Exception {
        open("DEMO", null);
        viewer.interruptBox.doClick(0);
        assertEquals(List.of("OPA1 AMPI: Signal Input (Input)"), List.copyOf(PCGManager.getManager().getInterruptSources().keySet()));
        assertEquals("true", new ReloadModuleData(save()).getOtherSettingOption("AMPI"));

        viewer.interruptBox.doClick(0);
        assertTrue(PCGManager.getManager().getInterruptSources().isEmpty());
        assertEquals("false", new ReloadModuleData(save()).getOtherSettingOption("AMPI"));
    }

    /**
     * Each Add selects the new initializer, so two adds leave index 2 selected, holding the second
     * new name.
     */
    @Test
    void initializersAreAddedSelectedRenamedAndRemoved() throws Exception {
        open("DEMO", null);
        viewer.addButton.doClick(0);
        viewer.addButton.doClick(0);
        assertEquals("InitializeNew1", selected().getName());
        assertEquals(2, model().getSelectedInitializerIndex());

        viewer.initializerChooser.setSelectedIndex(1);
        viewer.initializerName.setText("Start");
        // postActionEvent runs the field's listeners as pressing Enter would, sending the rename
        // and refreshing the chooser.
        viewer.initializerName.postActionEvent();
        viewer.initializerComment.setText("starts it");
        viewer.initializerComment.postActionEvent();
        assertEquals("Start", viewer.initializerChooser.getItemAt(1));
        assertEquals("starts it", model().getInitializers().get(1).getComment());

        // Removing the selected initializer at index 1 moves the selection to index 0.
        viewer.removeButton.doClick(0);
        assertEquals("InitializerDefault", selected().getName());
        viewer.removeButton.doClick(0);
        // Of the three removals, the third leaves the last initializer in place.
        viewer.removeButton.doClick(0);
        assertEquals(List.of("InitializeNew1"), model().getInitializers().stream().map(Initializer::getName).collect(Collectors.toList()));
    }

    /**
     * Plays the host's pin manager: pins are requested and released in the host first, then the
     * mode is told.
     */
    @Test
    void pinsFromHostClearAndRaiseAlerts() throws Exception {
        Module module = OpampExample.openModule("DEMO");
        open(module, null);
        PCGManager manager = PCGManager.getManager();
        for (String function : List.of("OA1INA", "OA1INB")) {
            mode.pinAllocated(manager.requestPin(function, module));
        }
        // Copying the held list lets pins be released while iterating; losing all three pins
        // raises alerts 0, 1 and 2.
        for (Pin pin : List.copyOf(manager.getHeldPins())) {
            manager.releasePin(pin);
            mode.pinDeallocated(pin);
        }
        assertEquals(List.of(0, 1, 2), List.copyOf(mode.getAlerts().keySet()));
        mode.pinAllocated(manager.requestPin("OA1OUT", module));
        mode.pinAllocated(manager.requestPin("OA1INA", module));
        // Only alert 2 remains, as the default inverting input OA1INB is still not held.
        assertEquals(List.of(2), List.copyOf(mode.getAlerts().keySet()));

        viewer.invertingInputBox.setSelectedItem("OA1IND");
        // Every pin the mode holds is shown as analog.
        assertTrue(manager.getHeldPins().stream().allMatch(pin -> pin.toString().endsWith("analog)")));
        mode.pinDeallocated(manager.getHeldPins().get(2));
        assertFalse(mode.getAlerts().containsKey(2));

        // an output pin taken back by the host is claimed again when the amplifier is enabled
        viewer.enableBox.doClick(0);
        // While the amplifier is off the host lends OA1OUT and takes it back; enabling must claim
        // it again on its own.
        Pin output = manager.requestPin("OA1OUT", module);
        mode.pinAllocated(output);
        manager.releasePin(output);
        mode.pinDeallocated(output);
        viewer.enableBox.doClick(0);
        assertTrue(held().contains("OA1OUT"));
    }

    /**
     * Code holds one function per initializer, in list order, each setting AMP1CON; the new one,
     * with AMPEN cleared and speed high, writes 1 << 8 = 0x0100.
     */
    @Test
    void generatesCodeAndQueuesAgainAfterChange() throws Exception {
        open("DEMO", null);
        viewer.addButton.doClick(0);
        viewer.enableBox.doClick(0);
        viewer.speedBox.setSelectedItem("high");
        PCGManager.getManager().generate(dir.toFile());
        String header = Files.readString(dir.resolve("opa1.h"));
        String source = Files.readString(dir.resolve("opa1.c"));
        assertTrue(header.contains("void OPA1_InitializerDefault(void);\nvoid OPA1_InitializeNew(void);"));
        assertTrue(source.contains("#include \"opa1.h\""));
        assertTrue(source.contains("void OPA1_InitializerDefault(void)\n{\n    AMP1CON = 0x8000;"));
        assertTrue(source.contains("void OPA1_InitializeNew(void)\n{\n    AMP1CON = 0x0100;"));
        // A successful generate empties the generate list.
        assertEquals(List.of(), PCGManager.getManager().getGenerateList());

        // Only selecting another initializer leaves the list empty; a real setting change queues
        // the mode again.
        viewer.initializerChooser.setSelectedIndex(0);
        assertEquals(List.of(), PCGManager.getManager().getGenerateList());
        viewer.invertingInputBox.setSelectedItem("OA1IND");
        assertEquals(List.of(mode), PCGManager.getManager().getGenerateList());
    }

    /**
     * The save holds both initializers, the first one's comment and PINSEL, and the interrupt,
     * which reloading lists again.
     */
    @Test
    void saveAndReloadBringConfigurationBack() throws Exception {
        open("DEMO", null);
        viewer.initializerComment.setText("first");
        viewer.initializerComment.postActionEvent();
        viewer.nonInvertingInputBox.setSelectedItem("OA1INC");
        viewer.interruptBox.doClick(0);
        viewer.addButton.doClick(0);
        viewer.enableBox.doClick(0);
        File file = save();

        open("DEMO", file);
        assertEquals(2, model().getInitializers().size());
        assertEquals("first", selected().getComment());
        assertEquals("OA1INC", selected().getOption("PINSEL"));
        assertEquals("disabled", model().getInitializers().get(1).getOption("AMPEN"));
        assertTrue(viewer.interruptBox.isSelected());
        assertEquals(1, PCGManager.getManager().getInterruptSources().size());

        // Only "true" turns the interrupt on; "yes" leaves both the box and the model off.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("AMPI=true", "AMPI=yes"));
        open("DEMO", file);
        assertFalse(viewer.interruptBox.isSelected() || model().getUseInterrupt());
    }

    /**
     * After cleanUp the mode holds no pins, interrupts or generate entry.
     */
    @Test
    void cleanUpLetsGoOfPinsInterruptsAndListeners() throws Exception {
        open("DEMO", null);
        viewer.invertingInputBox.setSelectedItem("OA1IND");
        viewer.interruptBox.doClick(0);
        mode.cleanUp();
        assertEquals(List.of(), held());
        assertTrue(PCGManager.getManager().getInterruptSources().isEmpty());
        assertEquals(List.of(), PCGManager.getManager().getGenerateList());
        // The click no longer reaches the model, so AMPEN keeps its old value.
        viewer.enableBox.doClick(0);
        assertEquals("enabled", selected().getOption("AMPEN"));
    }
}
