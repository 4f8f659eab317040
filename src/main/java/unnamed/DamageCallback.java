package unnamed;

import com.lorleria.mvpowerui.dataservice.edit.EditDamageProcess;

/** Told how the repair of a damaged edit project goes: progress 0..100, then one result. */
public interface DamageCallback {
    void onResult(EditDamageProcess.DownLoadResult result);

    void onProgress(int progress);
}
