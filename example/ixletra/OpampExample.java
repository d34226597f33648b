package ixletra;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *
 * The start: plays the code-generator host's part for the OPAMP Default mode of module OPA1 on a
 * made-up device. Arguments: the device name (a name holding "GC" has the short AMP1CON register)
 * and the configuration file, both optional.
 */
public class OpampExample {

    /**
     * The OPA1 pin functions, each offered by one pin
     */
    static final String[] PIN_FUNCTIONS = {"OA1OUT", "OA1INA", "OA1INB", "OA1INC", "OA1IND"};

    private final Amp_opampv1DefaultMode mode;
    private final Module module;
    private final File configurationFile;
    private final JCheckBox[] pinBoxes = new JCheckBox[PIN_FUNCTIONS.length];
    private final JTextArea status = new JTextArea(16, 36);
    /**
     * What the last Generate or Save did
     */
    private String message = "";

    /**
     * Opens the made-up device in the host and creates its OPA1 module
     *
     * @param deviceName the device name
     * @return the OPA1 module
     */
    static Module openModule(String deviceName) {
        // Insertion order is kept, so pin RBi offers PIN_FUNCTIONS[i]: RB0 gives OA1OUT and RB4
        // gives OA1IND.
        Map<String, List<String>> pins = new LinkedHashMap<>();
        for (int i = 0; i < PIN_FUNCTIONS.length; i++) {
            pins.put("RB" + i, List.of(PIN_FUNCTIONS[i]));
        }
        PCGManager.openDevice(deviceName, pins, Set.of());

        // The number is the bit where the option's index starts, as the tests' register values
        // show: AMPEN enabled is 1 << 15 = 0x8000, and SPDSEL high is 1 << 8 = 0x0100.
        Setting enable = new Setting("AMPEN", "AMPEN", 15, "disabled", "enabled");
        Setting speed = new Setting("SPDSEL", "SPDSEL", 8, "low", "high");
        Setting invertingInput = new Setting("NINSEL", "NINSEL", 3, "OA1INB", "OA1IND", "OA1OUT");
        Setting nonInvertingInput = new Setting("PINSEL", "PINSEL", 0, "OA1INA", "OA1INC", "DAC1", "ADC1");
        Register ampcon;
        // GC devices lack INTPOL, CMPSEL and AMPOE, and the viewer then hides those rows.
        if (deviceName.contains("GC")) {
            ampcon = new Register("AMP1CON", "AMPCON", enable, speed, invertingInput, nonInvertingInput);
        } else {
            ampcon = new Register("AMP1CON", "AMPCON", enable,
                    new Setting("INTPOL", "INTPOL", 13, "rising", "falling", "both"),
                    new Setting("CMPSEL", "CMPSEL", 12, "disabled", "enabled"),
                    new Setting("AMPOE", "AMPOE", 10, "disabled", "enabled"),
                    speed, invertingInput, nonInvertingInput);
        }
        // The mode finds the register and the AMPI interrupt by these names, so they must match
        // what it asks for.
        return new Module("OPA1", new ModuleData(List.of(ampcon), List.of(new Interrupt("AMPI"))));
    }

    /**
     * Opens the device and the mode, reloads the configuration file when it exists and shows the
     * window
     *
     * @param args the device name and the configuration file, both optional
     */
    public static void main(String[] args) throws IOException {
        // Both defaults are relative to the working directory.
        String deviceName = args.length > 0 ? args[0] : "DEMO";
        File configurationFile = new File(args.length > 1 ? args[1] : "opa1.properties");
        Module module = openModule(deviceName);
        Amp_opampv1DefaultMode mode = new Amp_opampv1DefaultMode(module);
        // Reload, enableMode, then additionalActions is the order the test's open uses too.
        // Without a file the mode starts from its single InitializerDefault.
        if (configurationFile.exists()) {
            mode.reloadConfiguration(new ReloadModuleData(configurationFile));
        }
        mode.enableMode();
        mode.additionalActions();
        new OpampExample(mode, module, configurationFile).show(deviceName);
    }

    private OpampExample(Amp_opampv1DefaultMode mode, Module module, File configurationFile) {
        this.mode = mode;
        this.module = module;
        this.configurationFile = configurationFile;
    }

