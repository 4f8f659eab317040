package unnamed;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

/** Callback of an ad view: its ideas arrived, or loading failed. */
public interface AdListener {
    void onAdLoaded(List<XResponseEntity.XIdeaEntity> ideas);

    void onAdError(Exception e);
}
