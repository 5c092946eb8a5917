/*
 * Draws a robot's grid map, its charger and the robot position, scaled and centred to fit the
 * view, and turns touches into cell coordinates for the marks of each mode. setGlobalMapData keeps
 * bytes only when isMap accepts their length, then hands the view to the parse listener or
 * invalidates. Drawing and touch handling both use fit to convert between cells and pixels, so a
 * mark stored in cells lines up with the grid at any view size. The static paintMap is shared by
 * onDraw and drawMap, so a bitmap shows the same grid as the view; onDraw then adds the area
 * rectangle, navigation target or walls according to cleanModel.
 */
package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The robot's room map. Map bytes: u16 width, u16 height (big-endian), width*height cells
 * (0 unknown, 1 floor, 2 wall, 3 cleaned floor), then u16 robot x, u16 robot y. Charger bytes:
 * u16 x, u16 y. Marks are kept in cells: the area rectangle (mode 5), the navigation target
 * (mode 3) and the virtual walls (mode 4).
 */
public class GlobalMapView extends View {

    /** Called after new map bytes are parsed. */
    public interface MapDataParseListener {
        void onMapParsed(GlobalMapView view);
    }

    /** Called with the tapped cell while the view is in navigation mode (3). */
    public interface OnMapTapListener {
        void onMapTap(float x, float y);
    }

    /**
     * Indexed by cell value. Entry 0 is never read, because paintMap skips cells of 0 and leaves
     * them as the white background; values of 4 or more are skipped too.
     */
    private static final int[] CELL_COLORS = {0, 0xFFD6E6F2, 0xFF505A64, 0xFF7FB8E6};

    private MapDataParseListener parseListener;
    private OnMapTapListener tapListener;
    private byte[] mapData;
    private byte[] chargeData;
    /**
     * Starts at 1, so none of the marks of modes 3, 4 or 5 is drawn until such a mode is set.
     */
    private int cleanModel = 1;
    private boolean areaEdit;
    private boolean areaShowOnly;
    private RectF areaRect;
    /**
     * -1 means no target; onDraw draws the target only when targetX >= 0.
     */
    private float targetX = -1, targetY = -1;
    /**
     * Starts empty, so the wall loop in onDraw runs zero times before setWallData is called.
     */
    private int[] walls = new int[0];
    /**
     * Cell coordinates of the last ACTION_DOWN, the fixed corner while an area rectangle is
     * dragged.
     */
    private float downX, downY;
    /**
     * Shared by every onDraw. paintMap changes its style, colour and anti-aliasing, so onDraw sets
     * style and colour again before each mark.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlobalMapView(Context context) {
        super(context);
    }

    public GlobalMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapDataParseListener(MapDataParseListener listener) {
        parseListener = listener;
    }

    public void setOnMapTapListener(OnMapTapListener listener) {
        tapListener = listener;
    }

    /** Takes the map only when its bytes hold the whole grid and the robot position. */
    public void setGlobalMapData(byte[] data) {
        // Bytes that fail the check leave the previous map in place instead of clearing it.
        if (!isMap(data)) {
            return;
        }
        mapData = data;
        // With a listener set, the redraw is left to it; invalidate is called only when none is
        // set.
        if (parseListener != null) {
            parseListener.onMapParsed(this);
        } else {
            invalidate();
        }
    }

    public void setChargeData(byte[] data) {
        chargeData = data;
        invalidate();
    }

    public void setCleanModel(int model) {
        cleanModel = model;
        // Leaving area mode ends editing, so on a later return to mode 5 the rectangle does not
        // follow the finger until setAreaEdit(true).
        if (model != 5) {
            areaEdit = false;
        }
        invalidate();
    }

    /** Shows the mode; clearMark also drops the navigation target of the last trip. */
    public void refreshCleanModel(int model, boolean clearMark) {
        // Unlike setCleanModel, this keeps areaEdit as it is.
        cleanModel = model;
        if (clearMark) {
            targetX = -1;
            targetY = -1;
        }
        invalidate();
    }

