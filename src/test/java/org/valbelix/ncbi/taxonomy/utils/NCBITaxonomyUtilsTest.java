/*
 * Checks the four lookups of NCBITaxonomyUtils and the node cache of NCBITaxonomyNodeFactory
 * against a nine-node tree written into the database once per class. createTree opens the shared
 * connection, rebuilds the schema from a classpath script and fills both tables through insert.
 * Every test then reads that same data, and closeConnection releases the connection after the last
 * test.
 */
package org.valbelix.ncbi.taxonomy.utils;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valbelix.ncbi.taxonomy.db.NCBITaxonomyNodeFactory;
import org.valbelix.ncbi.taxonomy.object.NCBITaxonomyNode;

/**
 * Runs against the MariaDB named by the system property ncbi.db.url; replaces its tables nodes and names.
 */
public class NCBITaxonomyUtilsTest {

	/**
	 * Shared by every test; it stays open from createTree until closeConnection, so no test may
	 * close it.
	 */
	private static Connection conn;

	/**
	 * Tree: 1 root; 2 superkingdom under 1; 3, 4 no rank under 2; 5 phylum under 4; 6 species under 5;
	 * 7, 8 no rank under 1; 9 genus under 8.
	 */
	@BeforeClass
	public static void createTree() throws Exception {

		conn = DriverManager.getConnection( System.getProperty( "ncbi.db.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password=" ) );

		Statement stmt = conn.createStatement();
		// Dropping first lets the schema script recreate both tables on every run, so rows left
		// from an earlier run cannot collide with the inserts below.
		stmt.execute( "DROP TABLE IF EXISTS nodes, names" );

		InputStream in = NCBITaxonomyUtilsTest.class.getResourceAsStream( "/ncbi_taxonomy_schema.sql" );
		// Each statement runs on its own, split at semicolons, so the script may use a semicolon
		// only to end a statement; the blank piece after the last one is skipped.
		for ( String sql : new String( in.readAllBytes(), StandardCharsets.UTF_8 ).split( ";" ) ) {
			if ( !sql.isBlank() ) { stmt.execute( sql ); }
		}
		in.close();
		stmt.close();

		// Columns are id, parent id, rank; root 1 is listed as its own parent.
		insert( "INSERT INTO nodes VALUES ( ?, ?, ? )", new Object[][] { { 1, 1, "no rank" }, { 2, 1, "superkingdom" },
				{ 3, 2, "no rank" }, { 4, 3, "no rank" }, { 5, 4, "phylum" }, { 6, 5, "species" }, { 7, 1, "no rank" },
				{ 8, 7, "no rank" }, { 9, 8, "genus" } } );
		// Node 6 gets three names of different classes, so the scientific-name test passes only if
		// the lookup picks the row by its class.
		insert( "INSERT INTO names VALUES ( ?, ?, ? )", new Object[][] { { 6, "Six synonym", "synonym" },
				{ 6, "Six common", "common name" }, { 6, "Six scientific", "scientific name" } } );
	}

	private static void insert( String sql, Object[][] rows ) throws Exception {

		PreparedStatement pstmt = conn.prepareStatement( sql );
		for ( Object[] row : rows ) {
			// JDBC parameters are numbered from 1, so element i binds to placeholder i + 1.
			for ( int i = 0; i < row.length; i++ ) { pstmt.setObject( i + 1, row[ i ] ); }
			pstmt.executeUpdate();
		}
		pstmt.close();
	}

	@AfterClass
	public static void closeConnection() throws Exception {
		conn.close();
	}

	@Test
	public void testScientificName() throws Exception {
		assertEquals( "Six scientific", NCBITaxonomyUtils.getScientificNameForNCBITaxonomyId( 6, conn ) );
	}

	@Test
	public void testDirectParentIncludeNoRank() throws Exception {
		assertEquals( Integer.valueOf( 4 ), NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdIncludeNoRank( 5, conn ) );
	}

	@Test
	public void testDirectParentExcludeNoRankWalksPastNoRankChain() throws Exception {
		// From 5, nodes 4 and 3 are both no rank and are passed over, so the first ranked parent
		// is 2.
		assertEquals( Integer.valueOf( 2 ), NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank( 5, conn ) );
	}

	@Test
	public void testAllAncestors() throws Exception {
		// From 6 the walk keeps 5, skips 4 and 3, then keeps 2 and 1.
		assertEquals( new HashSet<Integer>( Arrays.asList( 5, 2, 1 ) ), NCBITaxonomyUtils.getAllAncestorsOfNCBITaxonomyId( 6, conn ) );
	}

	@Test
	public void testNoRankChainReachingRootAndRoot() throws Exception {
		assertEquals( Integer.valueOf( 1 ), NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank( 9, conn ) );
		assertTrue( NCBITaxonomyUtils.getAllAncestorsOfNCBITaxonomyId( 1, conn ).isEmpty() );
	}

	@Test
	public void testUnknownIdGivesNull() throws Exception {
		assertNull( NCBITaxonomyUtils.getScientificNameForNCBITaxonomyId( 999, conn ) );
		assertNull( NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdIncludeNoRank( 999, conn ) );
		assertNull( NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank( 999, conn ) );
		assertTrue( NCBITaxonomyUtils.getAllAncestorsOfNCBITaxonomyId( 999, conn ).isEmpty() );
		assertNull( NCBITaxonomyNodeFactory.getNCBITaxonomyNode( 999, conn ) );
	}

	@Test
	public void testNodeFactoryAnswersFromCache() throws Exception {
		NCBITaxonomyNode node = NCBITaxonomyNodeFactory.getNCBITaxonomyNode( 6, conn );
		assertEquals( "species", node.getRank() );
		// assertSame holds only if the second call returns the cached object.
		assertSame( node, NCBITaxonomyNodeFactory.getNCBITaxonomyNode( 6, conn ) );
	}
}
