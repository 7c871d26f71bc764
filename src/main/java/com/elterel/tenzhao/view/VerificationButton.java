/*
 * Turns a TextView into a resend button with a seconds countdown. updateSendStatus disables it and
 * starts a Timer that ticks once a second on its own thread. Each tick posts to a Handler, which
 * updates the text on the thread that created the view. recLen is shared between those two
 * threads. When the count passes zero, or cancelCountSeconds runs, the button reads "resend" again
 * and is re-enabled.
 */
package com.elterel.tenzhao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elterel.tenzhao.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码发送按钮。
 */
public class VerificationButton extends TextView {

    public static final int TIME = 0;
    public static final String REG = "reg";

    public static final int WAIT_TIME = 60;
    public static final int TIME_OUT = 1;

    /**
     * Seconds remaining. From 60, TIME_OUT is sent on the tick where recLen drops from 0 to -1,
     * about 61 seconds after start.
     */
    int recLen = WAIT_TIME;

    Dialog mDialog;
    String mobile;
    boolean isReg = false;

    Timer timer = null;
    /**
     * No Looper is passed, so this binds to the Looper of the thread that constructs the view. The
     * handler also reads recLen when a message runs, so the number shown may already be
     * decremented.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME:
                    setText(getContext().getString(
                            R.string.restTime, recLen));
                    break;

                case TIME_OUT:
                    setText(getContext().getString(
                            R.string.resendVerify));
                    // Resets to 61 rather than WAIT_TIME, so each later countdown starts one
                    // second higher than the first.
                    recLen = 61;
                    setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    };

    public VerificationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationButton(Context context) {
        super(context);
    }

    public void updateSendStatus(String phoneNum) {
        setText(getContext().getString(R.string.verifySending));
        setEnabled(false);
        sendPhoneNum(phoneNum);
    }

    /**
     * Pending messages are removed first, so a queued tick cannot overwrite the reset text
     * afterwards. Clearing timer lets countSeconds start again.
     */
    public void cancelCountSeconds() {
        try {
            handler.removeMessages(TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeMessages(TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(getContext().getString(R.string.resendVerify));
        recLen = 61;
        setEnabled(true);
    }

    // Only starts the countdown; the number itself is not sent here.
    private void sendPhoneNum(String phoneNum) {
        countSeconds();
    }

    /**
     * 设置60s倒计时。
     */
    public void countSeconds() {
        // Only one Timer runs at a time. Calling this again while counting does nothing.
        if (timer == null) {
            try {
                timer = new Timer();
                // First tick after 1000 ms, then every 1000 ms, on the Timer's background thread.
                timer.schedule(new TimerTask() {
                    public void run() {
                        handler.sendEmptyMessage(TIME);
                        recLen--;
                        if (recLen < 0) {
                            handler.sendEmptyMessage(TIME_OUT);
                            this.cancel();
                            // Clearing the field lets a later countSeconds create a fresh Timer.
                            timer = null;
                        }
                    }
                }, 1000, 1000);
            } catch (Exception e) {
                // If scheduling fails, the button goes back to its ready state straight away.
                e.printStackTrace();
                setEnabled(true);
                recLen = 61;
                setText(getContext().getString(R.string.resendVerify));
            }
        }
    }

    public void setReg(boolean isReg) {
        this.isReg = isReg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRecLen() {
        return recLen;
    }

    public void setRecLen(int recLen) {
        this.recLen = recLen;
    }

    public void stopTimer() {
        // Leaves timer non-null, so countSeconds will not restart until cancelCountSeconds clears
        // it.
        if (timer != null) {
            timer.cancel();
        }
    }
}
