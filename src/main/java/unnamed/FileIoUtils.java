package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/** Reads text files. */
public class FileIoUtils {

    /**
     * Returns the file's text, or null when it cannot be read.
     *
     * @param keepLineBreaks true to keep each line's end as "\n"
     * @param charsetName    null for UTF-8
     */
    public static String readFile(String filePath, boolean keepLineBreaks, String charsetName) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        Charset charset = charsetName == null ? Charset.forName("UTF-8") : Charset.forName(charsetName);
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                if (keepLineBreaks) {
                    text.append('\n');
                }
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
