/*
 * Copies a URL's content into a ".part" file next to the destination, then moves it into place.
 * When a display exists, the input stream is wrapped in a Swing progress monitor.
 */
package com.lanreren.util.gui;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.ProgressMonitorInputStream;

import org.jspecify.annotations.NullMarked;

/**
 * Downloads a file, showing the progress in a Swing monitor when a display exists.
 */
@NullMarked
public final class DownloadFileGui {

    private DownloadFileGui() {
    }

    /**
     * Copies what the URL (http, https or file) points at to the destination and returns when done.
     * The copy goes to a temporary file first, so a failed download leaves no partial destination.
     *
     * @param pUrl         the source URL
     * @param pDestination the destination file path
     * @throws IOException when the source can't be read or the destination written
     */
    public static void downloadBlocking(final String pUrl, final String pDestination) throws IOException {
        final URLConnection connection = URI.create(pUrl).toURL().openConnection();
        final Path destination = Path.of(pDestination);
        // For "model.gguf" the temporary file is "model.gguf.part" in the same folder.
        final Path part = destination.resolveSibling(destination.getFileName() + ".part");
        try (InputStream input = connection.getInputStream();
                InputStream source = GraphicsEnvironment.isHeadless() ? input
                        : new ProgressMonitorInputStream(null, "Downloading " + pUrl, input)) {
            final long length = connection.getContentLengthLong();
            // The monitor's maximum is an int, so an unknown (-1), zero or oversized length leaves
            // its default maximum.
            if (source instanceof ProgressMonitorInputStream monitored && length > 0 && length <= Integer.MAX_VALUE) {
                monitored.getProgressMonitor().setMaximum((int) length);
            }
            // REPLACE_EXISTING overwrites a ".part" left behind by an earlier failed run; if the
            // copy fails, only that file remains.
            Files.copy(source, part, StandardCopyOption.REPLACE_EXISTING);
        }
        // Runs after the streams are closed and replaces any existing destination.
        Files.move(part, destination, StandardCopyOption.REPLACE_EXISTING);
    }
}
