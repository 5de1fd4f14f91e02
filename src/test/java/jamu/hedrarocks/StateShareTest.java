package jamu.hedrarocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: StateShareActivity answers ACTION_PICK; the activity imports what it answers. */
@RunWith(RobolectricTestRunner.class)
public class StateShareTest {

    private static Activity pick() {
        return Robolectric.buildActivity(StateShareActivity.class, new Intent(Intent.ACTION_PICK)).create().get();
    }

    @Test
    public void answersCanceledWithoutSavedState() {
        Activity share = pick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    /**
     * The other build's state (written here by a pause) holds a solved tile that the running
     * scene lacks; the answer's Uri reads that state, and the import marks the tile solved.
     */
    @Test
    public void answersSavedStateAndImportMarksSolved() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.scene().board.tiles[0][2].requestRedraw(); // what a solve of tile (2, 0) marks
        game.step("pause");
        File state = game.activity.getFileStreamPath("hedra_state");
        byte[] saved = Files.readAllBytes(state.toPath());
        assertTrue(state.delete());
        game.step("resume");
        game.newSurface(); // a scene with nothing solved
        assertFalse(game.scene().board.tiles[0][2].isActive());
        Files.write(state.toPath(), saved);

        Activity share = pick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        Intent answer = shadowOf(share).getResultIntent();
        try (ParcelFileDescriptor fd = game.activity.getContentResolver().openFileDescriptor(answer.getData(), "r");
                FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(saved, in.readAllBytes());
        }

        game.activity.onActivityResult(0, Activity.RESULT_OK, answer);
        assertTrue(game.scene().board.tiles[0][2].isActive());
        assertEquals(1, game.scene().histogram.getCount(4)); // all tiers
    }
}
