/*
 * Checks that CohostApprovalLambda reads a DataStoreImpl and takes its version from the lock flag:
 * when locked, results carry the coordinator's version (9), and otherwise the version passed to
 * the constructor (3). With last argument 0 the result is a Pair of the read state and a flag, and
 * with 1 it is the Data alone.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import kotlin.Pair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CohostApprovalLambdaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Calls the lambda with the lock flag as the coordinator does. */
    static Object call(CohostApprovalLambda lambda, boolean locked) throws Exception {
        // Reuses SuspendLambdaDispatchTest.run, so a suspension is waited for and a throw comes
        // back as a Failure.
        return SuspendLambdaDispatchTest.run(completion -> lambda.invoke(locked, completion));
    }

    @Test
    public void storeReadsTakeTheVersionWhenLockedElseTheCachedAttempt() throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "v1");
        DataStoreImpl store = new DataStoreImpl(file, "none");
        store.getCoordinator().version.set(9);
        Pair<?, ?> read = (Pair<?, ?>) call(new CohostApprovalLambda(store, 3, null, 0), true);
        assertEquals("v1", ((Data) read.getFirst()).value);
        assertEquals(true, read.getSecond());

        // A folder in place of a file makes the read fail, so the result is a ReadException rather
        // than Data.
        DataStoreImpl broken = new DataStoreImpl(tmp.newFolder(), "none");
        broken.getCoordinator().version.set(9);
        Pair<?, ?> locked = (Pair<?, ?>) call(new CohostApprovalLambda(broken, 3, null, 0), true);
        Pair<?, ?> unlocked = (Pair<?, ?>) call(new CohostApprovalLambda(broken, 3, null, 0), false);
        assertEquals(9, ((ReadException) locked.getFirst()).version);
        assertEquals(3, ((ReadException) unlocked.getFirst()).version);
        assertNotNull(((ReadException) unlocked.getFirst()).exception);
        // The unlocked failure keeps its cause and gives false as the second value, where the
        // locked read above gave true.
        assertEquals(false, unlocked.getSecond());

        // With last argument 1 the Data comes back alone; its hashCode field is the hash of the
        // value read.
        Data data = (Data) call(new CohostApprovalLambda(store, 3, null, 1), true);
        assertEquals("v1", data.value);
        assertEquals("v1".hashCode(), data.hashCode);
        assertEquals(9, data.version);
        assertEquals(3, ((Data) call(new CohostApprovalLambda(store, 3, null, 1), false)).version);
    }
}
