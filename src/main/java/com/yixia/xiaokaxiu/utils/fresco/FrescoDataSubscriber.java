/*
 * Wraps Fresco in two groups of static helpers: callback loaders that hand the caller a decoded
 * Bitmap, and setters that attach a built DraweeController to a SimpleDraweeView. Every callback
 * loader funnels into loadBitmapResized, which builds a subscriber and passes it to submitFetch;
 * submitFetch picks the default pipeline or a cached one per Bitmap.Config, builds the request,
 * then either prefetches to disk when there is no callback or fetches a decoded image and
 * subscribes on the chosen executor. The result reference is closed once the callback returns,
 * unless a view is given, which holds it until detach. The setImageAuto family picks network or
 * local file by an http prefix.
 */
package com.yixia.xiaokaxiu.utils.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import unnamed.ConvertUtils;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import unnamed.Logger;

/**
 * 使用fresco库的cache机制，做内存和磁盘的缓存，以便其他地方获得
 */
public class FrescoDataSubscriber {

	/**
	 * Pipelines made for a non-null Bitmap.Config, one per config, reused by every later fetch
	 * with that config; read and filled only in submitFetch while holding this map's lock.
	 */
	private static final Map<Bitmap.Config, ImagePipeline> sConfigPipelines =
			new EnumMap<Bitmap.Config, ImagePipeline>(Bitmap.Config.class);



	/**
	 * Results reach the caller only through this interface; an empty url produces neither call,
	 * and with a null callback the fetch becomes a disk prefetch with no result.
	 */
	public interface SubscriberCallback {
		void onSubscriberSuccess(Bitmap bmp);

		void onSubscriberFailed();
	}

