/*
 * Finds the folder of the jar this class was loaded from, returning null whenever that location is
 * missing, is not a jar or can't be turned into a path.
 */
package com.lanreren.util.helpers;

import java.net.URISyntaxException;
import java.nio.file.Path;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Locates the application from the jar that holds this class.
 */
@NullMarked
public final class JarHerper {

    private JarHerper() {
    }

    /**
     * Returns the absolute path of the folder holding the jar this class was loaded from, or null
     * when it was not loaded from a jar, such as from a classes folder.
     */
    public static @Nullable String getNullableRootPath() {
        final var codeSource = JarHerper.class.getProtectionDomain().getCodeSource();
        // getCodeSource may return null, and then there is no location to report.
        if (codeSource == null) {
            return null;
        }
        try {
            // Converting through a URI decodes escapes such as %20 in the location.
            final Path location = Path.of(codeSource.getLocation().toURI());
            // Only a location whose name ends in ".jar" counts; a classes folder gives null.
            if (!location.toString().endsWith(".jar")) {
                return null;
            }
            // For a jar at /app/lib/x.jar the result is /app/lib.
            return location.toAbsolutePath().getParent().toString();
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }
}
