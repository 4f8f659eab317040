/*
 * Process-wide holder of the editing resources, reached through getInstance. The edit factory, the
 * three downloaders and the effect loader are made on first request and reused after that. Their
 * getters are synchronized, so concurrent first calls get the same object. Beauty settings are
 * only stored: getBeautyParams returns what was last set, or null before any set.
 */
package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEGlobalFactory;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactory;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;

/**
 * The engine screens' shared resources: the edit factory, the music, filter and sticker
 * downloaders, the effect list loader and the beauty settings. Each is made on first use.
 */
public class ResourceManager {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final ResourceManager INSTANCE = new ResourceManager();

    private MVEEditFactoryXKX editFactory;
    private MusicDownloader musicDownloader;
    private FilterDownloader filterDownloader;
    private StickerDownloader stickerDownloader;
    private EffectInfoLoader effectInfoLoader;
    private BeautyParams beautyParams;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized MVEEditFactoryXKX getEditFactory() {
        if (editFactory == null) {
            // The XKX factory type is requested, so the result is cast to the XKX subtype.
            editFactory = (MVEEditFactoryXKX) MVEGlobalFactory.createEditFactory(MVEEditFactory.FactoryType.XKX);
        }
        return editFactory;
    }

    public synchronized MusicDownloader getMusicDownloader() {
        if (musicDownloader == null) {
            musicDownloader = new MusicDownloader();
        }
        return musicDownloader;
    }

    public synchronized FilterDownloader getFilterDownloader() {
        if (filterDownloader == null) {
            filterDownloader = new FilterDownloader();
        }
        return filterDownloader;
    }

    /** The filter list of the filter downloader. */
    public FilterDownloader getFilterModule() {
        // Returns the same object as getFilterDownloader.
        return getFilterDownloader();
    }

    public synchronized StickerDownloader getStickerDownloader() {
        if (stickerDownloader == null) {
            stickerDownloader = new StickerDownloader();
        }
        return stickerDownloader;
    }

    /** The downloaded stickers are found through the sticker downloader. */
    public StickerDownloader getResourceProvider() {
        // Returns the same object as getStickerDownloader.
        return getStickerDownloader();
    }

    public synchronized EffectInfoLoader getEffectInfoLoader() {
        if (effectInfoLoader == null) {
            effectInfoLoader = new EffectInfoLoader();
        }
        return effectInfoLoader;
    }

    /**
     * Not synchronized and not created on demand: null until setBeautyParams is called.
     */
    public BeautyParams getBeautyParams() {
        return beautyParams;
    }

    public void setBeautyParams(BeautyParams beautyParams) {
        this.beautyParams = beautyParams;
    }
}