    public void setAreaEdit(boolean edit) {
        areaEdit = edit;
        invalidate();
    }

    public void setAreaShowOnly(boolean showOnly) {
        areaShowOnly = showOnly;
        invalidate();
    }

    public void deleteRect() {
        areaRect = null;
        invalidate();
    }

    public void setAreaRect(RectF rect) {
        areaRect = rect;
        invalidate();
    }

    public RectF getAreaRect() {
        return areaRect;
    }

    /** Walls as x0, y0, x1, y1 cell quadruples. */
    public void setWallData(int[] data) {
        // onDraw reads the array four values at a time and ignores a trailing group of fewer than
        // four.
        walls = data;
        invalidate();
    }

    public byte[] getGlobalMapData() {
        return mapData;
    }

    public byte[] getChargeData() {
        return chargeData;
    }

    /**
     * Unsigned big-endian 16-bit read; the 0xFF masks stop sign extension of bytes above 127.
     * Example: bytes 0x01, 0x2C give 256 + 44 = 300.
     */
    static int u16(byte[] b, int at) {
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    static boolean isMap(byte[] map) {
        // Needs 4 header bytes, w*h cells and 4 bytes of robot position. A 3 x 2 map needs 8 + 6 =
        // 14 bytes, so 13 are rejected. The length >= 4 test runs first, so u16 never reads past a
        // shorter array.
        return map != null && map.length >= 4 && map.length >= 8 + u16(map, 0) * u16(map, 2);
    }

    /** Scale and offsets {scale, left, top} that fit a w x h cell grid into the pixels. */
    static float[] fit(byte[] map, int width, int height) {
        int w = u16(map, 0), h = u16(map, 2);
        // One scale for both axes keeps cells square, and the smaller ratio makes the whole grid
        // fit; Math.max(…, 1) avoids dividing by zero for an empty side. Example: 100 x 50 cells
        // in 1000 x 800 px give min(10, 16) = 10 px per cell and offsets (0, 150), centring the
        // grid vertically.
        float scale = Math.min(width / (float) Math.max(w, 1), height / (float) Math.max(h, 1));
        return new float[]{scale, (width - w * scale) / 2f, (height - h * scale) / 2f};
    }

    /** Renders a map with its charger into a new bitmap of the given size (used by the history). */
    public static Bitmap drawMap(byte[] map, byte[] charge, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintMap(new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG), map, charge, width, height);
        return bitmap;
    }

