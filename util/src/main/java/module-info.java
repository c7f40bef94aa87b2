/**
 * Exports GUI and helper packages, reading java.desktop and JSpecify nullness annotations.
 */
module com.lanreren.util {
    exports com.lanreren.util.gui;
    exports com.lanreren.util.helpers;

    requires java.desktop;
    requires org.jspecify;
}
