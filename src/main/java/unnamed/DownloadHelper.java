package unnamed;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.FileDownloadedChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The stages of a file download and whether a request's files are complete; the old home's update prompt. */
public class DownloadHelper {

    /** The download stage, and the unzip stage when the request unpacks its zip. */
    public static List<SubTask> createSubTasks(DownloadSingleFileRequest request, SubTask.Listener listener,
                                               SubTaskFactory factory) {
        List<SubTask> subTasks = new ArrayList<SubTask>();
        subTasks.add(new SubTask.Download(request, listener, factory));
        if (request.needUnzip()) {
            subTasks.add(new SubTask.Unzip(request, listener));
        }
        return subTasks;
    }

    public static boolean isRequestFinished(DownloadSingleFileRequest request) {
        FileDownloadedChecker checker = request.getFileDownloadedChecker();
        if (checker != null) {
            return checker.isDownloaded(request);
        }
        if (!new File(request.getDestFilePath()).exists()) {
            return false;
        }
        return !request.needUnzip() || new File(request.getDestUnzipFolderPath()).isDirectory();
    }

    private android.app.AlertDialog updateDialog;

    /**
     * The old home's update prompt for the version check's answer: its description, and a button
     * that opens the new package's address ("url") to download it.
     */
    public void showUpdate(final android.content.Context context, com.google.gson.JsonObject data) {
        final String url = data.has("url") && !data.get("url").isJsonNull() ? data.get("url").getAsString() : "";
        String desc = data.has("desc") && !data.get("desc").isJsonNull() ? data.get("desc").getAsString() : "";
        showDialog(context, desc, android.net.Uri.parse(url));
    }

    /** The same prompt, leading to the app's page in the installed app store. */
    public void showStoreUpdate(android.content.Context context, com.google.gson.JsonObject data) {
        String desc = data.has("desc") && !data.get("desc").isJsonNull() ? data.get("desc").getAsString() : "";
        showDialog(context, desc, android.net.Uri.parse("market://details?id=" + context.getPackageName()));
    }

    private void showDialog(final android.content.Context context, String message, final android.net.Uri target) {
        release();
        updateDialog = new android.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, target);
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            Logger.d("DownloadHelper", "no app opens " + target);
                        }
                    }
                })
                .create();
        updateDialog.show();
    }

    public void release() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
    }
}
