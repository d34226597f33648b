package ixletra;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;

import java.awt.GridLayout;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 *
 * Viewer for the OPAMP mode
 */
public class Amp_opampv1DefaultModeViewer extends ModeContainer {

    /**
     * The mode's initializers, shown in the initializer chooser
     */
    private List<Initializer> initializers;
    /**
     * True while the controls are set from the model, so that no event is sent
     */
    private boolean displaying = false;

    /**
     * The check boxes are made in field initializers; the combo boxes wait for the constructor,
     * which has the settings.
     */
    JComboBox<String> initializerChooser = new JComboBox<>();
    JButton addButton = new JButton("Add");
    JButton removeButton = new JButton("Remove");
    JTextField initializerName = new JTextField();
    JTextField initializerComment = new JTextField();
    JCheckBox enableBox = settingCheckBox(Amp_opampv1DefaultMode.OPAMP_ENABLE);
    JCheckBox interruptBox = settingCheckBox(Amp_opampv1DefaultMode.OPAMP_INTERRUPT);
    JComboBox<String> nonInvertingInputBox;
    JComboBox<String> invertingInputBox;
    JComboBox<String> speedBox;
    JComboBox<String> intPolarityBox;
    JCheckBox compModeBox = settingCheckBox(Amp_opampv1DefaultMode.OPAMP_MODE);
    JCheckBox outputEnableBox = settingCheckBox(Amp_opampv1DefaultMode.OPAMP_OUT_PIN_ENABLE);

    /**
     * Constructs the viewer for devices with the CMPSEL setting
     *
     * @param initializers the mode's initializers
     * @param intPolarity the INTPOL setting, or null when the device has none
     * @param invertingInput the NINSEL setting
     * @param nonInvertingInput the PINSEL setting
     * @param speed the SPDSEL setting
     */
    public Amp_opampv1DefaultModeViewer(List<Initializer> initializers, Setting intPolarity, Setting invertingInput, Setting nonInvertingInput, Setting speed) {
        this.initializers = initializers;
        nonInvertingInputBox = settingBox(nonInvertingInput);
        invertingInputBox = settingBox(invertingInput);
        speedBox = settingBox(speed);
        // On GC devices intPolarity is null, which gives an empty box with no listener.
        intPolarityBox = settingBox(intPolarity);

        // Two columns: each row adds a label and then its control, and Add and Remove share one
        // row. showRow relies on the label coming just before its control.
        setLayout(new GridLayout(0, 2, 4, 4));
        row("Initializer", initializerChooser);
        add(addButton);
        add(removeButton);
        row("Name", initializerName);
        row("Comment", initializerComment);
        row("Enable OPAMP (AMPEN)", enableBox);
        row("Interrupt (AMPI)", interruptBox);
        row("Non-inverting input (PINSEL)", nonInvertingInputBox);
        row("Inverting input (NINSEL)", invertingInputBox);
        row("Speed and power (SPDSEL)", speedBox);
        // The rows below are shown only where the device has the setting
        row("Interrupt polarity (INTPOL)", intPolarityBox);
        row("Comparator mode (CMPSEL)", compModeBox);
        row("Output enable (AMPOE)", outputEnableBox);

        // removeAllItems, addItem and setSelectedIndex also send ActionEvents, with the index
        // possibly -1. Those arrive while displaying is true, so fire drops them.
        initializerChooser.addActionListener(e -> fire("action", "initializerChanged", initializerChooser.getSelectedIndex()));
        addButton.addActionListener(e -> fire("action", "addInitializer", null));
        // "action" events name a request to the mode; "setting" events carry a setting alias and
        // the chosen option.
        removeButton.addActionListener(e -> fire("action", "removeInit", null));
        initializerName.addActionListener(e -> {
            fire("action", "initializerNameChanged", initializerName.getText());
            // show the new name in the chooser
            displaying = true;
            showInitializers(initializerChooser.getSelectedIndex());
            displaying = false;
        });
        initializerComment.addActionListener(e -> fire("action", "initializerComment", initializerComment.getText()));
    }

    /**
     * Constructs the viewer for devices without the CMPSEL setting
     *
     * @param initializers the mode's initializers
     * @param invertingInput the NINSEL setting
     * @param nonInvertingInput the PINSEL setting
     * @param speed the SPDSEL setting
     */
    public Amp_opampv1DefaultModeViewer(List<Initializer> initializers, Setting invertingInput, Setting nonInvertingInput, Setting speed) {
        this(initializers, null, invertingInput, nonInvertingInput, speed);
    }

