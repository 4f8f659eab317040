/*
 * Describes one file to upload: its form field key, path, type and optional per-file body and
 * header maps, serialized by Gson under the annotated names. FileBuilder takes the required key,
 * path and type, and build() refuses any file that cannot be found on disk at that moment.
 */
package kit.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

public class UploadFile {
    @Expose
    @SerializedName(value = "extraParamsBody")
    private HashMap<String, String> bodyParams;

    @Expose
    @SerializedName(value = "extraParamsHeader")
    private HashMap<String, String> headerParams;

    @Expose
    @SerializedName(value = "filePath")
    private String filePath;

    @Expose
    @SerializedName(value = "fileKey")
    private String fileKey;

    @Expose
    @SerializedName(value = "fileType")
    private int fileType;//自定义文件类型

    /**
     * No-argument constructor that Gson can use when reading a file entry back from JSON.
     */
    public UploadFile() {
    }

    private UploadFile(FileBuilder builder) {
        this.bodyParams = builder.bodyParams;
        this.headerParams = builder.headerParams;
        this.filePath = builder.filePath;
        this.fileKey = builder.fileKey;
        this.fileType = builder.fileType;
    }

    public HashMap<String, String> getBodyParams() {
        return bodyParams;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public static class FileBuilder {
        private HashMap<String, String> bodyParams;
        private HashMap<String, String> headerParams;
        private String filePath;//必填
        private String fileKey;//必填
        private int fileType;//必填

        public FileBuilder(int fileType, @NonNull String fileKey,
                           @NonNull String filePath) {
            this.fileKey = fileKey;
            this.filePath = filePath;
            this.fileType = fileType;
        }

        public UploadFile build() {
            // A null or empty key or path, or a path with no existing file, throws
            // IllegalArgumentException. The file can still disappear later, and the uploaders
            // check for it again before sending.
            if (TextUtils.isEmpty(fileKey) || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                throw new IllegalArgumentException("params not valid: key = " + fileKey + "; filePath = " + filePath);
            }
            return new UploadFile(this);
        }
    }
}
