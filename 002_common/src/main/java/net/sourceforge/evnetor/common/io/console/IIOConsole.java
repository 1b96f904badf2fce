/*
 * A console abstraction: input reader, output print stream, and password reading.
 */
package net.sourceforge.evnetor.common.io.console;

import java.io.PrintStream;
import java.io.Reader;

public interface IIOConsole
{
    
    Reader getReader();
    
    PrintStream getPrintStream();
    
    char[] getPassword();
    
}
