/* Stand-in for the code-generator host: what a mode saves with the project, stored as a properties file. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Properties;

public class SaveConfigurationData {

    private final Properties properties = new Properties();

    /**
     * Constructor
     *
     * @param initializers the initializers to save: names, comments, options and additional settings
     */
    public SaveConfigurationData(List<Initializer> initializers) {
        for (int i = 0; i < initializers.size(); i++) {
            Initializer initializer = initializers.get(i);
            String prefix = "initializer." + i + ".";
            properties.setProperty(prefix + "name", initializer.getName());
            properties.setProperty(prefix + "comment", initializer.getComment());
            initializer.getOptions().forEach((name, option) -> properties.setProperty(prefix + "option." + name, option));
            initializer.getAdditionalSettings().forEach((name, value) -> properties.setProperty(prefix + "additional." + name, value));
        }
    }

    public void setSaveProperty(String name, String value) {
        properties.setProperty("property." + name, value);
    }

    /**
     * Adds a mode setting, read back by ReloadModuleData.getOtherSettingOption
     */
    public void addSetting(String name, String value) {
        properties.setProperty("setting." + name, value);
    }

    /**
     * Stores the configuration in a file
     *
     * @param file the file to write
     */
    public void save(File file) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        }
    }
}
