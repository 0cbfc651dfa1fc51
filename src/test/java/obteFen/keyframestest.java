/*
 * Tests the keyframed float, int and boolean values as the test drives them: keys are added
 * through change or addKey once keyframing is on, then moved and removed, and getValue is read at
 * chosen times. The assertions pin linear and absolute interpolation, the clamping before the
 * first and after the last key, and that a value can still be read after its only key is removed.
 */
package obteFen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class keyframestest {

	@Test
	public void floatInterpolatesLinearAndAbsolute() {
		vKFFloat f = new vKFFloat();
		// Keyframing is still off here, so this sets the first key, at time 0 with value 1.
		f.change(0, 1);
		f.setKeyframingEnabled(true);
		f.change(2, 3);
		// With keys (0,1) and (2,3), time 1 is halfway between them: 1 + (3 - 1) * 0.5 = 2.
		assertEquals(2f, f.getValue(1), 1e-6);
		assertEquals(3f, f.getValue(5), 1e-6);
		f.changeInterpolationType();
		assertEquals(vKeyframed.INTERPOLATION_ABSOLUTE, f.getInterpolationType());
		// In absolute mode, time 1.9 still takes the earlier key's 1 rather than 1.9.
		assertEquals(1f, f.getValue(1.9f), 1e-6);
		f.setKeyframingEnabled(false);
		assertEquals(1f, f.getValue(5), 1e-6, "keyframing off uses the first key");
	}

	@Test
	public void keysAreAddedMovedAndRemoved() {
		vKFInt i = new vKFInt();
		i.setKeyframingEnabled(true);
		i.change(4, 8);
		i.change(2, 4);
		// Keys sit at times 0, 2 and 4 here, so the key added second, at time 2, is at index 1.
		assertEquals(2, ((vInt) i.getKeys()[1]).time, 1e-6, "keys stay sorted");
		assertEquals(2, i.getValue(1));
		i.move(4, 1);
		// After the move, time 1 reads the moved key's 8.
		assertEquals(8, i.getValue(1));
		i.removeAt(1);
		assertEquals(2, i.getKeys().length);
		assertEquals(4, i.getValue(3));

		vKFBoolean b = new vKFBoolean();
		b.setKeyframingEnabled(true);
		b.addKey(1);
		assertFalse(b.getValue(0.5f));
		assertTrue(b.getValue(1));
		b.removeAt(1);
		assertFalse(b.getValue(2));
		assertTrue(b.getChanged());
		// Reading the changed flag clears it, so the second read is false.
		assertFalse(b.getChanged());
	}

	@Test
	public void linearBeforeTheFirstKeyGivesTheFirstKey() {
		vKFFloat f = new vKFFloat();
		f.setKeyframingEnabled(true);
		f.change(2, 3);
		f.change(4, 5);
		f.removeAt(0);
		// With the key at time 0 gone, time 1 lies before the first key and reads that key's 3
		// rather than extrapolating.
		assertEquals(3f, f.getValue(1), 1e-6);

		vKFInt i = new vKFInt();
		i.setKeyframingEnabled(true);
		i.change(2, 4);
		i.change(4, 8);
		i.removeAt(0);
		assertEquals(4, i.getValue(1));
		assertEquals(0, i.getCurrentkey());
	}

	@Test
	public void removingTheOnlyKeyLeavesAKeyToRead() {
		vKFFloat f = new vKFFloat();
		f.change(0, 7);
		f.removeAt(0);
		f.change(0, 2);
		assertEquals(2f, f.getValue(1), 1e-6);

		vKFBoolean b = new vKFBoolean();
		b.setKeyframingEnabled(true);
		b.removeAt(0);
		assertFalse(b.getValue(1));
	}
}
