/*
 * Loads and holds the texture sets for three surface kinds (dead field, endpoint and field), each
 * split into color, normal base, normal bump and intensity maps. The field initializers allocate
 * the public tables when an instance is constructed, and their entries stay null until load is
 * called with a ResourceLoader. load then creates each texture through createTexture and places it
 * with the private fill helpers. Tables are indexed first by 3 or 4, so outer slots 0 to 2 are
 * never set. Some Texture objects occupy more than one slot.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;

//--------------------------------------------------
//      class definition
//--------------------------------------------------
public final
class FieldTextures {

//--------------------------------------------------
//      private helper methods
//--------------------------------------------------
private static void
setPair( final Texture[] table, final Texture t3, final Texture t4 ) {
	// Writes only indices 3 and 4, so the array needs a length of at least 5. The one-dimensional
	// tables below have exactly that length, which leaves indices 0 to 2 null.
	table[3] = t3;
	table[4] = t4;
}

/**
 * Fills a table made by newThreeFourTable completely: row 3 takes three textures in slots 0 to 2,
 * and row 4 takes four in slots 0 to 3. A table with shorter rows would throw
 * ArrayIndexOutOfBoundsException.
 */
private static void
fillNormals( final Texture[][] table,
	final Texture t30, final Texture t31, final Texture t32,
	final Texture t40, final Texture t41, final Texture t42, final Texture t43 ) {
	table[3][0] = t30;
	table[3][1] = t31;
	table[3][2] = t32;
	table[4][0] = t40;
	table[4][1] = t41;
	table[4][2] = t42;
	table[4][3] = t43;
}

// the first texture is shared by both tables
private static void
fillIntensities( final Texture[][] table,
	final Texture t0, final Texture t31, final Texture t32, final Texture t33,
	final Texture t41, final Texture t42, final Texture t43,
	final Texture t44, final Texture t45 ) {
	// Row 3 gets slots 0 to 3 and row 4 gets slots 0 to 5, which matches newFourSixTable's row
	// lengths of 4 and 6 exactly. Because slot 0 of both rows holds the same Texture object,
	// anything done to it through one row is seen through the other.
	table[3][0] = t0;
	table[3][1] = t31;
	table[3][2] = t32;
	table[3][3] = t33;
	table[4][0] = t0;
	table[4][1] = t41;
	table[4][2] = t42;
	table[4][3] = t43;
	table[4][4] = t44;
	table[4][5] = t45;
}

private static Texture[][]
newFourSixTable() {
	// Only rows 3 and 4 are allocated. Rows 0 to 2 stay null, so indexing into them throws
	// NullPointerException.
	final Texture[][] newTable = new Texture[5][];
	newTable[3] = new Texture[4];
	newTable[4] = new Texture[6];
	return newTable;
}

private static Texture[][]
newThreeFourTable() {
	// Same layout as newFourSixTable, but the rows hold 3 and 4 entries, the sizes fillNormals
	// writes.
	final Texture[][] newTable = new Texture[5][];
	newTable[3] = new Texture[3];
	newTable[4] = new Texture[4];
	return newTable;
}

