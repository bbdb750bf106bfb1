package org.valbelix.ncbi.taxonomy.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.valbelix.ncbi.taxonomy.object.NCBITaxonomyNode;

/**
 * Builds NCBITaxonomyNode objects from the nodes table, keeping them in NCBITaxonomyNodeCache
 */
public class NCBITaxonomyNodeFactory {

	/**
	 * Returns the node with this id from the cache, else reads it from the nodes table and caches it.
	 * Returns null when the nodes table has no such id.
	 */
	public static NCBITaxonomyNode getNCBITaxonomyNode( int id, Connection conn )
			throws Exception {

		// On a cache hit this returns without querying the nodes table.
		NCBITaxonomyNode node = NCBITaxonomyNodeCache.getInstance().getNodeFromCache( id );

		if ( node != null ) {
			return node;
		}

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			String sql = "SELECT id, rank FROM nodes WHERE id = ?";

			pstmt = conn.prepareStatement( sql );
			pstmt.setInt( 1, id );

			rs = pstmt.executeQuery();

			// When there is no row, node stays null, and nothing is cached for a missing id, so
			// each call for that id queries the table again.
			if ( rs.next() ) {

				node = new NCBITaxonomyNode( rs.getInt( "id" ), rs.getString( "rank" ) );
				NCBITaxonomyNodeCache.getInstance().addNodeToCache( node );
			}

			return node;

		} finally {

			// These are closed in reverse order of opening, whether the query returns or throws.
			if ( rs != null ) { rs.close(); }
			if ( pstmt != null ) { pstmt.close(); }

		}
	}
}
