/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.ILocalizable (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

import java.util.Locale;

/**
 * The locale settings of a repository explorer.
 */
public interface ILocalizable {
    Locale getPreferredViewingLocale();
}
