package de.mirorix.util;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Sizes and names of the files the app writes.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * For example 1536 gives 1.5 KB, with the device's decimal separator.
     */
    public static String format(long bytes) {
        double amount = bytes;
        int unit = 0;
        while (amount >= 1024 && unit < UNITS.length - 1) {
            amount /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), unit == 0 ? "%.0f %s" : "%.1f %s", amount, UNITS[unit]);
    }

    /**
     * Keeps letters, digits, '-' and '_'; every other run of characters becomes one '_'.
     */
    public static String toFileName(String title) {
        String name = title == null ? "" : title.trim().replaceAll("[^\\p{L}\\p{N}_-]+", "_");
        return name.length() > 0 ? name : "track";
    }

    /**
     * The name, without extension, of a file not yet in the directory: the base name, or the base
     * name with _2, _3 ... appended.
     */
    public static String uniqueName(File directory, String baseName, String extension) {
        String name = baseName;
        for (int n = 2; new File(directory, name + "." + extension).exists(); n++) {
            name = baseName + "_" + n;
        }
        return name;
    }

    /**
     * The file of an image whose id is its file URI.
     */
    public static File imageFile(String imageId) {
        return new File(Uri.parse(imageId).getPath());
    }

    public static boolean isUrl(String name) {
        return name != null && (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file://"));
    }

    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                StreamUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
