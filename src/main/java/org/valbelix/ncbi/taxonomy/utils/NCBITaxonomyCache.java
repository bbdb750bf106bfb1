package org.valbelix.ncbi.taxonomy.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class NCBITaxonomyCache {

	private static final NCBITaxonomyCache _INSTANCE = new NCBITaxonomyCache();

	protected static NCBITaxonomyCache getInstance() {
		return _INSTANCE;
	}

	private NCBITaxonomyCache( ) {}

	/**
	 * 
	 * Items in this Map are the NCBI organism id for a child and the NCBI organism id for 
	 * the direct parent and all ancestors, back to root.
	 *  
	 */
	private Map<Integer, Collection<Integer>> allAncestorCache = new HashMap<Integer, Collection<Integer>>();
	
	/**
	 * 
	 * Items in this Map are the NCBI organism id for a child and the NCBI organism id for 
	 * the direct parent.
	 * 
	 */
	private Map<Integer, Integer> directParentCache = new HashMap<Integer, Integer>();
	

	/**
	 * @return the allAncestorCache
	 */
	public Map<Integer, Collection<Integer>> getAllAncestorCache() {
		// Returns the live map; NCBITaxonomyUtils reads and fills it directly, and entries are
		// never removed here.
		return allAncestorCache;
	}

	/**
	 * @return the directParentCache
	 */
	public Map<Integer, Integer> getDirectParentCache() {
		// Live map, filled by NCBITaxonomyUtils; nothing here ever evicts entries.
		return directParentCache;
	}

}
