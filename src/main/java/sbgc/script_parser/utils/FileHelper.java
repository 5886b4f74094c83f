package sbgc.script_parser.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sbgc.script_parser.script.ScriptProgram;
import sbgc.service.DataOutputStreamLE;
import sbgc.service.SerialCommandProcessor;

import callalin.CallaLinView;

/**
 * Script text files on the PC and script slots on the board.
 */
public class FileHelper {

	/**
	 * Board file id of script slot 1..5. The slot index is the same one that the run command (57)
	 * sends: slot - 1.
	 */
	public static int getScriptFileId(int slot) {
		return slot - 1;
	}

	/**
	 * Reads a UTF-8 text file. The IOException thrown holds the original error as its cause.
	 */
	public String readFile(String path) throws IOException {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException("Error reading file " + path, e);
		}
	}

	/**
	 * Writes text to a UTF-8 file. The IOException thrown holds the original error as its cause.
	 */
	public void writeString(String path, String text) throws IOException {
		try {
			Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException("Error writing file " + path, e);
		}
	}

	/**
	 * Reads the binary script of a slot (1..5) from the board.
	 */
	public static byte[] readBoard(int slot, CallaLinView progress) throws Exception {
		return SerialCommandProcessor.readFile(getScriptFileId(slot), progress);
	}

	/**
	 * Writes the program to a slot (1..5) of the board and returns the bytes written. A program
	 * without commands erases the slot, and null is returned.
	 */
	public static byte[] writeBoard(ScriptProgram program, int slot, CallaLinView progress) throws Exception {
		byte[] data = null;
		if (program.getNumCommands() > 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			program.write(new DataOutputStreamLE(bos));
			data = bos.toByteArray();
		}
		SerialCommandProcessor.writeFile(getScriptFileId(slot), data, progress);
		return data;
	}

	/**
	 * The path without the extension of its file name.
	 */
	public static String removeExtention(String path) {
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf(File.separatorChar) && dot > path.lastIndexOf('/')) {
			return path.substring(0, dot);
		}
		return path;
	}
}
