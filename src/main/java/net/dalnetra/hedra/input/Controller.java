/*
 * Turns a pinch into a value kept within [1, maxValue]. A baseline mean contact spread is captured
 * first, and adjust fails until one exists. Each adjust then multiplies the value by the relative
 * change in spread and slows the change inside zones near either bound. After each adjust the
 * baseline moves to the current spread, so successive calls compound frame by frame. getNormalized
 * maps the value onto a log scale.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

/**
 * Hedra输入控制器,根据触点间的平均距离调整value.
 */
public final class Controller {
    /**
     * minValue is fixed at 1 by the constructor. The inverse widths are cached reciprocals, so
     * adjust multiplies instead of dividing.
     */
    private double maxValue;
    private double lowerZoneWidth;
    private double invLowerZoneWidth;
    private double upperZoneWidth;
    private double invUpperZoneWidth;

    private double minValue;
    /**
     * This is the share of the change kept at the very edge of a slow zone. With c near 0, the
     * ratio is scaled by about 0.1.
     */
    private double blend;

    /** 应要求输入的值. */
    private double value;

    /**
     * 上一次的触点平均距离,不大于0时adjust不起作用.
     */
    private double baselineDistance;

    /**
     * 创建一个Hedra输入控制器.
     *
     * @param maxValue 最大值.
     * @param exponent 计算边界减速区所用的指数.
     */
    public Controller(double maxValue,double exponent) {
        // -1 makes adjust return false until captureBaseline or resetBaseline records a positive
        // spread.
        this.baselineDistance = -1.0;
        this.minValue = 1.0;

        this.maxValue = maxValue;
        // Math.pow(1.0, ...) is 1, so this is maxValue^exponent - 1, the width of the slow zone
        // above minValue 1. The next line is the width below maxValue. With maxValue 4 and
        // exponent 0.5, both widths come out as 1 and 2.
        this.lowerZoneWidth = (Math.pow(1.0,1.0 - exponent) * Math.pow(maxValue,exponent)) - 1.0;
        this.upperZoneWidth = maxValue - (Math.pow(1.0,exponent) * Math.pow(maxValue,1.0 - exponent));
        // An exponent of 0 makes both widths 0 and the reciprocals infinite. The zone tests in
        // adjust then never pass for a clamped value, so slowing is simply off and the infinities
        // are never used.
        this.invLowerZoneWidth = 1.0 / this.lowerZoneWidth;
        this.invUpperZoneWidth = 1.0 / this.upperZoneWidth;
        this.blend = 1.0e-1;

        this.setValue(1.0);
    }

    /**
     * Mean pairwise distance between the positions of active contacts. Returns -1 with
     * fewer than two. contacts needs at least 10 entries.
     */
    private static double averageDistance(Contact[] contacts) {
        double sum = 0.0;
        int count = 0;

        // j starts past i, so each unordered pair of active contacts counts once. For example,
        // three active contacts at the corners of a 3-4-5 triangle give a sum of 12 and a count of
        // 3, so the average is 4.
        for (int i = 0;i < 10;++i) {
            Contact a = contacts[i];
            if (a.active) {
                for (int j = i + 1;j < 10;j++) {
                    Contact b = contacts[j];
                    if (b.active) {
                        Vector2d va = a.position;
                        Vector2d vb = b.position;
                        double x = vb.x - va.x;
                        double y = vb.y - va.y;
                        sum += Math.sqrt((x * x) + (y * y));
                        ++count;
                    }
                }
            }
        }

        // Zero or one active contact leaves count at 0, so -1 is returned, and adjust treats that
        // as no measurement.
        double average = -1.0;
        if (count > 0) {
            average = sum / count;
        }
        return average;
    }

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {

        // NaN and both infinities fall to minValue, so setValue(+Infinity) yields 1, not maxValue.
        if (Double.isNaN(value)) {
            value = this.minValue;
        }
        if (Double.isInfinite(value)) {
            value = this.minValue;
        }

        if (value < this.minValue) {
            value = this.minValue;
        }
        else if (value > this.maxValue) {
            value = this.maxValue;
        }

        this.value = value;
    }

    /**
     * This recomputes the baseline exactly as captureBaseline does. With fewer than two active
     * contacts it becomes -1 and adjust stops working until a later capture.
     */
    public final void resetBaseline(Contact[] contacts) {
        this.baselineDistance = averageDistance(contacts);
    }

    public final double getMinValue() {
        return this.minValue;
    }

    public final void captureBaseline(Contact[] contacts) {
        this.baselineDistance = averageDistance(contacts);
    }

    public final double getMaxValue() {
        return this.maxValue;
    }

    /**
     * 按触点平均距离的变化比例调整value,
     * 接近最小值或最大值时减缓变化.
     *
     * @param contacts 触点.
     * @return 操作是否成功.
     */
    public final boolean adjust(Contact[] contacts) {
        // On failure neither value nor baseline changes, so a later call still compares against
        // the old baseline.
        double baselineDistance = this.baselineDistance;
        if (baselineDistance <= 0.0) {
            return false;
        }

        double averageDistance = averageDistance(contacts);
        if (averageDistance <= 0.0) {
            return false;
        }

        // This is the relative change in spread; a spread going from 100 to 110 gives 0.1.
        double ratio = (averageDistance / baselineDistance - 1.0) * 1.0;

        // c stays -1 (no slowing) unless the value is shrinking inside the lower zone or growing
        // inside the upper zone. There c is the fraction of the zone between the value and the
        // bound. At exactly the bound c is 0 and no slowing is applied, but setValue clamps the
        // result there anyway.
        double c = -1.0;
        if (ratio < 0.0) {
            double value = this.value;
            if (value < this.minValue + lowerZoneWidth) {
                c = (value - this.minValue) * this.invLowerZoneWidth;
            }
        }
        else if (ratio > 0.0) {
            double value = this.value;
            if (value > this.maxValue - upperZoneWidth) {
                c = (this.maxValue - value) * this.invUpperZoneWidth;
            }
        }

        if (c > 0.0) {
            // Worked case: maxValue 4 and exponent 0.5 give a lower width of 1. A value of 1.5
            // with ratio -0.2 gives c = 0.5 and a factor of 0.5 + 0.5 * 0.1 = 0.55. The ratio
            // becomes -0.11, so the new value is 1.5 * 0.89 = 1.335.
            ratio *= (c + ((1.0 - c) * this.blend));
        }

        // The value scales multiplicatively with the spread, then the baseline advances so the
        // next call measures only the new change.
        this.setValue((ratio + 1.0) * this.value);
        this.baselineDistance = averageDistance;
        return true;
    }

    /**
     * 计算log(value)/log(maxValue).
     *
     * @return 对数比例.
     */
    public final double getNormalized() {
        // A value of 1 maps to 0 and maxValue maps to 1; for example, maxValue 4 and value 2 give
        // 0.5.
        double numerator = Math.log(this.value);
        double denominator = Math.log(this.maxValue);
        return numerator / denominator;
    }
}
