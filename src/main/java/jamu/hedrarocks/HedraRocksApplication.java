/*
 * Subclasses HedraApplication unchanged, adding no fields, methods or overrides.
 */
package jamu.hedrarocks;

import net.dalnetra.hedra.HedraApplication;

public class HedraRocksApplication extends HedraApplication {
}
