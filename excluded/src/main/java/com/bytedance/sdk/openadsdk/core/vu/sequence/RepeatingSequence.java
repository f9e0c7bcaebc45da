/*
 * Plays the same media a set number of times and reports position and duration over all cycles as
 * one continuous timeline. Listeners that implement Step are kept in a private list instead of
 * being registered with the base player, and they receive events only through the inner Relay,
 * which the constructor registers. On each completion the relay either restarts playback and
 * announces the next cycle or resets the counter and passes the completion on. The relay and the
 * position and duration overrides share cycle and repeatCount.
 */
package com.bytedance.sdk.openadsdk.core.vu.sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BasePlayer;
import unnamed.Player;
import unnamed.PlayerError;
import unnamed.PlayerListener;

public class RepeatingSequence extends BasePlayer {

    private final List<Step> steps = Collections.synchronizedList(new ArrayList<>());
    private final Relay relay = new Relay();
    /**
     * cycle is the 1-based number of the cycle now playing, and it never exceeds repeatCount while
     * playback runs.
     */
    private int repeatCount = 1;
    private int cycle = 1;

    public RepeatingSequence() {
        // The relay is the base player's listener that fans each callback out to every registered
        // Step.
        super.addListener(relay);
        setProgressInterval(500);
    }

    @Override
    public void addListener(PlayerListener listener) {
        // Steps go only into the local list, and adding the same Step twice is ignored, so each
        // Step gets one copy of every relayed event.
        if (listener instanceof Step) {
            if (steps.contains(listener)) {
                return;
            }
            steps.add((Step) listener);
        } else {
            super.addListener(listener);
        }
    }

    public int getCycle() {
        return cycle;
    }

    public void setRepeatCount(int repeatCount) {
        // Values below 1, such as 0 or -3, are stored as 1.
        this.repeatCount = Math.max(1, repeatCount);
    }

    @Override
    public long getCurrentPosition() {
        final long value = super.getCurrentPosition();

        if (repeatCount == 1) {
            return value;
        }

        // For example, with a 10000 per-cycle duration, cycle 3 and base position 2500, this
        // returns 2 * 10000 + 2500 = 22500.
        return (cycle - 1) * super.getDuration() + value;
    }

    @Override
    public long getDuration() {
        // super.getDuration() is the length of one cycle, so a 10000 cycle repeated 3 times
        // reports 30000.
        return super.getDuration() * repeatCount;
    }

    public interface Step extends PlayerListener {

        /**
         * Called with the new cycle number, from 2 to totalCount, just before playback restarts.
         */
        void onIteration(int cycle, int totalCount);
    }

    public class Relay implements PlayerListener {

        private Relay() {
        }

        @Override
        public void onPrepared(Player v) {
            for (Step step : steps) {
                step.onPrepared(v);
            }
        }

        @Override
        public void onRelease(Player v) {
            for (Step step : steps) {
                step.onRelease(v);
            }
        }

        // Restarts playback until the requested number of cycles has been played.
        @Override
        public void onComplete(Player v) {
            // With repeatCount 2, the first completion raises cycle to 2, signals the iteration
            // and restarts. The second raises it to 3, so Steps receive onComplete only once.
            cycle++;
            if (cycle <= repeatCount) {
                for (Step step : steps) {
                    step.onIteration(cycle, repeatCount);
                }
                restart();
            } else {
                // Resetting here lets a later run start again from the first cycle, and keeps
                // earlier cycles out of reported positions.
                cycle = 1;
                for (Step step : steps) {
                    step.onComplete(v);
                }
            }
        }

        @Override
        public void onPause(Player v) {
            for (Step step : steps) {
                step.onPause(v);
            }
        }

        @Override
        public void onStart(Player v) {
            for (Step step : steps) {
                step.onStart(v);
            }
        }

        @Override
        public void onEvent(Player v, int what) {
            for (Step step : steps) {
                step.onEvent(v, what);
            }
        }

        @Override
        public void onDurationReady(Player v, long duration) {
            for (Step step : steps) {
                step.onDurationReady(v, duration);
            }
        }

        @Override
        public void onProgress(Player v, long current, long position) {
            for (Step step : steps) {
                step.onProgress(v, current, position);
            }
        }

        @Override
        public void onError(Player v, PlayerError p) {
            for (Step step : steps) {
                step.onError(v, p);
            }
        }

        @Override
        public void onPlayStateChanged(Player v, boolean isPlaying) {
            for (Step step : steps) {
                step.onPlayStateChanged(v, isPlaying);
            }
        }

        @Override
        public void onBufferingUpdate(Player v, int percent) {
            for (Step step : steps) {
                step.onBufferingUpdate(v, percent);
            }
        }

        @Override
        public void onInfo(Player v, int what, int extra) {
            for (Step step : steps) {
                step.onInfo(v, what, extra);
            }
        }

        @Override
        public void onVideoSizeChanged(Player v, int width, int height, int deltaRotation) {
            for (Step step : steps) {
                step.onVideoSizeChanged(v, width, height, deltaRotation);
            }
        }
    }
}
