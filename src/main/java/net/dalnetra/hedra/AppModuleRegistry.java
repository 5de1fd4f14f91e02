/*
 * Subclass of ModuleRegistry that adds nothing, so it exposes collectModules and charCodes
 * unchanged.
 */
package net.dalnetra.hedra;

public class AppModuleRegistry extends ModuleRegistry {
}
