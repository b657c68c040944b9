/*
 * Decelerating fling step for LoopView. startFling runs it every 10 ms on the view's executor. The
 * first run clamps the starting velocity to ±2000. Each later run moves totalScrollY by one tick,
 * cuts the speed by 20 toward zero and asks the view's handler to redraw. Once the speed is 20 or
 * less, it cancels its own task and sends message 2000, which starts the snap to the nearest row.
 */
package com.zh.carbyticket.ui.widget.loopview;

final class FlingRunnable implements Runnable {
    final LoopView loopView;
    final float velocity;
    /**
     * Starts at Integer.MAX_VALUE, meaning "not started"; the first run replaces it.
     */
    float currentVelocity;

    FlingRunnable(LoopView loopview, float velocity) {
        loopView = loopview;
        this.velocity = velocity;
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
    	if(currentVelocity == Integer.MAX_VALUE){
    		if(Math.abs(velocity)> 2000F){
    			if(velocity > 0.0F){
    				currentVelocity = 2000F;
    			}else{
    				currentVelocity = -2000F;
    			}
    		}else{
    			currentVelocity = velocity;
    		}
    	}
    	
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.stopScroll();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Pixels moved in one 10 ms tick: 2000 px/s gives 20.
        int step = (int) ((currentVelocity * 10F) / 1000F);
        // A positive velocity, from a downward fling, lowers the offset and moves toward earlier
        // items.
        loopView.totalScrollY = loopView.totalScrollY - step;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.itemHeight;
            // Uses the same end bounds as drags in onTouchEvent. At an end, 40 is left, which the
            // decrement below turns into 20, so the next run stops and snaps.
            if (loopView.totalScrollY <= (int) ((float) (-loopView.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((float) (-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
