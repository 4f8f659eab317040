/*
 * Shows one remote image full-screen in a zoomable view. onCreate sets the title and the back
 * button, then loadImage sets the view's scale limits and requests the image as a downloaded File.
 * When the File arrives, computeScale reads only its pixel size to pick a starting zoom, the image
 * is shown at that zoom, and the progress bar is hidden. Tapping the back icon or the image closes
 * the activity.
 */
package com.yixia.xiaokaxiu.ui.setting

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.util.DisplayUtils
import tv.yixia.component.third.image.ImageRequests
import java.io.File

class InspectFileActivity : SwipeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspect_file)
        findViewById<TextView>(R.id.id_title_textView).setText(R.string.inspect_file_text)
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        loadImage()
    }

    private fun loadImage() {
        // A custom minimum scale type with minScale 0 puts no lower bound on zooming out, while
        // maxScale allows up to ten times.
        findViewById<SubsamplingScaleImageView>(R.id.id_preview_image).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        findViewById<SubsamplingScaleImageView>(R.id.id_preview_image).minScale = 0f
        findViewById<SubsamplingScaleImageView>(R.id.id_preview_image).maxScale = 10f
        findViewById<SubsamplingScaleImageView>(R.id.id_preview_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The target receives a File rather than a bitmap, so its Uri can go straight to the
        // subsampling view, and its bounds can be read by computeScale.
        ImageRequests.with(this).load("https://img.cdn.example/image/inspect_file.jpg").into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                var scale = computeScale(resource)
                // The starting state is the computed scale, source point (0,0) and orientation 0.
                findViewById<SubsamplingScaleImageView>(R.id.id_preview_image).setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(scale, PointF(0f, 0f), 0))
                findViewById<ProgressBar>(R.id.id_progress_bar).visibility = View.GONE
            }
        })
    }

    fun computeScale(resource: File):Float {
        var scale = 1f
        // 获取这个图片的宽和高
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels; its return value is ignored.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(resource.path, options)
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)
        val imgWidth = options.outWidth
        val imgHeight = options.outHeight

        // 如果宽度大于屏幕宽度，则缩放到全屏宽度显示
        if (imgWidth > screenWidth && imgHeight > screenHeight) {
            scale = screenWidth * 1.0f / imgWidth
        } else if (imgWidth < screenWidth && imgHeight < screenHeight) {
            scale = screenWidth * 1.0f / imgWidth
        } else if (imgWidth <= screenWidth && imgHeight > screenHeight) {
            scale = screenWidth * 1.0f / imgWidth
        } else if (imgWidth > screenWidth && imgHeight <= screenHeight) {
            scale = screenWidth * 1.0f / imgWidth
        }
        return scale
    }


}
