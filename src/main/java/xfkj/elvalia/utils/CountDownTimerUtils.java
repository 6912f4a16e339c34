package xfkj.elvalia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A restartable count-down on the main thread. Like android.os.CountDownTimer, start() ticks at
 * once and then every interval with the time left, and calls finish when the time is up; start()
 * while running begins again from the full time. It can be started from any thread.
 */
public class CountDownTimerUtils {
    private static final long DEFAULT_INTERVAL = 1000;

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMillisInFuture;
    private long mCountDownInterval = DEFAULT_INTERVAL;
    private TickDelegate mTickDelegate;
    private FinishDelegate mFinishDelegate;
    private long mStopTime;
    /**
     * Bumped by start and cancel, so a step queued by an older run does nothing.
     */
    private volatile int mGeneration;

    /**
     * A new, independent timer.
     */
    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        mCountDownInterval = countDownInterval > 0 ? countDownInterval : DEFAULT_INTERVAL;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        mTickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        mFinishDelegate = finishDelegate;
        return this;
    }

    public synchronized void start() {
        final int generation = ++mGeneration;
        mHandler.removeCallbacksAndMessages(null);
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(() -> step(generation));
    }

    public synchronized void cancel() {
        mGeneration++;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void step(int generation) {
        if (generation != mGeneration) return;
        long left = mStopTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            mGeneration++;
            if (mFinishDelegate != null) mFinishDelegate.onFinish();
            return;
        }
        long tickStart = SystemClock.elapsedRealtime();
        if (mTickDelegate != null) mTickDelegate.onTick(left);
        if (generation != mGeneration) return;
        long tickTime = SystemClock.elapsedRealtime() - tickStart;
        long delay;
        if (left < mCountDownInterval) {
            delay = Math.max(0, left - tickTime);
        } else {
            delay = mCountDownInterval - tickTime;
            while (delay < 0) delay += mCountDownInterval;
        }
        mHandler.postDelayed(() -> step(generation), delay);
    }
}
