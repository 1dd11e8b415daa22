package pl.com.galnolix.pcpos7.application.main;

import unnamed.Settings;

/**
 * Dane programu wspólne dla modułów: ustawienia i oddziały firmy.
 */
public interface ProgramContext {

    /** Te same ustawienia co AppContext.settings(). */
    default Settings getSettings() {
        return AppContext.settings();
    }

    Branches getBranches();
}
