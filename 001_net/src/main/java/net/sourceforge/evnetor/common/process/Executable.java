/*
 * Wraps an external program together with permanent arguments, a default working directory, an
 * environment map and a default input stream, and starts it as an operating-system process. Every
 * entry point goes through execute(workingDirectory, arguments), which builds the command,
 * replaces the process environment with this object's map and returns an ExecutableController for
 * the started process. executeWithResults registers an output stream on that controller and polls
 * every 500 ms until it stops running; run and executeAsychronously instead wait by looping on
 * isRunning, the latter on a daemon thread. Settings changed between calls affect only later
 * executions.
 */
package net.sourceforge.evnetor.common.process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.evnetor.common.CollectionUtil;
import net.sourceforge.evnetor.common.ThreadUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.io.impl.SystemDirectory;
import net.sourceforge.evnetor.common.io.impl.SystemFile;

public class Executable implements Runnable {
	
	/** The program to execute **/
	protected String executable;
	
	/** Directory used by execute/run when no working directory is given **/
	protected SystemDirectory defaultWorkingDirectory = new SystemDirectory(".");
	
	/** Allows for permanent arguments to be made part of the executable **/
	protected List<String> permanentArguments = new ArrayList<String>();
	
	/** Default is to use the parent process environment variables **/
	protected Map<String, String> environment = new LinkedHashMap<String, String>(System.getenv());
	
	/** Default input stream handed to each executed process **/
	protected InputStream defaultInputStream;
	
	/**
	 * When true, the process's error output is merged into its standard output stream.
	 */
	protected boolean joinErrorAndStandardOutput = true;

	public Executable(String executable) {
		this.executable = executable;
	}
	
	public Executable(SystemFile file) {
		// The path is joined with "/" separators whatever the platform.
		this.executable = file.getPath().toString("/");
	}
	
	public ExecutableController execute(String... arguments) {
		return this.execute(this.defaultWorkingDirectory, arguments);
	}
	
	public String executeWithResults(String ... arguments) {
		// The captured bytes are decoded with the platform default charset.
		return new String(this.executeWithResults(new ByteArrayOutputStream(), arguments).toByteArray());
	}
	
	public <O extends OutputStream> O executeWithResults(O output, String ... arguments) {
		ExecutableController ec = this.execute(this.defaultWorkingDirectory, arguments);
		// The caller blocks until isRunning turns false, checked every 500 ms.
		ec.register(output);
		
		while (ec.isRunning()) {
			ThreadUtil.sleep(500);
		}
		
		return output;
	}
	
	@Override
	public void run() {
		// Only the executable and its permanent arguments are passed.
		ExecutableController ec = this.execute(this.defaultWorkingDirectory);
		
		while (ec.isRunning()) {
			// Keep looping while execution is running.
		}
	}
	
	public ExecutableController execute(final SystemDirectory workingDirectory, final String ... arguments) {
		try {
			// Runs under doPrivileged so starting the process is checked against this code's own
			// permissions rather than its callers' when a security manager is installed.
			return AccessController.doPrivileged(new PrivilegedExceptionAction<ExecutableController>() {

				@Override
				public ExecutableController run() {
					try {
						ProcessBuilder pb = new ProcessBuilder();
						pb.redirectErrorStream(joinErrorAndStandardOutput);
						pb.directory(workingDirectory.getRealArtifact());
						
						// The combined array becomes the process command and is also handed to the
						// controller.
						String[] execution = CollectionUtil.unshift(arguments, getMainExecutableAndPermanentArguments());
						
						
						pb.command(execution);
						
						// Clearing first makes the environment map the whole process environment,
						// so keys removed from getEnvironment() are not inherited from the parent.
						pb.environment().clear();
						pb.environment().putAll(environment);
						
						return new ExecutableController(pb.start(), defaultInputStream, execution);
					} catch (IOException e) {
						throw ThrowableManagerRegistry.caught(e);
					}
				}
				
			});
		} catch (PrivilegedActionException e) {
			// The action declares no checked exceptions, so a runtime cause is rethrown as is and
			// any other cause is wrapped.
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		}
	}

	public InputStream getDefaultInputStream() {
		return defaultInputStream;
	}

	public Executable setDefaultInputStream(InputStream defaultInputStream) {
		this.defaultInputStream = defaultInputStream;
		return this;
	}
	
	/**
	 * The executable comes first, then permanent arguments in insertion order; for example "ls"
	 * with permanent "-l" gives [ls, -l].
	 */
	protected String[] getMainExecutableAndPermanentArguments() {
		List<String> main = new ArrayList<String>();
		
		main.add(this.executable);
		main.addAll(this.permanentArguments);
		
		return main.toArray(new String[main.size()]);
	}

	public SystemDirectory getDefaultWorkingDirectory() {
		return defaultWorkingDirectory;
	}

	public void setDefaultWorkingDirectory(SystemDirectory defaultWorkingDirectory) {
		this.defaultWorkingDirectory = defaultWorkingDirectory;
	}

	public Map<String, String> getEnvironment() {
		// Returns the live map, so edits to it change the environment of later executions.
		return environment;
	}

	public boolean isJoinErrorAndStandardOutput() {
		return joinErrorAndStandardOutput;
	}

	public void setJoinErrorAndStandardOutput(boolean joinErrorAndStandardOutput) {
		this.joinErrorAndStandardOutput = joinErrorAndStandardOutput;
	}

	public Executable addPermanentArgument(String pa) {
		this.permanentArguments.add(pa);
		return this;
	}

	public Executable removePermanentArgument(String pa) {
		// List.remove(Object) drops only the first matching occurrence.
		this.permanentArguments.remove(pa);
		return this;
	}
	
	public Executable clearPermanentArguments() {
		this.permanentArguments.clear();
		return this;
	}

	public void executeAsychronously(final String ... arguments) {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Uses the default working directory in force when the thread runs.
				ExecutableController ec = execute(arguments);
				
				while (ec.isRunning()) {
					// nothing to do presently
				}
			}
		});
		// As a daemon, this waiting thread does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

}
