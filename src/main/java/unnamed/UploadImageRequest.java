/*
 * Sends one image to the live host and reports progress and outcome through the two abstract
 * callbacks. Each upload() call decides whether its text is a path to an existing file or inline
 * data, then starts the request. BaseRequest passes the raw answer text to processResult, which
 * keeps the parsed JSON, and onRequestFinish reads it back through LiveTask.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an image to the live host: a file path goes as the file part "file", any other text
 * (base64 data) as the field "image". The answer's data is the image's address.
 */
public abstract class UploadImageRequest extends BaseRequest {
    /**
     * Parsed answer of the latest request; null when the text was not a JSON object.
     */
    private JsonObject answer;

    @Override
    public String getRequestUrl() {
        return LiveTask.url("/live/member/upload_image");
    }

    public void upload(String image) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> files = new HashMap<String, String>();
        // isFile is true only for an existing regular file, so a missing path or a directory is
        // sent as the "image" field text.
        if (new File(image).isFile()) {
            files.put("file", image);
        } else {
            params.put("image", image);
        }
        startRequest(params, files, new RequestCallback() {
            private long total;

            @Override
            public void onTotalSize(long totalSize) {
                total = totalSize;
            }

            @Override
            public void onProgressChanged(long progress) {
                // Percent from bytes: 512 of 2048 gives 25; with no known total it reports 100 at
                // once.
                onProgress(total > 0 ? (int) (progress * 100 / total) : 100);
            }

            @Override
            public void onFinish(boolean success) {
            }
        });
    }

    @Override
    public void processResult(String resultData) {
        try {
            answer = new JsonParser().parse(resultData).getAsJsonObject();
        } catch (RuntimeException e) {
            answer = null;
        }
    }

    @Override
    protected void onRequestFinish() {
        onFinish(LiveTask.isSuccess(answer), LiveTask.message(answer), LiveTask.data(answer, String.class));
    }

    public abstract void onFinish(boolean success, String result, String image);

    public abstract void onProgress(int progress);
}
