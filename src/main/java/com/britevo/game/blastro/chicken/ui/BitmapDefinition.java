/*
 * Wraps one loaded bitmap as a grid of square tiles and lazily builds an opacity mask for each
 * tile. The tile counts are fixed at construction from the bitmap size. getTileAlphaMap computes a
 * tile's mask on its first request and caches it, and dispose frees the bitmap and drops that
 * cache.
 */
package com.britevo.game.blastro.chicken.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.britevo.game.blastro.chicken.Constants;

import java.util.HashMap;
import java.util.Map;

public class BitmapDefinition {

    public int bitmapReference;
    public Bitmap bitmap;
    public int numTilesX;
    public int numTilesY;

    /**
     * Keyed by tile number, with one long per tile row; an entry is filled only when first
     * requested.
     */
    private Map<Integer, long[]> m_tileAlphaMap = new HashMap<Integer, long[]>();

    public BitmapDefinition(Bitmap _bitmap) {
        bitmap = _bitmap;
        // Integer division drops any partial tile at the right or bottom edge.
        numTilesX = bitmap.getWidth() / Constants.BITMAP_TILE_PIXEL_SIZE;
        numTilesY = bitmap.getHeight() / Constants.BITMAP_TILE_PIXEL_SIZE;
    }

    public long[] getTileAlphaMap(int tilenum) {
        if (!m_tileAlphaMap.containsKey(tilenum)) {

            Rect tilerect = ScreenMapper.calculateTileDimensions(tilenum, numTilesX);
            final int tilewidth = tilerect.width();
            final int tileheight = tilerect.height();
            long[] alphaMap = new long[tileheight];

            int pixelLine[] = new int[tilewidth];
            long mapLine;

            for (int y = 0; y < tileheight; y++) {

                mapLine = 0;
                bitmap.getPixels(pixelLine, 0, tilewidth, tilerect.left, tilerect.top + y, tilewidth, 1);

                // One bit per pixel, set where the pixel is not fully transparent
                for (int x = 0; x < tilewidth; x++) {

                    // Shifting before setting puts the leftmost pixel in the highest used bit,
                    // e.g. a 3-pixel row of opaque, clear, opaque gives binary 101, which is 5.
                    mapLine <<= 1;

                    if ((pixelLine[x] & 0xff000000) != 0) {
                        mapLine |= 1;
                    }
                }

                alphaMap[y] = mapLine;
            }

            m_tileAlphaMap.put(tilenum, alphaMap);
        }

        return m_tileAlphaMap.get(tilenum);
    }

    public void dispose() {

        // After this the definition has no bitmap, so it should not be used again.
        bitmap.recycle();
        bitmap = null;

        m_tileAlphaMap.clear();
    }
}
