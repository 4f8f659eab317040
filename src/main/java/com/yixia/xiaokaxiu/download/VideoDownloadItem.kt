/*
 * Describes one video download saved under the public DCIM directory, in a folder named after the
 * app package. The Builder collects key, alias, uri and suffix. build creates the item, whose init
 * copies those values into the base DownloadItem fields, then sets the save path and throws if the
 * item is not valid.
 */
package com.yixia.xiaokaxiu.download

import android.os.Environment
import com.zalvovel.base.App
import video.yixia.tv.downloadkit.DownloadItem

/**
 * 视频下载bean
 *
 */
class VideoDownloadItem(builder: Builder) : DownloadItem(9) {
    /**
     * The file extension, taken from the builder's suffix.
     */
    private val extension: String?

    fun buildFilePath(): String? {
        // The folder is created on first use. For example, key "abc" with suffix "mp4" gives
        // <DCIM>/<package>/abc.mp4.
        val f = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM + "/" + App.getAppContext().packageName + "/"
        )
        if (!f.exists()) {
            f.mkdirs()
        }
        return f.path + "/" + key + "." + extension
    }

    /**
     * Copies the builder's values into the item; extension must be set here before buildFilePath
     * reads it.
     */
    init {
        key = builder.getKey()
        alias = builder.getAlias()
        downloadUri = builder.getUri()
        extension = builder.getSuffix()
    }

    class Builder(private val key: String) {
        private var alias: String? = null
        private var uri: String? = null
        private var suffix: String? = null


        fun getKey(): String? {
            return key
        }

        fun getAlias(): String? {
            return alias
        }

        fun getUri(): String? {
            return uri
        }

        fun getSuffix(): String? {
            return suffix
        }

        fun alias(alias: String): Builder {
            this.alias = alias
            return this
        }

        fun uri(uri: String): Builder {
            this.uri = uri
            return this
        }

        fun suffix(suffix: String): Builder {
            this.suffix = suffix
            return this
        }

        fun build(): VideoDownloadItem {
            val item =
                VideoDownloadItem(
                    this
                )
            // The path is computed only after init has filled key and extension, both of which
            // buildFilePath uses.
            item.savePath = item.buildFilePath()
            //noinspection ConstantConditions
            if (!item.isValid) {
                // Invalid items never leave build; callers get IllegalArgumentException instead.
                throw IllegalArgumentException("check params")
            }
            return item
        }
    }
}
