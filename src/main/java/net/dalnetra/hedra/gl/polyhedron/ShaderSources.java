/*
 * Builds GLSL ES shader source text (it declares mediump float precision) by concatenating string
 * pieces in the constructor and storing eight results in final fields. The two vertex sources
 * differ in whether they also pass face normals and tangents. The six fragment sources each
 * combine one of two fsCommon bodies, either blending face and field vectors or using field
 * vectors only, with one of three main routines: plain, shine with crack shine, or shine without
 * it. Order matters: declarations precede their use, and the lighting piece closes the fsCommon
 * brace that the assembly opens.
 */
package net.dalnetra.hedra.gl.polyhedron;

//--------------------------------------------------
//      class definition
//--------------------------------------------------
public final
class ShaderSources {

/**
 * The flag is the only input and affects only the sampling step. Decoding maps a stored channel c
 * to c*2-1, so 0.5 becomes 0.0 and 1.0 stays 1.0, giving a tangent-space normal in [-1, 1].
 */
public
ShaderSources( boolean bAvoidCompilerBug ) {

	// vertex shader common vars
	String strVertSrcCommon =
	"uniform mat4 mvpMatrix;" +
	"uniform mat3 normalMatrix;" +
	"attribute vec3 vertPos;" +
	"attribute vec3 fieldNormal;" +
	"attribute vec3 fieldTangentX;" +
	"attribute vec2 texCoord;" +
	"varying vec3 vFieldNormal;" +
	"varying vec3 vFieldTangentX;" +
	"varying vec2 vTexCoord;" +
	"void vsCommon() {" +
	"  gl_Position = mvpMatrix * vec4(vertPos, 1.0);" +
	"  vFieldNormal = normalMatrix * fieldNormal;" +
	"  vFieldTangentX = normalMatrix * fieldTangentX;" +
	"  vTexCoord = texCoord;" +
	"}";

	// vertex shader vars for face normals and tangents
	String strVertSrcBase =
	"attribute vec3 faceNormal;" +
	"attribute vec3 faceTangentX;" +
	"varying vec3 vFaceNormal;" +
	"varying vec3 vFaceTangentX;" +
	"void vsBase() {" +
	"  vFaceNormal = normalMatrix * faceNormal;" +
	"  vFaceTangentX = normalMatrix * faceTangentX;" +
	"}";

	// vertex shader main routine with face vectors
	String strVertSrcMainBase =
	"void main() {" +
	"  vsCommon();" +
	"  vsBase();" +
	"}";

	// assemble vertex source with face vectors
	faceVertexSource = strVertSrcCommon + strVertSrcBase + strVertSrcMainBase;

	// vertex shader main routine with field vectors only
	String strVertSrcMainField =
	"void main() {" +
	"  vsCommon();" +
	"}";

	// assemble vertex source with field vectors only
	fieldVertexSource = strVertSrcCommon + strVertSrcMainField;

	// fragment shader common vars
	String strFragSrcCommon =
	"precision mediump float;" +
	"uniform sampler2D colorTexture;" +
	"uniform sampler2D normalTexture;" +
	"uniform sampler2D intensities1Texture;" +
	"uniform sampler2D intensities3Texture;" +
	"uniform vec3 lightDir;" +
	"uniform vec3 halfVect;" +
	"uniform vec4 lightAmbientColor;" +
	"uniform vec4 lightDiffuseColor;" +
	"uniform vec4 lightSpecularColor;" +
	"uniform float fieldShadePercent;" +
	"uniform vec3 backLightDir;" +
	"const float lightSpecularHardness = 30.0;" +
	"varying vec3 vFieldNormal;" +
	"varying vec3 vFieldTangentX;" +
	"varying vec2 vTexCoord;" +
	"vec4 texColor;" +
	"vec4 texRawNormal;" +
	"vec4 texIntensities1;" +
	"vec4 texIntensities3;" +
	"vec3 fragNormal;" +
	"vec4 lightSum;" +
	"vec4 fragSpecularColor;";

	// texture sampling at the start of fsCommon
	String strFragSrcSample =
	"  texColor = texture2D(colorTexture, vTexCoord);" +
	"  texRawNormal = texture2D(normalTexture, vTexCoord);" +
	"  vec3 texNormal = texRawNormal.xyz * 2.0 - 1.0;" +
	"  texIntensities1 = texture2D(intensities1Texture, vTexCoord);" +
	"  texIntensities3 = texture2D(intensities3Texture, vTexCoord);";
	// When the flag is true, every fragment source shifts the decoded normal and intensities1 by
	// constant offsets of at most 0.0004. This happens before the channels are read out, so
	// roughness gains 0.0001 and specular intensity gains 0.0002. When the flag is false, sampling
	// is unchanged.
	if (bAvoidCompilerBug) {

		// add tiny offsets to the sampled normal and intensities
		strFragSrcSample = strFragSrcSample +
		"  texNormal += vec3(0.0001, 0.0002, 0.0003);" +
		"  texIntensities1 += vec4(0.0001, 0.0002, 0.0003, 0.0004);";
	}
	// Channel roles: intensities1 holds roughness (r), specular strength (g), field shine (b) and
	// a link shine weight (a). intensities3 holds a link shine weight (r), the face/field blend
	// factor (g), shading (b) and crack shine (a). In the lighting step, shadeFactor = 1 -
	// shadeIntensity * fieldShadePercent, so 0.5 and 0.4 give 0.8. pow(frontDiffuseDot, 0.001) is
	// near 1 when the fragment is lit from the front and 0 when that dot is 0, so specular appears
	// only on the front-lit side.
	strFragSrcSample = strFragSrcSample +
	"  float surfaceRoughness = texIntensities1.r;" +
	"  float specularIntensity = texIntensities1.g;" +
	"  float shadeIntensity = texIntensities3.b;";

	// fragment normal blended between field and face vectors
	String strFragSrcNormalBase =
	"  float t = texIntensities3.g;" +
	"  vec3 nNormal = vFieldNormal * t + vFaceNormal * (1.0 - t);" +
	"  vec3 nTangentX = vFieldTangentX * t + vFaceTangentX * (1.0 - t);" +
	"  vec3 nTangentY = cross(nNormal, nTangentX);" +
	"  fragNormal = normalize(mat3(nTangentX, nTangentY, nNormal) * texNormal);";

	// fragment normal from field vectors only
	String strFragSrcNormalField =
	"  vec3 vFieldTangentY = cross(vFieldNormal, vFieldTangentX);" +
	"  fragNormal = normalize(mat3(vFieldTangentX, vFieldTangentY, vFieldNormal) * texNormal);";

	// lighting at the end of fsCommon
	String strFragSrcLighting =
	"  float shadeFactor = 1.0 - shadeIntensity * fieldShadePercent;" +
	"  float frontDiffuseDot = shadeFactor * max(0.0, dot(fragNormal, lightDir));" +
	"  float backDiffuseDot = max(0.0, dot(fragNormal, backLightDir));" +
	"  lightSum = lightAmbientColor +" +
	"     pow(frontDiffuseDot + backDiffuseDot, surfaceRoughness) * lightDiffuseColor;" +
	"  float specularDot = pow(frontDiffuseDot, 0.001) * dot(fragNormal, halfVect);" +
	"  float fragSpecularIntensity = pow(specularDot, lightSpecularHardness) * specularIntensity;" +
	"  fragSpecularColor = fragSpecularIntensity * lightSpecularColor;" +
	"}";

	// fragment shader vars for face vectors
	String strFragSrcBase =
	"varying vec3 vFaceNormal;" +
	"varying vec3 vFaceTangentX;";

	// assemble common fragment parts
	String strFragSrcCommonBase = strFragSrcCommon + strFragSrcBase +
		"void fsCommon() {" + strFragSrcSample + strFragSrcNormalBase + strFragSrcLighting;
	// The blend body reads vFaceNormal and vFaceTangentX, so strFragSrcBase must precede fsCommon,
	// and a program using it needs faceVertexSource to write those varyings. In the blend, t =
	// intensities3.g weights the field vectors: t = 0.25 gives 0.25 field plus 0.75 face. The
	// basis is built from unnormalized blended vectors, and only the final normal is normalized.
	String strFragSrcCommonField = strFragSrcCommon +
		"void fsCommon() {" + strFragSrcSample + strFragSrcNormalField + strFragSrcLighting;

	// fragment shader main routine and fragment color for plain rendering
	String strFragSrcMainBase =
	"void main() {" +
	"  fsCommon();" +
	"  gl_FragColor = texColor * lightSum + fragSpecularColor;" +
	"}";

	// fragment shader shine variables
	String strFragSrcVarsField =
	"uniform vec4 fieldShineColor;" +
	"uniform mat4 linkShineColors;" +
	"uniform float fieldColorSuppressing;" +
	"uniform vec4 linkColorSuppressing;" +
	"vec4 fragFieldShineColor;" +
	"vec4 fragLinkShineColor;" +
	"float fragColorSuppressing;" +
	"float shinePercent;" +
	"void fsShine() {" +
	"  float fieldShineIntensity = texIntensities1.b;" +
	"  vec4 linkShineIntensities = vec4(" +
	"    texColor.a," +
	"    texRawNormal.a," +
	"    texIntensities1.a," +
	"    texIntensities3.r);" +
	"  fragFieldShineColor = fieldShineColor * fieldShineIntensity;" +
	"  fragLinkShineColor = linkShineColors * linkShineIntensities;" +
	"  fragColorSuppressing = fieldColorSuppressing * fieldShineIntensity +" +
	"    dot(linkColorSuppressing, linkShineIntensities);" +
	"  float shineDot = fragNormal.z;" +
	"  shinePercent = shineDot * 0.45 + 0.55;" +
	"}";

	// fragment shader crack shine uniform
	String strFragSrcVarsCrackShine =
	"uniform float crackShineIntensity;";

	// fragment shader main routine and fragment color with crack shine
	String strFragSrcMainField =
	"void main() {" +
	"  fsCommon();" +
	"  fsShine();" +
	"  vec4 fragShineColor =" +
	"     (1.0 - 0.1 * crackShineIntensity) * fragFieldShineColor + fragLinkShineColor;" +
	"  vec4 tmpFragColor = texColor * (1.0 - fragColorSuppressing);" +
	"  tmpFragColor *= lightSum;" +
	"  tmpFragColor += shinePercent * fragShineColor;" +
	"  tmpFragColor += fragSpecularColor;" +
	"  float crackShineTexIntensity = texIntensities3.a;" +
	"  tmpFragColor += fieldShineColor * crackShineTexIntensity * crackShineIntensity;" +
	"  gl_FragColor = tmpFragColor;" +
	"}";

	// fragment shader main routine and fragment color without crack shine
	String strFragSrcMainLink =
	"void main() {" +
	"  fsCommon();" +
	"  fsShine();" +
	"  vec4 fragShineColor = fragFieldShineColor + fragLinkShineColor;" +
	"  vec4 tmpFragColor = texColor * (1.0 - fragColorSuppressing);" +
	"  tmpFragColor *= lightSum;" +
	"  tmpFragColor += shinePercent * fragShineColor;" +
	"  tmpFragColor += fragSpecularColor;" +
	"  gl_FragColor = tmpFragColor;" +
	"}";

	// assemble plain fragment sources
	blendFragmentSource = strFragSrcCommonBase + strFragSrcMainBase;
	// Plain variants output texColor * lightSum + fragSpecularColor and declare no shine uniforms.
	fieldFragmentSource = strFragSrcCommonField + strFragSrcMainBase;

	// assemble fragment sources with crack shine
	blendShineFragmentSource = strFragSrcCommonBase + strFragSrcVarsField +
		strFragSrcVarsCrackShine + strFragSrcMainField;
	// fsShine runs after fsCommon because it reads the sampled textures and fragNormal.
	// linkShineColors * linkShineIntensities sums the four matrix columns, each scaled by its
	// weight. shinePercent runs from 0.1 at normal z = -1 to 1.0 at z = 1. The crack main scales
	// field shine by 1 - 0.1 * crackShineIntensity (0.9 at intensity 1), then adds fieldShineColor
	// * intensities3.a * crackShineIntensity.
	fieldShineFragmentSource = strFragSrcCommonField + strFragSrcVarsField +
		strFragSrcVarsCrackShine + strFragSrcMainField;

	// assemble fragment sources without crack shine
	blendLinkShineFragmentSource = strFragSrcCommonBase + strFragSrcVarsField +
		strFragSrcMainLink;
	// Same shine path without the crack uniform and its two terms, so field shine is used
	// unscaled.
	fieldLinkShineFragmentSource = strFragSrcCommonField + strFragSrcVarsField +
		strFragSrcMainLink;
}

//--------------------------------------------------
//      instance data
//--------------------------------------------------
public final String faceVertexSource;
/**
 * Writes no face varyings, so it can only link with the field-only fragment sources, which read
 * none.
 */
public final String fieldVertexSource;
/**
 * Reads the face varyings, so it needs faceVertexSource.
 */
public final String blendFragmentSource;
public final String fieldFragmentSource;
public final String blendShineFragmentSource;
public final String fieldShineFragmentSource;
public final String blendLinkShineFragmentSource;
public final String fieldLinkShineFragmentSource;

}
