package unnamed;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.FileDownloadedChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The stages of a file download and whether a request's files are complete. */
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
}
