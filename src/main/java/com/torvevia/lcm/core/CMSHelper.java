package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.IWalker;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Iterator;
import java.util.Set;

/**
 * Utility class for traversing a CMS defined object tree (IInfoObject).
 */
class CMSHelper
{
    /**
     * Visit all nodes in an {@link IInfoObject} and their associated subproperties.
     * 
     * @param object
     *            the object to walk
     * @param walker
     *            {@link IWalker} called to process each node
     * @throws SDKException
     */
    public void walk(IInfoObject object, IWalker walker) throws SDKException
    {
        // A null object or walker visits nothing and throws nothing.
        if (object == null || walker == null)
        {
            return;
        }

        // Order of visits: main properties, then processing info, then scheduling info; each of
        // the last two is skipped when absent.
        IProperties mainProps = object.properties();
        this.walk(mainProps, walker);

        IProcessingInfo procInfo = object.getProcessingInfo();
        if (procInfo != null)
        {
            IProperties procProps = procInfo.properties();
            this.walk(procProps, walker);
        }

        ISchedulingInfo schedInfo = object.getSchedulingInfo();
        if (schedInfo != null)
        {
            IProperties schedProps = object.getSchedulingInfo().properties();
            this.walk(schedProps, walker);
        }
    }

    /**
     * Traverse a property tree
     * 
     * @param props
     * @param walker
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void walk(IProperties props, IWalker walker) throws SDKException
    {
        // props must not be null; the main properties bag is not checked, so a null would throw a
        // NullPointerException.
        Set<Integer> keys = props.keySet();
        for (Iterator<Integer> iter = keys.iterator(); iter.hasNext();)
        {
            Integer propertyID = iter.next();
            IProperty prop = props.getProperty(propertyID);
            walk(props, prop, walker);
        }
    }

    /**
     * Processes a property and, if it is a container, recurses into its subproperties.
     * 
     * @param parentProps
     * @param prop
     * @param walker
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void walk(IProperties parentProps, IProperty prop, IWalker walker) throws SDKException
    {
        // Pre-order walk: a container is processed before its children, and parentProps is the bag
        // holding prop, not prop's own contents.
        walker.process(parentProps, prop);

        if (prop.isContainer())
        {
            // Container values are treated as nested bags, so recursion depth equals the nesting
            // depth of the property tree.
            IProperties props = (IProperties) prop.getValue();
            Set<Integer> keys = props.keySet();
            for (Iterator<Integer> i = keys.iterator(); i.hasNext();)
            {
                Integer propertyID = i.next();
                IProperty subProp = props.getProperty(propertyID);
                walk(props, subProp, walker);
            }
        }
    }

}
