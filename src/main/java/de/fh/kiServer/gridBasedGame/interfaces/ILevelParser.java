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
        try (final BufferedReader br = new BufferedReader(new FileReader(new File(filename)))) {
            final StringBuilder jsonString = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
                jsonString.append(line).append("\n");
            return levelFromString(jsonString.toString());
        }
    }

    L levelFromString(String str);

}
