/*
 * Converts the net2 request model into OkHttp parts. It builds a url with the parameters as an
 * encoded query, copies headers onto a Request.Builder, and makes a body. The body is url-encoded
 * form data, or multipart when there are files or multipart is asked for. The methods share no
 * state and can be called in any order.
 */
package unnamed;

import com.yixia.libs.android.net2.model.SXHttpHeaders;
import com.yixia.libs.android.net2.model.SXHttpParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Builds the parts of an OkHttp request from the net2 request's url, headers and parameters. */
public class RequestUtils {

    /** The base url with the parameters appended as an encoded query. */
    public static String buildUrl(String baseUrl, Map<String, List<String>> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        if (params == null || params.isEmpty()) {
            return url.toString();
        }
        url.append(baseUrl.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                // A key with several values appears once per value, so {t=[x,y]} gives "t=x&t=y".
                for (String value : entry.getValue()) {
                    if (!first) {
                        url.append('&');
                    }
                    first = false;
                    // Both key and value are URL-encoded as UTF-8, and URLEncoder turns a space
                    // into '+'.
                    url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public static Request.Builder addHeaders(Request.Builder builder, SXHttpHeaders headers) {
        if (headers != null && headers.headersMap != null) {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                // header replaces any earlier value under the same name instead of adding a second
                // line.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /** A form body, or a multipart one when there are files or multipart is asked for. */
    public static RequestBody buildRequestBody(SXHttpParams params, boolean isMultipart) {
        // Form encoding is used only when multipart is not asked for and there are no files.
        // fileParamsMap is read without a null check.
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        // Each file becomes a part named by its key, carrying the file name and the generic binary
        // media type.
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart.build();
    }
}
