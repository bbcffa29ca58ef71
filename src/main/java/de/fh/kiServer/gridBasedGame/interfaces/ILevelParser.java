/*
 * Converts levels to and from text. Implementers supply levelToString and levelFromString, and the
 * default methods wrap these in file writing and file reading.
 */
package de.fh.kiServer.gridBasedGame.interfaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public interface ILevelParser<L extends ILevel> {

    default void levelToFile(L level, String filename) {
        try (FileWriter out = new FileWriter(new File(filename))) {
            out.write(levelToString(level));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String levelToString(L level);

    default L levelFromFile(String filename) throws FileNotFoundException, IOException {
        // Unlike levelToFile, errors from opening or reading the file reach the caller.
        try (final BufferedReader br = new BufferedReader(new FileReader(new File(filename)))) {
            final StringBuilder levelString = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
                levelString.append(line).append("\n");
            return levelFromString(levelString.toString());
        }
    }

    L levelFromString(String str);

}
