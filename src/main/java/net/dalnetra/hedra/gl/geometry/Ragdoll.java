/*
 * Keeps the rotation of the shown object and turns 2D strokes into changes to it. Each stroke,
 * given by two points, goes into a Bone: computeContact splits off its sideways part as a twist
 * about z in the Spring, then computeMotor turns the rest into a tilt about an in-plane axis in
 * the Motor. applyPoseTargets applies active touch contacts to transform at once, while addHit
 * stores a fling in a ring of ten Hits that update applies and decays each frame before
 * re-orthonormalizing transform. setZoomController must be called before any stroke is processed,
 * writeCameraOffset sets the origin that centers are measured from, and Camera reads the result
 * through getTransform.
 */
package net.dalnetra.hedra.gl.geometry;

import android.opengl.Matrix;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.hedra.input.VelocityEstimate;
import net.dalnetra.hedra.input.VelocityTracker;

public final class Ragdoll {
    /**
     * The base tilt that every reset returns to.
     */
    private static float[] baseMatrix;
    private static float[] baseMatrix3;

    static {
        baseMatrix = new float[16];
        baseMatrix3 = new float[9];
        Matrix.setIdentityM(baseMatrix, 0);
        // Matrix.rotateM post-multiplies, so baseMatrix is the 12 degree x rotation times the 21
        // degree y rotation.
        Matrix.rotateM(baseMatrix, 0, 12.0f, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(baseMatrix, 0, 21.0f, 0.0f, 1.0f, 0.0f);
        MeshUtils.copyMatrix3(baseMatrix3, baseMatrix);
    }

    private Controller zoomController;
    /**
     * Tuning lengths set by update from the CameraState zoom, then scaled again by the zoom
     * controller where they are used.
     */
    private float slackRange;
    private float friction;
    private float mass;
    private float radius;
    private float thickness;
    /**
     * -1 differs from any view size read later, so the first update always sets the tuning values.
     */
    private float lastWidth = -1.0f;
    private float lastHeight = -1.0f;
    /**
     * Current 4x4 rotation in column-major order with no translation; update and setTransform keep
     * its last row and column as in an identity.
     */
    private float[] transform = new float[16];
    /**
     * Scratch for applyAxisRotation and premultiply; they need separate arrays because premultiply
     * runs while the rotation in scratchMatrix is still in use.
     */
    private float[] scratchMatrix = new float[16];
    private float[] scratchMatrix2 = new float[16];
    private Vector3f tmpA3 = new Vector3f();
    private Vector3f tmpB3 = new Vector3f();
    private Vector3f tmpC3 = new Vector3f();
    private Vector2f tmp2A = new Vector2f();
    private Vector2f tmp2B = new Vector2f();
    private Vector2f tmp2C = new Vector2f();
    /**
     * Projected world origin in units of the shorter screen side, written by writeCameraOffset and
     * subtracted in Bone.setCenter.
     */
    Vector2f cameraOffset = new Vector2f();
    /**
     * One bone per contact slot; bones[i] belongs to contacts[i].
     */
    private Bone[] bones = new Bone[10];
    /**
     * Ring of fling slots; hitCursor names the slot that the next addHit overwrites.
     */
    private Hit[] hits = new Hit[10];
    private VelocityEstimate hitInfo = new VelocityEstimate();
    /**
     * Per-hit rotation, rebuilt from the identity each frame before it is premultiplied onto
     * transform.
     */
    private float[] hitTransform = new float[16];
    int hitCursor;

    public Ragdoll() {
        resetPose();
        for (int i = 0; i < 10; ++i) {
            bones[i] = new Bone(this);
            hits[i] = new Hit(this);
        }
    }

    private void resetPose() {
        copyMatrix(transform, baseMatrix);
    }

    private static void orientPerpendicular(Vector2f v, float sign) {
        // (x, y) becomes (y, -x), a quarter turn clockwise, and a negative sign then flips it.
        // Example: (1, 0) gives (0, -1), or (0, 1) for a negative sign.
        v.set(v.y, -v.x);
        if (sign < 0.0f)
            v.negate();
    }

    /**
     * Reads bone.perpendicular as written by computeContact. With every scale at 1, strength is 1
     * up to |center| 0.2, 0.65 at 0.45, and 0.3 beyond 0.7.
     */
    private void computeMotor(Vector2f segment, Vector2f center, Vector2f perpendicular, Motor motor) {
        // Everything is zeroed first, so a zero segment leaves no motion.
        motor.torque = 0.0f;
        motor.strength = 0.0f;
        motor.direction.zero();
        if (segment.isZero()) {
            return;
        }
        motor.strength = 1.0f;
        float distSq = center.x * center.x + center.y * center.y;
        float scale = (float) zoomController.getValue();
        float baseRadius = radius * scale;
        float band = thickness * scale * 0.5f;
        float minRadius = baseRadius - band;
        float maxRadius = baseRadius + band;
        if (distSq > maxRadius * maxRadius) {
            motor.strength = 0.3f;
        } else if (distSq > minRadius * minRadius) {
            // Smooth transition between full and reduced strength across the band.
            float ratio = (baseRadius - (float) Math.sqrt(distSq)) / band;
            motor.strength = 0.3f + 0.7f *
                    0.5f * (1.0f + (float) Math.sin(ratio * (float) Math.PI * 0.5f));
        }

        // segment minus perpendicular is the part of the stroke along center when perpendicular is
        // unscaled; the motor tilts about the axis at right angles to it.
        Vector2f diff = tmp2C.copyFrom(segment).subtract(perpendicular);
        float mass = scale * this.mass;
        // torque is an angle in radians: strength 1, length 0.3 and mass 0.6 give pi/2 * 0.3 /
        // 0.6, about 0.785. A larger zoom raises the effective mass.
        motor.torque = motor.strength * (float) Math.PI * 0.5f * diff.length() / mass;
        // direction is diff turned a quarter turn counter-clockwise, which is the in-plane axis of
        // the tilt.
        motor.direction.x = -diff.y;
        motor.direction.y = diff.x;
    }

    /**
     * Overwrites perpendicular with the part of segment perpendicular to center. It also sets a
     * signed twist about z, which stays 0 when either vector is zero.
     */
    private void computeContact(Vector2f segment, Vector2f center, Vector2f perpendicular, Spring spring) {
        spring.impulse = 0.0f;
        if (segment.isZero() || center.isZero()) {
            return;
        }
        // lengthPrev is the distance of the stroke's midpoint from the projected origin.
        float lengthPrev = center.length();
        Vector2f proj = perpendicular.copyFrom(segment);
        float px = center.x;
        float py = center.y;
        float dot = px * px + py * py;
        if (dot != 0.0f) {
            float k = (proj.x * px + proj.y * py) / dot;
            proj.x = px * k;
            proj.y = py * k;
        } else {
            proj.x = 0.0f;
            proj.y = 0.0f;
        }
        // This is segment minus its projection onto center, which leaves the perpendicular
        // part.
        proj.subtract(segment).negate();

        float scale = (float) zoomController.getValue();
        // Slack grows half as fast as the zoom: zoom 3 gives a factor of 2.
        float slackFactor = 1.0f + (scale - 1.0f) * 0.5f;
        float slack = slackRange * slackFactor;
        // Near the center the twist fades: the factor is 0 at distance 0, 0.5 at half the slack
        // and 1 at the slack.
        if (lengthPrev < slack) {
            perpendicular.scale(0.5f + 0.5f * (float) Math.cos((float) Math.PI * (1.0f - lengthPrev / slack)));
        }
        if (perpendicular.isZero()) {
            return;
        }
        // The impulse is sideways travel over radius, an angle in radians; inside the slack the
        // friction term keeps the divisor above 0. Example: length 0.1 at distance 0.5, beyond the
        // slack, gives 0.2.
        float impulse = perpendicular.length();
        if (!(lengthPrev < slack)) {
            spring.impulse = impulse / lengthPrev;
        } else {
            spring.impulse = impulse / (lengthPrev + (slack - lengthPrev) / slack * friction);
        }
        // The sign of the 2D cross product of center and the perpendicular part gives the twist
        // direction.
        float cross = px * perpendicular.y - py * perpendicular.x;
        if (cross < 0.0f)
            spring.impulse = -spring.impulse;
    }

    public static void copyBaseMatrix3(float[] out) {
        Ragdoll.copyMatrix(out, baseMatrix3);
    }

    private void applyAxisRotation(float[] target, float strength, float rx, float ry, float rz) {
        // A zero axis is skipped because setRotateM cannot normalize it.
        if (rx == 0.0f && ry == 0.0f && rz == 0.0f)
            return;
        // radians to degrees
        float angle = strength * 57.29578f;
        float[] rot = scratchMatrix;
        Matrix.setRotateM(rot, 0, angle, rx, ry, rz);
        float sum = 0.0f;
        // Any NaN entry makes the sum NaN, and target is then left unchanged.
        for (float v : rot)
            sum += v;
        if (!Float.isNaN(sum))
            premultiply(rot, target);
    }

    /**
     * Applies the tilt and then the twist onto target, each scaled by mix, so the twist ends up on
     * the left.
     */
    private void applyBone(float[] target, Bone bone, float mix) {
        Motor motor = bone.motor;
        Spring spring = bone.spring;
        if (motor.torque != 0.0f && !motor.direction.isZero()) {
            float dx = motor.direction.x;
            float dy = motor.direction.y;
            float torqueMix = motor.torque * mix;
            applyAxisRotation(target,torqueMix, dx, dy, 0.0f);
        }
        if (spring.impulse != 0.0f) {
            float impulseMix = spring.impulse * mix;
            applyAxisRotation(target,impulseMix, 0.0f, 0.0f, 1.0f);
        }
    }

    /**
     * Copies source.length floats, so target must be at least as long.
     */
    private static void copyMatrix(float[] target, float[] source) {
        int i = 0;
        for (int length = source.length; i < length; ++i)
            target[i] = source[i];
    }

    /**
     * target becomes matrix times target; target is copied first because Matrix.multiplyMM must
     * not write into one of its inputs.
     */
    private void premultiply(float[] matrix, float[] target) {
        float[] tmp = scratchMatrix2;
        int i = 0;
        for (int length = tmp.length; i < length; ++i)
            tmp[i] = target[i];
        Matrix.multiplyMM(target, 0, matrix, 0, tmp, 0);
    }

    public final void update(CameraState state) {
        float w = state.getWidthMix();
        float h = state.getHeightMix();
        // Tuning values scale with the zoom but are recomputed only when the view size changes.
        // Example: zoom 0.05 gives scale 0.475 and radius about 0.214; any zoom above about 0.105
        // gives scale 1.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            float scale = Math.min(1.0f, 9.5f * (float) state.getZoom());
            slackRange = 0.45f * scale;
            friction = 0.1f * scale;
            mass = 0.6f * scale;
            radius = 0.45f * scale;
            thickness = 0.5f * scale;
        }
        int count = state.touchCount;
        long time = state.getTimestamp();
        for (Hit hit : this.hits) {
            // Dead slots and slots already advanced to this timestamp are skipped, so dt is always
            // positive.
            if (hit.strength <= 0.0f)
                continue;
            if (time <= hit.lastTime)
                continue;
            Bone bone = hit.bone;
            Matrix.setIdentityM(hitTransform, 0);
            // dt is the timestamp difference times 0.001. More active touches weaken the fling:
            // strength 1 with one touch gives damp 0.5, and dt 0.016 then gives a mix of 0.008.
            float dt = (time - hit.lastTime) * 0.001f;
            float damp = hit.strength / (hit.strength + (float) count);
            applyBone(hitTransform, bone, damp * (hit.strength * dt));
            premultiply(hitTransform, transform);
            hit.lastTime = time;

            // Decay is divided by the fling's energy, so weak flings die faster. Example: strength
            // 1, torque plus impulse 2, no touches and dt 0.016 give falloff 0.016 * 29.5 / 2,
            // about 0.236, leaving 0.764. Zero energy makes the falloff infinite, so strength
            // drops to 0.
            float energy = Math.abs(bone.motor.torque) + Math.abs(bone.spring.impulse);
            energy = hit.strength * energy;
            float falloff = dt * (14.5f * energy + 24.0f * count + 0.5f) * hit.strength;
            falloff /= energy;
            hit.strength = Math.max(hit.strength - falloff, 0.0f);
            if (Float.isNaN(hit.strength))
                hit.strength = 0.0f;
            if (hit.strength > 0.0f)
                HedraView.requestFrame();
        }
        // Re-orthonormalize the rotation; fall back to the base pose if it degenerated.
        Vector3f axisY = tmpB3.fromArray(transform, 4);
        Vector3f axisZ = tmpC3.fromArray(transform, 8);
        // x is rebuilt from y and z, then y from z and x, so z keeps its direction and the three
        // axes stay at right angles.
        Vector3f axisX = tmpA3.setCross(axisY, axisZ).normalize();
        axisY.setCross(axisZ, axisX).normalize();
        axisZ.normalize();
        // A squared length under 0.999 means normalization failed, as it does for a zero axis.
        if (axisX.lengthSquared() < 0.999f || axisY.lengthSquared() < 0.999f ||
                axisZ.lengthSquared() < 0.999f || axisX.isInvalid() || axisY.isInvalid() || axisZ.isInvalid()) {
            resetPose();
        } else {
            transform[0] = axisX.x;transform[1] = axisX.y;transform[2] = axisX.z;transform[3] = 0.0f;
            transform[4] = axisY.x;transform[5] = axisY.y;transform[6] = axisY.z;transform[7] = 0.0f;
            transform[8] = axisZ.x;transform[9] = axisZ.y;transform[10] = axisZ.z;transform[11] = 0.0f;
            transform[12] = 0.0f;transform[13] = 0.0f;transform[14] = 0.0f;transform[15] = 1.0f;
        }
    }

