/*
 * Animates a TextView counting up from 0 to a target number. startAnim derives a step count from
 * the duration at 100 steps per second, and randomSplit builds a rising sequence of random
 * increments ending exactly at the target. NumberAnimRunner then posts itself to the view, showing
 * one value per tick until the sequence runs out.
 */
package com.jalnolor.shecare.common.baseview;

import android.widget.TextView;

import com.jalnolor.shecare.common.net.NumberUtils;

import java.util.LinkedList;
import java.util.Random;

public class NumberTextAnimator {
    /**
     * 每秒钟变化次数
     */
    private static final int STEPS_PER_SECOND = 100;

    /**
     * 将一个浮点数随机拆分，返回从0逐步累加到该值的序列
     * 
     * @param value
     *            将要拆分的浮点型
     * @param num
     *            期望的拆分个数，平均每份为 value / num
     * @return 从0累加到value的数组
     */
    private static Float[] randomSplit(float value, int num) {
        Random random = new Random();
        LinkedList<Float> list = new LinkedList<>();
        list.add(0f);
        float balance = value;
        float sum = 0f;
        while (true) {
            // Each step is uniform in [0, 2·value/num), averaging value/num. For example, 500 ms
            // gives 50 steps, so a value of 100 draws steps in [0, 4). Balance subtracts the
            // unrounded step while sum adds the rounded one, so the list can drift; appending
            // value at the end fixes the final entry.
            float step = random.nextFloat() * value * 2f / num;
            float next = NumberUtils.NumberFormatFloat(step, 2);
            System.out.println("next:" + next);
            balance -= step;
            if (!(balance >= 0)) {
                break;
            }
            sum = NumberUtils.NumberFormatFloat(sum + next, 2);
            list.add(sum);
        }
        list.add(value);
        return list.toArray(new Float[list.size()]);
    }

    public static void startAnim(TextView textView, float endValue) {
        startAnim(textView, endValue, 500L);
    }

    public static void startAnim(TextView textView, float endValue, long duration) {
        // A zero target is written directly, skipping the split and the runner.
        if (endValue == 0) {
            textView.setText(Integer.parseInt(NumberUtils.NumberFormat(endValue, 0)) + "");
            return;
        }

        // 计算步数
        int STEPS = (int) ((duration / 1000f) * STEPS_PER_SECOND);

        Float[] values = randomSplit(endValue, STEPS);
        NumberAnimRunner r = new NumberAnimRunner(textView, values, duration);
        textView.removeCallbacks(r);
        textView.post(r);
    }

    static class NumberAnimRunner implements Runnable {
        private int index = 0;
        private long delayMilis;
        private final TextView view;
        private Float[] values;

        NumberAnimRunner(TextView textView, Float[] values, long duration) {
            this.view = textView;
            this.values = values;
            // Spreads the duration evenly across all values; e.g. 500 ms over 51 values gives
            // about 9 ms per tick, after integer division.
            delayMilis = duration / values.length;
        }

        @Override
        public void run() {
            // Stops after the last value, so the last text shown is the target with no decimals.
            if (index > values.length - 1) {
                view.removeCallbacks(this);
                return;
            }
            String value = Integer.parseInt(NumberUtils.NumberFormat(values[index++], 0)) + "";
            view.setText(value);
            view.removeCallbacks(this);
            view.postDelayed(this, delayMilis);
        }
    }
}
