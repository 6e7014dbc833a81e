/*
 * Stand-in for eightbitlab.com.blurview.RenderScriptBlur of the BlurView library, which no registry
 * serves: the blur that BlurView applies, done in plain Java (three box-blur passes each way, close
 * to a Gaussian blur) instead of RenderScript.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur {

    private static final int PASSES = 3;

    private final boolean canModifyBitmap;

    /**
     * @param canModifyBitmap true to blur the given bitmap in place, false to blur a copy
     */
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
        this.canModifyBitmap = canModifyBitmap;
    }

    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        Bitmap out = canModifyBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int radius = Math.round(blurRadius);
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, temp, width, height, radius, true);
            boxBlur(temp, pixels, width, height, radius, false);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Each pixel becomes the mean of the 2 * radius + 1 pixels around it along a row or a column. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean alongRows) {
        int lines = alongRows ? height : width;
        int length = alongRows ? width : height;
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int color = src[alongRows ? line * width + j : j * width + line];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                dst[alongRows ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