    public final void addHit(VelocityTracker tracker, long time) {
        // Without an estimate there is no hit, and no slot is used.
        if (tracker.isEmpty() || !tracker.computeEstimate(hitInfo, time))
            return;
        // Takes the next slot in the ring, so after ten hits the oldest one is overwritten.
        Hit hit = hits[hitCursor];
        hitCursor = (hitCursor + 1) % hits.length;
        Bone bone = hit.bone;
        Vector2f oldDir = tmp2A.copyFrom(bone.motor.direction);
        // The slot's previous rotation, weighted by its remaining strength, is blended into the
        // new one, so a fully faded slot contributes nothing.
        float oldTorque = hit.strength * bone.motor.torque;
        float oldSpring = hit.strength * bone.spring.impulse;
        // center is measured from the cameraOffset that writeCameraOffset last wrote.
        bone.setSegment(hitInfo.origin, hitInfo.target);
        bone.setCenter(hitInfo.origin, hitInfo.target);
        // computeContact must run first because computeMotor reads the bone.perpendicular it
        // writes.
        computeContact(bone.segment, bone.center, bone.perpendicular, bone.spring);
        computeMotor(bone.segment, bone.center, bone.perpendicular, bone.motor);
        // The per-unit values are scaled by the tracker's speed times its distance.
        float speed = (float) (hitInfo.speed * hitInfo.distance);
        bone.motor.torque *= speed;
        bone.spring.impulse *= speed;
        Vector2f newDir = bone.motor.direction;
        float newTorque = bone.motor.torque;
        // Turning each direction back a quarter turn, flipped by the sign of its torque, gives a
        // stroke direction that carries the torque's sign.
        orientPerpendicular(oldDir, oldTorque);
        orientPerpendicular(newDir, newTorque);
        float oldWeight = Math.abs(oldTorque);
        float newWeight = Math.abs(newTorque);
        float totalWeight = oldWeight + newWeight;
        if (totalWeight != 0.0f) {
            // Blend the previous and the new rotation, weighted by their torques.
            Vector2f blend = tmp2B.copyFrom(oldDir.setLength(oldWeight / totalWeight));
            Vector2f scaledNew = newDir.setLength(newWeight / totalWeight);
            blend.x += scaledNew.x;
            blend.y += scaledNew.y;
            blend.setLength(1.0f);
            oldDir.setLength(1.0f);
            newDir.setLength(1.0f);
            // The new torque is the average of both torques, weighted by how closely each
            // direction lines up with the blend.
            float oldDot = oldDir.dot(blend);
            float newDot = newDir.dot(blend);
            float dotTotal = Math.abs(oldDot) + Math.abs(newDot);
            if (dotTotal != 0.0f) {
                bone.motor.torque = (oldDot * oldTorque + newDot * newTorque) / dotTotal;
            }
            float sign = bone.motor.torque;
            // The blend is turned back a quarter turn counter-clockwise into an axis and flipped
            // when the resulting torque is negative.
            blend.set(-blend.y, blend.x);
            if (sign < 0.0f)
                blend.negate();
            bone.motor.direction.copyFrom(blend);
        }
        float oldSpringWeight = Math.abs(oldSpring);
        float newSpringWeight = Math.abs(bone.spring.impulse);
        float totalSpringWeight = oldSpringWeight + newSpringWeight;
        if (totalSpringWeight != 0.0f) {
            // This is a magnitude-weighted average: old 0.2 and new 0.6 give (0.04 + 0.36) / 0.8 =
            // 0.5.
            bone.spring.impulse = (oldSpringWeight * oldSpring + newSpringWeight * bone.spring.impulse) / totalSpringWeight;
        }
        // Full strength and this timestamp make update measure dt from now.
        hit.strength = 1.0f;
        hit.lastTime = time;
    }

