/*
 * A page WebView that feeds its touches to a GestureDetector and turns gestures into calls on the
 * hosting MainActivity. A confirmed single tap moves the pager one position back, a double tap
 * moves it one forward, and vertical flings hide or briefly show the action bar. The tap callbacks
 * raise a shared flag that tells onTouchEvent to consume the current event instead of passing it
 * to WebView. Every constructor casts the context to MainActivity, so any other context throws
 * ClassCastException.
 */
package com.mirabex.surahkahf;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class TouchWebView extends WebView {

	final GestureDetector detector;
	private final MainActivity activity;
    /**
     * Raised by the tap callbacks inside detector.onTouchEvent and read right after in the same
     * call; when it is raised, the event is consumed and the flag is reset.
     */
    private AtomicBoolean mPreventAction = new AtomicBoolean(false);


    public TouchWebView(Context context) {
		super(context);
        activity = (MainActivity) context;
        detector = new GestureDetector(context, new GestureTap());
	}

	public TouchWebView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
        activity = (MainActivity) context;
        detector = new GestureDetector(context, new GestureTap());
	}

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
        activity = (MainActivity) context;
        detector = new GestureDetector(context, new GestureTap());
	}
	

	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 // Masks the index bits and shifts them down, for example 0x0105 (second finger down)
		 // gives index 1, then maps that index to its pointer id.
		 final int pointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		 // Only the first pointer is handled; other pointers are swallowed
		 if (pointerId == 0) {
            // A move event always carries index 0, so after the first finger lifts while a second
            // stays down, the second finger's moves map to id 1 and are swallowed.
            detector.onTouchEvent(event);
            // The detector has just run, so a flag raised for this event keeps WebView's own touch
            // handling from also receiving it.
            if (mPreventAction.get()) {
                mPreventAction.set(false);
                return true;
            }
            return super.onTouchEvent(event);
        }
        return true;
	 }


	
    /**
     * Distances are in pixels and speeds in pixels per second, as GestureDetector reports them.
     */
    private class GestureTap extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 150;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;


        /**
         * Consumes the first tap's up event. The page change waits for onSingleTapConfirmed, which
         * fires only when no second tap follows.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            mPreventAction.set(true);
            return false;
        }

        /**
         * Fires from the detector's delayed message, so the activity may have finished in the
         * meantime, hence the liveness check.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
			if (ActivityHelper.isActivityAlive(activity))
			activity.onSingleTap();
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent event) {

            mPreventAction.set(true);

			if (ActivityHelper.isActivityAlive(activity))
            activity.onDoubleTap();

            return true;
        }


        /**
         * Called for the down, move and up events of the second tap, so none of them reach
         * WebView.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            mPreventAction.set(true);
            return true;
        }

        /**
         * Horizontal cases are checked first, so a diagonal fling past 150 px on both axes is
         * treated as horizontal and leaves the bar alone. For example, y going from 900 to 600 at
         * 400 px/s gives 300 > 150 and hides the bar in portrait. Any exception, for instance from
         * a null first event, is swallowed and the method returns false.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         try {
             // Horizontal flings are consumed without further action
             if(((e1.getX()  - e2.getX())>SWIPE_MIN_DISTANCE
                               &&Math.abs(velocityX)>SWIPE_THRESHOLD_VELOCITY)) {
                    return true;
            }else if (((e2.getX()  - e1.getX())>SWIPE_MIN_DISTANCE
                   &&Math.abs(velocityX)>SWIPE_THRESHOLD_VELOCITY)) {
                return true;
            }else if (((e1.getY()  - e2.getY())>SWIPE_MIN_DISTANCE
                    &&Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY)) {
               // Upward fling
               if (ActivityHelper.isActivityAlive(activity)) {

                   activity.hideActionBar();
               }
                return true;
           }else if (((e2.getY()  - e1.getY())>SWIPE_MIN_DISTANCE
                    &&Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY)) {
               // Downward fling
               if (ActivityHelper.isActivityAlive(activity)) {
                   if (activity.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                   activity.hideShowActionBar();
               }
               return true;
           }
         }catch (Exception e) { }
        return false;
       }
    }

}
