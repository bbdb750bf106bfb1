package org.valbelix.ncbi.taxonomy.object;

/**
 * A node of the NCBI taxonomy tree: one row of the nodes table
 */
public class NCBITaxonomyNode {

	/**
	 * These are set only in the constructor and never changed, so one cached instance can be
	 * shared.
	 */
	private int id;
	private String rank;

	public NCBITaxonomyNode( int id, String rank ) {
		this.id = id;
		this.rank = rank;
	}

	/**
	 * @return the NCBI taxonomy id of this node
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the rank of this node, "no rank" for unranked nodes
	 */
	public String getRank() {
		return rank;
	}

}
