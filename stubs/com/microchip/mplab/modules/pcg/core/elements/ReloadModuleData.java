/* Stand-in for the code-generator host: a mode's configuration read back from a file that SaveConfigurationData stored. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class ReloadModuleData {

    private final Properties properties = new Properties();

    /**
     * Constructor
     *
     * @param file the file to read
     */
    public ReloadModuleData(File file) throws IOException {
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int i = 0; properties.containsKey("initializer." + i + ".name"); i++) {
            initializers.add(new ReloadedInitializer("initializer." + i + "."));
        }
        return initializers.iterator();
    }

    /**
     * @return the saved mode setting, or null
     */
    public String getOtherSettingOption(String name) {
        return properties.getProperty("setting." + name);
    }

    /**
     * Gets the names saved under a prefix
     */
    private Iterator<String> names(String prefix) {
        TreeSet<String> names = new TreeSet<>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                names.add(key.substring(prefix.length()));
            }
        }
        return names.iterator();
    }

    /**
     * One saved initializer
     */
    public class ReloadedInitializer {

        private final String prefix;

        ReloadedInitializer(String prefix) {
            this.prefix = prefix;
        }

        public String getName() {
            return properties.getProperty(prefix + "name");
        }

        public String getComment() {
            return properties.getProperty(prefix + "comment");
        }

        /**
         * @return the names of the settings with a saved option
         */
        public Iterator<String> getSettings() {
            return names(prefix + "option.");
        }

        public String getOption(String settingName) {
            return properties.getProperty(prefix + "option." + settingName);
        }

        public Iterator<String> getAdditionalSettings() {
            return names(prefix + "additional.");
        }

        public String getAdditionalSetting(String settingName) {
            return properties.getProperty(prefix + "additional." + settingName);
        }
    }
}