	/**
	 * Keeps the reference open while the view lives and closes it when the view leaves its window,
	 * after which the Bitmap given to the callback must not be used; a null view makes this a
	 * no-op.
	 */
	private static void closeReferenceOnDetach(final View drawView, final CloseableReference<CloseableImage> reference) {
		if (drawView == null) return;
		drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				CloseableReference<CloseableImage> mL = reference;
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Unregistering first means the reference is closed once, even if the view is
				// attached and detached again.
				v.removeOnAttachStateChangeListener(this);
				CloseableReference.closeSafely(reference);
				Logger.log("fresco detach close ref:" + reference.toString());
			}
		});
	}

	/**
	 * 没有回调时只预取到磁盘缓存
	 */
	public static void prefetchImage(final Context context, @NonNull String url) {
		// Zero sizes and null config, executor and type select defaults; the null callback makes
		// submitFetch prefetch to disk only, without decoding.
		loadBitmapResized(context, url, 0, 0, null, null, null, null, null);
	}

	/**
	 * 想要获得Fresco包装的bmp，可以用此方法，区分类型CloseableBitmap(实际Bitmap),AllTypeBitmp(包含gif)
	 */
	public static void loadBitmapByType(final Context context, @NonNull String url, FrescoBitmapType bitmapType, SubscriberCallback callback) {
		// AllTypeBitmp asks for a preview frame to be decoded, so an animated image such as a gif
		// can still yield a Bitmap.
		loadBitmapResized(context, url, 0, 0, null, null, bitmapType, null, callback);
	}

	/**
	 * @param callback：imageview需要对struct的bmp缓存，如果子子线程做处理，需要复制并回收原始的struct
	 */
	public static void loadBitmap(final Context context, @NonNull String url, SubscriberCallback callback) {
		// Full-size decode on the default pipeline; the callback runs on the thread that delivers
		// the result, and the reference is closed as soon as it returns.
		loadBitmapResized(context, url, 0, 0, null, null, null, null, callback);
	}

	/**
	 * @param drawView 不为空时，引用在view detach时才释放
	 */
	public static void loadBitmapForView(final Context context, @NonNull String url,
	                                     final View drawView, SubscriberCallback callback) {
		// Like loadBitmap, but the result reference stays open until drawView detaches, so the
		// Bitmap can stay on screen.
		loadBitmapResized(context, url, 0, 0, null, null, null, drawView, callback);
	}

	public static void loadBitmapOnExecutor(final Context context, @NonNull String url,
	                                        FrescoExcutor excutor, SubscriberCallback callback) {
		// Only UiThreadImmediateExecutorServiceIns changes where the callback runs; null or
		// CallerThreadExecutorIns keep the caller-thread executor.
		loadBitmapResized(context, url, 0, 0, null, excutor, null, null, callback);
	}

	/**
	 * Resizing applies only when both sizes are above zero. A non-null bmpConfig uses a separate
	 * pipeline kept for that config.
	 */
	public static void loadBitmapResized(final Context context, @NonNull String url, final int resizeWidth,
	                                     final int resizeHeight, Bitmap.Config bmpConfig,
	                                     FrescoExcutor excutor, final FrescoBitmapType bmpType,
	                                     final View drawView, final SubscriberCallback callback) {
		// Turns the pipeline result into a Bitmap for the callback, then decides when the result
		// reference is closed.
		DataSubscriber<CloseableReference<CloseableImage>> mDply = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
			@Override
			public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				// Intermediate results are ignored; only the final one reaches the callback.
				if (!dataSource.isFinished()) return;

				CloseableReference<CloseableImage> closeableReference = null;
				// getResult hands out a reference this subscriber owns, so every path below closes
				// it, either before returning or on view detach.
				closeableReference = dataSource.getResult();
				if (closeableReference != null) {
					Logger.log("fresco return "+" closeableReference:"+closeableReference.toString());
					Bitmap bmp = null;
					try {
						if (closeableReference.get() instanceof CloseableBitmap) {
							// The underlying Bitmap is valid only while closeableReference is
							// open.
							bmp = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
						} else if (closeableReference.get() instanceof CloseableAnimatedImage) {
							CloseableAnimatedImage cai = (CloseableAnimatedImage) closeableReference.get();
							// An animated result carries a preview bitmap when its request set
							// decodePreviewFrame, as submitFetch does for AllTypeBitmp; without
							// one bmp stays null and the failure branch runs.
							if (cai != null
									&& cai.getImageResult() != null
									&& cai.getImageResult().getPreviewBitmap() != null) {
								bmp = cai.getImageResult().getPreviewBitmap().get();
							}
						}
						// A recycled Bitmap counts as a failure. The callback runs before any
						// close, so it may read bmp at once but must copy it to keep it when no
						// view holds the reference.
						if (bmp != null && !bmp.isRecycled()) {
							if (callback != null) callback.onSubscriberSuccess(bmp);
							// With a null view this returns at once and the finally block closes
							// the reference instead.
							closeReferenceOnDetach(drawView, closeableReference);

						} else {
							// No detach listener exists on this path, so with a view the reference
							// is closed here; the finally block skips closing whenever drawView is
							// set.
							if (drawView != null) closeableReference.close();
							if (callback != null) callback.onSubscriberFailed();
						}
					} finally {
						// With a view, a delivered reference stays open until detach. Closing it here
						// would free the bitmap the view was given.
						if (drawView == null) {
							closeableReference.close();
						}
					}
				}
			}

			@Override
			public void onFailureImpl(DataSource dataSource) {
				Throwable throwable = dataSource.getFailureCause();
				if (callback != null) callback.onSubscriberFailed();
			}
		};

		// The callback goes along so submitFetch can choose between disk prefetch and decoded
		// fetch; mDply is never subscribed when it is null.
		submitFetch(context, url, resizeWidth, resizeHeight, bmpConfig, mDply, excutor, bmpType, callback);
	}



	private static void submitFetch(final Context context, String url, int resizeWidth, int resizeHeight, Bitmap.Config bmpConfig, final DataSubscriber dataSubscriber, FrescoExcutor excutor, FrescoBitmapType bmpType, SubscriberCallback callback) {
		ImageRequest imageRequest;
		DataSource<CloseableReference<CloseableImage>> dataSource;
		// An empty or null url returns before any pipeline work, so the caller hears nothing back.
		if (TextUtils.isEmpty(url)) return;

		ImagePipeline imagePipeline;
		if (bmpConfig == null) {
			// The shared default pipeline requires Fresco to have been initialized.
			imagePipeline = Fresco.getImagePipeline();
		} else {
			// One factory per config is kept, so these images do not share the default Fresco pipeline;
			// downsampling is on here.
			synchronized (sConfigPipelines) {
				// Holding the lock makes lookup and creation one step, so two threads asking for
				// the same config get the same pipeline.
				imagePipeline = sConfigPipelines.get(bmpConfig);
				if (imagePipeline == null) {
					// The application context keeps the long-lived cached pipeline from holding on
					// to the caller's context.
					ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
							.setBitmapsConfig(bmpConfig)
							.setDownsampleEnabled(true)
							.build();
					ImagePipelineFactory factory = new ImagePipelineFactory(config);
					imagePipeline = factory.getImagePipeline();
					sConfigPipelines.put(bmpConfig, imagePipeline);
				}
			}
		}

		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource((Uri.parse(url)));
		// Only AllTypeBitmp adds preview-frame decoding; null or CloseableBitmap keep the default
		// decode options.
		if (bmpType != null && bmpType == FrescoBitmapType.AllTypeBitmp)
			builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build());

		// Both sizes must be positive: 300 by 200 resizes, while 300 by 0 or the default 0 by 0
		// decodes at full size.
		if (resizeWidth > 0 && resizeHeight > 0) {
			ResizeOptions resizeOptions = new ResizeOptions(resizeWidth, resizeHeight);
			builder.setResizeOptions(resizeOptions);
		}
		imageRequest = builder.build();
		// With no callback there is nothing to deliver, so the image is only fetched into the disk
		// cache and dataSubscriber stays unused.
		if (callback == null) {
			imagePipeline.prefetchToDiskCache(imageRequest, context);
		} else {
			dataSource =
					imagePipeline.fetchDecodedImage(imageRequest, context.getApplicationContext());
			// The UI-thread executor runs the subscriber on the main thread, at once if already
			// there; otherwise CallerThreadExecutor runs it on whatever thread delivers the
			// result, which need not be the main thread.
			if (excutor != null && excutor == FrescoExcutor.UiThreadImmediateExecutorServiceIns) {
				dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
			} else {
				dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
			}
		}
	}

	/**
	 * Controller that always autoplays animations, with optional tap-to-retry and resizing.
	 */
	private static DraweeController buildController(SimpleDraweeView draweeView, Uri url, boolean canRetry, ResizeOptions resizeOptions) {
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setUri(url)
				.setAutoPlayAnimations(true)
				.setTapToRetryEnabled(canRetry)
				.setOldController(draweeView.getController());

		// The request built here replaces the one setUri made, adding the resize options for the
		// same Uri.
		if (resizeOptions != null)
			builder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(url).setResizeOptions(resizeOptions).build());
		return builder.build();
	}

	/**
	 * Like buildController without resizing, but animation autoplay follows canPlay.
	 */
	private static DraweeController buildSimpleController(SimpleDraweeView draweeView, Uri url, boolean canRetry, boolean canPlay) {
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setUri(url)
				.setAutoPlayAnimations(canPlay)
				.setTapToRetryEnabled(canRetry)
				.setOldController(draweeView.getController())
				.build();
		return draweeController;
	}

	/**
	 * Every request runs a BlurPostProcessor built with 20 and the context, with animation
	 * autoplay off and resizing only when resizeOptions is given.
	 */
	private static DraweeController buildPostprocessedController(Context context, SimpleDraweeView draweeView, Uri url, boolean canRetry, ResizeOptions resizeOptions) {
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setUri(url)
				.setAutoPlayAnimations(false)
				.setTapToRetryEnabled(canRetry)
				.setOldController(draweeView.getController());

		ImageRequest request;
		if (resizeOptions == null) {
			request = ImageRequestBuilder.newBuilderWithSource(url)
					.setPostprocessor(new BlurPostProcessor(20, context))
					.build();
		} else {
			request = ImageRequestBuilder.newBuilderWithSource(url)
					.setPostprocessor(new BlurPostProcessor(20, context))
					.setResizeOptions(resizeOptions)
					.build();
		}
		builder.setImageRequest(request);
		return builder.build();
	}

	public static void setImage(SimpleDraweeView draweeView, String url) {
		setImageResized(draweeView, url, null);
	}

	public static void setImageResized(SimpleDraweeView draweeView, String url, ResizeOptions resizeOptions) {
		// Unlike setImageString, this path always decodes as a static image, through
		// buildResizedController.
		Uri imgUri = Uri.parse(ConvertUtils.asString(url));
		DraweeController draweeController = buildResizedController(draweeView,
				imgUri,
				resizeOptions);
		draweeView.setController(draweeController);
	}

	/**
	 * Builds its own request so decoding can force a static image, showing an animated source as a
	 * single still frame; resize options apply only when non-null.
	 */
	private static DraweeController buildResizedController(SimpleDraweeView draweeView, Uri url, ResizeOptions resizeOptions) {
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setUri(url)
				.setOldController(draweeView.getController());

		ImageRequestBuilder  imgBulder = ImageRequestBuilder.newBuilderWithSource(url);
		if (resizeOptions != null)
			imgBulder.setResizeOptions(resizeOptions).build();

		ImageDecodeOptions decodOptions = new ImageDecodeOptionsBuilder()
				.setForceStaticImage(true)
				.build();

		imgBulder.setImageDecodeOptions(decodOptions);
		// This request, carrying the decode options, replaces the plain one setUri set.
		builder.setImageRequest(imgBulder.build());
		return builder.build();
	}

	public static void setImageUri(SimpleDraweeView draweeView, Uri uri) {
		// No tap-to-retry and no resizing; animations autoplay through buildController.
		setImageUriWithTapRetry(draweeView, uri, false);
	}

	public static void setImageUriWithTapRetry(SimpleDraweeView draweeView, Uri uri, boolean canRetry) {
		DraweeController draweeController = buildController(draweeView,
				uri,
				canRetry,
				null);
		draweeView.setController(draweeController);
	}

	public static void setImageUriWithOptions(SimpleDraweeView draweeView, Uri uri, boolean canRetry, boolean canPlay) {

		// Unlike setImageUriWithTapRetry, canPlay decides whether animations start on their own.
		DraweeController draweeController = buildSimpleController(draweeView,
				uri,
				canRetry,
				canPlay);
		draweeView.setController(draweeController);
	}

	public static void setImageString(SimpleDraweeView draweeView, String url) {
		setImageStringWithRetry(draweeView, url, false, null);
	}

	public static void setImageStringResized(SimpleDraweeView draweeView, String url, ResizeOptions options) {
		setImageStringWithRetry(draweeView, url, false, options);
	}

	/**
	 * options of null means no resizing; animations always autoplay.
	 */
	public static void setImageStringWithRetry(SimpleDraweeView draweeView, String url, boolean canRetry, ResizeOptions options) {
		DraweeController draweeController = buildController(draweeView,
				Uri.parse(ConvertUtils.asString(url)),
				canRetry,
				options);
		draweeView.setController(draweeController);
	}

	public static void setLocalFileImage(SimpleDraweeView draweeView, String filePath) {
		setLocalFileImageWithRetry(draweeView, filePath, false);
	}

	public static void setLocalFileImageWithRetry(SimpleDraweeView draweeView, String filePath, boolean canRetry) {
		final File file = new File(ConvertUtils.asString(filePath));
		DraweeController draweeController = buildController(draweeView,
				Uri.fromFile(file),
				canRetry,
				null);
		draweeView.setController(draweeController);
	}

	public static void setImageAuto(SimpleDraweeView draweeView, String path) {
		setImageAutoResized(draweeView, path, null);
	}

	public static void setImageAutoResized(SimpleDraweeView draweeView, String path, ResizeOptions resizeOptions) {
		// A path starting with http, which covers https, loads from the network with
		// resizeOptions; any other path, such as /sdcard/a.jpg, loads as a local file and
		// resizeOptions is not passed on.
		if (ConvertUtils.asString(path).startsWith("http")) {
			setImageStringResized(draweeView, path, resizeOptions);
		} else {
			setLocalFileImage(draweeView, path);
		}
	}

	/**
	 * 加载高斯模糊及裁剪操作使用
	 */
	public static void setImageAutoWithContext(Context context, SimpleDraweeView draweeView, String path, ResizeOptions resizeOptions) {
		// Same http test as setImageAutoResized, but both branches blur, and resizeOptions reaches
		// local files too.
		if (ConvertUtils.asString(path).startsWith("http")) {
			DraweeController draweeController = buildPostprocessedController(context, draweeView,
					Uri.parse(ConvertUtils.asString(path)),
					false,
					resizeOptions);
			draweeView.setController(draweeController);
		} else {
			final File file = new File(ConvertUtils.asString(path));
			DraweeController draweeController = buildPostprocessedController(context, draweeView,
					Uri.fromFile(file),
					false,
					resizeOptions);
			draweeView.setController(draweeController);
		}
	}

	public static void setImageWithScheme(SimpleDraweeView draweeView, String path, URIScheme scheme) {
		try {
			// A null scheme throws on toString; the exception is caught and printed, and the view
			// keeps its previous controller.
			Uri uri = new Uri.Builder()
					.scheme(scheme.toString())
					.path(ConvertUtils.asString(path))
					.build();
			setImageUriWithTapRetry(draweeView, uri, false);
			Logger.log("urischeme name=" + scheme.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setImageWithSchemeAndRetry(SimpleDraweeView draweeView, String path, URIScheme scheme,boolean canPlay) {
		try {
			Uri uri = new Uri.Builder()
					.scheme(scheme.toString())
					.path(ConvertUtils.asString(path))
					.build();
			// Same Uri as setImageWithScheme, but animation autoplay follows canPlay.
			setImageUriWithOptions(draweeView, uri, false,canPlay);
			Logger.log("urischeme name=" + scheme.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the executor submitFetch subscribes with; null behaves as CallerThreadExecutorIns.
	 */
	public enum FrescoExcutor {
		CallerThreadExecutorIns,//请注意UI线程
		UiThreadImmediateExecutorServiceIns;
	}

	/**
	 * Chooses decode options in submitFetch; null behaves as CloseableBitmap.
	 */
	public enum FrescoBitmapType {
		CloseableBitmap,          //实际Bitmap
		AllTypeBitmp;            //包含gif
	}

	public enum URIScheme {
		HTTP_SCHEME("http"),
		LOCAL_FILE_SCHEME("file"),
		LOCAL_ASSET_SCHEME("asset"),
		LOCAL_RESOURCE_SCHEME("res");
		/**
		 * Scheme text returned by toString, which the scheme setters use as the Uri scheme.
		 */
		private String uriTheme;

		URIScheme(String theme) {
			uriTheme = theme;
		}

		@Override
		public String toString() {
			return String.valueOf(uriTheme);
		}
	}

	// The names under which the screens call the loaders above.

	public static void loadImage(SimpleDraweeView draweeView, String url) {
		setImageAuto(draweeView, url);
	}

	public static void loadImage(SimpleDraweeView draweeView, String url, ResizeOptions resizeOptions) {
		// Same as loadResizedImage; both resize network images only.
		setImageAutoResized(draweeView, url, resizeOptions);
	}

	public static void loadResizedImage(SimpleDraweeView draweeView, String url, ResizeOptions resizeOptions) {
		setImageAutoResized(draweeView, url, resizeOptions);
	}

	public static void displayImage(SimpleDraweeView draweeView, String url) {
		setImageAuto(draweeView, url);
	}

	public static void setImageUrl(SimpleDraweeView draweeView, String url) {
		setImageAuto(draweeView, url);
	}

	public static void showImage(SimpleDraweeView draweeView, String url) {
		setImageAuto(draweeView, url);
	}

	public static void loadAvatar(SimpleDraweeView draweeView, String url) {
		setImageAuto(draweeView, url);
	}

	public static void loadBlurImage(Context context, SimpleDraweeView draweeView, String path, ResizeOptions resizeOptions) {
		// Same as loadBlurred; both blur network and local images.
		setImageAutoWithContext(context, draweeView, path, resizeOptions);
	}

	public static void loadBlurred(Context context, SimpleDraweeView draweeView, String path, ResizeOptions resizeOptions) {
		setImageAutoWithContext(context, draweeView, path, resizeOptions);
	}
}
