/*
 * The JVM creates instance when this class is first initialised, which happens on its first use.
 */
package unnamed;

/**
 * Holds the shared AppSettings, created when first asked for.
 */
class InstanceHolder {
	static final AppSettings instance = new AppSettings();
}
