/*
 * Records, per animated property name, the delay and duration taken from an animator resource, so
 * that the latest end time can be read back. fromStyleable reads a resource id from a TypedArray
 * and passes it to fromResource. fromResource inflates the animator, takes the direct children of
 * a set or wraps a single animator in a list, and hands them to fromAnimators. Each animator must
 * be an ObjectAnimator: its property name becomes the key and MotionTiming.createFromAnimator
 * supplies the value. Any exception while loading is logged and gives a null result. Equality and
 * hash code depend only on the stored map.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.support.design.animation.MotionTiming;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnimatorTimings {

  /**
   * Keyed by property name. A later put for the same name replaces the earlier timing, and null
   * values are accepted.
   */
  private final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();

  /**
   * A name mapped to null reports false, the same as a name that is absent.
   */
  public boolean hasTiming(String propertyName) {
    return timings.get(propertyName) != null;
  }

  /**
   * Throws IllegalArgumentException instead of returning null when the name is absent or mapped to
   * null, so callers check hasTiming first.
   */
  public MotionTiming getTiming(String propertyName) {
    if (!hasTiming(propertyName)) {
      throw new IllegalArgumentException();
    }
    return timings.get(propertyName);
  }

  public void putTiming(String propertyName, @Nullable MotionTiming timing) {
    timings.put(propertyName, timing);
  }

  /** Gets the total duration that this {@code AnimatorTimings} represents. */
  public long totalDuration() {
    int count = timings.size();
    // The result is the latest end time across timings, not their sum. For example, 100+200 and
    // 0+250 give 300. An empty map gives 0.
    long totalDuration = 0L;
    for (int i = 0; i < count; i++) {
      MotionTiming timing = timings.valueAt(i);
      // A null timing, as putTiming allows, counts as none.
      if (timing != null) totalDuration = Math.max(totalDuration, timing.getDelay() + timing.getDuration());
    }
    return totalDuration;
  }

  /**
   * Creates a {@code AnimatorTimings} from a given {@code TypedArray} by extracting the animator
   * resource ID from the specified attribute in the array.
   */
  @Nullable
  public static AnimatorTimings fromStyleable(
      Context context, TypedArray attributes, @StyleableRes int animatorResourceId) {
    if (attributes.hasValue(animatorResourceId)) {
      int id = attributes.getResourceId(animatorResourceId, 0);
      // A resource id of 0 counts as no animator and gives null.
      if (id != 0) {
        return fromResource(context, id);
      }
    }
    return null;
  }

  /** Loads an Animator resource and parses its timings. */
  @Nullable
  public static AnimatorTimings fromResource(Context context, @AnimatorRes int id) {
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, id);
      if (animator instanceof AnimatorSet) {
        // Only direct children are taken, so a child that is itself an AnimatorSet reaches
        // addAnimator and is rejected there.
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      }
    } catch (Exception e) {
      Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
    }
    return null;
  }

  private static AnimatorTimings fromAnimators(List<Animator> animators) {
    AnimatorTimings timings = new AnimatorTimings();
    for (int i = 0, count = animators.size(); i < count; i++) {
      Animator animator = animators.get(i);
      addAnimator(timings, animator);
    }
    return timings;
  }

  private static void addAnimator(AnimatorTimings result, Animator anim) {
    if (!(anim instanceof ObjectAnimator)) {
      throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + anim);
    }
    ObjectAnimator objectAnim = (ObjectAnimator) anim;
      // Two animators on the same property leave only the later one's timing.
      result.putTiming(
              objectAnim.getPropertyName(),
              MotionTiming.createFromAnimator(objectAnim));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AnimatorTimings that = (AnimatorTimings) o;
    // Two instances are equal when they map the same property names to equal timings.
    return timings.equals(that.timings);
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @Override
  public String toString() {
    return "\n"
        + getClass().getName()
        + "{"
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}\n";
  }
}
