/* Stand-in for the code-generator host: the manager of the open project, its device's pins and the code generation. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PCGManager {

    private static PCGManager manager;

    private final String deviceName;
    /**
     * The functions each device pin offers, by pin name
     */
    private final Map<String, List<String>> pins;
    private final Set<String> ppsFunctions;
    private final List<Pin> heldPins = new ArrayList<>();
    private final Set<PCGEventListener> listeners = new LinkedHashSet<>();
    private final List<ModuleMode> generateList = new ArrayList<>();
    /**
     * The interrupt sources the modes listed, with the mode that listed each
     */
    private final Map<String, ModuleMode> interruptSources = new LinkedHashMap<>();
    /**
     * One entry per request of a module by another one
     */
    private final List<String> modulesInUse = new ArrayList<>();

    private PCGManager(String deviceName, Map<String, List<String>> pins, Set<String> ppsFunctions) {
        this.deviceName = deviceName;
        this.pins = pins;
        this.ppsFunctions = ppsFunctions;
    }

    /**
     * Opens a device as a new project, starting from nothing
     *
     * @param deviceName the device name
     * @param pins the functions each pin offers, by pin name
     * @param ppsFunctions the functions that are PPS
     * @return the manager of the new project
     */
    public static PCGManager openDevice(String deviceName, Map<String, List<String>> pins, Set<String> ppsFunctions) {
        manager = new PCGManager(deviceName, pins, ppsFunctions);
        return manager;
    }

    /**
     * @return the manager of the open project
     */
    public static PCGManager getManager() {
        return manager;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @return whether a pin offers the function and no other module holds that pin
     */
    public boolean isPinAvailable(String function, Module module) {
        String pinName = pinOffering(function);
        if (pinName == null) {
            return false;
        }
        for (Pin pin : heldPins) {
            if (pin.getName().equals(pinName) && pin.getModule() != module) {
                return false;
            }
        }
        return true;
    }

    private String pinOffering(String function) {
        for (Map.Entry<String, List<String>> pin : pins.entrySet()) {
            if (pin.getValue().contains(function)) {
                return pin.getKey();
            }
        }
        return null;
    }

    public boolean isPPSFunction(String function, Module module) {
        return ppsFunctions.contains(function);
    }

    /**
     * Lends the pin offering a function to a module
     *
     * @return the pin, or null when it is not available
     */
    public Pin requestPin(String function, Module module) {
        if (!isPinAvailable(function, module)) {
            return null;
        }
        Pin pin = new Pin(pinOffering(function), function, module);
        heldPins.add(pin);
        return pin;
    }

    /**
     * Takes a lent pin back; null does nothing
     */
    public void releasePin(Pin pin) {
        heldPins.remove(pin);
    }

    public List<Pin> getHeldPins() {
        return heldPins;
    }

    public void addPCGListener(PCGEventListener listener) {
        listeners.add(listener);
    }

    public void removePCGListener(PCGEventListener listener) {
        listeners.remove(listener);
    }

    public List<ModuleMode> getGenerateList() {
        return generateList;
    }

    public Map<String, ModuleMode> getInterruptSources() {
        return interruptSources;
    }

    public List<String> getModulesInUse() {
        return modulesInUse;
    }

    /**
     * Generates the code of each mode on the generate list: its two templates rendered over its
     * data model into the module's .h and .c files
     *
     * @param dir the folder to write into
     */
    public void generate(File dir) {
        dir.mkdirs();
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(PCGManager.class, "/");
        configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            String fileName = mode.getModuleName().toLowerCase();
            try {
                render(configuration, mode.getHTemplate(), mode, new File(dir, fileName + ".h"));
                render(configuration, mode.getCTemplate(), mode, new File(dir, fileName + ".c"));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                System.err.println("Generating " + fileName + " failed: " + e.getMessage());
                mode.codeGenerationFailed();
            }
        }
    }

    private static void render(Configuration configuration, String template, ModuleMode mode, File file) throws IOException, TemplateException {
        try (Writer writer = new FileWriter(file)) {
            configuration.getTemplate(template).process(mode.getDataModel(), writer);
        }
    }
}
