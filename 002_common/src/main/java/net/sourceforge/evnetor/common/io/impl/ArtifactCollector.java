/*
 * Visitor that gathers the artifacts of a directory walk into an ordered set, deciding for each
 * visited artifact through the inherited filter chain. File or directory kinds can first be
 * excluded wholesale, before any filter runs. The chain is asked for a verdict: an exclusion calls
 * skip on the context, an inclusion collects, and a DEFAULT verdict falls back to the collection
 * default. The add methods return this, so filters can be chained in the order they should be
 * evaluated.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.IVirtualPath;
import net.sourceforge.evnetor.common.io.VirtualDirectoryVisitorContext;
import net.sourceforge.evnetor.common.visitor.IVisitorSimple;

/**
 * A visitor that collects the visited artifacts accepted by its filters.
 * 
 */
@SuppressWarnings("rawtypes")
public class ArtifactCollector<A extends IVirtualArtifact> extends ArtifactCollectorFilterComposite implements IVisitorSimple<VirtualDirectoryVisitorContext> 
{
    
    /**
     * This is a simple implementation of a collect filter which accepts and denies an artifact based on a {@link Pattern} match
     * on either its name or the visitable relative path.
     * 
     *
     */
    public static class PatternFilter implements IArtifactCollectorFilter
    {
        
        /**
         * Name matches the artifact's own name; Path matches its path relative to the visitable,
         * joined with "/".
         */
        public static enum ComparisonType { Name, Path }
        
        public static enum Type { Inclusion, Exclusion }
        
        protected final Pattern pattern;
        protected final Type type;
        protected final ComparisonType comparisonType;
        
        public PatternFilter(Pattern pattern, Type type, ComparisonType comparisonType) {
            this.pattern = pattern;
            this.type = type;
            this.comparisonType = comparisonType;
        }
        
        /**
         * Regex must match the whole string, as Matcher.matches() requires. A match gives INCLUDED
         * or EXCLUDED by type, and no match always gives DEFAULT, so later filters in the
         * composite still get a say. For example, Path with pattern "src/.*" on an artifact at
         * src/a.txt matches and returns the verdict for its type.
         */
        @Override
        public CollectResult collect(VirtualDirectoryVisitorContext ctx)
        {
            switch (comparisonType) {
                case Name: 
                    if (type == Type.Inclusion) {
                        return pattern.matcher(ctx.getVisited().getName()).matches() ? CollectResult.INCLUDED : CollectResult.DEFAULT;
                    } else {
                        return pattern.matcher(ctx.getVisited().getName()).matches() ? CollectResult.EXCLUDED : CollectResult.DEFAULT;
                    }
                case Path:
                    // Relative to the visitable the walk started from, not to the visited
                    // artifact's own owner.
                    IVirtualPath path = ctx.getVisitable().getRelativePath(ctx.getVisited());
                    if (type == Type.Inclusion) {
                        return pattern.matcher(path.toString("/")).matches() ? CollectResult.INCLUDED : CollectResult.DEFAULT;
                    } else {
                        return pattern.matcher(path.toString("/")).matches() ? CollectResult.EXCLUDED : CollectResult.DEFAULT;
                    }
                default: return CollectResult.DEFAULT;
            }
        }
        
    }
    
    /**
     * Both true by default, so files and directories are collected unless turned off.
     */
    protected boolean includeFiles = true, includeDirectories = true;
    
    /**
     * Insertion order follows visit order; an artifact added twice is kept once.
     */
    protected Set<A> collected = new LinkedHashSet<A>();
    
    @Override
    public void visit(VirtualDirectoryVisitorContext ctx)
    {
        // These early returns do not call skip, unlike an exclusion result below.
        if (!includeFiles && ctx.getVisited() instanceof IVirtualFile)
            return;
        
        if (!includeDirectories && ctx.getVisited() instanceof IVirtualDirectory)
            return;
        
        CollectResult result = collect(ctx);
        
        // An excluded artifact is never collected, whatever the default.
        if (result == CollectResult.EXCLUDED) {
            ctx.skip();
            return;
        }
        
        // Collected if a filter included it, or if every filter returned DEFAULT and the default
        // is true. With no filters and default true, every visited artifact passing the kind
        // checks is collected.
        if (result == CollectResult.INCLUDED || isCollectionDefault())
            collected.add((A) ctx.getVisited());
    }
    
    public boolean isIncludeFiles()
    {
        return includeFiles;
    }

    public ArtifactCollector setIncludeFiles(boolean includeFiles)
    {
        this.includeFiles = includeFiles;
        return this;
    }

    public boolean isIncludeDirectories()
    {
        return includeDirectories;
    }

    public ArtifactCollector setIncludeDirectories(boolean includeDirectories)
    {
        this.includeDirectories = includeDirectories;
        return this;
    }

    /**
     * The live set; it keeps growing if this collector visits again.
     */
    public Set<A> getCollected()
    {
        return collected;
    }
    
    /**
     * @param pattern The pattern to add
     * @return This instance
     */
    public ArtifactCollector addInclusionPatternFilter(Pattern pattern) {
        add(new PatternFilter(pattern, PatternFilter.Type.Inclusion, PatternFilter.ComparisonType.Name));
        return this;
    }
    
    /**
     * @param pattern The pattern to add
     * @return This instance
     */
    public ArtifactCollector addExclusionPatternFilter(Pattern pattern) {
        add(new PatternFilter(pattern, PatternFilter.Type.Exclusion, PatternFilter.ComparisonType.Name));
        return this;
    }
    
    /**
     * @param pattern The pattern to add
     * @return This instance
     */
    public ArtifactCollector addExclusionPathPatternFilter(Pattern pattern) {
        add(new PatternFilter(pattern, PatternFilter.Type.Exclusion, PatternFilter.ComparisonType.Path));
        return this;
    }
    
    /**
     * @param pattern The pattern to add
     * @return This instance
     */
    public ArtifactCollector addInclusionPathPatternFilter(Pattern pattern) {
        add(new PatternFilter(pattern, PatternFilter.Type.Inclusion, PatternFilter.ComparisonType.Path));
        return this;
    }
    
    /**
     * Overridden so chaining keeps the ArtifactCollector type.
     */
    @Override
    public ArtifactCollector add(IArtifactCollectorFilter filter)
    {
        super.add(filter);
        return this;
    }
    
}
