package net.sourceforge.evnetor.common.io.console;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * This acts as a wrapper around the standard system console provided by {@link System#console()}.
 * This also adds additional functionality such as if there is no console available, make one,
 * as well as provide ways to retrieve password fields.
 * 
 *
 */
public class StandardConsole implements IIOConsole
{

    protected Reader reader;
    protected PrintWriter writer;
    protected PrintStream stream;
    /**
     * Used for retrieving the password when no system console is available.
     */
    protected LineNumberReader lineReader;
    
    public StandardConsole()
    {
        // System.console() is null when the JVM has no interactive terminal, for example with
        // redirected input, so the standard streams are wrapped instead.
        if (System.console() == null) {
            reader = lineReader = new LineNumberReader(new InputStreamReader(System.in));
            writer = new PrintWriter(System.out, true);
        } else {
            reader = System.console().reader();
            writer = System.console().writer();
        }
        
        // Always wraps System.out, even when a system console exists, so it is separate from the
        // writer.
        stream = new PrintStream(System.out, true);
    }
    
    @Override
    public PrintStream getPrintStream()
    {
        return stream;
    }
    
    @Override
    public Reader getReader()
    {
        return reader;
    }
    
    public PrintWriter getWriter()
    {
        return writer;
    }
    
    @Override
    public char[] getPassword()
    {
        try {
            // Without a system console the password is read as an ordinary line, so it is echoed
            // as typed. At the end of input it is null, as from the system console.
            if (System.console() != null) return System.console().readPassword();
            String line = lineReader.readLine();
            return line == null ? null : line.toCharArray();
        } catch (IOException e) {
            // The method declares no checked exception, so the registry must hand back an
            // unchecked throwable.
            throw ThrowableManagerRegistry.caught(e);
        }
    }
    
}
