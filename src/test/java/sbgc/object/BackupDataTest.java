/*
 * Writes an EEPROM image with FileUtil while a BoardInfo is set globally, reads it back, then
 * edits the file bytes to check what the reader refuses.
 */
package sbgc.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.utils.FileUtil;

/**
 * Backup files are saved and read back through FileUtil, and files of an unknown format version
 * or of another data type are refused.
 */
public class BackupDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // BoardInfo is static; resetting it keeps the versions set here out of other tests.
        BoardInfo.setBoardInfo(null);
    }

    @Test
    public void saveAndReadBack() throws Exception {
        BoardInfo info = new BoardInfo();
        info.setFrwVer(2718);
        info.boardVer = 36;
        // saveBackupData takes the firmware and board versions from this global BoardInfo, as the
        // values read back show.
        BoardInfo.setBoardInfo(info);

        File f = tmp.newFile("eeprom.data");
        byte[] image = new byte[1000];
        // The content varies from byte to byte, so a shifted or truncated payload would not match.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        FileUtil.saveBackupData(FileUtil.BACKUP_DATA_EEPROM_IMAGE, f, image);

        BackupData d = FileUtil.readBackupData(FileUtil.BACKUP_DATA_EEPROM_IMAGE, f);
        assertArrayEquals(image, d.data);
        assertEquals(2718, d.frwVer);
        assertEquals(36, d.boardVer);

        try {
            // The same file requested as another data type must be refused.
            FileUtil.readBackupData(FileUtil.BACKUP_DATA_MOTOR_CALIB, f);
            fail("other data type accepted");
        } catch (Exception expected) {
        }

        byte[] bytes = Files.readAllBytes(f.toPath());
        // Byte 4 holds the format version; a value one above FORMAT_VER_CUR must be refused with a
        // message mentioning the version.
        bytes[4] = (byte) (BackupData.FORMAT_VER_CUR + 1);
        Files.write(f.toPath(), bytes);
        try {
            BackupData.readFromFile(f);
            fail("newer format version accepted");
        } catch (Exception e) {
            assertEquals(true, e.getMessage().contains("version"));
        }

        bytes[4] = (byte) BackupData.FORMAT_VER_CUR;
        // The version is restored so that only the flipped bit at byte 20 differs, and
        // readFromFile must refuse it.
        bytes[20] ^= 1;
        Files.write(f.toPath(), bytes);
        try {
            BackupData.readFromFile(f);
            fail("corrupted data accepted");
        } catch (Exception expected) {
        }
    }
}
