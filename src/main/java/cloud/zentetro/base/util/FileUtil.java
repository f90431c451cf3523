/*
 * Deserializes the first object in a file and closes the stream on success or failure; I/O and
 * class-lookup errors reach the caller.
 */
package cloud.zentetro.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class FileUtil {

    /**
     * Reads one Java-serialized object from the file.
     */
    public static Object readObject(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
