/*
 * Prints a fixed block of banner lines, then one strap line: a green Spring Boot label, space
 * padding and the faint version text, followed by a blank line.
 */
package org.springframework.context.annotation

import org.springframework.boot.Banner
import org.springframework.boot.SpringBootVersion
import org.springframework.boot.ansi.AnsiColor
import org.springframework.boot.ansi.AnsiOutput
import org.springframework.boot.ansi.AnsiStyle
import org.springframework.core.env.Environment

class SpringBootBanner implements Banner {

    private static final String[] BANNER = ["GROOVY"] as String[]

    private static final String SPRING_BOOT = " :: Spring Boot :: "

    private static final int STRAP_LINE_SIZE = 42

    @Override
    public void printBanner(Environment environment, Class<?> sourceClass, PrintStream printStream) {
        for (String line : BANNER) {
            printStream.println(line)
        }
        String version = SpringBootVersion.getVersion()
        // When no version is available, the version text is empty and the strap line shows only
        // the label and padding.
        version = (version != null) ? (" (v" + version + ")") : ""
        StringBuilder padding = new StringBuilder()
        // Padding fills the strap line to 42 characters: the 19-character label plus a 9-character
        // version text leaves 14 spaces. If the two already exceed 42, no padding is added.
        while (padding.length() < STRAP_LINE_SIZE - (version.length() + SPRING_BOOT.length())) {
            padding.append(" ")
        }

        // The colours and styles change at each segment boundary.
        printStream.println(AnsiOutput.toString(AnsiColor.GREEN, SPRING_BOOT, AnsiColor.DEFAULT,
                padding.toString(), AnsiStyle.FAINT, version))
        printStream.println()
    }

}
