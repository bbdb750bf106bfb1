/*
 * Static helpers that query the NCBI taxonomy names and nodes tables over a connection the caller
 * supplies and leaves open. The rank-skipping parent lookup builds on the raw parent query and the
 * node factory, and stores its answers in the NCBITaxonomyCache singleton. The ancestor walk
 * chains that lookup upward until it reaches id 1, then stores the collected set there too.
 */
package org.valbelix.ncbi.taxonomy.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashSet;

import org.valbelix.ncbi.taxonomy.db.NCBITaxonomyNodeFactory;
import org.valbelix.ncbi.taxonomy.object.NCBITaxonomyNode;

public class NCBITaxonomyUtils {

	public static String getScientificNameForNCBITaxonomyId( int idin, Connection conn )
			throws Exception {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			// The trailing % matches any name_class starting with 'scientific name'; if several
			// rows match, only the first one read is returned.
			String sql = "SELECT name_txt FROM names WHERE tax_id = ? AND name_class LIKE 'scientific name%'";

			pstmt = conn.prepareStatement( sql );
			pstmt.setInt( 1, idin );

			rs = pstmt.executeQuery();

			if ( rs.next() ) {
				
				return rs.getString( "name_txt" );
			}
			
			return null;
			
		} finally {
			
			// The finally block runs on return and on exception alike, closing the result set
			// before its statement.
			if ( rs != null ) { rs.close(); }
			if ( pstmt != null ) { pstmt.close(); }
			
		}
	}
	
	
	public static Integer getDirectParentOfNCBITaxonomyIdIncludeNoRank( int idin, Connection conn )
			throws Exception {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			String sql = "SELECT parent_id FROM nodes WHERE id = ?";

			pstmt = conn.prepareStatement( sql );
			pstmt.setInt( 1, idin );

			rs = pstmt.executeQuery();

			if ( rs.next() ) {

				return rs.getInt( "parent_id" );
			}

			// A null result means the id has no row in nodes, which is different from finding a
			// parent.
			return null;

		} finally {

			if ( rs != null ) { rs.close(); }
			if ( pstmt != null ) { pstmt.close(); }

		}
	}


	public static Integer getDirectParentOfNCBITaxonomyIdExcludeNoRank( int idin, Connection conn )
			throws Exception {
		
		// Only non-null results are stored, so an unknown id queries the database again each time.
		if ( NCBITaxonomyCache.getInstance().getDirectParentCache().containsKey( idin ) ) {
			
			return NCBITaxonomyCache.getInstance().getDirectParentCache().get( idin );
		}
		
		// null when idin is not in the nodes table
		Integer parentId = NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdIncludeNoRank(idin, conn);

		if ( parentId == null ) {
			return null;
		}

		// Id 1 is taken as root and returned without any rank check.
		if ( parentId == 1 ) {
			// Root node
			NCBITaxonomyCache.getInstance().getDirectParentCache().put( idin, parentId );
			return parentId;
		}

		NCBITaxonomyNode tNode = NCBITaxonomyNodeFactory.getNCBITaxonomyNode(parentId, conn);

		// Walk up past ancestors whose rank is "no rank", stopping at root
		while ( tNode.getRank().equals( "no rank" )) {
			
			// Example: if idin's parent is 10 with rank "no rank" and 10's parent is 20 with rank
			// "genus", parentId moves to 20, node 20 is loaded, the loop exits and 20 is returned.
			parentId = NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdIncludeNoRank(parentId, conn);

			if ( parentId == 1 ) {

				// Stops without loading node 1, so root is returned whatever its rank.
				break;
			}

			tNode = NCBITaxonomyNodeFactory.getNCBITaxonomyNode(parentId, conn);
		}
		
		// Only idin is cached; the skipped intermediate ids get no entries.
		NCBITaxonomyCache.getInstance().getDirectParentCache().put( idin, parentId );

		return parentId;
		
	}
	
	/**
	 * Get all parents, up to and including root node but not including actual node asked.
	 */
	public static Collection<Integer> getAllAncestorsOfNCBITaxonomyId( int idin, Connection conn )
			throws Exception {

		if ( NCBITaxonomyCache.getInstance().getAllAncestorCache().containsKey( idin ) ) {
			
			return NCBITaxonomyCache.getInstance().getAllAncestorCache().get( idin );
		}
		
		Collection<Integer> parents = new HashSet<Integer>();
		
		// The root and unknown ids return an empty set that is not cached.
		if ( idin == 1 ) {  // Root node
			
			return parents;  // No parents
		}
		
		Integer parentId = NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank(idin, conn);

		if ( parentId == null ) {  // idin not in the nodes table
			return parents;
		}

		parents.add( parentId );

		// Root is added before the loop ends, so a chain idin→20→5→1 yields {20, 5, 1}.
		while ( parentId != 1 ) {
			
			parentId = NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank(parentId, conn);
			parents.add( parentId );
		}


		NCBITaxonomyCache.getInstance().getAllAncestorCache().put( idin, parents );
		
		return parents;
	}
}
