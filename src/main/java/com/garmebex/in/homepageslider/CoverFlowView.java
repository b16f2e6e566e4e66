/*
 * Custom View that draws a looping cover-flow carousel of adapter bitmaps. The item nearest
 * scrollPosition is centered largest, and its neighbors are shrunk, faded and shifted sideways.
 * scrollPosition is the shared state: a drag sets it directly, release starts a self-reposting
 * fling that decelerates and snaps it to a whole number, and setSelection drives it through a
 * Scroller read in computeScroll. Whenever the position is whole, onDraw records the centered
 * item's rectangle, which click and long-press checks test against. setAdapter and
 * CoverFlowDataObserver call prepareLayout, which resets state so that onMeasure recomputes
 * heights before the next draw.
 */
package com.garmebex.in.homepageslider;

import android.app.ActivityManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.garmebex.in.common.DeBug;

public class CoverFlowView<T extends CoverFlowAdapter> extends View {
	/**
	 * Delay before a press on the top image counts as a long press; used by scheduleLongPress.
	 */
	private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private static final String TAG = "CoverFlowView";
	/**
	 * Cap on release velocity, in view widths per 500 ms, before it becomes a fling.
	 */
	private static final double MAXIMUM_FLING_VELOCITY = 6.0;
	/**
	 * Scales touch x into item units: a drag across the full width moves scrollPosition by
	 * angleFactor/2, which is 1.5 items.
	 */
	private static float angleFactor = 3.0f;

	private PaintFlagsDrawFilter drawFilter;

	private float downX;
	private float downY;
	private boolean moved;
	private int viewWidth;
	private long startTime;
	/**
	 * Down x mapped into item units; each move is measured as the difference from this value.
	 */
	private float dragOffset;
	private float flingVelocity;
	private float flingDuration;
	private float startPosition;
	/**
	 * Fractional carousel position in item units, where a whole value means one item sits exactly
	 * centered. It can grow past the count or go negative, because getActuallyPosition wraps it.
	 */
	float scrollPosition;
	private Scroller scroller;
	private Runnable scrollRunnable;
	private VelocityTracker velocityTracker;

	private Paint paint;
	private Matrix topMatrix;
	private Matrix reflectionMatrix;
	private BitmapCache bitmapCache;
	/**
	 * Width and height per adapter index. drawChild fills it, updateTopImage reads it, and
	 * prepareLayout clears it.
	 */
	private SparseArray<int[]> sizeCache;
	private RectF topImageRect;
	/**
	 * Adapter index of the centered item. It is -1 after prepareLayout until a draw happens at a
	 * whole position.
	 */
	int topImagePosition;
	
	/**
	 * Alpha lost per item of distance from the center. Using 179/halfVisibleCount leaves the
	 * outermost visible items near 75.
	 */
	private int alphaStep;
	private Rect paddingRect;
	private int contentHeight;
	private int contentTop; // contentTop for position of top-image of cover flow
							// items
	private int reflectionGap;
	private int reflectionTop; // reflectionTop for position of reflection image
	/**
	 * Reflection height as a fraction of item height, from 0 to 1.
	 */
	private float reflectionRatio;

	private int visibleCount;
	/**
	 * Working half-width of the visible window. prepareLayout lowers it for small adapters, and
	 * requestedHalfVisibleCount keeps the value asked for so it can be restored.
	 */
	protected int halfVisibleCount = 3;
	private int requestedHalfVisibleCount = 3;

	protected CoverFlowGravity gravity;
	protected CoverFlowLayoutMode layoutMode;

	int itemCount;
	/**
	 * Set by prepareLayout; onMeasure skips its work while this is false.
	 */
	boolean needsLayout;
	T adapter;
	private DataSetObserver dataSetObserver;

	private CoverFlowListener<T> coverFlowListener;
	private TopImageLongClickListener topImageLongClickListener;
	private boolean clickEnabled;
	
