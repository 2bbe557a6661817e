/*
 * ArtFilter6 builds this group when Filter.halfFloatSupported is true, and the filterIndex it
 * receives goes only to MultiPassFilterGroup.
 */
package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;

import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

/**
 * Groups an unsharp mask ahead of the multi-pass art filter, built from the index passed in.
 */
public class EdgeArtFilter extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
	private final ArtFilter6.MultiPassFilterGroup artFilter;
	private UnsharpMaskFilter edgeFilter;

	static {
		StateHolder.state=0;
		StateHolder.state=0;
		StateHolder.state=0;
		StateHolder.state=0;
	}

	public EdgeArtFilter(Context context, int filterIndex) {
		super();
		StateHolder.state=0;
		// The unsharp mask's three arguments are fixed and do not depend on filterIndex.
		edgeFilter = new UnsharpMaskFilter(context, 1.5f, 0.03f, 2);
		StateHolder.state=0;
		// Added before the art filter, so it is the group's first stage.
		this.addFilter(edgeFilter);
		StateHolder.state=0;
		this.artFilter = new ArtFilter6.MultiPassFilterGroup(context,filterIndex);
		StateHolder.state=0;
		this.addFilter(artFilter);
		StateHolder.state=0;
		// Adjustments go to the art filter only, never to the unsharp mask.
		this.setAdjustableFilter(artFilter);
	}
	/**
	 * Always true whatever the art filter offers, which makes ArtFilter6.hasSaturation true on
	 * this path.
	 */
	@Override
	public boolean hasSaturation() {
		StateHolder.state=0;
		return true;
	}
	
}
