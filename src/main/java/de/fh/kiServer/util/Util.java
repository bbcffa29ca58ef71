/*
 * Static helpers for Manhattan distance, class-name and string formatting, text rendering of 2D
 * arrays, and file reading and writing; the file helpers report failures on stderr or as a stack
 * trace instead of throwing.
 */
package de.fh.kiServer.util;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Scanner;

/**
 * Simple utility-class providing different functionalities from the
 * FileIO over arrays to string-conversions whatsoever.
 */
public final class Util {

	public static int manhattan(int aX, int aY, int bX, int bY) {
		return Math.abs(aX - bX) + Math.abs(aY - bY);
	}

	public static double manhattan(double aX, double aY, double bX, double bY) {
		return Math.abs(aX - bX) + Math.abs(aY - bY);
	}

	public static String toClassName(Class<?> cls) {
		// Class.toString adds a "class " or "interface " prefix; removing it turns "class
		// java.lang.String" into "java.lang.String".
		return cls.toString().replaceAll("(class )|(interface )", "");
	}

	/**
	 * Returns a list of strings from a given array
	 * with different objects, one comma-separated string per first index.
	 */
	public static LinkedList<String> arrayToStringList(Object[][] array) {
		LinkedList<String> result = new LinkedList<>();
		for (int x = 0; x < array.length; x++) {
			StringBuilder line = new StringBuilder();
			// Row width comes from array[0], so every row must be at least that long; each cell
			// gets a trailing comma, e.g. {1,2} gives "1,2,".
			for (int y = 0; y < array[0].length; y++) {
				line.append(array[x][y]).append(",");
			}
			result.add(line.toString());
		}
		
		return result;
	}

	public static String arrayToString(Object[][] array) {
		// The outer loop walks the second index, so each printed line holds array[x][y] for all x;
		// an empty outer array fails at array[0].
		StringBuilder builder = new StringBuilder(array.length * array[0].length);
		for (int y = 0; y < array[0].length; y++) {
			for (int x = 0; x < array.length; x++) {
				builder.append(array[x][y]).append(" ");
			}
			builder.append("\n");
		}

		return builder.toString();
	}

	public static String arrayToString(double[][] array) {
		return arrayToString(array, 15);
	}

	public static String arrayToString(double[][] array, int decimals) {
		StringBuilder builder = new StringBuilder(array.length * array[0].length);
		for (int y = 0; y < array[0].length; y++) {
			for (int x = 0; x < array.length; x++) {
				// The pattern is built at run time, e.g. decimals 2 gives "%.2f", so 3.14159
				// prints as 3.14.
				builder.append(String.format("%." + decimals +"f", array[x][y])).append(" ");
			}
			builder.append("\n");
		}

		return builder.toString();
	}

	public static String getFileExtension(File file) {
		String result = "";
		// Takes the text after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and
		// a name without a dot gives "".
		String[] splitted = file.getName().split("\\.");
		if (splitted.length > 1) {
			result = splitted[splitted.length - 1];
		}
		return result;
	}
	
	public static String capitalize(String s) {
		// An empty string throws from substring.
		return s.substring(0, 1).toUpperCase() + s.substring(1); 
	}

	public static LinkedList<String> fileToList(String filename) {
		LinkedList<String> result = new LinkedList<>();
		try (Scanner sc = new Scanner(new File(filename))) {
			// hasNext looks for a token, so trailing blank lines are dropped.
			while (sc.hasNext()) {
				result.add(sc.nextLine());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String readFile(String filePath) {
		StringBuilder builder = new StringBuilder();
		try (FileInputStream fis = new FileInputStream(new File(filePath));
		     InputStreamReader reader = new InputStreamReader(new BufferedInputStream(fis), StandardCharsets.UTF_8)) {
			
			int c = -1;
			while ((c = reader.read()) != -1) {
				builder.append((char) c);
			}
			
		} catch (IOException e) {
			System.err.println("Unable to read file " + filePath);
			// A read failure yields "" rather than the partial content.
			return "";
		} 
		
		return builder.toString();
	}
	
	public static void writeFile(String filePath, Object content, boolean append) {
		try (FileWriter fw = new FileWriter(filePath, append);
			 BufferedWriter bw = new BufferedWriter(fw)) {
			
			bw.write(content.toString());
			// Each write ends with a line separator, so repeated appends give one entry per line.
			bw.newLine();
			
		} catch (IOException e) {
			System.err.println("Unable to write to file " + filePath);
		}
	}
}
