package sbgc.utils;

/**
 * Receives the result of reading or writing a file on the board
 */
public interface IBoardFileReaderWriterListener {
	void onFileRead(int fileId, byte[] data) throws Exception;

	void onFileWritten(int fileId);

	void onError(int fileId, String error);
}
