/*
 * Edge treatment that draws a straight edge with a circular cradle notch in its middle, made of a
 * main arc joined to the edge by two small rounded fillets. The cradle's size comes from radius
 * plus half the width, and its position from the edge centre plus cradleOffset.
 * cradleVerticalOffset sets how the cradle sits against the edge. getEdgePath scales the whole
 * cradle by the interpolation it is given.
 */
package unnamed;

import android.support.design.shape.EdgeTreatment;
import android.support.design.shape.ShapePath;

public class CradleDrawable extends EdgeTreatment {
    private float width;
    private float radius;
    private float cradleDepth;
    private float cradleOffset;
    private float cradleVerticalOffset;

    public CradleDrawable(float radius, float depth, float vertical) {
        this.radius = radius;
        this.cradleDepth = depth;
        this.cradleVerticalOffset = vertical;
        if (vertical < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleOffset = 0.0f;
    }

    @Override
    public void getEdgePath(float length, float interpolation, ShapePath output) {
        // this.width is the cradle width, not the path length. At 0 the path is a straight line.
        if (this.width == 0.0f) {
            output.lineTo(length, 0.0f);
            return;
        }
        // The main circle's radius is radius plus half the width, e.g. radius 10 and width 20 give
        // 20.
        float arcRadius = ((this.radius * 2.0f) + this.width) / 2.0f;
        float depth = this.cradleDepth * interpolation;
        float center = (length / 2.0f) + this.cradleOffset;
        // The interpolation parameter scales the cradle. At 0, vertical equals arcRadius and the path
        // stays straight. At 1, vertical reduces to cradleVerticalOffset.
        float vertical = ((1.0f - interpolation) * arcRadius) + (this.cradleVerticalOffset * interpolation);
        if (vertical / arcRadius >= 1.0f) {
            output.lineTo(length, 0.0f);
            return;
        }
        // Each fillet circle has radius depth and is centred at (center ± dx, depth). dx is chosen
        // so the distance to the main circle's centre (center, -vertical) equals arcRadius +
        // depth, which makes the circles touch. Example: arcRadius 20, depth 5, vertical 0 gives
        // dx = sqrt(625 - 25) ≈ 24.49 and angle = atan(24.49 / 5) ≈ 78.5 degrees.
        float r1 = arcRadius + depth;
        float dy = vertical + depth;
        float dx = (float) Math.sqrt((double) ((r1 * r1) - (dy * dy)));
        float startX = center - dx;
        float endX = center + dx;
        float angle = (float) Math.toDegrees(Math.atan((double) (dx / dy)));
        output.lineTo(startX - depth, 0.0f);
        output.addArc(startX - depth, 0.0f, startX + depth, 0.0f + (2.0f * depth), 270.0f, angle);
        // The middle arc lies on the main circle, starting at 90 + angle degrees and sweeping
        // -2·angle, so it spans between the two points where the fillets touch it.
        output.addArc((center - arcRadius) - 0.0f, (-arcRadius) - vertical, (center + arcRadius) - 0.0f, (arcRadius - vertical) - 0.0f, 180.0f - (90.0f - angle), ((90.0f - angle) * 2.0f) - 180.0f);
        output.addArc((endX - depth) + 0.0f, 0.0f, endX + depth, 0.0f + (2.0f * depth), 270.0f - angle, angle);
        output.lineTo(length, 0.0f);
    }

    public void setCradleOffset(float offset) {
        this.cradleOffset = offset;
    }

    public float getCradleOffset() {
        return this.cradleOffset;
    }

    public float getCradleVerticalOffset() {
        return this.cradleVerticalOffset;
    }

    public void setCradleVerticalOffset(float offset) {
        this.cradleVerticalOffset = offset;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCradleDepth() {
        return this.cradleDepth;
    }

    public void setCradleDepth(float depth) {
        this.cradleDepth = depth;
    }
}
