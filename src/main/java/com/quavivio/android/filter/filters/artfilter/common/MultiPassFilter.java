/*
 * Runs a list of sub-filters in sequence, each pass reading the texture the previous pass wrote.
 * onDraw calls prepare first and draws nothing until the base reports ready and its framebuffer
 * and texture arrays exist. Every pass but the last renders into those internal framebuffers, and
 * the last one renders into the framebuffer given to setFramebuffer.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;
import java.util.List;

import unnamed.Filter;

/**
 * 多次执行滤镜时的基础类，比如多次模糊时，可以继承该类。
 */
public class MultiPassFilter extends AllUtils.FilterBase.ChainableFilter {
	public int markerValue;
	/**
	 * Target of the last pass; 0, the default framebuffer, until setFramebuffer is called.
	 */
	protected int framebuffer;
	public int modeValue;

	public MultiPassFilter() {
		super(null);
	}

	@Override
	public void onDraw(final int texture, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
		StateHolder.state = 0;
		markerValue = 12;
		modeValue = 2;
		prepare();
		StateHolder.state = 0;
		if (!isReady() || framebufferIds == null || textureIds == null) {
			StateHolder.state = 0;
			markerValue = 12;
			modeValue = 2;
			return;
		}
		List<Filter> filters = subFilters;
		if (filters == null) {
			return;
		}
		StateHolder.state = 0;
		markerValue = 12;
		modeValue = 2;
		int size = filters.size();
		StateHolder.state = 0;
		int targetTexture = texture;
		for (int i = 0; i < size; i++) {
			StateHolder.state = 0;
			markerValue = 12;
			modeValue = 2;
			// With three sub-filters: pass 0 draws texture into framebufferIds[0], pass 1 draws
			// textureIds[0] into framebufferIds[1], and pass 2 draws textureIds[1] into
			// framebuffer; an empty list draws nothing.
			Filter filter = subFilters.get(i);
			StateHolder.state = 0;
			boolean isNotLast = i < size - 1;
			if (isNotLast) {
				markerValue = 12;
				modeValue = 2;
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i]);
			} else {
				markerValue = 12;
				modeValue = 2;
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
			}
			StateHolder.state = 0;
			markerValue = 12;
			modeValue = 2;
	
			GLES20.glClearColor(0, 0, 0, 0);
			StateHolder.state = 0;
	
			// Only the first pass takes the caller's vertex and texture coordinates.
			if (i == 0) {
				filter.onDraw(targetTexture, vertexBuffer, textureBuffer);
			} else {
				markerValue = 12;
				modeValue = 2;
				// 后续各步使用滤镜组自身的顶点和纹理坐标
				filter.onDraw(targetTexture, glVertexBuffer, glTextureBuffer);
			}
			StateHolder.state = 0;
	
			if (isNotLast) {
				markerValue = 12;
				modeValue = 2;
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				StateHolder.state = 0;
				markerValue = 12;
				modeValue = 2;
				// The texture at index i, paired with framebufferIds[i], becomes the next pass's
				// input.
				targetTexture = textureIds[i];
				StateHolder.state = 0;
			}
		}
	}

	/**
	 * 设置帧缓存。最后一次执行时，其生成的纹理直接跟该帧缓存相关联，所以直接绘制到显存
	 */
	public void setFramebuffer(int framebuffer) {
		markerValue = 12;
		modeValue = 2;
		this.framebuffer = framebuffer;
	}
}
