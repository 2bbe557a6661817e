/*
 * Renders a layered image effect with OpenGL ES 2.0 by drawing several shader passes into
 * offscreen framebuffers and then combining them. Each frame, ArtCoalFilter.onDraw draws
 * compoFilter into the first target. It then draws the saturation Filter9 over the same input into
 * the second target, and Filter10 merges the two into the output target. A plain Filter copies
 * that result to Filter.currentFramebuffer, or to framebuffer 0. CompoFilter1 groups the contrast
 * Filter1, an unsharp mask and CompoFilter2, whose blur, tone, blend and lookup passes end in the
 * framebuffer array passed down through setTargetFramebuffers. onInit and onOutputSizeChanged must
 * run on the GL thread before onDraw, because onOutputSizeChanged hands the target arrays to
 * createFramebuffers and onDraw binds them, while destroy deletes them and sets the arrays to
 * null.
 */
package com.quavivio.android.filter.filters.artfilter10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Top-level group that owns compoFilter, filter9, filter10 and passthroughFilter and the first,
 * second and output target pairs they draw into. It calls its children's lifecycle methods itself
 * and never adds them with addFilter; only filter9 is registered, and only as the adjustable
 * filter.
 */
public class ArtCoalFilter extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {

  /**
   * Adds three filters with addFilter in the order contrast, sharpen, CompoFilter2. Beyond the
   * inherited group behaviour it only adds setTargetFramebuffers, so the outer filter can aim
   * CompoFilter2's last pass at its own first target.
   */
  public static class CompoFilter1 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    private UnsharpMaskFilter sharpenFilter;
    private final CompoFilter2 coalFilter;
    private final Filter1 contrastFilter;

    /**
     * Each child is built before it is passed to addFilter or setAdjustableFilter, and the three
     * addFilter calls set the group order contrast, sharpen, coal.
     */
    public CompoFilter1(Context context) {
      StateHolder.state = 0 ;
      this.contrastFilter = new Filter1(context);
      StateHolder.state = 0 ;
      addFilter(this.contrastFilter);
      StateHolder.state = 0 ;
      // contrastFilter becomes this group's adjustable filter; it is the Filter1 whose setContrast
      // and setSaturation turn progress values into its shader uniforms.
      setAdjustableFilter(this.contrastFilter);
      StateHolder.state = 0 ;
      this.sharpenFilter = new UnsharpMaskFilter(context, 2.0F, 0.03F, 1);
      StateHolder.state = 0 ;
      addFilter(this.sharpenFilter);
      StateHolder.state = 0 ;
      // Added last. Its own draw ends by binding the framebuffer stored through
      // setTargetFramebuffers, so that array must be set before this group draws.
      this.coalFilter = new CompoFilter2(context);
      StateHolder.state = 0 ;
      addFilter(this.coalFilter);
    }

