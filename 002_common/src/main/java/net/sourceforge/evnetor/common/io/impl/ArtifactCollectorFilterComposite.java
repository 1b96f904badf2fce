/*
 * Chains collector filters and returns the verdict of the first filter, in insertion order, that
 * answers anything other than DEFAULT. If none does, or the list is empty, the result is DEFAULT,
 * and callers fall back to the collectionDefault flag kept here.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.evnetor.common.io.VirtualDirectoryVisitorContext;

public class ArtifactCollectorFilterComposite implements IArtifactCollectorFilter
{
    
    /**
     * The order of the filters created is the order they are evaluated in (top precedence).
     */
    protected final List<IArtifactCollectorFilter> filters = new ArrayList<IArtifactCollectorFilter>();
    
    /** 
     * Whether or not to include by default or not
     */
    protected boolean collectionDefault = true;
    
    @Override
    public CollectResult collect(VirtualDirectoryVisitorContext ctx)
    {
        CollectResult result = null;
        for (IArtifactCollectorFilter filter : filters) { 
            result = filter.collect(ctx);
            // First decisive answer wins; later filters are not consulted.
            if (result != CollectResult.DEFAULT)
                return result;
        }
        return CollectResult.DEFAULT;
    }
    
    public boolean isCollectionDefault()
    {
        return collectionDefault;
    }

    /**
     * Read by callers when collect returns DEFAULT; this class does not apply it itself.
     */
    public ArtifactCollectorFilterComposite setCollectionDefault(boolean collectionDefault)
    {
        this.collectionDefault = collectionDefault;
        return this;
    }

    public ArtifactCollectorFilterComposite add(IArtifactCollectorFilter filter) {
        filters.add(filter);
        return this;
    }
    
}
