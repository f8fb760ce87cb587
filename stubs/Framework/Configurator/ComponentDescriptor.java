/*
 * Stand-in for the console's descriptor of a kernel component: a type and the major and minor
 * group numbers that name the component.
 */
package Framework.Configurator;

public class ComponentDescriptor {

    private int type;
    private int major;
    private int minor;

    public ComponentDescriptor(int componentType, int majorGroup, int minorGroup) {
	type = componentType;
	major = majorGroup;
	minor = minorGroup;
    }

    public int getMajorGroup() {
	return major;
    }

    public int getMinorGroup() {
	return minor;
    }

    public String toString() {
	return "component type " + type + ", group " + major + "." + minor;
    }
}
