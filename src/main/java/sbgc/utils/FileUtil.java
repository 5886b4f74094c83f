/*
 * Static helpers for the tool's file work: moving, writing and reading local files, and tagged
 * backup files that are checked against the connected board's firmware version. It also plays
 * sound resources through one shared clip, and reads or writes board files over serial on
 * background threads that report through progress and result listeners. It includes a 16-bit CRC
 * and loads firmware from hex or bin files. Most methods wrap or rethrow failures as plain
 * Exception with an added message.
 */
package sbgc.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.MessageFormat;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import sbgc.object.BackupData;
import sbgc.object.BoardInfo;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.service.upgrade.VersionImpl;
import sbgc.utils.intelhex.Converter;

import callalin.CallaLinApp;

public class FileUtil {
	static final Logger logger = Logger.getLogger(SerialCommandDispatcher.class.getName());
	
	public static final int BUFFER_SIZE = 1024;

	/**
	 * Moves by copying in BUFFER_SIZE chunks and then deleting the source. If the delete fails,
	 * the copy has already been written to destination. Every failure is rethrown with both paths
	 * added to the message.
	 */
	public static void move(String source, String destination) throws Exception {
		try {
			final File sourceFile = new File(source);
			if (!sourceFile.exists())
				throw new Exception("File \"" + source + "\" doesn't exist!");
			final byte[] tmp = new byte[BUFFER_SIZE];
			final FileInputStream fis = new FileInputStream(sourceFile);
			try {
				final FileOutputStream fos = new FileOutputStream(destination);
				try {
					int read = 0;
					while ((read = fis.read(tmp, 0, BUFFER_SIZE)) > 0)
						fos.write(tmp, 0, read);
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}
			if (!sourceFile.delete())
				throw new Exception("Can't delete \"" + source + "\"");
		} catch (Exception e) {
			throw new Exception(MessageFormat.format("Error moving file from \"{0}\" to \"{1}\": ", source, destination) + e.getMessage());
		}
	}
	
	public static void save(String file, StringBuffer content) throws Exception {
		save(file, content.toString());
	}
	
	public static void save(String file, String content) throws Exception {
		try {
			// FileWriter uses the platform default charset and replaces any existing file.
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(file)));
			try {
				out.write(content);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\n> Error saving file!");
		}		
	}	
	
