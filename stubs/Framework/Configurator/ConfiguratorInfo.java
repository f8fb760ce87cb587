/*
 * Stand-in for the console's description of a configurator: name, version and description.
 */
package Framework.Configurator;

public class ConfiguratorInfo {

    private String name;
    private String version;
    private String description;

    public ConfiguratorInfo(String infoName, String infoVersion, String infoDescription) {
	name = infoName;
	version = infoVersion;
	description = infoDescription;
    }

    public String toString() {
	return name + " " + version + ": " + description;
    }
}
