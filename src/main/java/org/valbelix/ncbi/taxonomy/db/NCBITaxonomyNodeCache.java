/*
 * Keeps a single process-wide map from node id to NCBITaxonomyNode, so a node loaded once can be
 * looked up again by id instead of being rebuilt.
 */
package org.valbelix.ncbi.taxonomy.db;

import java.util.HashMap;
import java.util.Map;

import org.valbelix.ncbi.taxonomy.object.NCBITaxonomyNode;

/**
 * Holds NCBITaxonomyNode objects, keyed by node id
 */
public class NCBITaxonomyNodeCache {

	private static NCBITaxonomyNodeCache _INSTANCE = new NCBITaxonomyNodeCache();
		
	protected NCBITaxonomyNodeCache( ) { }
	
	protected static NCBITaxonomyNodeCache getInstance() {
		return _INSTANCE;
	}
	
	// cache nodes here
	private Map<Integer, NCBITaxonomyNode> nodeCache = new HashMap<Integer, NCBITaxonomyNode>();
	
	protected NCBITaxonomyNode getNodeFromCache( int nodeId ) {
		
		// A miss and an id that was never added look the same here: both give null.
		if ( nodeCache.containsKey( nodeId ) ) {
			return nodeCache.get( nodeId );
		}
		
		return null;  // Not found in cache
	}
	
	protected void addNodeToCache( NCBITaxonomyNode node ) {
		
		// A node whose id is already present replaces the earlier entry.
		nodeCache.put( node.getId(), node );
		
	}
	
}
