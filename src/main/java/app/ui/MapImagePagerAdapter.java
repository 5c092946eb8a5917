/*
 * Pages through history map records in a ViewPager. Each page shows one HistoryMapInfo's start
 * time and the bitmap stored under its task id, and tapping that bitmap opens a full-screen dialog
 * where it can be pinch-zoomed, double-tapped and dragged. In the dialog, showImageDialog sets the
 * bitmap, then LayoutListener measures view and drawable, and computeScale and centerImage build
 * the Matrix. After that, ScaleListener and GestureListener change that same Matrix and the shared
 * scale field. The static accessors let other code read or set these private fields and run the
 * same steps.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.views.RobotTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import symbo.home.orange.R;

public class MapImagePagerAdapter extends PagerAdapter {
    public static final String TAG = MapImagePagerAdapter.class.getSimpleName();

    /**
     * Holds HistoryMapInfo entries; the list order is the page order.
     */
    private ArrayList historyList = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * These page fields are overwritten by every instantiateItem call, so they refer only to the
     * page built most recently.
     */
    private RelativeLayout itemView;
    private RobotTextView timeView;
    private ImageView imageView;
    private Bitmap currentBitmap;
    private HistoryMapInfo currentInfo;
    private long taskId;
    /**
     * Maps task ids to bitmaps. Entries are looked up with the page's task id, boxed at the call.
     */
    private HashMap bitmapCache = new HashMap();

    ImageView dialogImageView;
    Dialog dialog;

    View dialogView;


    public MapImagePagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(new GestureListener());
    }

    /**
     * A null argument leaves that collection as it was. A non-null one has its entries copied into
     * the adapter's own collection. The adapter does not notify the pager itself.
     */
    public void updateData(HashMap bitmapCache, ArrayList historyList) {
        if (bitmapCache != null) {
            synchronized (this) {
                this.bitmapCache.clear();
            }
            synchronized (this) {
                this.bitmapCache.putAll(bitmapCache);
            }
        }
        if (historyList != null) {
            synchronized (this) {
                this.historyList.clear();
            }
            synchronized (this) {
                this.historyList.addAll(historyList);
            }
        }

    }


    /**
     * 从ViewPager中移除页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 返回要滑动的View的个数
     */
    @Override
    public int getCount() {
        return historyList.size();
    }

    /**
     * 创建页面：显示开始时间和对应的历史地图，点击地图时弹出大图
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem position = " + position);
        // The position indexes historyList directly. A null entry yields a page with only the
        // background colour.
        currentInfo = (HistoryMapInfo) historyList.get(position);
        itemView = (RelativeLayout) inflater.inflate(R.layout.item_share_history, null);
        imageView = itemView.findViewById(R.id.img_share_history);
        imageView.setBackgroundResource(R.color.history_img_bg);
        if (null != currentInfo) {
            timeView = itemView.findViewById(R.id.history_endtime);
            long beginTime = currentInfo.getBeginTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // beginTime is in seconds, so it is multiplied to milliseconds for Date. Only the time
            // of day is shown, in the default time zone; in UTC, for example, 3600 shows as
            // 01:00:00.
            String time = sdf.format(new Date(beginTime * 1000L));

            timeView.setText(context.getString(R.string.begin_time) + time);
            taskId = ((HistoryMapInfo) historyList.get(position)).getTaskId();
            // taskId is a long, so this lookup boxes it to Long. A map keyed by any other type
            // finds nothing.
            currentBitmap = (Bitmap) bitmapCache.get(taskId);

            // Only a page with a bitmap gets a click listener, so an empty page cannot open the
            // dialog.
            if (null != currentBitmap) {
                imageView.setImageBitmap(currentBitmap);
                imageView.setOnClickListener(new ItemClickListener(position));

            }

        }
        container.addView(itemView);
        return itemView;

    }

    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG, "the click position is: " + position);
            showImageDialog(position);

        }

    }

    /**
     * One dialog is reused. A tap while it is showing does nothing. Each opening inflates a fresh
     * layout and image view, and attaches new layout and touch listeners to that view.
     */
    private void showImageDialog(int position) {
        // dialog 为空时才创建
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Theme_Light_Dialog).create();
        }

        if (!dialog.isShowing()) {
            dialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);

            dialogImageView = dialogView.findViewById(R.id.iv_dialog_image);


            dialogImageView.setImageBitmap((Bitmap) bitmapCache.get(((HistoryMapInfo) historyList.get(position)).getTaskId()));
            // MATRIX scale type is what makes setImageMatrix take effect.
            dialogImageView.setScaleType(ImageView.ScaleType.MATRIX);
            // The listener runs once the view has real dimensions. It stays registered, so any
            // later layout pass recomputes the scale and re-centres the image, discarding zoom and
            // drag.
            dialogImageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
            dialogImageView.setOnTouchListener(new ImageTouchListener());
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 每次刷新数据时都重新创建页面
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on each data change instead of keeping
        // old ones.
        return POSITION_NONE;
    }

    /**
     * Layout state written by LayoutListener and the static setters, and read by every scale and
     * drag calculation.
     */
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    private Drawable drawable;
    private Matrix matrix;

    float scale;//当前缩放比例
    float maxScale;//最大缩放比例：最大为初始缩放的3倍
    float minScale;//最小缩放比例：最小为初始缩放的0.5倍

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;


    /**
     * 把触摸事件交给双指缩放和手势监听处理
     */
    class ImageTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //双指操作
            scaleDetector.onTouchEvent(event);
            //双击等手势操作
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            viewWidth = dialogImageView.getWidth();
            viewHeight = dialogImageView.getHeight();

            drawable = dialogImageView.getDrawable();
            // If no bitmap was set, layout stops here and matrix keeps its previous value, which
            // may still be null.
            if (drawable == null) {
                return;
            }
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();

            computeScale();
            centerImage();
        }
    }

    //计算图片缩放的比例
    public void computeScale() {
        if (drawable != null) {
            // All comparisons are strict, so any side exactly equal to the view's side skips every
            // branch and scale stays 1.0. Example: a 2160x1000 image in a 1080x1920 view gives
            // 0.5. A 500x400 image in a 1000x1000 view gives min(2.5, 2.0) = 2.0.
            scale = 1.0f;
            if (imageWidth > viewWidth && imageHeight < viewHeight) {//当图片宽度大于View时
                scale = viewWidth * 1.0f / imageWidth;

            } else if (imageHeight > viewHeight && imageWidth < viewWidth) {//当图片高度大于View时
                scale = viewHeight * 1.0f / imageHeight;

            } else if (imageHeight > viewHeight && imageWidth > viewWidth) {//当图片宽高都大于View时
//为了展示最多，就是等比缩放到最大
                scale = Math.min(viewHeight * 1.0f / imageHeight, viewWidth * 1.0f / imageWidth);
            } else if (imageHeight < viewHeight && imageWidth < viewWidth) {//当图片宽高都小于view时
//为了展示最多,放到view的范围内,取小
                scale = Math.min(viewHeight * 1.0f / imageHeight, viewWidth * 1.0f / imageWidth);
            }

            // The limits are relative to this starting fit. A starting scale of 0.5 allows
            // pinching between 0.25 and 1.5.
            maxScale = scale * 3;
            minScale = scale * 0.5f;
        }
    }

    /**
     * The static helpers take the adapter explicitly and read, write or run its private members.
     * Each setter returns the value it stored.
     */
    public static float getCurrentScale(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.readCurrentScale();
    }

    private float readCurrentScale() {
        float[] values = new float[9];
        // With only uniform scales and translations applied, MSCALE_X is the image's total scale.
        // matrix must already have been built by centerImage.
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public static float getScale(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.scale;
    }

    //将图片居中并按初始比例缩放
    private void centerImage() {
        // The halves use integer division before conversion, so a 1081-wide view gives 540. The
        // image's centre is moved to the view's centre.
        float tranX = viewWidth / 2 - imageWidth / 2;
        float tranY = viewHeight / 2 - imageHeight / 2;

        matrix = new Matrix();

        matrix.postTranslate(tranX, tranY);
        // Scaling about the view's centre keeps the centred image centred.
        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
        dialogImageView.setImageMatrix(matrix);
    }


    public static Matrix getMatrix(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.matrix;
    }

    public static float getMinScale(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.minScale;
    }

    public static float getMaxScale(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.maxScale;
    }

    public static int setViewWidth(MapImagePagerAdapter pagerAdapter, int viewWidth) {
        pagerAdapter.viewWidth = viewWidth;
        return viewWidth;
    }

    public static int setImageWidth(MapImagePagerAdapter pagerAdapter, int imageWidth) {
        pagerAdapter.imageWidth = imageWidth;
        return imageWidth;
    }

    public static int setImageHeight(MapImagePagerAdapter pagerAdapter, int imageHeight) {
        pagerAdapter.imageHeight = imageHeight;
        return imageHeight;
    }

    public static int setViewHeight(MapImagePagerAdapter pagerAdapter, int viewHeight) {
        pagerAdapter.viewHeight = viewHeight;
        return viewHeight;
    }

    public static Drawable setDrawable(MapImagePagerAdapter pagerAdapter, Drawable drawable) {
        pagerAdapter.drawable = drawable;
        return drawable;
    }

    public static Dialog getDialog(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.dialog;
    }

    public static GestureDetector getGestureDetector(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.gestureDetector;
    }

    public static ScaleGestureDetector getScaleDetector(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.scaleDetector;
    }

    public static void showImageDialog(MapImagePagerAdapter pagerAdapter, int position) {
        pagerAdapter.showImageDialog(position);
    }

    public static Drawable getDrawable(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.drawable;
    }

    public static void computeScale(MapImagePagerAdapter pagerAdapter) {
        pagerAdapter.computeScale();
    }

    public static void centerImage(MapImagePagerAdapter pagerAdapter) {
        pagerAdapter.centerImage();
    }

    public static int getViewWidth(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.viewWidth;
    }

    public static int getViewHeight(MapImagePagerAdapter pagerAdapter) {
        return pagerAdapter.viewHeight;
    }


    //获得当前已经缩放的宽、高及偏移量
    public static RectF getDisplayRect(MapImagePagerAdapter pagerAdapter, Matrix matrix) {
        return pagerAdapter.computeDisplayRect(matrix);
    }


    //通过Matrix获得图片当前的缩放宽、高及偏移量
    private RectF computeDisplayRect(Matrix matrix) {
        // The image's intrinsic bounds are mapped through the matrix, giving its on-screen
        // rectangle. For example, 2000x1000 scaled by 0.5 and then moved by (40, 460) gives left
        // 40, top 460, width 1000, height 500. The result is null when no drawable is known.
        RectF rectF = new RectF();
        if (drawable == null) {
            return null;
        }

        rectF.set(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * 图片双指（缩放事件）操作
     */
    private class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();//获得缩放比例

            // The zoom is clamped to the limits. With scale 1.0, maxScale 3.0 and a pinch factor
            // of 4, zoomScale is 4, so the factor becomes 3.0 and scale ends at 3.0. The zoom
            // pivots on the view's centre, not on the fingers.
            float zoomScale = scale * scaleFactor;

            if (zoomScale > maxScale) {
                scaleFactor = maxScale / scale;
            }

            if (zoomScale < minScale) {
                scaleFactor = minScale / scale;
            }

            scale = scale * scaleFactor;

            matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            dialogImageView.setImageMatrix(matrix);

            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean bIsZoomOut; //判断是否放大

        ValueAnimator scaleAnimator;
        ValueAnimator translationAnimator;

        @Override
        public boolean onDoubleTap(final MotionEvent event) {

            RectF matrixRectF = computeDisplayRect(matrix);//获得当前已经缩放的宽、高及偏移量

            // An image at least as wide as the view always zooms out. Otherwise the taps
            // alternate, so after a zoom in, the next double-tap zooms out to minScale.
            if (matrixRectF.width() >= viewWidth) {
                bIsZoomOut = true;
            }

            if (bIsZoomOut) {
                scale = minScale;
                bIsZoomOut = false;
            } else {
                bIsZoomOut = true;
                // The cap is an absolute scale. With a starting fit of 2.0, maxScale is 6.0 but
                // the target is 3.0.
                scale = maxScale > 3.0 ? 3.0f : maxScale;

            }

            // The animation starts from the matrix's real scale, because the scale field was just
            // overwritten with the target. It pivots on the tapped point.
            final float[] last = {readCurrentScale()};
            scaleAnimator = ValueAnimator.ofFloat(last[0], scale).setDuration(300);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //当值变化的时候 获得变化的当前值
                    float multi = (float) animation.getAnimatedValue();//获得当前变化的缩放比例

                    // postScale multiplies, so each frame applies only the step from the last value
                    matrix.postScale(multi / last[0], multi / last[0], event.getX(), event.getY());//动态缩放
                    last[0] = multi;
                    dialogImageView.setImageMatrix(matrix);
                }
            });
            scaleAnimator.start();


            return false;
        }


        @Override
        public boolean onDown(MotionEvent event) {
            //当手指按下的时候
            RectF matrixRectF = computeDisplayRect(matrix);
            // When the image is smaller than the view both ways, the touch listener is removed, so
            // this image view takes no more gestures until the dialog is reopened. Returning false
            // has no effect, because ImageTouchListener returns true regardless.
            if (matrixRectF.width() < viewWidth && matrixRectF.height() < viewHeight) {
                dialogImageView.setOnTouchListener(null);
                return false;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //当手指在屏幕上拖动的时候


            final RectF rect = computeDisplayRect(matrix);//获得当前显示区域

            // Horizontal drag is dropped when the image is narrower than the view, or when its
            // right edge is already inside it and the drag would pull it further in. The vertical
            // checks below do the same for height.
            if (rect.width() < viewWidth) {
                distanceX = 0;
            }

            // distanceX is the old position minus the new one, so a positive value is a leftward
            // drag. The translation below is its negative.
            if (rect.width() + rect.left < viewWidth && distanceX > 0) {
                distanceX = 0;
            }

            if (rect.height() < viewHeight) {
                distanceY = 0;
            }

            if (rect.height() + rect.top < viewHeight && distanceY > 0) {
                distanceY = 0;
            }

            final float moveX = distanceX;
            final float moveY = distanceY;

            //动态平移图片

            final float[] last = {1.0f};
            // The animation runs from 1 to 0 over 500 ms. With frames at 0.6 and then 0.0, the
            // steps are 0.4 and 0.6, which sum to 1. Each scroll event starts its own animator,
            // and this field keeps only the latest one.
            translationAnimator = ValueAnimator.ofFloat(1.0f, 0).setDuration(500);
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame moves by its share of the drag, so the frames add up to moveX
                    float value1 = last[0] - (float) animation.getAnimatedValue();
                    last[0] -= value1;
                    matrix.postTranslate(-moveX * value1, -moveY * value1);
                    dialogImageView.setImageMatrix(matrix);
                    Log.d(TAG, "translation...."+moveX);
                }
            });
            translationAnimator.start();

            return false;
        }
    }


}
