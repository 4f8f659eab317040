package com.lorleria.mvpowerlibrary.wrapper;

import com.sensetime.sensear.detectResult.SenseArDetectResult;

/**
 * GL resources released in onPauseGLResource are created again in onResumeGLResource.
 */
public interface MVEBufferTextureRender {
	/**
	 * Rotation codes count 90-degree clockwise steps, not degrees: 270 degrees is 3.
	 */
	int CLOCKWISE_ROTATE_0 = 0;
	int CLOCKWISE_ROTATE_90 = 1;
	int CLOCKWISE_ROTATE_180 = 2;
	int CLOCKWISE_ROTATE_270 = 3;


	/**
	 * 客户把buffer交给sdk去渲染
	 * @param mWidth 图像buffer的宽
	 * @param mHeight 图像buffer的高
	 * @param buffer 需要进行绘制的buffer
	 * @param rotate 渲染前需要经过的旋转
	 * @param cameraPosition 摄像头位置
	 * @param mirror 是否需要渲染时左右翻转
	 * @param textures 根据客户需要自己决定这里的参数
	 * @param senseArDetectResult 为人脸检测结果
	 * @return 返回渲染后的buffer的texture id
	 */
	int doRender(int mWidth, int mHeight,  byte[] buffer, int rotate,
						int cameraPosition, boolean mirror, int[] textures, SenseArDetectResult senseArDetectResult);

	/**
	 * Rotates the input image buffer into the output buffer.
	 */
	void imageRotate(byte[]input,byte[]output,int width,int height,int rotate);

	/**
	 * Called when the GL resources should be released.
	 */
	void onPauseGLResource();

	/**
	 * Called when the GL resources (program, texture, framebuffer) should be created.
	 */
	void onResumeGLResource();
}
