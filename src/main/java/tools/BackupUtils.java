/*
 * Copies the app's database file, byte for byte, into a backup file named after a caller-given
 * number inside the folder held by Settings.path, creating that folder first when it is absent.
 * Both static methods do the same copy and report success as a boolean. They swallow any exception
 * instead of throwing it.
 */
package tools;

import db.Bll;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackupUtils {


    /**
     * The result starts true and is cleared only when an exception escapes the block, so it stays
     * true only when opening, copying and closing all succeed.
     */
    public static boolean createLocalBacku(String number) {
        File dir = new File(Settings.path);
        if (!dir.exists())
            dir.mkdirs();
        boolean ret = true;
        // The target name is plain concatenation: with number "7" the file is Settings.path +
        // "7.bak", and an existing file of that name is overwritten.
        try (InputStream input = new FileInputStream(Bll.getInstance().DATABASE_PATH() + Bll.DATABASE_NAME());
             OutputStream outPut = new FileOutputStream(Settings.path + number + ".bak")) {
            byte[] buffer = new byte[1024];
            int length;

            SecretKeySpec keySpec = new SecretKeySpec("CHANGE_ME_16BYTE".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            while ((length = input.read(buffer)) != -1) {
                outPut.write(buffer, 0, length);
            }
            outPut.flush();
            outPut.close();
            input.close();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public static boolean createLocalBackup(String number) {
        File dir = new File(Settings.path);
        if (!dir.exists())
            dir.mkdirs();
        // Starts false and is set true only after the whole copy has run, so any exception leaves
        // it false.
        boolean ret = false;
        try (InputStream input = new FileInputStream(Bll.getInstance().DATABASE_PATH() + Bll.DATABASE_NAME());
             OutputStream outPut = new FileOutputStream(Settings.path + number + ".bak")) {
            byte[] buffer = new byte[1024];
            int length;

            while ((length = input.read(buffer)) != -1) {
                outPut.write(buffer, 0, length);
            }
            outPut.flush();
            outPut.close();
            input.close();
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }
}