//--------------------------------------------------
//      public methods
//--------------------------------------------------
public final void
load( final ResourceLoader rl ) {

	// load dead field textures
	fillIntensities( deadFieldColor,
		rl.createTexture( "dead_field/df_x_0_color.png", 100, true ),
		rl.createTexture( "dead_field/df_3_1_color.png", 100, true ),
		rl.createTexture( "dead_field/df_3_2_color.png", 100, true ),
		rl.createTexture( "dead_field/df_3_3_color.png", 100, true ),
		rl.createTexture( "dead_field/df_4_1_color.png", 100, true ),
		rl.createTexture( "dead_field/df_4_2_color.png", 100, true ),
		rl.createTexture( "dead_field/df_4_3_color.png", 100, true ),
		rl.createTexture( "dead_field/df_4_4_color.png", 100, true ),
		rl.createTexture( "dead_field/df_4_5_color.png", 100, true )
	);
	// Normal tables go through fillNormals, so each must have the three-four layout. The color and
	// intensities1 tables go through fillIntensities and need the four-six layout.
	fillNormals( deadFieldNormalBase,
		rl.createTexture( "dead_field/df_3_normal_0_base.png", 80, true ),
		rl.createTexture( "dead_field/df_3_normal_1_base.png", 80, true ),
		rl.createTexture( "dead_field/df_3_normal_2_base.png", 80, true ),
		rl.createTexture( "dead_field/df_4_normal_0_base.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_1_base.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_2_base.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_3_base.png", 100, true )
	);
	fillNormals( deadFieldNormalBump,
		rl.createTexture( "dead_field/df_3_normal_0_bump.png", 80, true ),
		rl.createTexture( "dead_field/df_3_normal_1_bump.png", 80, true ),
		rl.createTexture( "dead_field/df_3_normal_2_bump.png", 80, true ),
		rl.createTexture( "dead_field/df_4_normal_0_bump.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_1_bump.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_2_bump.png", 100, true ),
		rl.createTexture( "dead_field/df_4_normal_3_bump.png", 100, true )
	);
	// The slot-0 texture here is the only one in load created with false as the last argument, and
	// its number, 4, is the smallest passed. The other entries of this call use 60 to 90.
	fillIntensities( deadFieldIntensities1,
		rl.createTexture( "dead_field/df_x_0_intensities1.png", 4, false ),
		rl.createTexture( "dead_field/df_3_1_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_3_2_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_3_3_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_4_1_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_4_2_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_4_3_intensities1.png", 60, true ),
		rl.createTexture( "dead_field/df_4_4_intensities1.png", 70, true ),
		rl.createTexture( "dead_field/df_4_5_intensities1.png", 90, true )
	);

	// load endpoint textures
	setPair( endpointColor,
		rl.createTexture( "endpoint/fe_3_color.png", 100, true ),
		rl.createTexture( "endpoint/fe_4_color.png", 100, true ) );
	fillNormals( endpointNormalBase,
		rl.createTexture( "endpoint/fe_3_normal_0_base.png", 90, true ),
		rl.createTexture( "endpoint/fe_3_normal_1_base.png", 90, true ),
		rl.createTexture( "endpoint/fe_3_normal_2_base.png", 90, true ),
		rl.createTexture( "endpoint/fe_4_normal_0_base.png", 120, true ),
		rl.createTexture( "endpoint/fe_4_normal_1_base.png", 120, true ),
		rl.createTexture( "endpoint/fe_4_normal_2_base.png", 120, true ),
		rl.createTexture( "endpoint/fe_4_normal_3_base.png", 120, true )
	);
	fillNormals( endpointNormalBump,
		rl.createTexture( "endpoint/fe_3_normal_0_bump.png", 80, true ),
		rl.createTexture( "endpoint/fe_3_normal_1_bump.png", 80, true ),
		rl.createTexture( "endpoint/fe_3_normal_2_bump.png", 80, true ),
		rl.createTexture( "endpoint/fe_4_normal_0_bump.png", 110, true ),
		rl.createTexture( "endpoint/fe_4_normal_1_bump.png", 110, true ),
		rl.createTexture( "endpoint/fe_4_normal_2_bump.png", 110, true ),
		rl.createTexture( "endpoint/fe_4_normal_3_bump.png", 110, true )
	);
	setPair( endpointIntensities1,
		rl.createTexture( "endpoint/fe_3_intensities1.png", 80, true ),
		rl.createTexture( "endpoint/fe_4_intensities1.png", 80, true ) );
	// endpointIntensities3 must be filled before the field block, because fieldIntensities3[3]
	// copies its slot-3 reference.
	setPair( endpointIntensities3,
		rl.createTexture( "endpoint/fe_3_intensities3.png", 50, true ),
		rl.createTexture( "endpoint/fe_4_intensities3.png", 80, true ) );

	// load field textures
	setPair( fieldColor,
		rl.createTexture( "field/field_3_color.png", 100, true ),
		rl.createTexture( "field/field_4_color.png", 100, true ) );
	fillNormals( fieldNormalBase,
		rl.createTexture( "field/field_3_normal_0_base.png", 80, true ),
		rl.createTexture( "field/field_3_normal_1_base.png", 80, true ),
		rl.createTexture( "field/field_3_normal_2_base.png", 80, true ),
		rl.createTexture( "field/field_4_normal_0_base.png", 100, true ),
		rl.createTexture( "field/field_4_normal_1_base.png", 100, true ),
		rl.createTexture( "field/field_4_normal_2_base.png", 100, true ),
		rl.createTexture( "field/field_4_normal_3_base.png", 100, true )
	);
	fillNormals( fieldNormalBump,
		rl.createTexture( "field/field_3_normal_0_bump.png", 80, true ),
		rl.createTexture( "field/field_3_normal_1_bump.png", 80, true ),
		rl.createTexture( "field/field_3_normal_2_bump.png", 80, true ),
		rl.createTexture( "field/field_4_normal_0_bump.png", 100, true ),
		rl.createTexture( "field/field_4_normal_1_bump.png", 100, true ),
		rl.createTexture( "field/field_4_normal_2_bump.png", 100, true ),
		rl.createTexture( "field/field_4_normal_3_bump.png", 100, true )
	);
	setPair( fieldIntensities1,
		rl.createTexture( "field/field_3_intensities1.png", 80, true ),
		rl.createTexture( "field/field_4_intensities1.png", 80, true ) );

	// endpoint and field texture have same intensities3 for triangles
	fieldIntensities3[3] = endpointIntensities3[3];
	// The line before reuses the endpoint slot-3 Texture, so it relies on the endpoint block
	// having run earlier in load. Only slot 4 gets a texture of its own.
	fieldIntensities3[4] = rl.createTexture( "field/field_4_intensities3.png", 90, true );
}

//--------------------------------------------------
//      public instance data
//--------------------------------------------------
public Texture[][] deadFieldColor = newFourSixTable();
/**
 * Field initializers run at construction even though they appear after load in the source, so each
 * table exists, with null entries, before load fills it.
 */
public Texture[][] deadFieldNormalBase = newThreeFourTable();
public Texture[][] deadFieldNormalBump = newThreeFourTable();
public Texture[][] deadFieldIntensities1 = newFourSixTable();

/**
 * Length 5, so setPair can write indices 3 and 4.
 */
public Texture[] endpointColor = new Texture[5];
public Texture[][] endpointNormalBase = newThreeFourTable();
public Texture[][] endpointNormalBump = newThreeFourTable();
public Texture[] endpointIntensities1 = new Texture[5];
public Texture[] endpointIntensities3 = new Texture[5];

public Texture[] fieldColor = new Texture[5];
/**
 * Three-four layout, as written by fillNormals.
 */
public Texture[][] fieldNormalBase = newThreeFourTable();
public Texture[][] fieldNormalBump = newThreeFourTable();
public Texture[] fieldIntensities1 = new Texture[5];
/**
 * After load, slot 3 holds the same Texture object as endpointIntensities3[3].
 */
public Texture[] fieldIntensities3 = new Texture[5];

}
