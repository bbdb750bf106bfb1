package example;

import java.sql.Connection;
import java.sql.DriverManager;

import org.valbelix.ncbi.taxonomy.utils.NCBITaxonomyUtils;

/**
 * Example caller: prints the four lookups of NCBITaxonomyUtils for each NCBI taxonomy id given,
 * on the database named by the system property ncbi.db.url.
 */
public class NCBITaxonomyExample {

	public static void main( String[] args ) throws Exception {

		// ncbi.db.url overrides this default; the program is meant to be run with it set.
		Connection conn = DriverManager.getConnection( System.getProperty( "ncbi.db.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password=" ) );

		try {
			for ( String arg : args ) {

				// A non-numeric argument throws NumberFormatException and ends the loop, and the
				// finally block still closes the connection.
				int id = Integer.parseInt( arg );

				System.out.println( "id " + id
						+ "\tscientific name: " + NCBITaxonomyUtils.getScientificNameForNCBITaxonomyId( id, conn )
						+ "\tdirect parent: " + NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdIncludeNoRank( id, conn )
						+ "\tnearest ranked parent: " + NCBITaxonomyUtils.getDirectParentOfNCBITaxonomyIdExcludeNoRank( id, conn )
						+ "\tranked ancestors: " + NCBITaxonomyUtils.getAllAncestorsOfNCBITaxonomyId( id, conn ) );
			}
		} finally {
			// This runs whether the loop finishes or a lookup throws.
			conn.close();
		}
	}
}
