/*
 * Shows a countdown as six one-digit TextViews. setTime checks the values and writes the digits.
 * start runs a Timer that posts a message each second to a Handler, and tick decrements the digits
 * read back from the views, borrowing leftward. When every digit wraps, the count has passed
 * 00:00:00, so the view stops, shows zeros and notifies the listener. setTime must run before
 * start.
 */
package com.alverio.company.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.company.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerView extends LinearLayout {

    private int hourTens;//小时单位的十位
    private int hourOnes;//小时单位的个位
    private int minuteTens;//分钟单位的十位
    private int minuteOnes;//分钟单位的个位
    private int secondTens;//秒钟单位的十位
    private int secondOnes;//秒钟单位当前的个位，
    private TextView hourTensView, hourOnesView, minuteTensView, minuteOnesView, secondTensView, secondOnesView;
    private Timer timer;
    private OnFinishListener onFinishListener;
    private Context context;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as root attaches the layout directly, so the digit views are
        // looked up inside it.
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_countdowntimer, this);
        hourTensView = (TextView) inflate.findViewById(R.id.tv_hour_decade);
        hourOnesView = (TextView) inflate.findViewById(R.id.tv_hour_unit);

        minuteTensView = (TextView) inflate.findViewById(R.id.tv_min_decade);
        minuteOnesView = (TextView) inflate.findViewById(R.id.tv_min_unit);

        secondTensView = (TextView) inflate.findViewById(R.id.tv_sec_decade);
        secondOnesView = (TextView) inflate.findViewById(R.id.tv_sec_unit);

        // Index 0 of these attributes sets the text size of every digit, 16 by default.
        TypedArray tta = context.obtainStyledAttributes(attrs, R.styleable.SnapUpCountDownTimerView);
        int textSize = tta.getInteger(0, 16);
        hourTensView.setTextSize(textSize);
        hourOnesView.setTextSize(textSize);
        minuteTensView.setTextSize(textSize);
        minuteOnesView.setTextSize(textSize);
        secondTensView.setTextSize(textSize);
        secondOnesView.setTextSize(textSize);
        tta.recycle();
    }


    /**
     * The Handler is created while the view is constructed, so it is bound to that thread's
     * Looper; tick therefore runs there, not on the Timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tick();
        }
    };

    public void start() {
        // A running timer is kept, so repeated start calls do not add extra ticks. The first tick
        // fires at once, then one every second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }

    }

    public void stop() {
        //先清空消息队列的回调和消息
        handler.removeCallbacksAndMessages(null);
        //关闭任务
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start create a new Timer, because a cancelled Timer
            // cannot be scheduled again.
            timer = null;
        }
    }

    /**
     * 设置倒计时时间
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒
     */
    public void setTime(int hour, int minute, int second) {
        // Each part, hours included, must be between 0 and 59; any other value throws.
        if (hour >= 60 || minute >= 60 || second >= 60 || hour < 0 || minute < 0 || second < 0) {
            throw new RuntimeException("时间格式错误,请检查你的代码");
        }
        // Splits each value into digits: 47 gives tens 4 and ones 7.
        hourTens = hour / 10;
        hourOnes = hour - (hourTens * 10);

        minuteTens = minute / 10;
        minuteOnes = minute - (minuteTens * 10);

        secondTens = second / 10;
        secondOnes = second - (secondTens * 10);
        hourTensView.setText(hourTens + "");
        hourOnesView.setText(hourOnes + "");
        minuteTensView.setText(minuteTens + "");
        minuteOnesView.setText(minuteOnes + "");
        secondTensView.setText(secondTens + "");
        secondOnesView.setText(secondOnes + "");
    }

    private void tick() {
        // A digit is decremented only when the digit to its right wrapped. For example, 01:00:00
        // becomes 00:59:59. Every digit wraps only at 00:00:00, which ends the count.
        if (decrementOnes(secondOnesView) && decrementTens(secondTensView) && decrementOnes(minuteOnesView) && decrementTens(minuteTensView) && decrementOnes(hourOnesView) && decrementTens(hourTensView)) {
            stop();//停止计时
            setTime(0, 0, 0);//最终所有值设置为00
            //回调计时结束的通知
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    }

    /**
     * 十位减一，小于0时置为5并返回true
     */
    private boolean decrementTens(TextView view) {
        // Parses the view's current text, so the view must hold a digit, as setTime leaves it.
        int temp = Integer.valueOf(view.getText().toString());
        temp = temp - 1;
        if (temp < 0) {
            view.setText(5 + "");
            return true;
        }
        view.setText("" + temp);
        return false;
    }

    /**
     * 个位减一，小于0时置为9并返回true
     */
    private boolean decrementOnes(TextView view) {
        int temp = Integer.valueOf(view.getText().toString());
        temp = temp - 1;
        if (temp < 0) {
            view.setText(9 + "");
            return true;
        }
        view.setText("" + temp);
        return false;
    }


    /**
     * The listener is called from tick when the count finishes.
     */
    public void setOnFinishClick(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        public void onFinish();
    }

}
