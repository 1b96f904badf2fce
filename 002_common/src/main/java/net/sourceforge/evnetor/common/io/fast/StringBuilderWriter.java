/*
 * Writer whose output is appended straight to one StringBuilder that the caller can read through
 * getBuilder() at any time. There is no buffer, so every write is visible at once and flush and
 * close have nothing to do.
 */
package net.sourceforge.evnetor.common.io.fast;

import java.io.IOException;
import java.io.Writer;

/**
 * A {@link Writer} that writes directly to a {@link StringBuilder}.
 * <br><br>
 * This implementation is not synchronized.
 * 
 *
 */
public class StringBuilderWriter extends Writer
{

    /**
     * Returned as is by getBuilder(), so callers see and can change the live text.
     */
    protected final StringBuilder builder;
    
    public StringBuilderWriter()
    {
        this.builder = new StringBuilder();
    }
    
    public StringBuilderWriter(CharSequence csq)
    {
        this.builder = new StringBuilder(csq);
    }
    
    public StringBuilderWriter(int capacity)
    {
        this.builder = new StringBuilder(capacity);
    }
    
    public StringBuilder getBuilder()
    {
        return builder;
    }
    
    /**
     * Nothing to release; the builder stays readable and writable after close.
     */
    @Override
    public void close() throws IOException
    {

    }
    
    @Override
    public void flush() throws IOException
    {

    }
    
    @Override
    public void write(char[] cbuf, int off, int len) throws IOException
    {
        builder.append(cbuf, off, len);
    }
    
    @Override
    public Writer append(char c) throws IOException
    {
        builder.append(c);
        return this;
    }
    
    @Override
    public Writer append(CharSequence csq, int start, int end) throws IOException
    {
        builder.append(csq, start, end);
        return this;
    }
    
    @Override
    public Writer append(CharSequence csq) throws IOException
    {
        builder.append(csq);
        return this;
    }
    
    @Override
    public void write(char[] cbuf) throws IOException
    {
        // The whole array, from offset 0 to its length.
        builder.append(cbuf, 0, cbuf.length);
    }
    
    @Override
    public void write(String str, int off, int len) throws IOException
    {
        // StringBuilder takes an end index, not a length, so off 2 and len 3 appends characters 2
        // to 4.
        builder.append(str, off, off + len);
    }
    
    @Override
    public void write(String str) throws IOException
    {
        builder.append(str);
    }
    
}
