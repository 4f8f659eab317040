/*
 * Describes one upload job. A TaskBuilder gathers at least one UploadFile plus optional body
 * parameters, then build() derives a unique key from every file's key and path. The builder passes
 * its own lists and maps to UploadTask2 without copying them. The @Expose and @SerializedName
 * fields give the task its JSON form under the listed names, while extra has no @Expose.
 */
package kit.upload;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import video.yixia.tv.lab.collection.IpHashUtils;

public class UploadTask2 extends UploadRecord {

    @Expose
    @SerializedName(value = "uniqueKey")
    private String taskKey;

    @Expose
    @SerializedName(value = "alias")
    private String alias;

    @Expose
    @SerializedName(value = "extraParamsBody")
    private HashMap<String, String> bodyParams;

    @Expose
    @SerializedName(value = "extraParamsHead")
    private HashMap<String, String> headParams;

    @Expose
    @SerializedName(value = "files")
    private List<UploadFile> files;

    @Expose
    @SerializedName(value = "type")
    private int type;

    private Object extra;

    public String getTaskKey() {
        return taskKey;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasFiles() {
        // Returns false for both a null list and an empty list.
        return files != null && !files.isEmpty();
    }

    public int getType() {
        return type;
    }

    public HashMap<String, String> getBodyParams() {
        return bodyParams;
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    public HashMap<String, String> getHeadParams() {
        return headParams;
    }

    /**
     * Leaves every field null or zero, and Gson can use it to recreate a task from JSON.
     */
    public UploadTask2() {
    }

    private UploadTask2(TaskBuilder builder) {
        this.taskKey = builder.uniqueKey;
        this.alias = builder.alias;
        this.bodyParams = builder.bodyParams;
        this.headParams = builder.headParams;
        this.files = builder.files;
        this.type = builder.type;
        this.extra = builder.tag;
    }

    public static class TaskBuilder {
        String uniqueKey;
        HashMap<String, String> bodyParams;
        HashMap<String, String> headParams;
        List<UploadFile> files;

        Object tag;

        int type;

        String alias;

        public TaskBuilder(int type) {
            this.type = type;
            // The list starts empty rather than null, so build() can call isEmpty without a null
            // check.
            this.files = new ArrayList<>();
        }

        public TaskBuilder setBodyParams(HashMap<String, String> bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public TaskBuilder addFile(@NonNull UploadFile file) {
            files.add(file);
            return this;
        }

        public UploadTask2 build() {
            // A task with no files is refused, so every built task returns true from hasFiles().
            if (files.isEmpty()) {
                throw new IllegalArgumentException("must add file item !!!");
            }
            //由所有文件的key和路径生成任务唯一标识
            String tmpKey = "";
            // Joins each file as key:path; so files k1 at /a and k2 at /b give k1:/a;k2:/b;. The
            // same files in the same order build the same input string, and reordering them
            // changes it.
            for (UploadFile file : files) {
                tmpKey += file.getFileKey() + ":" + file.getFilePath() + ";";
            }
            uniqueKey = IpHashUtils.hash(tmpKey);
            return new UploadTask2(this);
        }
    }

}