    /**
     * Shows the mode's viewer with the host's part beside it
     */
    private void show(String deviceName) {
        JPanel host = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < PIN_FUNCTIONS.length; i++) {
            String function = PIN_FUNCTIONS[i];
            JCheckBox box = new JCheckBox("Pin " + function);
            // Each lambda captures its own function. Only user clicks reach pinChanged.
            box.addActionListener(e -> pinChanged(function, box.isSelected()));
            pinBoxes[i] = box;
            host.add(box);
        }
        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> {
            // Generating empties the generate list, as the test shows, so the status then lists
            // nothing to generate.
            PCGManager.getManager().generate(new File("generated"));
            message = "Generated into " + new File("generated").getAbsolutePath();
            refresh();
        });
        host.add(generate);
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                // The failure is shown in the status rather than thrown out of the Swing event
                // thread.
                mode.getSaveConfiguration().save(configurationFile);
                message = "Saved to " + configurationFile.getAbsolutePath();
            } catch (IOException ex) {
                message = "Saving failed: " + ex.getMessage();
            }
            refresh();
        });
        host.add(save);

        JPanel side = new JPanel(new BorderLayout());
        side.add(host, BorderLayout.NORTH);
        status.setEditable(false);
        side.add(new JScrollPane(status), BorderLayout.CENTER);

        // Listeners run in the order they were added, so this refresh sees the change made by any
        // listener the mode added before it.
        mode.getViewer().addViewerListener(ve -> refresh());
        JFrame frame = new JFrame("OPA1 on " + deviceName);
        // Closing lets the mode release its pins, interrupt sources and generate-list entry before
        // the frame goes away.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                mode.cleanUp();
            }
        });
        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.add(side, BorderLayout.EAST);
        // Filled before pack so that the window is sized to the status text.
        refresh();
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Lends a pin to OPA1 or takes it back, as the host's pin manager does, and tells the mode
     */
    private void pinChanged(String function, boolean allocate) {
        PCGManager manager = PCGManager.getManager();
        if (allocate) {
            // When no pin comes back, the mode is not told, and refresh unticks the box again.
            Pin pin = manager.requestPin(function, module);
            if (pin != null) {
                mode.pinAllocated(pin);
            }
        } else {
            // The pin is released first and the mode told after, the order the test also uses.
            Pin pin = heldPin(function);
            manager.releasePin(pin);
            mode.pinDeallocated(pin);
        }
        refresh();
    }

    /**
     * @return the pin OPA1 holds for the function, or null
     */
    private Pin heldPin(String function) {
        for (Pin pin : PCGManager.getManager().getHeldPins()) {
            // Compared by identity, so a pin of the same function held by another module, such as
            // CMP1, does not count.
            if (pin.getModule() == module && pin.getFunctionName().equals(function)) {
                return pin;
            }
        }
        return null;
    }

    /**
     * Shows what the host holds now: the mode's alerts, the pins, the interrupt sources, the
     * modules in use and the generate list
     */
    private void refresh() {
        PCGManager manager = PCGManager.getManager();
        for (int i = 0; i < PIN_FUNCTIONS.length; i++) {
            // setSelected sends no ActionEvent, so this never calls back into pinChanged.
            pinBoxes[i].setSelected(heldPin(PIN_FUNCTIONS[i]) != null);
        }
        StringBuilder text = new StringBuilder();
        list(text, "Alerts", mode.getAlerts().values());
        list(text, "Pins held", manager.getHeldPins());
        list(text, "Interrupt sources", manager.getInterruptSources().keySet());
        list(text, "Modules in use", manager.getModulesInUse());
        // The last Generate or Save message comes after all the lists.
        list(text, "To generate", manager.getGenerateList().stream().map(ModuleMode::getModuleName).collect(Collectors.toList()));
        status.setText(text.append(message).toString());
    }

    /**
     * Adds a heading and one indented line per item
     */
    private static void list(StringBuilder text, String heading, Collection<?> items) {
        text.append(heading).append(":\n");
        // Each item is shown by its toString.
        items.forEach(item -> text.append("  ").append(item).append('\n'));
    }
}
