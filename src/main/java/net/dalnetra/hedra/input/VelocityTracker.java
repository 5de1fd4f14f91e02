/*
 * Keeps a 16-slot ring of recent touch samples and derives a fling vector from them. addSample
 * starts a new slot or merges into the newest one. computeEstimate looks back up to 150 ms and
 * scales the displacement from the window's first position to the newest endPosition by recency
 * and sample weights. head is the newest slot and tail sits just before the oldest, so at most 15
 * samples are live.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

public final class VelocityTracker {

    /**
     * VelocityTracker Ring队列的起点和终点.
     * 输入时head前进,满了时tail才移位.
     */
    private int head;
    private int tail;
    public Sample[] samples;

    public VelocityTracker() {
        this.head = 0;
        this.tail = 0;

        samples = new Sample[16];
        for (int index = 0;index < 16;index++) {
            samples[index] = new Sample(this);
        }
    }

    /**
     * A weight above 1 shortens the interval: 50 ms with weight 2 counts as 25. Weights of 1 or
     * less leave it unchanged.
     */
    private static double weightedInterval(long t_start,long t_end,int weight) {
        double slope = t_end - t_start;
        if (weight > 1) {
            slope /= weight;
        }
        return slope;
    }

    /**
     * Only the indices move; slot contents stay but are no longer reachable.
     */
    public final void reset() {
        this.head = 0;
        this.tail = 0;
    }

    /**
     * 追加tracker队列中的Sample.
     * 距上一个采样不足10ms时合并到该采样,并保留较大的权重.
     *
     * @param basis 参考向量.
     * @param vector 指向向量.
     * @param weight 权重值.
     * @param timestamp 时戳.
     */
    public final void addSample(Vector2d basis,Vector2d vector,int weight,long timestamp) {
        Sample curr = samples[this.head];
        // An empty ring always starts a new slot, since the slot at head holds nothing live.
        // Otherwise, with the newest slot at t = 100, a sample at 105 merges into it, keeping its
        // time and position, while one at 110 opens a new slot.
        if ((this.head == this.tail) || (curr.time + 10L <= timestamp)) {
            this.head ++;
            this.head %= 16;
            // When the ring is full, tail advances and the oldest sample is dropped.
            if (this.head == this.tail) {
                this.tail ++;
                this.tail %= 16;
            }
            curr = samples[this.head];
            curr.time = timestamp;
            curr.position.assign(basis);
            curr.weight = weight;
        }
        else if (curr.weight < weight) {
            curr.weight = weight;
        }
        curr.endPosition.assign(vector);
    }

    /**
     * 根据最近150ms内的采样计算速度估计.
     * @see #addSample(Vector2d,Vector2d,int,long)
     *
     * @param estimate 估计结果.
     * @param timestamp 时戳.
     * @return 是否得到有效估计.
     */
    public final boolean computeEstimate(VelocityEstimate estimate,long timestamp) {
        if (this.isEmpty()) {
            return false;
        }
        Sample[] sample = this.samples;

        // Samples older than 150 ms are skipped, stopping at head at the latest. With timestamp
        // 1000 and samples at 800, 900 and 950, 800 is skipped and the window starts at 900.
        int index = (this.tail + 1) % 16;
        while (index != this.head) {
            Sample beg = sample[index];
            long diff = beg.time + 150L;
            if (diff >= timestamp) {
                break;
            }
            index++;
            index %= 16;
        }

        Sample startSample = sample[index];
        // This rejects a window with no elapsed time, which would otherwise make the divisors
        // below zero or negative.
        if (timestamp <= startSample.time) {
            return false;
        }

        Sample endSample = sample[this.head];
        long tLate = timestamp - endSample.time;
        // If the newest sample is 100 ms old or more, the gesture counts as stopped.
        if (tLate >= 100L) {
            return false;
        }

        // Continuing the example: start at 900 gives 1000 / 100 = 10. The newest sample at 950 is
        // 50 ms late, so the fade gives 10 * 0.5 = 5.
        estimate.speed = 1000.0 / (timestamp - startSample.time);
        estimate.speed *= ((100L - tLate) / 100.0);

        // distance sums every interval from the window start to timestamp, each divided by the
        // weight of the sample that opens it, then divides by the whole span. With all weights 1
        // or less it is exactly 1. With the sample at 900 weighted 1 and the one at 950 weighted
        // 2, it is (50 + 25) / 100 = 0.75.
        estimate.distance = weightedInterval(endSample.time,timestamp,endSample.weight);

        Sample prev = startSample;
        while (index != this.head) {
            index++;
            index %= 16;

            Sample sampleS = sample[index];
            estimate.distance += weightedInterval(prev.time,sampleS.time,prev.weight);
            prev = sampleS;
        }
        estimate.distance /= (double)(timestamp - startSample.time);

        estimate.origin.assign(startSample.position);
        estimate.target.assign(endSample.endPosition);
        estimate.result.copyFrom(estimate.target).subtractVector(estimate.origin);
        // In the example the result is 5 * 0.75 = 3.75 times the displacement from origin to
        // target.
        estimate.result.scaleBy(estimate.speed * estimate.distance);

        return true;
    }

    /**
     * 如果不存在采样就是空.
     *
     * @return 情况.
     */
    public final boolean isEmpty() {
        return (this.head == this.tail);
    }
}
