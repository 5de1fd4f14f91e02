package net.dalnetra.hedra.gl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.dalnetra.hedra.gl.render.LinkedProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loading screen compiles and links programs one GL operation per step (job 2). */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    /**
     * Vertex compile, fragment compile, then link, on three steps; each binder gets one
     * LinkedProgram, on its program's link step. The second program shares the first's vertex
     * shader, which is compiled once, so it takes two steps.
     */
    @Test
    public void compilesAndLinksQueuedProgramsStepByStep() {
        List<LinkedProgram> firstBound = new ArrayList<>();
        List<LinkedProgram> secondBound = new ArrayList<>();
        ShaderProgram first = new ShaderProgram("vs", "fs1", 10, firstBound::add, "first");
        ShaderProgram second = new ShaderProgram(first.vertex, "fs2", 10, secondBound::add, "second");
        ResourceLoader loader = new ResourceLoader(false);
        loader.addProgram(first);
        loader.addProgram(second);
        loader.start(2000, 400);

        loader.step();
        assertTrue(first.vertex.isCreated());
        assertFalse(first.fragment.isCreated());
        loader.step();
        assertTrue(first.fragment.isCreated());
        assertTrue(firstBound.isEmpty());
        loader.step();
        assertEquals(1, firstBound.size());

        loader.step();
        assertTrue(second.fragment.isCreated());
        assertTrue(secondBound.isEmpty());
        loader.step();
        assertEquals(1, firstBound.size());
        assertEquals(1, secondBound.size());
        loader.cancel();
    }

    /**
     * Light textures loaded in 0 ms, and a program linked within the same millisecond as the
     * start: the progress bar still gets a number.
     */
    @Test
    public void progressIsANumberWhenNoTimeHasPassed() {
        ShaderProgram program = new ShaderProgram("vs", "fs", 10, linked -> { }, "program");
        ResourceLoader loader = new ResourceLoader(false);
        loader.addProgram(program);
        loader.start(0, 400);
        assertEquals(0f, loader.getProgress(), 0f);
        loader.step();
        loader.step();
        loader.step();
        assertFalse(Float.isNaN(loader.getProgress()));
        loader.cancel();
    }
}
