/*
 * Holds two string constants: the preference group name and the key for the enabled switch.
 */
package io.github.galtenia.bttilefix;

/** Persisted preference keys, all under the {@code bttilefix} group. */
public final class Prefs {

    /** Preference group for all settings the module persists. */
    public static final String GROUP = "bttilefix";

    /** Preference key for the enabled switch. */
    public static final String ENABLED = "enabled";

    /**
     * Private and empty, so this constants-only class cannot be instantiated.
     */
    private Prefs() {}
}
