/*
 * Owns the orbs of one selector and keeps their selection, levels and on-screen positions. update
 * rebinds each orb to two SelectorLayout entries when the view mode or the scene change count
 * moves, and reblends each orb's level when the level moves. It then steps every orb and reruns
 * applyRepulsion when anything changed. Taps go from handleHit through findOrbAt to selectOrb,
 * which toggles a single selected orb and writes its index into the ShapeLayout. selectIndex sets
 * the selection by index without animation, and orbIndexBySlot lets setOrbActive find an orb by
 * palette slot.
 */
package net.dalnetra.hedra.gl.highlight.orb;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.hedra.gl.polyhedron.SelectorLayout;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.render.ViewMapper;

public final class OrbGroup {
	private Orb selected = null;
	private Vector2d repulsion = new Vector2d();
	/**
	 * Sentinels so the first update always rebinds the bounds.
	 */
	private int lastMode = Integer.MIN_VALUE, lastLayout = Integer.MIN_VALUE;
	private double lastLevel = Double.MIN_VALUE;
	public final Orb[] orbs;
	/**
	 * Maps a palette slot to an orb index, with -1 where no orb uses that colour; when colours
	 * repeat, the last orb wins.
	 */
	private int[] orbIndexBySlot;

	public OrbGroup(final int[] colorIndices, final int[] groupIndices) {
		final int count = colorIndices.length;
		orbs = new Orb[count];
		orbIndexBySlot = new int[ColorPalette.paletteSize];
		for (int slot = 0; slot < ColorPalette.paletteSize; slot++) {
			orbIndexBySlot[slot] = -1;
		}
		for (int i = 0; i < count; i++) {
			final int colorIndex = colorIndices[i];
			final int groupIndex = groupIndices[i];
			if (colorIndex != -1) {
				orbIndexBySlot[colorIndex] = i;
			}
			orbs[i] = new Orb(colorIndex, groupIndex);
		}
	}

	// pushes apart orbs that lie on the same half of the view
	private void applyRepulsion(final double width, final double height) {
		// Forces are rebuilt from zero on each pass; at the end, each position becomes its target
		// plus its force.
		for (final Orb orb : orbs) {
			orb.force.reset();
		}
		for (final Orb self : orbs) {
			if (self.getRadius() > 0.0) {
				// Only orbs with a positive radius push, harder with larger radius and level;
				// radius 1 and level 1 give 0.09.
				final double baseMagnitude = 0.6 * self.getRadius() * 0.1499999999999999 * self.getLastLevel();
				final boolean selfSide = isOnSide(self, width, height);
				for (final Orb other : orbs) {
					// Each pushing orb pushes every other orb on its own half of the view; the
					// push is added to the other orb, not to itself.
					if (self != other && selfSide == isOnSide(other, width, height)) {
						repulsion.copyFrom(other.getTarget());
						repulsion.subtractVector(self.getTarget());
						double distance = repulsion.length();
						distance /= self.getLastLevel();
						if (distance != 0.0) {
							// The push has magnitude baseMagnitude over the level-scaled distance
							// and points from self to other; targets at the same spot get no push.
							// Example: 0.09 at distance 0.3 and level 1 gives 0.3.
							double strength = baseMagnitude / distance;
							double length = Math.sqrt(repulsion.x * repulsion.x + repulsion.y * repulsion.y);
							if (length != 0.0) {
								strength /= length;
								repulsion.x *= strength;
								repulsion.y *= strength;
							}
							other.force.addVector(repulsion);
						}
					}
				}
			}
		}
		for (final Orb orb : orbs) {
			orb.position.copyFrom(orb.getTarget()).addVector(orb.force);
		}
	}

	/**
	 * Tapping the selected orb deselects it; tapping another one moves the selection, and both
	 * changes animate. The layout receives the selected orb's index, or -1.
	 */
	private void selectOrb(final Orb orb, final ShapeLayout layout, final long time) {
		if (selected == orb) {
			selected = null;
			orb.setSelected(false, time);
		}
		else {
			if (selected != null) {
				selected.setSelected(false, time);
			}
			orb.setSelected(true, time);
			selected = orb;
		}
		int selectedIndex = -1;
		if (selected != null) {
			for (int i = 0, count = orbs.length; i < count; i++) {
				if (selected == orbs[i]) {
					selectedIndex = i;
					break;
				}
			}
		}
		layout.selected = selectedIndex;
		HedraView.requestFrame();
	}

