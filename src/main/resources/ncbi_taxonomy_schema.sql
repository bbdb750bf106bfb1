-- Tables read by the library, filled from NCBI's nodes.dmp and names.dmp
CREATE TABLE nodes (
	id INT NOT NULL PRIMARY KEY,
	parent_id INT NULL,
	rank VARCHAR(64) NOT NULL
);

CREATE TABLE names (
	tax_id INT NOT NULL,
	name_txt VARCHAR(255) NOT NULL,
	name_class VARCHAR(64) NOT NULL,
	INDEX ( tax_id )
);
