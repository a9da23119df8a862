/*
 * Loads game bitmaps on demand from Android resources, rescales them to the configured tile size
 * and caches them in a static map shared by all callers. getBitmap returns a cached
 * BitmapDefinition, or on a miss finds the matching BITMAP_REFERENCE entry, decodes its resource
 * through the active game surface view, passes it through resizeBitmap and stores the result. The
 * clear methods dispose definitions and remove them from the cache, so a later getBitmap for the
 * same reference loads it again.
 */
package com.britevo.game.blastro.chicken.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.game.GameGlobals;

import java.util.HashMap;
import java.util.Map;

public class BitmapManager {

    /**
     * A forced collection is requested after every third newly loaded image.
     */
    private static final int GARBAGE_COLLECT_INTERVAL = 3;

    private static Map<Integer, BitmapDefinition> m_bitmapMap = new HashMap<Integer, BitmapDefinition>();
    /**
     * Counts only cache misses that actually loaded an image, and is never reset.
     */
    private static int m_loadedImageCount = 0;

    public static BitmapDefinition getBitmap(int bitmapReference) {

        if (!m_bitmapMap.containsKey(bitmapReference)) {

            // Linear scan of every enum entry; the first entry whose reference matches is the one
            // loaded.
            for (Constants.BITMAP_REFERENCE bitmapRef : Constants.BITMAP_REFERENCE.values()) {

                if (bitmapRef.bitmapReference == bitmapReference) {

                    // Needs GameGlobals.activeGameSurfaceView to be set before the first load.
                    Resources res = GameGlobals.activeGameSurfaceView.getResources();
                    Bitmap bitmap;
                    BitmapDefinition bitmapDefinition;

                    bitmap = BitmapFactory.decodeResource(res, bitmapRef.resourceReference);
                    bitmap = resizeBitmap(bitmap, bitmapRef.sizeTilesIndividually);
                    bitmapDefinition = new BitmapDefinition(bitmap);

                    // Clean-up from time to time
                    m_loadedImageCount++;
                    // E.g. the 3rd, 6th and 9th loads each trigger System.gc().
                    if (m_loadedImageCount % GARBAGE_COLLECT_INTERVAL == 0) {
                        System.gc();
                    }

                    m_bitmapMap.put(bitmapRef.bitmapReference, bitmapDefinition);

                    return bitmapDefinition;
                }
            }

            // Reached only when no enum entry has the requested reference, and nothing is cached
            // in that case.
            throw new IllegalArgumentException("Invalid bitmap reference " + bitmapReference);

        } else {

            return m_bitmapMap.get(bitmapReference);
        }
    }

    // Scales a bitmap drawn with 64 pixel tiles to the configured tile size
    private static Bitmap resizeBitmap(Bitmap bitmap, boolean sizeTilesIndividually) {

        Canvas canvas;
        Paint paint;
        Rect srcRect;
        Rect destRect;
        Bitmap newMap;
        double newWidth;
        double newHeight;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale factor is target tile size over source tile size, e.g. with 64-pixel source
        // tiles and a 48-pixel target, a 256-pixel-wide image becomes 192 wide; the double result
        // is truncated to int below.
        newWidth = width * (double)Constants.BITMAP_TILE_PIXEL_SIZE / Constants.TILE_PIXEL_SIZE;
        newHeight = height * (double)Constants.BITMAP_TILE_PIXEL_SIZE / Constants.TILE_PIXEL_SIZE;

        // Equal widths mean no scaling is needed, and the decoded bitmap is returned unchanged.
        if (width != (int)newWidth) {

            newMap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(newMap);

            paint = new Paint();
            // Filtering smooths the scaled pixels instead of sampling the nearest one.
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            if (sizeTilesIndividually) {

                srcRect = new Rect();
                destRect = new Rect();

                // Only whole source tiles are copied; any leftover strip at the right or bottom
                // stays transparent in the new bitmap.
                int numTilesX = width / Constants.TILE_PIXEL_SIZE;
                int numTilesY = height / Constants.TILE_PIXEL_SIZE;

                for (int x = 0; x < numTilesX; x++) {
                    for (int y = 0; y < numTilesY; y++) {

                        srcRect.left = x * Constants.TILE_PIXEL_SIZE;
                        srcRect.top = y * Constants.TILE_PIXEL_SIZE;
                        srcRect.right = srcRect.left + Constants.TILE_PIXEL_SIZE;
                        srcRect.bottom = srcRect.top + Constants.TILE_PIXEL_SIZE;

                        // Each tile is placed at an exact multiple of the target size, so tile
                        // boundaries line up with the grid that BitmapDefinition divides by.
                        destRect.left = x * Constants.BITMAP_TILE_PIXEL_SIZE;
                        destRect.top = y * Constants.BITMAP_TILE_PIXEL_SIZE;
                        destRect.right = destRect.left + Constants.BITMAP_TILE_PIXEL_SIZE;
                        destRect.bottom = destRect.top + Constants.BITMAP_TILE_PIXEL_SIZE;

                        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                    }
                }
            }
            else {

                // The whole image is scaled in one draw, with the destination size truncated to
                // whole pixels.
                srcRect = new Rect(0, 0, width, height);
                destRect = new Rect(0, 0, (int) newWidth, (int) newHeight);

                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
            }

            // The source is recycled, so the caller must use only the returned bitmap.
            bitmap.recycle();
            bitmap = newMap;
        }

        return bitmap;
    }

    public static void clearBitmapDefinitions() {

        // Every definition's bitmap is recycled before the map is emptied, so definitions returned
        // earlier can no longer be used.
        for (BitmapDefinition bitmapDefinition : m_bitmapMap.values()) {

            bitmapDefinition.dispose();
        }

        m_bitmapMap.clear();

        System.gc();
    }

    /**
     * Disposes and removes a single entry; an id that is not cached is ignored.
     */
    public static void clearBitmapDefinition(Integer bitmapID) {

        BitmapDefinition bitmapDefinition = m_bitmapMap.get(bitmapID);

        if (bitmapDefinition != null) {

            bitmapDefinition.dispose();
            m_bitmapMap.remove(bitmapID);
        }
    }
}