	private static boolean isOnSide(final Orb orb, final double width, final double height) {
		final Vector2d t = orb.getTarget();
		// Wide views split at half the width, others at half the height; true means the left or
		// top half.
		return width > height ? t.x < 0.5 * width : t.y < 0.5 * height;
	}

	public final Orb getSelected() {
		return selected;
	}

	public final Orb findOrbAt(final Vector2d point, final CameraState camera) {
		final float sz = (float) camera.getZoom();
		Orb selectedOrb = null;
		// Keeps the inside orb with the smallest weight; on a tie the earlier orb stays.
		float bestValue = 0f;
		for (final Orb orb : orbs) {
			final float distance = (float) orb.weightAt(point);
			if (selectedOrb != null && !(distance < bestValue)) continue;
			if (Orb.inside(distance, sz)) {
				bestValue = distance;
				selectedOrb = orb;
			}
		}
		return selectedOrb;
	}

	/**
	 * An out-of-range index clears the selection. setActiveState snaps rather than animates, and
	 * repulsion is rerun at once; reselecting the same orb snaps it active again.
	 */
	public final void selectIndex(final int index, final CameraState camera) {
		boolean relayout = false;
		if (index >= 0 && index < orbs.length) {
			if (selected != null && selected != orbs[index]) {
				selected.setActiveState(false);
			}
			selected = orbs[index];
			selected.setActiveState(true);
			relayout = true;
		}
		else
			if (selected != null) {
				selected.setActiveState(false);
				selected = null;
				relayout = true;
			}
		if (relayout) {
			applyRepulsion(camera.getAspectX(), camera.getAspectY());
		}
	}

	public final void setOrbActive(final int colorIndex, final boolean active, final long time) {
		// colorIndex must lie within the palette size, or the lookup throws.
		final int orbIndex = orbIndexBySlot[colorIndex];
		if (orbIndex != -1) {
			orbs[orbIndex].setOn(active, time);
		}
	}

	public final void update(final CameraState camera, final ViewMapper layout, final double level) {
		// layouts is indexed by orb count, then by 0 when flipped and 1 otherwise.
		final SelectorLayout[] pair = SelectorLayout.layouts[orbs.length][layout.isFlipped() ? 0 : 1];
		final SelectorLayout first = pair[0], second = pair[1];
		boolean dirty = false;
		final int layoutVersion = SceneRenderer.getInstance().getChangedCount();
		if (lastMode != layout.getMode() || lastLayout != layoutVersion) {
			lastMode = layout.getMode();
			lastLayout = layoutVersion;
			dirty = true;
			for (int i = 0; i < orbs.length; i++) {
				orbs[i].setBounds(layout.mapToFirst(first.points[i]), layout.mapToSecond(second.points[i]), first.scale, second.scale, first.speeds[i], second.speeds[i]);
			}
		}
		if (dirty || lastLevel != level) {
			lastLevel = level;
			final double alternate;
			if (layout.isFlipped()) {
				// Example: level 0.5 gives 0.375 when flipped and 0.125 otherwise.
				alternate = (level * level + level) / 2.0;
			}
			else {
				alternate = level * level * level;
			}
			dirty = true;
			for (int i = 0; i < orbs.length; i++) {
				// Each orb mixes the alternate curve with the raw level by the magnitude of its
				// first-layout radius: 0 uses only the curve, 1 only the level.
				final double ratio = Math.abs(first.radii[i]);
				double alternateWeight = 1.0 - ratio, levelWeight = ratio;
				orbs[i].setLevel(alternate * alternateWeight + levelWeight * level);
			}
		}
		final long now = camera.getTimestamp();
		for (final Orb orb : orbs) {
			if (orb.update(now)) {
				dirty = true;
			}
		}
		if (dirty) {
			applyRepulsion(camera.getAspectX(), camera.getAspectY());
		}
	}

	/**
	 * Passing the current selection to selectOrb deselects it, animated, and writes -1 to the
	 * layout.
	 */
	public final void refreshSelected(final ShapeLayout layout, final long time) {
		if (selected != null) {
			selectOrb(selected, layout, time);
		}
	}

	/**
	 * True only when the point landed on an orb.
	 */
	public final boolean handleHit(final Vector2d point, final ShapeLayout layout, final CameraState camera, final long time) {
		boolean consumed = false;
		final Orb selectable = findOrbAt(point, camera);
		if (selectable != null) {
			selectOrb(selectable, layout, time);
			consumed = true;
		}
		return consumed;
	}
}