    /**
     * Shows the selected initializer's settings, for devices with the CMPSEL setting
     *
     * @param selectedIndex the index of the selected initializer
     * @param intPolarityPresent whether the INTPOL row is shown
     * @param compModePresent whether the CMPSEL row is shown
     * @param outputEnablePresent whether the AMPOE row is shown
     */
    public void displayCurrentInitializerSettings(int selectedIndex, String enabled, String intPolarity, String invertingInput, String nonInvertingInput, String speed, String compMode, String outputEnable, boolean intPolarityPresent, boolean compModePresent, boolean outputEnablePresent) {
        // setSelectedItem on a combo box sends an ActionEvent. Without this flag, showing a model
        // would send its own values back to it as setting changes.
        displaying = true;
        showInitializers(selectedIndex);
        enableBox.setSelected("enabled".equals(enabled));
        // On GC devices this box is empty and hidden, so a null selection only affects it.
        intPolarityBox.setSelectedItem(intPolarity);
        invertingInputBox.setSelectedItem(invertingInput);
        nonInvertingInputBox.setSelectedItem(nonInvertingInput);
        speedBox.setSelectedItem(speed);
        compModeBox.setSelected("enabled".equals(compMode));
        outputEnableBox.setSelected("enabled".equals(outputEnable));
        showRow(intPolarityBox, intPolarityPresent);
        showRow(compModeBox, compModePresent);
        showRow(outputEnableBox, outputEnablePresent);
        displaying = false;
    }

    /**
     * Shows the selected initializer's settings, for devices without the CMPSEL setting
     */
    public void displayCurrentInitializerSettings(int selectedIndex, String enabled, String invertingInput, String nonInvertingInput, String speed, boolean intPolarityPresent, boolean compModePresent, boolean outputEnablePresent) {
        // The settings GC devices lack are passed as null, and their check boxes then show
        // cleared.
        displayCurrentInitializerSettings(selectedIndex, enabled, null, invertingInput, nonInvertingInput, speed, null, null, intPolarityPresent, compModePresent, outputEnablePresent);
    }

    /**
     * Ticks or clears the interrupt box without sending an event
     *
     * @param use whether the interrupt is used
     */
    public void setOPAIE(boolean use) {
        // setSelected sends no ActionEvent, so this changes no setting even while displaying is
        // false.
        interruptBox.setSelected(use);
    }

    /**
     * Lets go of the initializers and the controls
     */
    public void cleanUp() {
        initializers = null;
        // This takes the controls out of the panel, but their own listeners stay attached.
        removeAll();
    }

    /**
     * Fills the chooser with the initializer names and shows the selected one's name and comment
     */
    private void showInitializers(int selectedIndex) {
        // This sends ActionEvents, so callers set displaying first.
        initializerChooser.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerChooser.addItem(initializer.getName());
        }
        // selectedIndex must lie within initializers; outside that, setSelectedIndex or get
        // throws.
        initializerChooser.setSelectedIndex(selectedIndex);
        initializerName.setText(initializers.get(selectedIndex).getName());
        initializerComment.setText(initializers.get(selectedIndex).getComment());
    }

    /**
     * Adds a control with its label in front of it
     */
    private void row(String label, JComponent control) {
        add(new JLabel(label));
        add(control);
    }

    /**
     * Shows or hides a control and its label
     */
    private void showRow(JComponent control, boolean present) {
        control.setVisible(present);
        // The z-order index equals the order of adding, so index - 1 is the label. The control
        // must have been added with row.
        getComponent(getComponentZOrder(control) - 1).setVisible(present);
    }

    /**
     * Creates a combo box of a setting's options that sends the chosen option
     *
     * @param setting the setting, or null for an empty box
     */
    private JComboBox<String> settingBox(Setting setting) {
        JComboBox<String> box = new JComboBox<>();
        if (setting != null) {
            for (String option : setting.getOptions()) {
                box.addItem(option);
            }
            // The listener is added after the items, so filling the box sends no setting events.
            box.addActionListener(e -> fire("setting", setting.getAlias(), box.getSelectedItem()));
        }
        return box;
    }

    /**
     * Creates a check box that sends "enabled" or "disabled" for a setting
     */
    private JCheckBox settingCheckBox(String alias) {
        JCheckBox box = new JCheckBox();
        // These are the strings displayCurrentInitializerSettings compares against.
        box.addActionListener(e -> fire("setting", alias, box.isSelected() ? "enabled" : "disabled"));
        return box;
    }

    /**
     * Sends a viewer event to the listeners, unless the controls are being displayed
     */
    private void fire(String type, String property, Object value) {
        if (!displaying) {
            fireViewerEvent(new ViewerEvent(this, type, property, value));
        }
    }
}
