package com.telravio.directcontrol.utilities;

/**
 * Keys of the app's shared preferences, for the classes that read them.
 */
public interface PreferenceStringConstants {
}
