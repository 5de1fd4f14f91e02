/*
 * Subclasses HedraActivity unchanged, adding no fields, methods or overrides.
 */
package jamu.hedrarocks;

import net.dalnetra.hedra.HedraActivity;

public class HedraRocksActivity extends HedraActivity {
}
