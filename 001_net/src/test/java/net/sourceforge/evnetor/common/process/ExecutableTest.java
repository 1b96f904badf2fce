/*
 * Runs commands through sh -c and /bin/echo with Executable and checks the text they return. The
 * tests cover whether standard error joins the output and whether the environment, working
 * directory and input reach the child. They also check that a run waits for a child whose output
 * exceeds a pipe's capacity, and that an asynchronous run returns at once.
 */
package net.sourceforge.evnetor.common.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.io.impl.SystemDirectory;
import net.sourceforge.evnetor.common.io.impl.SystemFile;

/** Each run must end: a child left waiting on its input or output would hang. */
@Timeout(value = 20, threadMode = ThreadMode.SEPARATE_THREAD)
public class ExecutableTest {

	@TempDir
	Path dir;

	/**
	 * A new Executable is made on each call so settings never carry over between runs. Permanent
	 * arguments come before each run's own arguments.
	 */
	private static Executable shell() {
		return new Executable("sh").addPermanentArgument("-c");
	}

	@Test
	public void returnsOutputAndErrorJoinedAfterPermanentArguments() {
		// By default standard error is joined into the result, after the output the child wrote
		// first.
		assertEquals("out\nerr\n", shell().executeWithResults("echo out; echo err 1>&2"));
		// Under sh -c, the arguments after the script become $0 and $1, so a and b print as "a b".
		assertEquals("a b\n", shell().addPermanentArgument("echo $0 $1").executeWithResults("a", "b"));
		Executable separated = shell();
		separated.setJoinErrorAndStandardOutput(false);
		// With joining off, the error text is drained and dropped, and only the output is
		// returned.
		assertEquals("out\n", separated.executeWithResults("echo out; echo err 1>&2"));
		assertEquals("hi\n", new Executable(new SystemFile("/bin/echo")).executeWithResults("hi"));
	}

	@Test
	public void passesEnvironmentWorkingDirectoryAndInput() throws Exception {
		Executable executable = shell();
		executable.getEnvironment().put("EXECUTABLE_TEST", "seen");
		assertEquals("seen\n", executable.executeWithResults("echo $EXECUTABLE_TEST"));

		executable.setDefaultWorkingDirectory(new SystemDirectory(this.dir.toFile()));
		// pwd -P prints the path with links resolved, matching the canonical path, which resolves
		// them too.
		assertEquals(this.dir.toFile().getCanonicalPath() + "\n", executable.executeWithResults("pwd -P"));

		executable.setDefaultInputStream(new ByteArrayInputStream("fed\n".getBytes()));
		// The child reads the fed bytes and then sees its input closed, so cat ends.
		assertEquals("fed\n", executable.executeWithResults("cat"));
	}

	@Test
	public void runWaitsForTheEndOfAChildWritingMoreThanAPipeHolds() {
		File done = this.dir.resolve("done").toFile();
		// head writes a million bytes, more than a pipe holds. The child reaches touch only if its
		// output is drained while it runs, and the file shows it finished before run returned.
		shell().addPermanentArgument("head -c 1000000 /dev/zero; touch " + done).run();
		assertTrue(done.exists());
	}

	@Test
	public void executesAsynchronously() throws Exception {
		File done = this.dir.resolve("done").toFile();
		long start = System.currentTimeMillis();
		// The call must return within a second while the child sleeps for one. The loop then waits
		// up to ten seconds for the file.
		shell().executeAsychronously("sleep 1; touch " + done);
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertFalse(done.exists());
		for (int i = 0; i < 100 && ! done.exists(); i++) Thread.sleep(100);
		assertTrue(done.exists());
	}
}