	private boolean longPressHandled;
	private boolean longPressFired;
	private TopImageLongClickTask topImageLongClickTask;

	public CoverFlowView(Context context) {
		super(context);

		// angleFactor is static, so this assignment applies to every instance.
		angleFactor = 3.0f;
		halfVisibleCount = 3; // Defalt value
		reflectionRatio = 30 / 100.0f; // Default value
		reflectionGap = 0;
		gravity = CoverFlowGravity.CENTER_VERTICAL; // Default value
		layoutMode = CoverFlowLayoutMode.WRAP_CONTENT; // Default value
		alphaStep = 179 / halfVisibleCount; // Default value

		baseInit();
	}

	private void baseInit() {
		clickEnabled = true;
		scroller = new Scroller(getContext());
		paint = new Paint();
		paddingRect = new Rect();
		sizeCache = new SparseArray<int[]>();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		topMatrix = new Matrix();
		reflectionMatrix = new Matrix();
		topImageRect = new RectF();
		// The observer gets a back-reference because it edits this view's fields directly.
		CoverFlowDataObserver observer = new CoverFlowDataObserver();
		observer.coverFlowView = this;
		dataSetObserver = observer;
	}

	/**
	 * Moves the data observer from the old adapter to the new one, empties or creates the bitmap
	 * cache, and resets to position 0. With a null adapter, itemCount keeps its previous value, so
	 * prepareLayout throws if that value is below 3.
	 */
	public void setAdapter(T adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
			itemCount = this.adapter.getCount();
			if (bitmapCache != null) {
				bitmapCache.clearCache();
			} else {
				bitmapCache = new BitmapCache();
			}
		}
		scrollPosition = 0;
		prepareLayout();
		requestLayout();
	}

	public T getAdapter() {
		return adapter;
	}

	public void setCoverFlowListener(CoverFlowListener<T> listener) {
		this.coverFlowListener = listener;
	}
	
	/**
	 * Throws for fewer than 3 items. It restores the requested half count and shrinks it to fit: 4
	 * items with a request of 3 gives (4-1)/2 = 1, so 3 visible. It also clears cached sizes and
	 * topImagePosition so the next measure and draw rebuild them.
	 */
	final void prepareLayout() {
		if (itemCount < 3)
			throw new IllegalArgumentException("total count in adapter must larger than 3!");

		halfVisibleCount = requestedHalfVisibleCount;
		if (itemCount < halfVisibleCount * 2 + 1)
			halfVisibleCount = (itemCount - 1) / 2;

		contentHeight = 0;
		alphaStep = 179 / halfVisibleCount;

		if (gravity == null)
			gravity = CoverFlowGravity.CENTER_VERTICAL;

		if (layoutMode == null)
			layoutMode = CoverFlowLayoutMode.WRAP_CONTENT;

		sizeCache.clear();

		topImagePosition = -1;
		needsLayout = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Width always takes the parent's size. Height comes from the tallest bitmap in the visible
	 * window, counted with its reflection and gap: with ratio 0.3, gap 0 and a 200 px bitmap, that
	 * is 260 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (adapter == null || !needsLayout) {
			return;
		}

		paddingRect.left = getPaddingLeft();
		paddingRect.right = getPaddingRight();
		paddingRect.top = getPaddingTop();
		paddingRect.bottom = getPaddingBottom();

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

		int width = parentWidth;
		int availableHeight = parentHeight - paddingRect.top - paddingRect.bottom;
		int measureHeight = 0;

		int visibleCount = (halfVisibleCount << 1) + 1;
		int floor = (int) Math.floor(scrollPosition + 0.5);
		// Slot s shows index s+halfVisibleCount wrapped, so startPos is the index in the leftmost
		// visible slot. The loop then walks the window with modulo wrap.
		int startPos = getActuallyPosition(floor - (visibleCount >> 1)); // halfVisibleCount

		DeBug.showLog(TAG, "startPos " + startPos + " visibleCount " + visibleCount);

		for (int i = startPos; i < visibleCount + startPos; i++) {
			Bitmap itemImg = adapter.getImage(i % adapter.getCount());
			int height = itemImg.getHeight();
			int itemHeight = (int) (height + height * reflectionRatio + reflectionGap);
			measureHeight = measureHeight < itemHeight ? itemHeight : measureHeight;
		}

		// Content never exceeds the available height. In WRAP_CONTENT with AT_MOST the view
		// shrinks to content plus padding, while EXACTLY keeps the parent's height.
		if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			if (availableHeight < measureHeight) {
				contentHeight = availableHeight;
			} else {

				if (layoutMode == CoverFlowLayoutMode.MATCH_PARENT) {
					contentHeight = availableHeight;
				} else if (layoutMode == CoverFlowLayoutMode.WRAP_CONTENT) {
					contentHeight = measureHeight;
					if (heightMode == MeasureSpec.AT_MOST) {
						parentHeight = contentHeight + paddingRect.top + paddingRect.bottom;
					}
				}
			}
		} else {
			// UNSPECIFIED: MATCH_PARENT uses the spec size, and WRAP_CONTENT sizes the view to the
			// content plus padding.
			if (layoutMode == CoverFlowLayoutMode.MATCH_PARENT) {
				contentHeight = availableHeight;
			} else if (layoutMode == CoverFlowLayoutMode.WRAP_CONTENT) {
				contentHeight = measureHeight;
				parentHeight = contentHeight + paddingRect.top + paddingRect.bottom;
			}
		}

		if (gravity == CoverFlowGravity.CENTER_VERTICAL) {
			// Centers the content within the full height, without regard to padding.
			contentTop = (parentHeight >> 1) - (contentHeight >> 1);
		} else if (gravity == CoverFlowGravity.TOP) {
			contentTop = paddingRect.top;
		} else if (gravity == CoverFlowGravity.BOTTOM) {
			contentTop = parentHeight - paddingRect.bottom - contentHeight;
		}

		// Where the reflection band starts: contentTop 0, height 260 and ratio 0.3 give 182.
		reflectionTop = (int) (contentTop + contentHeight - contentHeight * reflectionRatio);
		setMeasuredDimension(width, parentHeight);

		this.visibleCount = visibleCount;
		viewWidth = width;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	/**
	 * Draws the left items from the outside in, then the right items from the outside in, ending
	 * at the center. Nearer items therefore paint over farther ones, and the center item is drawn
	 * last.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if (adapter == null) {
			super.onDraw(canvas);
			return;
		}

		canvas.setDrawFilter(drawFilter);

		float position = scrollPosition;
		int center = (int) Math.floor(position + 0.5);
		// For an odd visibleCount this equals the left half; an even count would draw one fewer
		// item on the right.
		int rightZoon = visibleCount % 2 == 0 ? (visibleCount >> 1) - 1 : (visibleCount >> 1);
		for (int i = center - (visibleCount >> 1); i < center; i++) {
			drawChild(canvas, center, i, i - position);
		}
		for (int i = center + rightZoon; i >= center; i--) {
			drawChild(canvas, center, i, i - position);
		}

		// The center is exact only at a whole position, so the top-image rectangle is refreshed
		// then; mid-scroll it keeps its last value.
		if (position - (int) position == 0) {
			updateTopImage(getActuallyPosition((int) position));
		}

		super.onDraw(canvas);

		if (coverFlowListener != null) {
			coverFlowListener.onDrawComplete();
		}
	}

	/**
	 * offset is the slot's signed distance from scrollPosition in items. The bitmap's size is
	 * cached for updateTopImage before drawing with the matrix that drawReflectedItem builds.
	 */
	protected final void drawChild(Canvas canvas, int center, int position, float offset) {
		DeBug.showLog(TAG, "drawChild position " + position);
		int actuallyPosition = getActuallyPosition(position);
		DeBug.showLog(TAG, "drawChild actuallyPosition position " + actuallyPosition);
		Bitmap bitmap = adapter.getImage(actuallyPosition);

		int[] size = sizeCache.get(actuallyPosition);
		if (size == null) {
			size = new int[2];
			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
			sizeCache.put(actuallyPosition, size);
		} else {
			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
		}
		// A recycled bitmap or a missing canvas skips drawing, but the cached size is kept.
		if (bitmap == null || bitmap.isRecycled() || canvas == null) {
			return;
		}
		drawReflectedItem(bitmap, center, position, offset);
		canvas.drawBitmap(bitmap, topMatrix, paint);
	}

	/**
	 * space is the item height left after the reflection band and gap. verScale fits the bitmap to
	 * it, then shrinks it by 25% per item of distance for side slots and 15% for the center slot's
	 * drift. For example, space 182, a 200 px bitmap and one slot away give 0.91 × 0.75 ≈ 0.68.
	 */
	private void drawReflectedItem(Bitmap bitmap, int center, int position, float offset) {
		topMatrix.reset();
		reflectionMatrix.reset();
		float scale = 1.0f;
		int space = (int) (contentHeight - contentHeight * reflectionRatio - reflectionGap);
		if (position != center) {
			scale = 1.0f - Math.abs(offset) * 0.25f;
		} else {
			scale = 1.0f - Math.abs(offset) * 0.15f;
		}
		int totalHeight = (int) (bitmap.getHeight() + bitmap.getHeight() * reflectionRatio + reflectionGap);
		float verScale = space / (float) bitmap.getHeight() * scale;
		int scaledWidth = (int) (bitmap.getWidth() * verScale); // Bitmap width after scale
		int originalWidth = (int) (bitmap.getWidth() * (space / (float) bitmap.getHeight())); // Bitmap width before scale

		int leftRange = (viewWidth >> 1) - paddingRect.left - (originalWidth >> 1);
		int rightRange = (viewWidth >> 1) - paddingRect.right - (originalWidth >> 1);
		float translateX = 0.0f;
		// x is interpolated linearly from the padding edge at offset ±halfVisibleCount to the
		// centered position at offset 0; right-side items are placed by their right edge.
		if (offset <= 0) {
			translateX = paddingRect.left + (leftRange / (float) halfVisibleCount) * (halfVisibleCount + offset);
		} else {
			translateX = viewWidth - (rightRange / (float) halfVisibleCount) * (halfVisibleCount - offset) - scaledWidth - paddingRect.right;
		}

		// With alphaStep 59, alpha is 195 one slot away and 77 three slots away, clamped to the
		// range 0 to 254.
		float alpha = 254f - Math.abs(offset) * alphaStep;
		if (alpha < 0) {
			alpha = 0f;
		} else if (alpha > 254f) {
			alpha = 254f;
		}
		paint.setAlpha((int) alpha);

		topMatrix.preTranslate(0, -(totalHeight >> 1));
		topMatrix.postScale(verScale, verScale);

		if (offset - (int) offset == 0)
			DeBug.showLog(TAG, "offset=>" + offset + " scale=>" + verScale);

		// Whenever any scaling happens, adjust adds half the difference between contentHeight and
		// the bitmap's own total height.
		float adjust = verScale != 1f ? (contentHeight - totalHeight) >> 1 : 0;
		topMatrix.postTranslate(translateX, contentTop + adjust);
		// The hook sees the matrix at this point; the next postTranslate still changes topMatrix
		// before drawChild draws with it.
		drawItemMatrix(topMatrix, paint, bitmap, position, offset);
		topMatrix.postTranslate(0, totalHeight >> 1);
		reflectionMatrix.preTranslate(0, -(totalHeight >> 1));
		reflectionMatrix.postScale(verScale, verScale);
		reflectionMatrix.postTranslate(translateX, reflectionTop * scale + adjust);
		drawItemMatrix(reflectionMatrix, paint, bitmap, position, offset);
		reflectionMatrix.postTranslate(0, totalHeight >> 1);
	}

	/**
	 * Empty hook for subclasses. It is called once with the item matrix and once with the
	 * reflection matrix for each drawn slot.
	 */
	protected void drawItemMatrix(Matrix m, Paint p, Bitmap bitmap, int position, float offset) {

	}

	/**
	 * Rebuilds the centered item's unscaled rectangle from the cached size: height equals space,
	 * width is scaled to match, it is centered horizontally at contentTop, and the result is
	 * reported to the listener. It relies on drawChild having cached that index in the same draw.
	 */
	private void updateTopImage(int topImagePosition) {
		this.topImagePosition = topImagePosition;
		int[] size = sizeCache.get(topImagePosition);
		int space = (int) (contentHeight - contentHeight * reflectionRatio - reflectionGap);
		float verScale = space / (float) size[1];
		int width = (int) (size[0] * verScale);
		int height = space;
		DeBug.showLog(TAG, "height ==>" + height + " width ==>" + width);
		topImageRect.left = (viewWidth >> 1) - (width >> 1);
		topImageRect.top = contentTop;
		topImageRect.right = topImageRect.left + width;
		topImageRect.bottom = topImageRect.top + height;
		DeBug.showLog(TAG, "rect==>" + topImageRect);
		
		if (coverFlowListener != null) {
			coverFlowListener.onTopImageRectChanged(this, topImagePosition, topImageRect.left, topImageRect.top, topImageRect.right, topImageRect.bottom);
		}
	}

	/**
	 * Claims the gesture from parent views and routes DOWN, MOVE, UP and CANCEL; any other action
	 * is reported as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a setSelection scroll stops the scroll where it is.
			if (scroller.computeScrollOffset()) {	
				scroller.abortAnimation();
				invalidate();
			}
			
			cancelLongPress();
			scheduleLongPress(event.getX(), event.getY());
			
			handleDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			
			handleMove(event);
			break;
		case MotionEvent.ACTION_UP:
			
			// handleUp runs before cancelLongPress because cancelLongPress resets
			// longPressHandled, which the click check needs to read.
			handleUp(event);
			cancelLongPress();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelLongPress();
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	/**
	 * The listener check also guarantees the task exists, since setTopImageLongClickListener
	 * creates and clears the two together. The task captures the top index at press time.
	 */
	private void scheduleLongPress(float x, float y) {
        if(topImageRect.contains(x, y) && topImageLongClickListener!=null && clickEnabled && !longPressFired) {
        	int index = topImagePosition;
        	topImageLongClickTask.setPosition(index);
            postDelayed(topImageLongClickTask, longPressTimeout);
        }
    }

    /**
     * Does nothing when no long-click task exists.
     */
    public void cancelLongPress() {
        if(topImageLongClickTask!=null) {
            removeCallbacks(topImageLongClickTask);
            longPressFired = false;
            longPressHandled = false;;
        }
    }
    
	/**
	 * Snaps any running fling to a whole position, then records the start point, time and
	 * position.
	 */
	private void handleDown(MotionEvent event) {
		stopFling();

		float moveX = event.getX();
		downX = moveX;
		downY = event.getY();
		startTime = AnimationUtils.currentAnimationTimeMillis();
		startPosition = scrollPosition;
		moved = false;

		// x maps to (x/width·3 − 5)/2, so the left edge gives −2.5 and the right edge gives −1.0.
		dragOffset = ((moveX / (float) viewWidth) * angleFactor - 5.0f);
		dragOffset = dragOffset / 2;

		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
	}

	/**
	 * Movement under 1 px on both axes is ignored until the first real move, which also cancels
	 * the long press. Dragging from x=0 to x=width gives startPosition − 2.5 + 1.0, which is 1.5
	 * items lower.
	 */
	private void handleMove(MotionEvent event) {
		float moveX = event.getX();
		float moveOffset = ((moveX / (float) viewWidth) * angleFactor - 5.0f);
		moveOffset = moveOffset / 2;

		if (!moved) {
			float deltaX = Math.abs(event.getX() - this.downX);
			float deltaY = Math.abs(event.getY() - this.downY);
			if (deltaX < 1 && deltaY < 1) {
				return;
			}
			moved = true;
			cancelLongPress();
		}

		scrollPosition = startPosition + dragOffset - moveOffset;

		invalidate();
		velocityTracker.addMovement(event);
	}

	/**
	 * A release counts as a click only if nothing moved, the position is whole, the touch is
	 * inside the top image and no long press was handled. Otherwise the final drag position
	 * becomes startPosition, and the release velocity (view widths per 500 ms, clamped to ±6)
	 * starts a fling. The sign is negated so the scroll follows the finger.
	 */
	private void handleUp(MotionEvent event) {
		float moveX = event.getX();
		float moveoffset = ((moveX / (float) viewWidth) * angleFactor - 5.0f);
		moveoffset = moveoffset / 2;

		if (!moved && scrollPosition - Math.floor(scrollPosition) == 0) {
			DeBug.showLog(TAG, " touch ==>" + event.getX() + " , " + event.getY());
			if (topImageRect != null && topImageRect.contains(event.getX(), event.getY())) {
				if (coverFlowListener != null && clickEnabled && !longPressHandled) {
					int index = topImagePosition;
					coverFlowListener.onItemClick(this, index);
				}
			}
		} else {
			startPosition = dragOffset - moveoffset + startPosition;
			scrollPosition = startPosition;
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(500); // velocity in pixels per 500 ms
			double xVelocity = velocityTracker.getXVelocity() / (double) viewWidth * 1.0;
			if (xVelocity > MAXIMUM_FLING_VELOCITY)
				xVelocity = MAXIMUM_FLING_VELOCITY;
			else if (xVelocity < -MAXIMUM_FLING_VELOCITY) 
				xVelocity = -MAXIMUM_FLING_VELOCITY;            
			
			startFling(-xVelocity);
		}
		// clear velocityTracker
		velocityTracker.clear();
		velocityTracker.recycle();
	}

	/**
	 * Ignored while a fling runs. It picks the whole target nearest startPosition ± v²/20, then
	 * the start speed that reaches it under a deceleration of 10 units/s²: v0 = √(20·d), lasting
	 * v0/10 s. Example: v = −6 from 4.0 gives a target of 2, v0 ≈ −6.32 and a duration of about
	 * 0.63 s.
	 */
	private void startFling(double velocity) {
		
		if(scrollRunnable==null) {
			double distance = velocity * velocity / 20;
	        
	        if (velocity < 0) {
	        	distance = -distance;
	        }
	        double floor = Math.floor(startPosition + distance + 0.5);

	        flingVelocity = (float)Math.sqrt(Math.abs(floor - startPosition) * 10.0 * 2.0);
	        if (floor < startPosition) {
	        	flingVelocity = -flingVelocity;
	        }
	        
	        flingDuration = Math.abs(flingVelocity / 10);
	        
	        startTime = AnimationUtils.currentAnimationTimeMillis();
	        scrollRunnable = new Runnable() {
	            @Override
	            public void run() {
	                continueFling();
	            }
	        };
	        
	        post(scrollRunnable);
        }
	}

	/**
	 * Reposts itself each frame until flingDuration seconds have passed, then stops and snaps.
	 */
	private void continueFling() {
		float elapsedTime = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000.0f;
		
		if (elapsedTime >= flingDuration) {
			stopFling();
		} else {
			updateFling(elapsedTime);
			post(scrollRunnable);
		}
	}

	/**
	 * Rounds to the nearest whole position so an item ends centered, and clears scrollRunnable so
	 * startFling can run again.
	 */
	private void stopFling() {
		if (scrollRunnable != null) {

			scrollPosition = (float) Math.floor(scrollPosition + 0.5);
			invalidate();

			removeCallbacks(scrollRunnable);
			scrollRunnable = null;
		}
	}

	private void updateFling(float elapsedTime) {
		if (elapsedTime > flingDuration)
			elapsedTime = flingDuration;
		
		// Uniform deceleration: |v|·t − 5t². At t = |v|/10 this equals v²/20, which is exactly d,
		// so the fling lands on its target.
		float change = (Math.abs(flingVelocity) * elapsedTime - 10 * elapsedTime * elapsedTime / 2);
		if (flingVelocity < 0) {
			change = -change;
        }
		scrollPosition = startPosition + change;
		invalidate();
	}

	/**
	 * Maps a slot to an adapter index: the slot plus halfVisibleCount, wrapped into 0..count−1.
	 * With count 10 and half 3, slot −5 gives −2, then 8. Returns −1 when there is no adapter.
	 */
	private int getActuallyPosition(int pos) {
		DeBug.showLog(TAG, "getActuallyPosition position " + pos);
		int position = -1;
		if (adapter != null) {
			int count = adapter.getCount();
			position = pos + halfVisibleCount;
			while (position < 0 || position >= count) {
				if (position < 0) {
					position = position + count;
				} else if (position >= count) {
					position = position - count;
				}
			}
		}
		return position;
	}
	

	/**
	 * Accepts only odd counts of 3 or more; 7 gives a half of 3. It is stored as the requested
	 * half so prepareLayout can restore it.
	 */
	public void setVisibleImage(int imageCount) {
		if (imageCount % 2 == 0) {
			throw new IllegalArgumentException("visible image must be an odd number");
		}
		if (imageCount < 3) {
			throw new IllegalArgumentException("visible image must larger than 3");
		}
		halfVisibleCount = imageCount / 2;
		requestedHalfVisibleCount = halfVisibleCount;
		alphaStep = 179 / halfVisibleCount;
	}

	public void setCoverFlowGravity(CoverFlowGravity gravity) {
		this.gravity = gravity;
	}

	public void setCoverFlowLayoutMode(CoverFlowLayoutMode layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * Clamps the argument into 0..100 and stores it as a fraction in reflectionRatio.
	 */
	public void setReflectionHeight(int height) {
		height = height < 0 ? 0 : height;
		height = height > 100 ? 100 : height;
		this.reflectionRatio = height / 100.0f;
	}

	public void setReflectionGap(int gap) {
		// Negative gaps become 0, and there is no upper bound.
		gap = gap < 0 ? 0 : gap;
		this.reflectionGap = gap;
	}
	/**
	 * Scrolls in hundredths of an item to slot position − halfVisibleCount, which centers that
	 * index. The start is first shifted by whole loops to the copy nearest the target. The
	 * duration is 200 ms per item over the shorter way round: with 10 items, going from top 1 to 8
	 * takes 3 items, so 600 ms.
	 */
	public void setSelection(int position) {
		int total = adapter.getCount();
		if (position < 0 || position >= total)
			throw new IllegalArgumentException("Position want to select can not less than 0 or larger than max of adapter provide!");
		if (topImagePosition != position) {
			if(scroller.computeScrollOffset())
				scroller.abortAnimation();
			float wrapped = scrollPosition - Math.round((scrollPosition - (position - halfVisibleCount)) / total) * total;
			int start = (int) (wrapped * 100);
			
			int end = (position - halfVisibleCount) * 100;			
			int dx = end - start;
			int sum = total - Math.abs(position - topImagePosition);
			sum = Math.min(Math.abs(sum), Math.abs(position - topImagePosition));
			int duration = sum * 200; 
			
			scroller.startScroll(start, 0, dx, 0, duration);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if(scroller.computeScrollOffset()) {
			scrollPosition = (float) scroller.getCurrX() / 100;
			invalidate();
		}
	}
	
	public void setTopImageLongClickListener(TopImageLongClickListener listener) {
		this.topImageLongClickListener = listener;
		if(listener==null) {
			this.topImageLongClickTask = null;
		} else {
			if(this.topImageLongClickTask==null) {
				this.topImageLongClickTask = new TopImageLongClickTask();
			}
		}
	}
	/**
	 * Returns -1 until a draw at a whole position has set the top index.
	 */
	public int getTopImageIndex() {
		return topImagePosition != -1 ? topImagePosition : -1;
	}
	
	public static enum CoverFlowGravity {
		TOP, BOTTOM, CENTER_VERTICAL;
	}

	public static enum CoverFlowLayoutMode {
		MATCH_PARENT, WRAP_CONTENT;
	}

	// Bitmap cache
	class BitmapCache {
		/**
		 * LRU cache sized in bytes; bitmaps removed by eviction are recycled.
		 */
		final LruCache<Integer, Bitmap> cache;

		BitmapCache() {
			int size = computeCacheSize(getContext());
			cache = new LruCache<Integer, Bitmap>(size) {
				@Override
				protected void entryRemoved(boolean evicted, Integer key, Bitmap oldBitmap, Bitmap newBitmap) {
					recycleOnEvict(evicted, key, oldBitmap, newBitmap);
				}

				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					return sizeOfBitmap(key, bitmap);
				}

				protected int sizeOfBitmap(Integer key, Bitmap bitmap) {
					// Entry cost in bytes: row bytes times height before API 12, and getByteCount
					// from then on.
					return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getRowBytes() * bitmap.getHeight() : bitmap.getByteCount();
				}

				protected void recycleOnEvict(boolean evicted, Integer key, Bitmap oldBitmap, Bitmap newBitmap) {
					if (evicted && oldBitmap != null && !oldBitmap.isRecycled()) {
						oldBitmap.recycle();
					}
				}
			};
		}

		/**
		 * evictAll counts as eviction, so every cached bitmap is recycled.
		 */
		public void clearCache() {
			cache.evictAll();
		}

		/**
		 * Calculate the cache size as 1/21 of the app's memory class.
		 * 
		 * @param cxt
		 * @return cache size in bytes
		 */
		private int computeCacheSize(Context cxt) {
			DeBug.showLog(TAG, "getCacheSize");
			ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
			// A 64 MB memory class gives 67108864/21, about 3.2 MB.
			int cacheSize = am.getMemoryClass() * 1024 * 1024 / 21;
			DeBug.showLog(TAG, "cacheSize == " + cacheSize);
			return cacheSize;
		}
	}

	/**
	 * onTopImageRectChanged fires from onDraw at each whole position, and onDrawComplete fires
	 * after every draw that has an adapter.
	 */
	public interface CoverFlowListener<V extends CoverFlowAdapter> {
		void onItemClick(CoverFlowView<V> coverFlowView, int index);
		void onDrawComplete();
		void onTopImageRectChanged(CoverFlowView<V> coverFlowView, int index, float left, float top, float right, float bottom);
	}
	
	public interface TopImageLongClickListener {
		void onItemLongClick(int index);
	}
	
	/**
	 * Posted by scheduleLongPress and run after the timeout. Setting longPressHandled stops the
	 * following UP from also reporting a click.
	 */
	private class TopImageLongClickTask implements Runnable{
		private int index;
		public void setPosition(int position){
			this.index = position;
		}
		@Override
		public void run(){
			if ( topImageLongClickListener != null ) {
				topImageLongClickListener.onItemLongClick(index);
				CoverFlowView.this.longPressHandled = true;
			}
		}
	}
}
