// Stand-in for the app's backend (stubs/): a small local server that the tests and the README's
// run start on 127.0.0.1. It does real image work on what it is sent; the AI models themselves
// are not rebuilt.
package ixvelio.stub;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/**
 * The image work behind the stub endpoints: object detection by background difference, text and wire
 * scans by stroke shape, and inpainting.
 */
final class ImageOps {
    /** One detected object: its bounding box and the indices (y * width + x) of its pixels. */
    record Component(int x, int y, int width, int height, int[] pixels) { }

    static int[] argb(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    static BufferedImage toImage(int[] argb, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, argb, 0, w);
        return out;
    }

    /** Image-sized mask: opaque white on the given pixel indices, transparent (0x00000000) elsewhere. */
    static BufferedImage maskImage(int[] pixels, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); // starts all transparent
        for (int p : pixels) {
            out.setRGB(p % w, p / w, 0xFFFFFFFF);
        }
        return out;
    }

    /** Channel 0 = red, 1 = green, 2 = blue of an ARGB colour. */
    private static int ch(int c, int k) {
        return (c >> (16 - 8 * k)) & 0xFF;
    }

    /** Most frequent opaque border colour (channels quantized to steps of 16), as the winning bucket's mean. */
    static int backgroundColour(int[] px, int w, int h) {
        long[][] buckets = new long[4096][4]; // count, sum r, sum g, sum b
        int best = -1;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w, c = px[i];
            if ((x != 0 && y != 0 && x != w - 1 && y != h - 1) || (c >>> 24) < 128) {
                continue; // interior, or transparent (background anyway, but it carries no colour)
            }
            int key = (ch(c, 0) >> 4) << 8 | (ch(c, 1) >> 4) << 4 | ch(c, 2) >> 4;
            long[] b = buckets[key];
            b[0]++;
            for (int k = 0; k < 3; k++) {
                b[k + 1] += ch(c, k);
            }
            if (best < 0 || b[0] > buckets[best][0]) {
                best = key; // on a tie the bucket that reached the count first wins
            }
        }
        int colour = 0xFF000000;
        for (int k = 0; best >= 0 && k < 3; k++) {
            long n = buckets[best][0];
            colour |= (int) ((buckets[best][k + 1] + n / 2) / n) << (16 - 8 * k);
        }
        return colour;
    }

    /** Foreground components (4-connected), largest first; those below max(16, 0.1% of the pixels) are dropped. */
    static List<Component> detect(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = argb(img);
        int bg = backgroundColour(px, w, h);
        boolean[] fg = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            int diff = 0;
            for (int k = 0; k < 3; k++) {
                diff = Math.max(diff, Math.abs(ch(px[i], k) - ch(bg, k)));
            }
            fg[i] = (px[i] >>> 24) >= 128 && diff > 40;
        }
        double minArea = Math.max(16.0, 0.001 * w * h);
        List<Component> found = components(fg, w, h, false);
        found.removeIf(c -> c.pixels().length < minArea);
        found.sort((a, b) -> Integer.compare(b.pixels().length, a.pixels().length)); // stable: ties keep scan order
        return found;
    }

    /** The connected components of the set pixels (4- or 8-connected), in the scan order of their first pixel. */
    static List<Component> components(boolean[] fg, int w, int h, boolean eightConnected) {
        boolean[] seen = new boolean[w * h];
        int[] queue = new int[w * h]; // each pixel is queued at most once, so one array holds every component
        int tail = 0;
        List<Component> found = new ArrayList<>();
        for (int start = 0; start < fg.length; start++) {
            if (!fg[start] || seen[start]) {
                continue;
            }
            int first = tail, minX = w, minY = h, maxX = -1, maxY = -1;
            seen[start] = true;
            queue[tail++] = start;
            for (int head = first; head < tail; head++) { // iterative breadth-first flood fill
                int p = queue[head], x = p % w, y = p / w;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = eightConnected ? neighbours(p, w, h) : new int[] {x > 0 ? p - 1 : -1,
                        x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && fg[q] && !seen[q]) {
                        seen[q] = true;
                        queue[tail++] = q;
                    }
                }
            }
            found.add(new Component(minX, minY, maxX - minX + 1, maxY - minY + 1,
                    Arrays.copyOfRange(queue, first, tail)));
        }
        return found;
    }

    /** Luma of an ARGB colour: (299 R + 587 G + 114 B) / 1000, rounded down. */
    static int luma(int c) {
        return (299 * ch(c, 0) + 587 * ch(c, 1) + 114 * ch(c, 2)) / 1000;
    }

    /** Median luma of the opaque border pixels (the lower middle one for an even count); 255 if there are none. */
    static int borderLuma(int[] px, int w, int h) {
        int[] counts = new int[256];
        int n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && (px[i] >>> 24) >= 128) {
                counts[luma(px[i])]++;
                n++;
            }
        }
        for (int v = 0, below = 0; v < 256; below += counts[v++]) {
            if (below + counts[v] > (n - 1) / 2) {
                return v;
            }
        }
        return 255;
    }

    /** What a stroke scan looks for. */
    enum Strokes { TEXT, WIRES }

    /**
     * The text or wire scan: the indices (ascending) of the pixels to erase, empty when nothing is found.
     * The rule: the background luma is the median luma of the border pixels; a pixel is ink when it is
     * opaque (alpha >= 128) and its luma differs from the background's by more than 60. Ink is grouped into
     * 8-connected components, each with length = max(box width, box height) and thickness = area / length.
     * A component is a stroke when its thickness is <= 8 (else it is a blob: neither text nor wire). A
     * stroke is a wire when its length is >= 40% of the image's width (for a wider-than-tall box) or height
     * (otherwise); it is text when it is not a wire and its area is >= 6 pixels. The chosen components'
     * pixels are grown by 2 in every direction (a 5x5 square, clipped to the image), so that erasing also
     * takes their anti-aliased edges.
     */
    static int[] scanStrokes(BufferedImage img, Strokes kind) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = argb(img);
        int bg = borderLuma(px, w, h);
        boolean[] ink = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            ink[i] = (px[i] >>> 24) >= 128 && Math.abs(luma(px[i]) - bg) > 60;
        }
        boolean[] chosen = new boolean[w * h];
        for (Component c : components(ink, w, h, true)) {
            long length = Math.max(c.width(), c.height()), area = c.pixels().length;
            boolean stroke = area <= 8 * length; // thickness = area / length <= 8, in integers
            boolean wire = stroke && 10 * length >= 4L * (c.width() > c.height() ? w : h);
            if (kind == Strokes.WIRES ? wire : stroke && !wire && area >= 6) {
                for (int p : c.pixels()) {
                    chosen[p] = true;
                }
            }
        }
        boolean[] grown = grow(chosen, w, h, 2);
        return IntStream.range(0, grown.length).filter(i -> grown[i]).toArray();
    }

    /** Square dilation by r pixels, clipped to the image: a row pass, then a column pass over its result. */
    static boolean[] grow(boolean[] sel, int w, int h, int r) {
        boolean[] rows = new boolean[w * h], out = new boolean[w * h];
        for (int i = 0; i < sel.length; i++) {
            int x = i % w, y = i / w;
            for (int nx = Math.max(0, x - r); sel[i] && nx <= Math.min(w - 1, x + r); nx++) {
                rows[y * w + nx] = true;
            }
        }
        for (int i = 0; i < rows.length; i++) {
            int x = i % w, y = i / w;
            for (int ny = Math.max(0, y - r); rows[i] && ny <= Math.min(h - 1, y + r); ny++) {
                out[ny * w + x] = true;
            }
        }
        return out;
    }

    /** Mask pixels that count (alpha > 127 and largest RGB channel > 127), scaled nearest-neighbour to w x h. */
    static boolean[] selection(BufferedImage mask, int w, int h) {
        int mw = mask.getWidth(), mh = mask.getHeight();
        int[] mp = argb(mask);
        boolean[] sel = new boolean[w * h];
        for (int i = 0; i < sel.length; i++) {
            int c = mp[(int) ((long) (i / w) * mh / h) * mw + (int) ((long) (i % w) * mw / w)];
            sel[i] = (c >>> 24) > 127 && Math.max(ch(c, 0), Math.max(ch(c, 1), ch(c, 2))) > 127;
        }
        return sel;
    }

    /** Indices of the up to 8 neighbours of pixel p in a w x h image. */
    private static int[] neighbours(int p, int w, int h) {
        int x = p % w, y = p / w, n = 0;
        int[] out = new int[8];
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int nx = x + dx, ny = y + dy;
                if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < w && ny < h) {
                    out[n++] = ny * w + nx;
                }
            }
        }
        return Arrays.copyOf(out, n);
    }

    /**
     * Onion-peel inpainting: in each pass every unknown selected pixel with a known 8-neighbour takes the
     * mean colour of its known neighbours (alpha 255); pixels filled in a pass become known after the pass.
     * Pixels that can never be reached (no known pixel at all) are left as they were.
     */
    static BufferedImage inpaint(BufferedImage img, boolean[] selected) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = argb(img);
        boolean[] unknown = selected.clone();
        int[] queuedIn = new int[w * h]; // last pass a pixel was queued for (0 = never)
        List<Integer> frontier = new ArrayList<>();
        for (int i = 0; i < unknown.length; i++) {
            if (unknown[i] && Arrays.stream(neighbours(i, w, h)).anyMatch(q -> !unknown[q])) {
                frontier.add(i);
            }
        }
        for (int pass = 1; !frontier.isEmpty(); pass++) {
            int[] filled = new int[frontier.size()];
            for (int k = 0; k < filled.length; k++) {
                long[] sum = new long[4]; // r, g, b, count
                for (int q : neighbours(frontier.get(k), w, h)) {
                    for (int c = 0; !unknown[q] && c < 3; c++) {
                        sum[c] += ch(px[q], c);
                    }
                    sum[3] += unknown[q] ? 0 : 1;
                }
                filled[k] = 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    filled[k] |= (int) ((sum[c] + sum[3] / 2) / sum[3]) << (16 - 8 * c);
                }
            }
            for (int k = 0; k < filled.length; k++) {
                px[frontier.get(k)] = filled[k];
                unknown[frontier.get(k)] = false;
            }
            List<Integer> next = new ArrayList<>();
            for (int p : frontier) { // only neighbours of newly filled pixels can have become fillable
                for (int q : neighbours(p, w, h)) {
                    if (unknown[q] && queuedIn[q] != pass) {
                        queuedIn[q] = pass;
                        next.add(q);
                    }
                }
            }
            frontier = next;
        }
        return toImage(px, w, h);
    }
}
