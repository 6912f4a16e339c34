/*
 * Shows a dialog whose message counts down from 20 seconds while its only button, which cancels
 * the dialog, stays disabled until the countdown ends. Call setMessage before the dialog starts.
 * finishText is a format pattern that takes the remaining seconds, and finishText2 is plain text
 * shown once time runs out. onStart writes the first message and starts a 20 s timer that ticks
 * every second. onStop cancels the timer, so hiding and showing the dialog again restarts the full
 * countdown.
 */
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;

import java.util.Locale;

public class TimeoutDialog extends AlertDialog {
    public TextView messageView;
    public Button positiveButton;
    /**
     * Null while the dialog is stopped; onStart cancels any running timer before creating a new
     * one, so two timers never update the views at once.
     */
    public VerifyCountDownTimer countDownTimer = null;

    public String finishText;
    public String finishText2;

    public TimeoutDialog(Context context) {
        super(context);
    }

    public TimeoutDialog(Context context, int theme) {
        super(context, theme);
    }

    public TimeoutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only stores the strings; they are read at the next onStart and on every tick, so a call made
     * while the dialog is showing takes effect from the next tick.
     */
    public void setMessage(String finish, String finish2) {
        this.finishText = finish;
        this.finishText2 = finish2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Handler handler = new Handler();
        View dialogView = inflater.inflate(R.layout.rtk_timeout_dialog, null);
        messageView = dialogView.findViewById(R.id.message);
        positiveButton = dialogView.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeoutDialog.this.cancel();
            }
        });
        // The view must be set before super.onCreate, because AlertDialog installs its content
        // there.
        setView(dialogView);
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(finishText)) {
            messageView.setText(null);
        } else {
            // Shows 20 up front to match the 20000 ms timer below; this uses the default locale,
            // while each tick formats with Locale.US.
            messageView.setText(String.format(finishText, 20));
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new VerifyCountDownTimer(20000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division floors the remaining time, so 19500 ms shows 19. Formatting
                // failures are logged rather than thrown, and the previous text stays.
                messageView.setText(String.format(Locale.US, finishText, millisUntilFinished / 1000));
                // Disabled again on every tick, so the cancel button stays unusable until onFinish
                // enables it.
                positiveButton.setEnabled(false);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }

        @Override
        public void onFinish() {
            try {
                messageView.setText(finishText2);
                positiveButton.setEnabled(true);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }
    }
}