    /**
     * Forwards the array reference unchanged. CompoFilter2 keeps this same array object and reads
     * index 0 when it draws, so a change to that element is seen on the next frame.
     */
    public void setTargetFramebuffers(int[] framebuffers) {
      StateHolder.state = 0 ;
      if (this.coalFilter != null) {
        StateHolder.state = 0 ;
        this.coalFilter.setTargetFramebuffers(framebuffers);
        StateHolder.state = 0 ;
      }
    }
  }

  /**
   * This sub-filter runs four passes. blurFilter draws into the blur target and toneFilter into
   * the tone target; blendFilter combines both into the blend target; lookupFilter then applies
   * the lookup table into the framebuffer given by setTargetFramebuffers. It owns the three
   * framebuffer and texture pairs, which are created in onOutputSizeChanged and deleted in
   * destroy.
   */
  public static class CompoFilter2 extends Filter {
    /**
     * Offscreen targets for the blur, tone and blend passes, each pair holding one framebuffer and
     * one texture at index 0. They start as { -1 }, are passed to createFramebuffers in
     * onOutputSizeChanged, and destroy sets them to null.
     */
    private int[] blurFramebuffers = { -1 };
    private int[] blurTextures = { -1 };
    private int[] toneFramebuffers = { -1 };
    private int[] toneTextures = { -1 };
    private int[] blendFramebuffers = { -1 };
    private int[] blendTextures = { -1 };
    /**
     * Final pass: draws the blend result together with a lookup image decoded from
     * R.drawable.artfilter_rcoal.
     */
    private final ArtCoalFilter.WaterLookupFilter lookupFilter;
    private MultiPassFilter blurFilter;
    private com.quavivio.android.filter.filters.artfilter.common.Filter9 blendFilter;
    private ToneFilter toneFilter;

    /**
     * Null until setTargetFramebuffers is called; onDraw reads index 0 as the framebuffer for the
     * lookup pass.
     */
    private int[] targetFramebuffers;

    public CompoFilter2(Context context) {
      // The vertex shader passes position and texture coordinates straight through, and the
      // fragment shader samples inputImageTexture unchanged.
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
          "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // A MultiPassFilter from FilterGroupFactory.create. onDraw points it at the blur target with
      // setFramebuffer before drawing it.
      this.blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0F);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.toneFilter = new ToneFilter(context, -4.0F, 1.0F);
      StateHolder.state = 0 ;
      this.blendFilter = new com.quavivio.android.filter.filters.artfilter.common.Filter9(context);
      StateHolder.state = 0 ;
      // Constructing the lookup filter decodes the resource bitmap on the calling thread;
      // setLookupBitmap decides when that bitmap reaches GL.
      this.lookupFilter = new ArtCoalFilter.WaterLookupFilter(context, R.drawable.artfilter_rcoal);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
    }

    /**
     * Releases the four children first, each behind a null check, and then deletes the three
     * target pairs. The child fields are left set, which onDestroy depends on.
     */
    @Override
    public void destroy() {
      StateHolder.state = 0 ;
      super.destroy();
      StateHolder.state = 0 ;
      if (this.blurFilter != null) {
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
        this.blurFilter.destroy();
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      if (this.toneFilter != null) {
        StateHolder.state = 0 ;
        this.toneFilter.destroy();
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      if (this.blendFilter != null) {
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
        this.blendFilter.destroy();
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      if (this.lookupFilter != null) {
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
        this.lookupFilter.destroy();
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      // Each array is set to null after its delete, so a second destroy call skips the
      // delete.
      if (this.blurTextures != null) {
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
        GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
        StateHolder.state = 0 ;
        this.blurTextures = null;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      if (this.blurFramebuffers != null) {
        StateHolder.state = 0 ;
        GalleryApplication.aa = 1 ;
        StateHolder.state = 0 ;
        GalleryApplication.bb = 1 ;
        StateHolder.state = 0 ;
        GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
        StateHolder.state = 0 ;
        this.blurFramebuffers = null;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      if (this.toneTextures != null) {
        StateHolder.state = 0 ;
        GLES20.glDeleteTextures(this.toneTextures.length, this.toneTextures, 0);
        StateHolder.state = 0 ;
        this.toneTextures = null;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      if (this.toneFramebuffers != null) {
        StateHolder.state = 0 ;
        GLES20.glDeleteFramebuffers(this.toneFramebuffers.length, this.toneFramebuffers, 0);
        StateHolder.state = 0 ;
        this.toneFramebuffers = null;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      if (this.blendTextures != null) {
        StateHolder.state = 0 ;
        GLES20.glDeleteTextures(this.blendTextures.length, this.blendTextures, 0);
        StateHolder.state = 0 ;
        this.blendTextures = null;
        StateHolder.state = 0 ;
      }
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      if (this.blendFramebuffers != null) {
        StateHolder.state = 0 ;
        GLES20.glDeleteFramebuffers(this.blendFramebuffers.length, this.blendFramebuffers, 0);
        StateHolder.state = 0 ;
        this.blendFramebuffers = null;
        StateHolder.state = 0 ;
      }
    }

    /**
     * Forwards onDestroy to the four children after the base class, in the same order they draw.
     */
    @Override
    public void onDestroy() {
      StateHolder.state = 0 ;
      super.onDestroy();
      StateHolder.state = 0 ;
      // There are no null checks here, so all four sub-filters must still be set; destroy
      // does not clear them.
      this.blurFilter.onDestroy();
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.toneFilter.onDestroy();
      StateHolder.state = 0 ;
      this.blendFilter.onDestroy();
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.lookupFilter.onDestroy();
      StateHolder.state = 0 ;
    }

    /**
     * Runs four passes per frame. Blur and tone both read the group's input texture, blend reads
     * both of their textures, and lookup reads the blend texture and writes to
     * targetFramebuffers[0]. Framebuffer 0 is bound again after every pass. onOutputSizeChanged
     * must have run first, because the target arrays are read at index 0 with no check.
     */
    @Override
    public void onDraw(int inputTextureID, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // Each pass starts from a cleared color and depth target.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
      StateHolder.state = 0 ;
      // The viewport is the stored output size, the same width and height passed to
      // createFramebuffers, so the pass covers the whole target texture.
      GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
      StateHolder.state = 0 ;
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      StateHolder.state = 0 ;
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      StateHolder.state = 0 ;
      // blurFilter is given the same framebuffer that was just bound as its target.
      this.blurFilter.setFramebuffer(this.blurFramebuffers[0]);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // Draws the untouched input into blurTextures[0], which the blend pass later takes as its
      // second texture.
      this.blurFilter.onDraw(inputTextureID, cubeBuffer, textureBuffer);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      StateHolder.state = 0 ;
      // Tone pass target, cleared and sized the same way as the blur target.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.toneFramebuffers[0]);
      StateHolder.state = 0 ;
      GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      StateHolder.state = 0 ;
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      StateHolder.state = 0 ;
      // This reads inputTextureID, not the blur output, so it does not depend on the blurFilter
      // pass.
      this.toneFilter.onDraw(inputTextureID, cubeBuffer, textureBuffer);
      StateHolder.state = 0 ;
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blendFramebuffers[0]);
      StateHolder.state = 0 ;
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      StateHolder.state = 0 ;
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // The blend pass takes the blur result through setSecondTexture and the tone result through
      // onDraw, so both passes above must have written their targets this frame. No glViewport is
      // called here, so the full output size set for the tone pass still applies.
      this.blendFilter.setSecondTexture(this.blurTextures[0], rotation, flipHorizontal, flipVertical);
      StateHolder.state = 0 ;
      // toneTextures[0] is the main input here, and the result lands in blendTextures[0] for the
      // lookup pass.
      this.blendFilter.onDraw(this.toneTextures[0], cubeBuffer, textureBuffer);
      StateHolder.state = 0 ;
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      StateHolder.state = 0 ;
      // targetFramebuffers is ArtCoalFilter's firstFramebuffers, passed through CompoFilter1. It
      // must be set through setTargetFramebuffers before the first draw, or this index throws
      // NullPointerException. There is no glClear for this target here; ArtCoalFilter clears
      // that framebuffer just before it draws compoFilter.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffers[0]);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
      StateHolder.state = 0 ;
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // Only this pass writes outside CompoFilter2's own targets; the three earlier results stay
      // in its private textures.
      this.lookupFilter.onDraw(this.blendTextures[0], cubeBuffer, textureBuffer);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Initialises the base program and then the four children in the same order they draw. Every
     * call here uses GL, so it needs a current context on the calling thread.
     */
    @Override
    public void onInit() {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      super.onInit();
      StateHolder.state = 0 ;
      this.blurFilter.onInit();
      StateHolder.state = 0 ;
      this.toneFilter.onInit();
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.blendFilter.onInit();
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.lookupFilter.onInit();
    }

    /**
     * Gives the new size to the base class and each child, then creates all three target pairs at
     * that size. This must run before the first onDraw, because onDraw binds index 0 of these
     * arrays.
     */
    @Override
    public void onOutputSizeChanged(int outputWidth, int outputHeight) {
      super.onOutputSizeChanged(outputWidth, outputHeight);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.blurFilter.onOutputSizeChanged(outputWidth, outputHeight);
      StateHolder.state = 0 ;
      this.toneFilter.onOutputSizeChanged(outputWidth, outputHeight);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.blendFilter.onOutputSizeChanged(outputWidth, outputHeight);
      StateHolder.state = 0 ;
      this.lookupFilter.onOutputSizeChanged(outputWidth, outputHeight);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      // Only the blur target passes Filter.halfFloatSupported to createFramebuffers; the tone and
      // blend targets use the overload without that flag.
      AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, this.blurFramebuffers, this.blurTextures, Filter.halfFloatSupported);
      StateHolder.state = 0 ;
      AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, this.toneFramebuffers, this.toneTextures);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, this.blendFramebuffers, this.blendTextures);
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
    }

    /**
     * Stores the caller's array itself, not a copy. ArtCoalFilter.onDraw calls this through
     * CompoFilter1 on every draw, before drawing compoFilter.
     */
    public void setTargetFramebuffers(int[] framebuffers) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      targetFramebuffers = framebuffers;
    }

  }

  /**
   * This sub-filter applies contrast and saturation. Contrast comes from setContrast in 0.4 to
   * 1.6 and starts at 1.6, the top of that range. Saturation comes from setSaturation in 0.0 to 2.0
   * and starts at 1.0, its midpoint.
   */
  public static class Filter1 extends Filter.SubFilter {

    /**
     * The uniform locations are filled in onInit. contrast and saturation hold the current mapped
     * values that onDrawArraysPre uploads.
     */
    private int contrastLocation;
    private float saturation = 1.0F;
    private int saturationLocation;
    private Bitmap bitmap;
    public int textureId = -1;

    private static String fragmentShaderSource;
    private int unusedLocation;
    private float contrast = 1.6F;

    static {
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // Loaded once, when the class is first initialised, through the application object, so
      // GalleryApplication.getApplication() must already return it by then. Every Filter1 instance
      // shares this source.
      fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    /**
     * Pairs the pass-through vertex shader with the loaded fragment source; the static block has
     * already run by the time this constructor executes.
     */
    public Filter1(Context context) {
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    @Override
    protected void onDrawArraysPre() {
      super.onDrawArraysPre();
      StateHolder.state = 0 ;
      // Both uniforms are uploaded on every draw, so values set through setContrast or
      // setSaturation apply at the next frame without re-initialising.
      GLES20.glUniform1f(this.saturationLocation, this.saturation);
      StateHolder.state = 0 ;
      GLES20.glUniform1f(contrastLocation, contrast);
      StateHolder.state = 0 ;
    }

    @Override
    public void onInit() {
      // super.onInit comes before the getProgram lookups of u_Saturation and u_Contrast. If a name
      // is missing from the shader, glGetUniformLocation returns -1 and GL ignores the matching
      // glUniform1f call.
      super.onInit();
      StateHolder.state = 0 ;
      this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
      StateHolder.state = 0 ;
      contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
      StateHolder.state = 0 ;
    }

    @Override
    public void onDraw(int inputTextureID, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
      super.onDraw(inputTextureID, cubeBuffer, textureBuffer);
    }

    /**
     * Both getters return the mapped float values, not the progress integers passed to the
     * setters.
     */
    @Override
    public float getContrast() {
      return contrast;
    }

    @Override
    public float getSaturation() {
      return saturation;
    }

    @Override
    public void setContrast(int progress) {
      this.contrast = toRange(progress, 0.4F, 1.6F);
    }

    @Override
    public void setSaturation(int progress) {
      this.saturation = toRange(progress, 0.0F, 2.0F);
    }
  }

  /**
   * This nested Filter9 is a different class from the common Filter9 used for the blend pass in
   * CompoFilter2. It only sets saturation, mapped by setSaturation into 0.0 to 2.0, starting at 1.0.
   */
  public static class Filter9 extends Filter.SubFilter {

    /**
     * Holds saturation only; this class has no contrast state or uniform.
     */
    private int saturationLocation;
    private float saturation = 1.0F;

    private static String fragmentShaderSource;

    static {
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // Loaded once when the class is initialised and shared by every instance, like Filter1's
      // source.
      fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    public Filter9(Context context) {
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
    }

    @Override
    protected void onDrawArraysPre() {
      super.onDrawArraysPre();
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // Uploaded on every draw, so a value from setSaturation shows at the next frame.
      GLES20.glUniform1f(this.saturationLocation, this.saturation);
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    @Override
    public void onInit() {
      super.onInit();
      StateHolder.state = 0 ;
      // Queried after super.onInit, so the program it reads from has been set up by then.
      this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    @Override
    public void onDraw(int inputTextureID, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      super.onDraw(inputTextureID, cubeBuffer, textureBuffer);
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    @Override
    public void setSaturation(int progress) {
      // Only setSaturation is overridden here, so a setContrast call on this class goes to the
      // Filter.SubFilter version.
      saturation = toRange(progress, 0.0F, 2.0F);
    }
  }

  /**
   * Draws two textures together: the main input passed to onDraw and a second texture on unit 3
   * for the uniform inputImageTexture2. ArtCoalFilter uses it to merge its first and second
   * targets into the output target.
   */
  public static class Filter10 extends AllUtils.FilterBase {
    private static String fragmentShaderSource;

    static {
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    public Filter10(Context context) {
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
      StateHolder.state = 0 ;
    }

    @Override
    public void setSecondTexture(int textureId, AllUtils.GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
      StateHolder.state = 0 ;
      super.setSecondTexture(textureId, rotation, flipHorizontal, flipVertical);
      StateHolder.state = 0 ;
    }

    @Override
    protected void onDrawArraysPre() {
      StateHolder.state = 0 ;
      // super.onDrawArraysPre is not called; this override only prepares the second texture.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      StateHolder.state = 0 ;
      // textureId here is the field inherited from FilterBase, not the parameter of the same name
      // in onDraw.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      StateHolder.state = 0 ;
      // A sampler uniform takes the texture unit index, so 3 matches GL_TEXTURE3 above; changing
      // one means changing the other.
      GLES20.glUniform1i(texture2Location, 3);
      StateHolder.state = 0 ;
    }

    @Override
    public void onInit() {
      StateHolder.state = 0 ;
      // Builds the program itself instead of calling super.onInit, so changes to FilterBase.onInit
      // do not reach this class. It sets the program, the attribute and uniform locations and the
      // initialized flag directly.
      program = AllUtils.GeometryUtils.createProgram(vertexShader, fragmentShader);
      StateHolder.state = 0 ;
      positionLocation = GLES20.glGetAttribLocation(program, "position");
      StateHolder.state = 0 ;
      inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
      StateHolder.state = 0 ;
      inputTextureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
      StateHolder.state = 0 ;
      initialized = true;
      StateHolder.state = 0 ;
      // Looked up only after the program is created above; the second sampler is named
      // inputImageTexture2 in the shader.
      this.texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // onInitialized runs last, after every location has been stored.
      onInitialized();
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
      StateHolder.state = 0 ;
      super.onDraw(textureId, vertexBuffer, textureBuffer);
      StateHolder.state = 0 ;
    }

    @Override
    public void onDestroy() {
      StateHolder.state = 0 ;
      super.onDestroy();
      StateHolder.state = 0 ;
    }
  }

  /**
   * Draws its input together with a lookup image bound on unit 3 as inputImageTexture2; the
   * constructor takes the image's drawable resource id.
   */
  public static class WaterLookupFilter extends Filter.SubFilter {

    private static String fragmentShaderSource;
    private Bitmap lookupBitmap;
    private int inputTextureLocation;
    public int textureId = -1;

    static {
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    public WaterLookupFilter(Context context, int lookupResourceId) {
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // BitmapFactory.decodeResource returns null when the resource cannot be decoded;
      // setLookupBitmap then leaves lookupBitmap null and queues nothing.
      setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), lookupResourceId));
    }

    @Override
    protected void onDrawArraysPre() {
      // textureId is a public field that starts at -1. Whatever value it holds at draw time is
      // bound on unit 3, matching the uniform value 3 set below.
      super.onDrawArraysPre();
      StateHolder.state = 0 ;
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      StateHolder.state = 0 ;
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      StateHolder.state = 0 ;
      GLES20.glUniform1i(inputTextureLocation, 3);
      StateHolder.state = 0 ;
    }

    @Override
    public void onInit() {
      super.onInit();
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
      // Looked up after super.onInit, under the sampler name inputImageTexture2.
      this.inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
      StateHolder.state = 0 ;
      StateHolder.state = 0 ;
    }

    /**
     * The caller's thread only stores the bitmap. The texture work goes through runOnDraw as a
     * BitmapTextureLoader built with this filter and the bitmap.
     */
    public void setLookupBitmap(Bitmap bitmap) {
      StateHolder.state = 0 ;
      // A recycled bitmap is rejected before anything is stored, so the previous lookupBitmap and
      // textureId stay in place.
      if ((bitmap != null) && (bitmap.isRecycled())) {
        StateHolder.state = 0 ;
        return;
      }
      StateHolder.state = 0 ;
      this.lookupBitmap = bitmap;
      StateHolder.state = 0 ;
      // A null bitmap clears lookupBitmap, but no loader is queued and textureId keeps its old
      // value.
      if (this.lookupBitmap == null) {
        StateHolder.state = 0 ;
        return;
      }
      // the lookup texture is uploaded later on the GL thread
      runOnDraw(new BitmapTextureLoader(this, bitmap));
    }

    @Override
    public void onDraw(int inputTextureID, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
      super.onDraw(inputTextureID, cubeBuffer, textureBuffer);
    }
  }

  /**
   * edgeLevel, shadeLevel, smoothLevel and toneLevel are static, so one value is shared by every
   * ArtCoalFilter instance.
   */
  public static int edgeLevel = 3;
  /**
   * The first pair holds compoFilter's result, the second pair filter9's and the output pair
   * filter10's merge. Each array starts as { -1 }, is passed to createFramebuffers in
   * onOutputSizeChanged, and destroy sets it to null.
   */
  private int[] firstFramebuffers = { -1 };
  int hueLevel = 3;
  String hueShader = "";
  private int[] secondFramebuffers = { -1 };
  int blurLevel = 3;
  String blurShader = "";
  private int[] secondTextures = { -1 };
  private int[] firstTextures = { -1 };
  int grainLevel = 3;
  String grainShader = "";
  public static int shadeLevel = 3;
  int glowLevel = 3;
  String glowShader = "";
  public static int smoothLevel = 3;
  public static int toneLevel = 3;
  private int[] outputTextures = { -1 };
  /**
   * Children driven directly from this class's lifecycle methods; none is added with addFilter.
   */
  private CompoFilter1 compoFilter;
  private Filter9 filter9;
  private Filter10 filter10;
  private Filter passthroughFilter;

  private int[] outputFramebuffers = { -1 };

  /**
   * Builds the children. filter9 is registered as the adjustable filter before the starting
   * progress values, 50 for saturation and 49 for contrast, are applied through the inherited
   * setters.
   */
  public ArtCoalFilter(Context context) {
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.compoFilter = new CompoFilter1(context);
    StateHolder.state = 0 ;
    this.filter9 = new Filter9(context);
    StateHolder.state = 0 ;
    setAdjustableFilter(this.filter9);
    StateHolder.state = 0 ;
    setSaturation(50);
    StateHolder.state = 0 ;
    setContrast(49);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.filter10 = new Filter10(context);
    StateHolder.state = 0 ;
    // A plain Filter, used only in the last step of onDraw to copy outputTextures[0] to the final
    // destination.
    this.passthroughFilter = new Filter();
    StateHolder.state = 0 ;
  }

  @Override
  public boolean hasContrast() {
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    return false;
  }

  @Override
  public void onInit() {
    StateHolder.state = 0 ;
    super.onInit();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.compoFilter.onInit();
    StateHolder.state = 0 ;
    this.filter9.onInit();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.filter10.onInit();
    StateHolder.state = 0 ;
    this.passthroughFilter.onInit();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
  }

  @Override
  public void destroy() {
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    super.destroy();
    StateHolder.state = 0 ;
    if (this.compoFilter != null) {
      StateHolder.state = 0 ;
      this.compoFilter.destroy();
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    if (this.filter9 != null) {
      StateHolder.state = 0 ;
      this.filter9.destroy();
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.filter10 != null) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      this.filter10.destroy();
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.passthroughFilter != null) {
      StateHolder.state = 0 ;
      this.passthroughFilter.destroy();
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.firstTextures != null) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);
      StateHolder.state = 0 ;
      this.firstTextures = null;
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.firstFramebuffers != null) {
      StateHolder.state = 0 ;
      GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
      StateHolder.state = 0 ;
      this.firstFramebuffers = null;
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.secondTextures != null) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
      StateHolder.state = 0 ;
      this.secondTextures = null;
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.secondFramebuffers != null) {
      StateHolder.state = 0 ;
      GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
      StateHolder.state = 0 ;
      this.secondFramebuffers = null;
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.outputTextures != null) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glDeleteTextures(this.outputTextures.length, this.outputTextures, 0);
      StateHolder.state = 0 ;
      this.outputTextures = null;
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    if (this.outputFramebuffers != null) {
      StateHolder.state = 0 ;
      GalleryApplication.aa = 1 ;
      StateHolder.state = 0 ;
      GalleryApplication.bb = 1 ;
      StateHolder.state = 0 ;
      GLES20.glDeleteFramebuffers(outputFramebuffers.length, outputFramebuffers, 0);
      StateHolder.state = 0 ;
      this.outputFramebuffers = null;
      StateHolder.state = 0 ;
    }
  }

  @Override
  public boolean hasSaturation() {
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    return true;
  }

  /**
   * Forwards onDestroy after the base class, in the order compoFilter, filter9, filter10,
   * passthroughFilter.
   */
  @Override
  public void onDestroy() {
    StateHolder.state = 0 ;
    // There are no null checks here, so all four children must still be set; destroy
    // leaves these fields in place.
    super.onDestroy();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.compoFilter.onDestroy();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.filter9.onDestroy();
    StateHolder.state = 0 ;
    this.filter10.onDestroy();
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.passthroughFilter.onDestroy();
  }

  @Override
  public void onOutputSizeChanged(int outputWidth, int outputHeight) {
    StateHolder.state = 0 ;
    super.onOutputSizeChanged(outputWidth, outputHeight);
    StateHolder.state = 0 ;
    this.compoFilter.onOutputSizeChanged(outputWidth, outputHeight);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.filter9.onOutputSizeChanged(outputWidth, outputHeight);
    StateHolder.state = 0 ;
    this.filter10.onOutputSizeChanged(outputWidth, outputHeight);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    this.passthroughFilter.onOutputSizeChanged(outputWidth, outputHeight);
    StateHolder.state = 0 ;
    // The output, first and second pairs all use the createFramebuffers overload without the
    // half-float flag.
    AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, outputFramebuffers, outputTextures);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, firstFramebuffers, firstTextures);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    AllUtils.GeometryUtils.createFramebuffers(outputWidth, outputHeight, secondFramebuffers, secondTextures);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
  }

  @Override
  public void onDraw(int inputTextureID, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    StateHolder.state = 0 ;
    // destroy sets these arrays to null, so a draw after release returns here without
    // touching GL. The texture arrays are not checked; they are nulled by the same
    // destroy call.
    if ((firstFramebuffers == null) || (secondFramebuffers == null) || (outputFramebuffers == null)) {
      return;
    }

    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    // Binds, sizes and clears the first target before compoFilter draws, and this is the only
    // clear that target gets in a frame.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebuffers[0]);
    StateHolder.state = 0 ;
    GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
    StateHolder.state = 0 ;
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    StateHolder.state = 0 ;
    // Passed on every draw, so the child always points at this object's current firstFramebuffers
    // array.
    this.compoFilter.setTargetFramebuffers(firstFramebuffers);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    // The third pass reads firstTextures[0] as the result of this pass.
    this.compoFilter.onDraw(inputTextureID, cubeBuffer, textureBuffer);
    StateHolder.state = 0 ;
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    StateHolder.state = 0 ;
    // Second target, prepared the same way as the first.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFramebuffers[0]);
    StateHolder.state = 0 ;
    GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
    StateHolder.state = 0 ;
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    StateHolder.state = 0 ;
    // Reads the original input, not compoFilter's result, and writes into secondTextures[0].
    this.filter9.onDraw(inputTextureID, cubeBuffer, textureBuffer);
    StateHolder.state = 0 ;
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
    StateHolder.state = 0 ;
    GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
    StateHolder.state = 0 ;
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    StateHolder.state = 0 ;
    // filter10 gets two inputs: secondTextures[0] through setSecondTexture and firstTextures[0] through
    // onDraw, so both passes above must finish first.
    this.filter10.setSecondTexture(this.secondTextures[0], rotation, flipHorizontal, flipVertical);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    // The merged result lands in outputTextures[0] for the final copy.
    this.filter10.onDraw(this.firstTextures[0], cubeBuffer, textureBuffer);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    StateHolder.state = 0 ;
    // bind the shared target framebuffer when one is set
    if (Filter.currentFramebuffer[0] != -1) {
      StateHolder.state = 0 ;
      // Filter.currentFramebuffer is a static array on Filter. When its element is -1, framebuffer
      // 0 from the bind above stays current, so the copy goes to the default framebuffer.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
      StateHolder.state = 0 ;
    }
    StateHolder.state = 0 ;
    // The viewport is still the output size set for the output pass, and this destination is not
    // cleared first.
    this.passthroughFilter.onDraw(outputTextures[0], cubeBuffer, textureBuffer);
    StateHolder.state = 0 ;
    GalleryApplication.aa = 1 ;
    StateHolder.state = 0 ;
    GalleryApplication.bb = 1 ;
    StateHolder.state = 0 ;
  }
}