	public static void save(String file, byte[] content) throws Exception {
		try {
			FileOutputStream out = new FileOutputStream(new File(file));
			try {
				out.write(content);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\n> Error saving file!");
		}		
	}	
	
	public static void save(String file, ByteArrayOutputStream content) throws Exception {
		try {
			FileOutputStream out = new FileOutputStream(new File(file));
			try {
				content.writeTo(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\n> Error saving file!");
		}		
	}	
	
	/**
	 * Lines are joined with "\n" whatever line endings the file used, and no trailing newline is
	 * added. A missing or unreadable file is rethrown with the file name in the message.
	 */
	public static StringBuffer read(String file) throws Exception {
		try {
			StringBuffer content = new StringBuffer();
			BufferedReader in = new BufferedReader(new FileReader(new File(file)));
			try {
				String line = null;
				while ((line = in.readLine()) != null) {
					if (content.length() > 0) content.append("\n");
					content.append(line);
				}
			} finally {
				in.close();
			}
			return content;
		} catch (Exception e) {
			throw new Exception("Error reading file '"+file+"': " + e.getMessage());
		}
	}	
	
	public static byte[] readBytes(final File f) throws Exception {
		// The buffer is sized from the file length cast to int. A single read must fill it
		// completely, or the method throws.
		byte[] buf = new byte[(int)f.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			if (in.read(buf) != buf.length) throw new Exception("Can't read "+buf.length+" bytes!");
			return buf;
		} catch (Exception e) {
			logger.error(e);
			// The error is logged here and then rethrown, so callers still receive it.
			throw e;
		} finally {
			if (in != null) in.close();
		}
	}
	
	/**
	 * These codes are indexes into BACKUP_DATA_TYPE_NAMES.
	 */
	public static final int BACKUP_DATA_EEPROM_IMAGE = 1;
	public static final int BACKUP_DATA_IMU_CALIB = 2;
	public static final int BACKUP_DATA_MOTOR_CALIB = 3;
	public static final String[] BACKUP_DATA_TYPE_NAMES = {
		"Undefined",
		"EEPROM backup",
		"IMU calibrations",
		"Motor non-linearities calibration"
	};
	/**
	 * Writes format version 1, the type code and the connected board's firmware and board versions
	 * together with the payload.
	 */
	public static void saveBackupData(final int dataType, final File f, final byte[] data) throws Exception {
		final BackupData d = new BackupData();
		d.formatVer = 1;
		d.type = dataType;
		d.frwVer = BoardInfo.getBoardInfo().getFrwVer();
		d.boardVer = BoardInfo.getBoardInfo().boardVer;
		d.data = data;
		d.saveToFile(f);
	}
	
	public static String getDataTypeName(int type) {
		// Index 0 is excluded, so type 0 gives "unknown (0)" rather than "Undefined", and type 5
		// gives "unknown (5)".
		if (type > 0 && type < BACKUP_DATA_TYPE_NAMES.length) return BACKUP_DATA_TYPE_NAMES[type];
		return "unknown ("+type+")";
	}
	
	/**
	 * A type mismatch throws. For types other than EEPROM images, when a board is known and its
	 * firmware version differs from the file's, the user is asked to confirm. Any answer but Yes
	 * returns null, so callers must handle null as a cancelled restore.
	 */
	public static BackupData readBackupData(final int dataType, final File f) throws Exception {
		final BackupData d = BackupData.readFromFile(f);
		if (d.type != dataType)
			throw new Exception("Selected file contains different type of data: \""+getDataTypeName(d.type)+"\", required: \""+getDataTypeName(dataType)+"\"");
		final BoardInfo boardInfo = BoardInfo.getBoardInfo();
		if (dataType != BACKUP_DATA_EEPROM_IMAGE && boardInfo != null && boardInfo.getFrwVer() != d.frwVer)
			if (JOptionPane.showConfirmDialog(CallaLinApp.mainView.getFrame(),
					CallaLinApp.getResourceMap().getString("confirm.restore_EEPROM.firmware_ver_mismatch", new VersionImpl(d.frwVer).toString()),
					CallaLinApp.getResourceMap().getString("messageDialog.confirm.title"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return null;
		return d;
	}
	
	/**
	 * Only one clip plays at a time; access to it is locked on FileUtil.class.
	 */
	private static Clip singleClip = null;
	
	public static void stopSound() {
		try {
			if (singleClip != null) {
				synchronized (FileUtil.class) {
					// The lock is reentrant, so calling this from playSound while already holding
					// it does not deadlock.
					if (singleClip.isRunning()) singleClip.stop();
					singleClip.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once; loading and playback run on a new thread, which first stops any current
	 * clip. Errors are only printed and are not passed to the caller. loopCnt is given directly to
	 * Clip.loop.
	 */
	public static void playSound(final String resourceFilename, final int loopCnt) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (FileUtil.class) {
						stopSound();
						singleClip = AudioSystem.getClip();
						AudioInputStream inputStream = AudioSystem.getAudioInputStream(
								new BufferedInputStream(CallaLinApp.class.getResourceAsStream("/callalin/resources/"+resourceFilename)));
						try {
							singleClip.open(inputStream);
						} finally {
							inputStream.close();
						}
						singleClip.loop(loopCnt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * With no custom listener, progress goes to the main view. The file listener is called on the
	 * worker thread, with either onFileRead or onError. onProgressFinish(true) runs in both cases.
	 */
	public static void readFileFromBoard(final int fileId, final IProgressListener customProgressListener, final IBoardFileReaderWriterListener fileListener) {
		final IProgressListener progressListener = (customProgressListener != null ? customProgressListener : CallaLinApp.mainView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				progressListener.onProgressStart(CallaLinApp.getResourceMap().getString("progress.reading_file_board"), false);
				try {
					final byte[] data = SerialCommandProcessor.readFile(fileId, progressListener);
					fileListener.onFileRead(fileId, data);
				} catch (Exception e) {
					Logger.getLogger(getClass()).error(e.toString());
					fileListener.onError(fileId, e.toString());
				} finally {
					progressListener.onProgressFinish(true);
				}
			}
		}).start();
	}
	
	/**
	 * Mirrors readFileFromBoard: a worker thread writes the data and reports onFileWritten or
	 * onError, and progress is finished either way.
	 */
	public static void writeFileToBoard(final int fileId, final byte[] data, final IProgressListener customProgressListener, final IBoardFileReaderWriterListener fileListener) {
		final IProgressListener progressListener = (customProgressListener != null ? customProgressListener : CallaLinApp.mainView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				progressListener.onProgressStart(CallaLinApp.getResourceMap().getString("progress.writing_file_board"), false);
				try {
					SerialCommandProcessor.writeFile(fileId, data, progressListener);
					fileListener.onFileWritten(fileId);
				} catch (Exception e) {
					Logger.getLogger(getClass()).error(e.toString());
					fileListener.onError(fileId, e.toString());
				} finally {
					progressListener.onProgressFinish(true);
				}
			}
		}).start();
	}
	
	/**
	 * Checks len bytes from pos, starting from crc16_init's zero value.
	 */
	public static int  crc16_sbgc32 ( byte[] buf, int pos, int len ) {
		int  crc = crc16_init();
		return crc16_update ( buf, pos, len, crc );
	}
	
	public static int  crc16_init ()
	{
		return 0;
	}
	
	/**
	 * crc must be within 0..0xFFFF, and a result can be passed back in to continue over more data.
	 * The bits of each byte are taken lowest first; if a bit differs from the CRC's top bit,
	 * 0x8005 is XORed in after the shift. Example from crc 0 with byte 0x01: bit 1 against top 0
	 * gives 0x8005; bit 0 against top 1 gives 0x000A, then 0x800F.
	 */
	public static int  crc16_update ( byte[] buf, int pos, int len, int crc )
	{
		for  ( int idx = 0; idx < len; idx++ )	//	for every byte  in  buf
			for  ( int shift_register = 0x01; shift_register <= 0xff; shift_register <<= 1 )	{	//  going thru every bit with mask
				int data_bit =  ( buf[pos+idx] & shift_register ) > 0  ?  1  :  0;
				int    crc_bit = crc >> 15;
				crc <<= 1;
				// Keeps the value to 16 bits, so crc >> 15 stays 0 or 1.
				crc &= 0xffff;
				if  ( data_bit != crc_bit )
					crc ^= 0x8005;                                                 // generator polynomial
			}
		return crc;
	}

	public static byte[] readFirmwareFromFile(final File firmware, final int startAddress) throws Exception {
		if (firmware == null) throw new IllegalArgumentException("Firmware file parameter should not be null!");
		final byte[] data;
		// The extension is matched without regard to case. For .hex files, 0xFF and startAddress
		// go to the Converter; .bin files are read raw and startAddress is ignored.
		if (firmware.getName().toLowerCase().endsWith(".hex"))
			data = new Converter((short)0xFF, startAddress).convert(firmware);
		else if (firmware.getName().toLowerCase().endsWith(".bin"))
			data = readBytes(firmware);
		else
			throw new IllegalArgumentException("Unsupported file format: "+firmware.getName());
		return data;
	}
	
	public static void createDirIfNotExists(String dirPath) throws Exception {
		final File dir = new File(dirPath);
		// An existing plain file at this path also counts as existing. mkdir creates only the last
		// element, so a missing parent causes the throw.
		if (!dir.exists()) {
			if (!dir.mkdir())
				throw new Exception("Failed to create directory "+dirPath);
		}
	}

	public static File addExtensionIfMissed(File f, String ext)
	{
		// The name is lowercased before comparing, so ext must be in lowercase to match:
		// "DATA.BIN" with "bin" is kept, while "data" becomes its absolute path plus ".bin".
		if (!f.getName().toLowerCase().endsWith("."+ext)) f = new File(f.getAbsolutePath()+"."+ext);
		return f;
	}
	
}
