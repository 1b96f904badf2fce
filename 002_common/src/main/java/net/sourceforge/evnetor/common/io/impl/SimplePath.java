/*
 * Holds a path as an array of name segments and exposes it as a CharSequence joined with '/'.
 * String constructors split by a regex, while the array constructors join segment arrays through
 * CollectionUtil.push. Append and prepend build new instances without touching this one. Equality
 * and ordering compare the segments one by one, so any IVirtualPath can be compared.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.util.regex.Pattern;

import net.sourceforge.evnetor.common.CollectionUtil;
import net.sourceforge.evnetor.common.StringUtil;
import net.sourceforge.evnetor.common.io.IVirtualPath;

public class SimplePath implements IVirtualPath
{

	protected final String[] parts;
	protected final int length;
	
	public SimplePath(String[] parts, IVirtualPath path)
	{
		this(CollectionUtil.push(parts, path.getParts()));
	}
	
	public SimplePath(IVirtualPath path, String... parts)
	{
		this(CollectionUtil.push(path.getParts(), parts));
	}
	
	public SimplePath(String path, Pattern pattern)
	{
		this(path, pattern.pattern());
	}
	
	public SimplePath(String path)
	{
		// Splits on either forward slash or backslash, so "a\b/c" gives the parts a, b and c.
		this(path, "[/\\\\]");
	}

	/**
	 * @param path
	 * @param regex The regular expression to split by
	 */
	public SimplePath(String path, String regex)
	{
		// An empty string gives zero parts; String.split would return one empty part instead.
		this("".equals(path) ? new String[0] : path.split(regex));
	}
	
	public SimplePath(String... parts)
	{
		this.parts = parts;
		
		// compute the length
		int length = 0;
		
		// sum charSequence lengths
		for (int i = 0; i < parts.length; i++)
		{
			length += parts[i].length();
		}
		
		// and the number of delimiters
		if (parts.length > 0) length += parts.length - 1;
		
		this.length = length;
	}

	@Override
	public char charAt(int index)
	{
		int offset = 0;

		for (int i = 0; i < parts.length; i++)
		{
			// Walks the segments and moves the offset past each segment and its separator. An
			// index one past a segment's last character is the '/' between segments. With parts ab
			// and c, index 2 returns '/' and index 3 returns 'c'.
			if (index - offset < parts[i].length()) return parts[i].charAt(index - offset);
			else if (index - offset == parts[i].length()) return '/';
			else offset += parts[i].length() + 1;
		}

		// An index past the end returns the zero char instead of throwing.
		return 0;
	}

	@Override
	public int length()
	{
		return length;
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		// Joins all segments and then cuts the substring, so the bounds follow String.substring
		// rules.
		return StringUtil.join(this.parts, "/").substring(start, end);
	}

	@Override
	public boolean contains(String name)
	{
		for (String part : parts)
			if (part.equals(name)) return true;
		
		return false;
	}

	@Override
	public IVirtualPath append(String... suffix)
	{
		return new SimplePath(this, suffix);
	}
	
	@Override
	public IVirtualPath prepend(String... prefix)
	{
		return new SimplePath(prefix, this);
	}

	@Override
	public String getPart(int idx)
	{
		return this.parts[idx];
	}

	@Override
	public int getPartCount()
	{
		return this.parts.length;
	}

	@Override
	public String[] getParts()
	{
		final String[] copy = new String[this.parts.length];
		
		System.arraycopy(this.parts, 0, copy, 0, this.parts.length);
		
		return copy;
	}

	@Override
	public String getLastPart()
	{
		return this.parts.length == 0 ? "" : this.parts[this.parts.length - 1];
	}

	@Override
	public IVirtualPath getParent()
	{
		// The root, with zero parts, has no parent. Otherwise the parent's segments come from
		// CollectionUtil.pop.
		return this.parts.length == 0 ? null : new SimplePath(CollectionUtil.pop(this.parts));
	}

	@Override
	public String toString(String separator)
	{
		// A path with zero parts renders as "/" whatever separator is asked for.
		return this.parts.length == 0 ? "/" : StringUtil.join(this.parts, separator);
	}

	@Override
	public String toString()
	{
		return StringUtil.join(this.parts, "/");
	}

	@Override
	public IVirtualPath getRelativePath(IVirtualPath path)
	{
		boolean valid = true;
		
		// This path must be a segment-wise prefix of the argument, and the result holds the
		// argument's remaining segments. For example, a/b relative to a/b/c/d gives c/d, while a
		// shorter or diverging argument throws IllegalArgumentException.
		if (path.getPartCount() < this.parts.length) valid = false;
		
		for (int i = 0; valid && i < this.parts.length; i++)
		{
			if (!this.parts[i].equals(path.getPart(i)))
			{
				valid = false;
				break;
			}
		}
		
		if (!valid) throw new IllegalArgumentException(path.toString("/") + " cannot be relative to " + this.toString("/"));
		
		final String[] relative = new String[path.getPartCount() - this.parts.length];
		
		System.arraycopy(path.getParts(), this.parts.length, relative, 0, relative.length);
		
		return new SimplePath(relative);
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		
		for (String part : this.parts)
			hash += hash * part.hashCode();
		
		return hash;
	}

	@SuppressWarnings("all")
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof IVirtualPath)) return false;
		// Any IVirtualPath with the same segments counts as equal, not only SimplePath instances.
		if (this.compareTo((IVirtualPath) obj) == 0) return true;
		return false;
	}
	
	@Override
	public int compareTo(IVirtualPath o)
	{
		// Segments are compared with String.compareTo. When one path is a prefix of the other, the
		// shorter one sorts first, so a < a/b, and equal segment lists return 0. A null argument
		// sorts before this path.
		if (o == null) return 1;
		
		for (int i = 0; i < this.parts.length; i++)
		{
			if (o.getPartCount() <= i) return 1;
			
			int compare = this.parts[i].compareTo(o.getPart(i));
			
			if (compare != 0) return compare;
		}
		
		if (o.getPartCount() > this.getPartCount()) return -1;
		
		return 0;
	}

}
