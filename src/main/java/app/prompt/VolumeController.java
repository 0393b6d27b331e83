/*
 * Controls the music stream volume and maps percentages to volume levels; which job an instance
 * can do depends on its constructor, because target holds either an AudioManager or the list of
 * percents per level. getVolume, setVolume and setVolumeSmoothly need the AudioManager form, while
 * getLevel and findLevelIndex need the list form. Most audio calls catch and log their exceptions,
 * so those failures do not reach the caller.
 */
package app.prompt;

import android.media.AudioManager;

import ads.util.AdUtils;

import app.media.util.AppUtils;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VolumeController {
    public static final KeepAliveManager lock = new KeepAliveManager();
    public static volatile VolumeController instance;
    /**
     * An AudioManager or a List of Integer percents indexed by level, depending on the
     * constructor.
     */
    public final Object target;
    // The floating menu's names (ActionDispatcher kind 7): stepsProvider = lock, toStep = findLevelIndex,
    // setStep/currentStep/forceStep = setVolumeSmoothly/getVolume/setVolume
    public static final KeepAliveManager stepsProvider = lock;

    public int toStep(float percent) {
        return findLevelIndex(percent);
    }

    public void setStep(int step) {
        setVolumeSmoothly(step);
    }

    public int currentStep() {
        return getVolume();
    }

    public void forceStep(int step) {
        setVolume(step);
    }

    public VolumeController(AudioManager audioManager) {
        this.target = audioManager;
    }

    // Builds a percent curve over 0..maxLevel, anchored at 30 and 60 percent and interpolated linearly up to 100.
    public VolumeController(int maxLevel) {
        List percents = Arrays.asList(new Integer[]{30, 60});
        LinkedHashMap<Integer, Integer> percentByLevel = new LinkedHashMap<>();
        Iterator it = percents.iterator();
        while (it.hasNext()) {
            int percent = ((Number) it.next()).intValue();
            // Each anchor percent is rounded to the nearest level: with maxLevel 15, 30 goes to
            // (450+50)/100 = 5 and 60 to 9; if two anchors share a level, the later one wins.
            percentByLevel.put(AppUtils.clampToRange(((percent * maxLevel) + 50) / 100, maxLevel), Integer.valueOf(percent));
        }
        List<Integer> levels = new ArrayList<Integer>(maxLevel + 1);
        for (int level = 0; level < maxLevel + 1; level++) {
            // Zero marks a level not yet filled, so an anchor percent of 0 would be treated as a
            // gap.
            levels.add(0);
        }
        Iterator it2 = percentByLevel.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            levels.set(((Number) entry.getKey()).intValue(), ((Number) entry.getValue()).intValue());
        }
        int lastKnown = 0;
        // Starts from level 0, which is nonzero only when an anchor rounded down to level 0.
        int lastValue = ((Number) levels.get(0)).intValue();
        int level = 1;
        if (1 <= maxLevel) {
            while (true) {
                if (((Number) levels.get(level)).intValue() != 0) {
                    // Fills the gap since the last anchor in linear steps, truncated by the int
                    // cast: from level 5 (30) to level 9 (60) the step is 7.5, giving 37, 45 and
                    // 52.
                    double step = (double) (((Number) levels.get(level)).intValue() - lastValue) / (level - lastKnown);
                    int between = lastKnown + 1;
                    while (between < level) {
                        levels.set(between, Integer.valueOf((int) (((between - lastKnown) * step) + lastValue)));
                        between++;
                    }
                    lastValue = ((Number) levels.get(level)).intValue();
                    lastKnown = level;
                }
                if (level == maxLevel) {
                    break;
                } else {
                    level++;
                }
            }
        }
        // Extends from the last anchor up to 100 at maxLevel; for maxLevel 15 the whole list is 0,
        // 6, 12, 18, 24, 30, 37, 45, 52, 60, 66, 73, 80, 86, 93, 100.
        double tailStep = (double) (100 - lastValue) / (maxLevel - lastKnown);
        for (int rest = lastKnown + 1; rest <= maxLevel; rest++) {
            levels.set(rest, Integer.valueOf((int) (((rest - lastKnown) * tailStep) + lastValue)));
        }
        levels.toString();
        this.target = levels;
    }

    public int getVolume() {
        try {
            return ((AudioManager) this.target).getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            AdUtils.logError("amugsv", e);
            // A failed read is reported as volume 0.
            return 0;
        }
    }

    public void setVolume(int volume) {
        try {
            ((AudioManager) this.target).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 128);
        } catch (Exception e) {
            AdUtils.logError("amussv", e);
        }
    }

    // Steps the volume one notch at a time towards the target, then sets it directly if still off.
    public void setVolumeSmoothly(int targetVolume) {
        int volume;
        AudioManager audioManager = (AudioManager) this.target;
        // A budget of twice the maximum step count bounds the loop even if the stream never
        // reaches the target.
        int attemptsLeft = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2;
        int current = getVolume();
        while (current != targetVolume) {
            int remaining = attemptsLeft - 1;
            if (attemptsLeft <= 0) {
                break;
            }
            int raising = current < targetVolume ? 1 : 0;
            if (raising != 0) {
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 128);
                } catch (Exception e) {
                    AdUtils.logError("amurv", e);
                }
            } else {
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 128);
                } catch (Exception e) {
                    AdUtils.logError("amulv", e);
                }
            }
            int updated = getVolume();
            // An unchanged reading means the stream is at a limit or not adjustable, so stepping
            // further would achieve nothing.
            if (updated == current) {
                break;
            }
            // Still short of the target or exactly on it: record the reading and keep stepping.
            if ((raising == 0 || updated <= targetVolume) && (raising != 0 || updated >= targetVolume)) {
                attemptsLeft = remaining;
                current = updated;
                continue;
            }
            // Overshot the target: step back if the previous volume was closer.
            if (Math.abs(current - targetVolume) < Math.abs(updated - targetVolume)) {
                if (raising != 0) {
                    try {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 128);
                    } catch (Exception e) {
                        AdUtils.logError("amulv", e);
                    }
                } else {
                    try {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 128);
                    } catch (Exception e) {
                        AdUtils.logError("amurv", e);
                    }
                }
            }
            break;
        }
        // A final direct set corrects whatever stepping left over, for example steps of 2 from 4
        // towards 5 end at 6, equally far as 4, so 6 is kept and then set to 5.
        volume = getVolume();
        if (volume != targetVolume) {
            setVolume(targetVolume);
        }
    }

    public float getLevel(int index) {
        List sortedLevels = (List) this.target;
        // The index is clamped by clampToRange against the last index, and the stored percent is
        // returned as a float.
        return ((Number) sortedLevels.get(AppUtils.clampToRange(index, sortedLevels.size() - 1))).intValue();
    }

    public int findLevelIndex(float percent) {
        float clamped = AppUtils.coerceIn(percent, 0.0f, 100.0f);
        List sortedLevels = (List) this.target;
        int size = sortedLevels.size();
        float closestDistance = Float.MAX_VALUE;
        int closestIndex = 0;
        // Linear scan for the nearest percent; the strict comparison keeps the lower level on
        // ties, and an empty list gives 0. With the 15-level list, 40 is 3 from 37 and 5 from 45,
        // so index 6 is returned.
        for (int index = 0; index < size; index++) {
            float distance = Math.abs(((Number) sortedLevels.get(index)).floatValue() - clamped);
            if (distance < closestDistance) {
                closestIndex = index;
                closestDistance = distance;
            }
        }
        return closestIndex;
    }
}