    private static void paintMap(Canvas canvas, Paint paint, byte[] map, byte[] charge, int width, int height) {
        // The background is painted even for a map that fails isMap, so the view or bitmap comes
        // out plain white.
        canvas.drawColor(Color.WHITE);
        if (!isMap(map)) {
            return;
        }
        int w = u16(map, 0), h = u16(map, 2);
        float[] f = fit(map, width, height);
        float s = f[0];
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);  // cells meet without seams
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Cells follow the 4-byte header row by row, so cell (x, y) sits at 4 + y*w + x.
                int cell = map[4 + y * w + x];
                if (cell > 0 && cell < CELL_COLORS.length) {
                    paint.setColor(CELL_COLORS[cell]);
                    canvas.drawRect(f[1] + x * s, f[2] + y * s, f[1] + (x + 1) * s, f[2] + (y + 1) * s, paint);
                }
            }
        }
        // The charger is one filled cell-sized square, drawn only when its four bytes are present.
        if (charge != null && charge.length >= 4) {
            paint.setColor(0xFF2EAA4A);
            int cx = u16(charge, 0), cy = u16(charge, 2);
            canvas.drawRect(f[1] + cx * s, f[2] + cy * s, f[1] + (cx + 1) * s, f[2] + (cy + 1) * s, paint);
        }
        paint.setAntiAlias(true);
        paint.setColor(0xFFE53935);
        // The robot position starts right after the last cell.
        int at = 4 + w * h;
        // Adding 0.5 centres the dot in its cell; the 2 px minimum radius keeps it visible at very
        // small scales.
        canvas.drawCircle(f[1] + (u16(map, at) + 0.5f) * s, f[2] + (u16(map, at + 2) + 0.5f) * s,
                Math.max(s * 0.4f, 2f), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is painted first, so every mark lands on top of it.
        paintMap(canvas, paint, mapData, chargeData, getWidth(), getHeight());
        // paintMap has already drawn the blank background; without a map there is no grid to place
        // marks on.
        if (mapData == null) {
            return;
        }
        float[] f = fit(mapData, getWidth(), getHeight());
        float s = f[0];
        paint.setStyle(Paint.Style.STROKE);
        // Line width grows with the cell size but stays at least 2 px.
        paint.setStrokeWidth(Math.max(s / 3f, 2f));
        // Rectangle edges lie on cell boundaries. It is shown in area mode, or in any mode when
        // areaShowOnly is set; it is orange while being edited and blue otherwise.
        if ((cleanModel == 5 || areaShowOnly) && areaRect != null) {
            paint.setColor(areaEdit ? 0xFFFF9800 : 0xFF3F51B5);
            canvas.drawRect(f[1] + areaRect.left * s, f[2] + areaRect.top * s,
                    f[1] + areaRect.right * s, f[2] + areaRect.bottom * s, paint);
        }
        // The target ring has a radius of one cell, and at least 4 px.
        if (cleanModel == 3 && targetX >= 0) {
            paint.setColor(0xFF9C27B0);
            canvas.drawCircle(f[1] + (targetX + 0.5f) * s, f[2] + (targetY + 0.5f) * s, Math.max(s, 4f), paint);
        }
        if (cleanModel == 4) {
            paint.setColor(0xFFD50000);
            // Each group of four is one line from (x0, y0) to (x1, y1) in cell units, drawn
            // through cell corners, not centres.
            for (int i = 0; i + 3 < walls.length; i += 4) {
                canvas.drawLine(f[1] + walls[i] * s, f[2] + walls[i + 1] * s,
                        f[1] + walls[i + 2] * s, f[2] + walls[i + 3] * s, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a map there are no cells to convert into, so the touch goes to the default View
        // handling.
        if (mapData == null) {
            return super.onTouchEvent(event);
        }
        float[] f = fit(mapData, getWidth(), getHeight());
        int w = u16(mapData, 0), h = u16(mapData, 2);
        // Inverts fit: pixel minus offset, divided by scale, clamped to 0..w. With scale 10 and
        // offset 0, a touch at x 255 gives 25.5, which is cell 25; a touch past the right edge
        // gives w, one past the last cell.
        float x = Math.max(0, Math.min(w, (event.getX() - f[1]) / f[0]));
        float y = Math.max(0, Math.min(h, (event.getY() - f[2]) / f[0]));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // In area editing, both MOVE and UP rebuild the rectangle, so it follows the
                // finger and stays where the finger lifts. Adding 1 to the larger corner takes in
                // the cell under it: a press at (2.3, 4.8) and a finger at (5.7, 1.2) give the
                // rectangle 2,1 to 6,5.
                if (cleanModel == 5 && areaEdit) {
                    // The rectangle spans the cells between the press and the finger.
                    areaRect = new RectF((int) Math.min(downX, x), (int) Math.min(downY, y),
                            (int) Math.max(downX, x) + 1, (int) Math.max(downY, y) + 1);
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP && cleanModel == 3
                        && tapListener != null && x < w && y < h) {
                    // The x < w and y < h test drops the clamped edge values, so a tap beyond the
                    // right or bottom of the grid sets no target; casting to int picks the cell.
                    targetX = (int) x;
                    targetY = (int) y;
                    invalidate();
                    // The ring is queued for redraw before the listener receives the whole-number
                    // cell.
                    tapListener.onMapTap(targetX, targetY);
                }
                break;
            default:
                break;
        }
        // Returning true for every action while a map exists keeps MOVE and UP events coming after
        // DOWN; touches in other modes are consumed as well.
        return true;
    }
}