    public final void setZoomController(Controller zoomController) {
        this.zoomController = zoomController;
    }

    public final void writeCameraOffset(Camera camera) {
        // Must run before addHit or applyPoseTargets so that centers are measured from the current
        // view.
        camera.projectOriginTo(cameraOffset);
    }

    public final void applyPoseTargets(Contact[] contacts) {
        Hit[] hits = this.hits;
        float influence = 0.0f;
        // influence is the strongest live fling plus one per active contact, so a fling of 0.5 and
        // two contacts give 2.5; it is at least 1 whenever any contact is active.
        for (Hit hit : hits) {
            if (influence < hit.strength)
                influence = hit.strength;
        }
        for (Contact contact : contacts) {
            if (contact.active)
                influence += 1.0f;
        }
        float positiveSum = 0.0f;
        float negativeSum = 0.0f;
        // contacts must have at least 10 entries, and contacts[i] drives bones[i].
        for (int i = 0; i < 10; ++i) {
            Contact contact = contacts[i];
            Vector2d previousPosition = contact.previousPosition;
            Vector2d position = contact.position;
            if (!contact.active)
                continue;
            Bone bone = bones[i];
            bone.setSegment(previousPosition, position);
            bone.setCenter(previousPosition, position);
            computeContact(bone.segment, bone.center, bone.perpendicular, bone.spring);
            bone.spring.impulse *= 1.0f / influence;
            if (bone.spring.impulse > 0.0f) {
                positiveSum += bone.spring.impulse;
            } else {
                negativeSum += bone.spring.impulse;
            }
        }
        // Contacts twisting in opposite directions cancel out; keep only the net twist.
        if (negativeSum != 0.0f && positiveSum != 0.0f) {
            // For example, impulses 0.6 and -0.2 give a total of 0.4. Positive bones are scaled by
            // 0.4 / 0.6 and negative ones are zeroed, with perpendicular following so the motor
            // pass sees the same change.
            float total = positiveSum + negativeSum;
            for (int i = 0; i < 10; ++i) {
                if (!contacts[i].active)
                    continue;
                Bone bone = bones[i];
                if (total > 0.0f) {
                    if (bone.spring.impulse > 0.0f) {
                        float ratio = total / positiveSum;
                        bone.spring.impulse *= ratio;
                        bone.perpendicular.scale(ratio);
                    } else {
                        bone.spring.impulse = 0.0f;
                        bone.perpendicular.zero();
                    }
                } else if (bone.spring.impulse < 0.0f) {
                    float ratio = total / negativeSum;
                    bone.spring.impulse *= ratio;
                    bone.perpendicular.scale(ratio);
                } else {
                    bone.spring.impulse = 0.0f;
                    bone.perpendicular.zero();
                }
            }
        }
        // The motor is computed only now so that it sees perpendicular after the net-twist pass;
        // contacts go straight into transform with mix 1 instead of decaying like flings.
        for (int i = 0; i < 10; ++i) {
            if (!contacts[i].active)
                continue;
            Bone bone = bones[i];
            computeMotor(bone.segment, bone.center, bone.perpendicular, bone.motor);
            bone.motor.torque *= 1.0f / influence;
            applyBone(transform, bone, 1.0f);
        }
    }

    public final void getTransform(float[] target) {
        // Fills target with the rotation as nine floats through MeshUtils.copyMatrix3.
        MeshUtils.copyMatrix3(target, transform);
    }

    public final void setTransform(float[] source) {
        // Each three floats of source fill one column and the rest is set as in an identity; the
        // result is not re-orthonormalized until the next update.
        transform[0] = source[0];transform[1] = source[1];transform[2] = source[2];
        transform[3] = 0.0f;
        transform[4] = source[3];transform[5] = source[4];transform[6] = source[5];
        transform[7] = 0.0f;
        transform[8] = source[6];transform[9] = source[7];transform[10] = source[8];
        transform[11] = 0.0f;
        transform[12] = 0.0f;transform[13] = 0.0f;transform[14] = 0.0f;
        transform[15] = 1.0f;
    }

}
