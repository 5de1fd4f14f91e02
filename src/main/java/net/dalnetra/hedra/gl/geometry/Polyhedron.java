package net.dalnetra.hedra.gl.geometry;

import android.opengl.GLES20;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.event.LightingState;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.blend.Node;
import net.dalnetra.hedra.gl.blend.Tessellation;
import net.dalnetra.hedra.gl.loader.ObjectPool;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.hedra.link.LinkSolver;

/**
 * Subclasses fill vertices and size faces and faceVertexIndices, then add every face, then call
 * initialize().
 */
public abstract class Polyhedron {

    /**
     * Scratch buffers shared by the face addition methods.
     */
    private static int[] poolA = new int[6];
    /**
     * These arrays are static, so every instance shares them and faces must be added one at a
     * time. Their length 6 caps a face at six sides.
     */
    private static Vector3f[] poolB = new Vector3f[6];
    
    protected Vector3f[] vertices;
    protected Tessellation[] faces;
    /** 
     * Mapping of faces to the indices of the corresponding vertices.
     */
    protected int[][] faceVertexIndices;
    protected ColoredField[] drawables;
    /**
     * Boundary faces, indexed by side count, dead count and rotation.
     */
    public ColoredField[][][][] slotsByKind;
    public ColoredField[][][] slotsA;
    public ColoredField[][][] slotsB;
    private Tessellation[][] edgeFaces;
    private int[][] edgeIndices;
    private LinkSolver renderBatch;
    private boolean uploaded;
    public final int kind;
    public final int detail;
    protected float radius;
    private float roundRadius;
    private float roundness;
    private int faceCursor = 0;
    private Camera transform = new Camera();
    private Ragdoll state = new Ragdoll();
    
    public Polyhedron(int setKind, int setDetail, float setRadius, 
            float setRoundRadius, float setRoundness){
        kind = setKind;
        detail = setDetail;
        radius = setRadius;
        roundRadius = setRoundRadius;
        roundness = setRoundness;
        ObjectPool.setOwner(this);
    }
    
    /**
     * Marks the face with three vertices for tessellation. Must be called 
     * before {@link #initialize()}. If justCount <b>is not</b> 
     * set, {@link Tessellation#tessellate(Vector3f[], float, float)} 
     * and {@link #faceVertexIndices} would also be called/initialized.
     * 
     * @param justCount if not, also tessellate the face and fill the mapping
     * @param vA first vertex of the triangle
     * @param vB second vertex of the triangle
     * @param vC third vertex of the triangle
     * @param detail tessellation depth
     * @return the number of cells in the tessellation
     */
    protected static int addTriangle(boolean justCount, Polyhedron polyhedron, 
            int vA, int vB, int vC, int detail){
        poolA[0] = vA;
        poolA[1] = vB;
        poolA[2] = vC;
        return addFace(justCount, polyhedron, poolA, 3, detail, detail);
    }
    
    /**
     * Marks the face with four vertices for tessellation. Must be called 
     * before {@link #initialize()}. If justCount <b>is not</b> 
     * set, {@link Tessellation#tessellate(Vector3f[], float, float)} 
     * and {@link #faceVertexIndices} would also be called/initialized.
     * 
     * @param justCount if not, also tessellate the face and fill the mapping
     * @param vA first vertex of the quad
     * @param vB second vertex of the quad
     * @param vC third vertex of the quad
     * @param vD fourth vertex of the quad
     * @param detailU tessellation depth along U axis
     * @param detailV tessellation depth along V axis
     * @return the number of cells in the tessellation
     */
    protected static int addQuad(boolean justCount, Polyhedron polyhedron, 
            int vA, int vB, int vC, int vD, int detailU, int detailV){
        poolA[0] = vA;
        poolA[1] = vB;
        poolA[2] = vC;
        poolA[3] = vD;
        return addFace(justCount, polyhedron, poolA, 4, detailU, detailV);
    }
    
    /**
     * Shared implementation of {@link #addTriangle} and {@link #addQuad}.
     * Must also be called before {@link #initialize()}.
     * 
     * @param justCount if not, also tessellate the face and fill the mapping
     * @param indices vertex indices of the face
     * @param faceSides number of vertices of the face
     * @param detailU tessellation depth along U axis
     * @param detailV tessellation depth along V axis
     * @return the number of cells in the tessellation
     */
    private static int addFace(boolean justCount, Polyhedron polyhedron, 
            int[] indices, int faceSides, int detailU, int detailV){
        // The counting path never reads polyhedron, so it may be null.
        if(justCount) return Tessellation.cellCount(faceSides, detailU, detailV);
        
        final Vector3f[] vertices = polyhedron.vertices;
        final float roundRadius = polyhedron.roundRadius;
        final float roundness = polyhedron.roundness;
        final Tessellation[] faces = polyhedron.faces;
        final int[][] faceVertexIndices = polyhedron.faceVertexIndices;
        
        final Tessellation face = 
                new Tessellation(faceSides, detailU, detailV, polyhedron);       
        for(int vi = 0; vi < faceSides; vi++){
            poolB[vi] = vertices[indices[vi]];
        }
        
        face.tessellate(poolB, roundRadius, roundness);
        
        // faceCursor advances once per added face, so faces and faceVertexIndices need one entry
        // for every add call.
        faces[polyhedron.faceCursor] = face;
        // The indices are copied because poolA is overwritten by the next addTriangle or addQuad
        // call.
        faceVertexIndices[polyhedron.faceCursor] = new int[faceSides];
        for(int vi = 0; vi < faceSides; vi++){
            faceVertexIndices[polyhedron.faceCursor][vi] = indices[vi];
        }
        
        polyhedron.faceCursor++;
        return face.cellCount;
    }
    
    private FaceSlot[] newSlots(int length){
        FaceSlot[] slots = new FaceSlot[length];
        for(int n = 0; n < length; n++){
            slots[n] = new FaceSlot(this);
        }
        return slots;
    }
    
    private FaceSlot[][] newSlotGrid(int m, int n){
        FaceSlot[][] slots = new FaceSlot[m][n];
        for(int i = 0; i < m; i++){
            for(int j = 0; j < n; j++){
                slots[i][j] = new FaceSlot(this);
            }
        }
        return slots;
    }
    
    /**
     * <b>Caution:</b> modifies the input array by allocating
     * FaceSlot.faces.
     */
    private static ColoredField[][][] toFaceArrays(FaceSlot[][] slots){
        ColoredField[][][] faces = null;
        if(slots != null){
            faces = new ColoredField[slots.length][][];
            for(int i = 0; i < slots.length; i++){
                ColoredField[][] row = null;
                FaceSlot[] rowSlot = slots[i];
                if(rowSlot != null){
                    row = new ColoredField[rowSlot.length][];
                    for(int j = 0; j < rowSlot.length; j++){
                        ColoredField[] column = null;
                        FaceSlot slot = rowSlot[j];
                        if(slot != null){
                            column = new ColoredField[slot.count];
                            slot.faces = column;
                        }
                        row[j] = column;
                    }
                }
                faces[i] = row;
            }
        }
        return faces;
    }
    
    public final LinkSolver getRenderBatch(){
        return renderBatch;
    }
    
    public final ColoredField pickFace(Vector2d rayFromEye){
        return transform.pick(drawables, rayFromEye);
    }
    
    public final void setZoomController(Controller controller){
        state.setZoomController(controller);
    }
    
    public final void updateLighting(Controller controller, float intensity, 
            LightingState lighting, CameraState camera){
        ColoredField[] drawables = this.drawables;
        
        state.update(camera);
        transform.update(state, controller, intensity, camera);
        state.writeCameraOffset(transform);
        
        float[] rotation = transform.rotation3;
        float[] lightPosition = lighting.position.viewPosition;
        
        long currentTime = camera.getTimestamp();
        // Each component k is row k of the row-major rotation3 dotted with the light position.
        float[] lightVectorTransformed =  new float[]{
            rotation[0] * lightPosition[0] + 
                    rotation[1] * lightPosition[1] + 
                    rotation[2] * lightPosition[2],
            rotation[3] * lightPosition[0] + 
                    rotation[4] * lightPosition[1] + 
                    rotation[5] * lightPosition[2],
            rotation[6] * lightPosition[0] + 
                    rotation[7] * lightPosition[1] + 
                    rotation[8] * lightPosition[2]
        };
        
        // For example, light (0, 0, 1) under the identity rotation gives a bias of (0, 0, -2).
        float[] biasVector = new float[]{
            -2f * lightVectorTransformed[0],
            -2f * lightVectorTransformed[1],
            -2f * lightVectorTransformed[2]
        };
        
        for(ColoredField polygon : drawables){
            polygon.update(biasVector[0], 
                    biasVector[1], biasVector[2], currentTime);
        }
    }
    
    public final void rebuildLinks(ViewController viewManager,
            boolean[] anchored, int[] range){
        renderBatch.setEndpoints(viewManager, anchored, range);
        for(ColoredField polygon : drawables){
            polygon.updateRotation();
        }
        
        // These tables are indexed by side count, and only 3 and 4 are filled. Any other side
        // count hits a null entry. Boundary slots are indexed by dead count and then rotation: 4x3
        // for triangles and 6x4 for quads.
        FaceSlot[][][] slotsByDeadCount = new FaceSlot[5][][];
        slotsByDeadCount[3] = newSlotGrid(4, 3);
        slotsByDeadCount[4] = newSlotGrid(6, 4);
        FaceSlot[][] slotsAByDetail = new FaceSlot[5][];
        slotsAByDetail[3] = newSlots(3);
        slotsAByDetail[4] = newSlots(4);
        FaceSlot[][] slotsBByDetail = new FaceSlot[5][];
        slotsBByDetail[3] = newSlots(3);
        slotsBByDetail[4] = newSlots(4);
        ColoredField[] drawables = this.drawables;
        FaceSlot[] faceSlots = new FaceSlot[drawables.length];
        // This first pass only reserves, so each slot's array can be allocated to its exact size
        // before any face is stored.
        for(int n = 0; n < drawables.length; n++){
            ColoredField drawable = drawables[n];
            int sideCount = drawable.getSideCount();
            int rotation = drawable.getRotation();
            Node state = drawable.state;
            if(state.isBoundary){
                int deadCount = drawable.getDeadCount();
                faceSlots[n] = slotsByDeadCount[sideCount][deadCount][rotation].reserve();
            }else if(state.isAnchored){
                faceSlots[n] = slotsAByDetail[sideCount][rotation].reserve();
            }else{
                faceSlots[n] = slotsBByDetail[sideCount][rotation].reserve();
            }
        }
        
        ColoredField[][][][] slotsByKind = new ColoredField[slotsByDeadCount.length][][][];
        for(int b = 0; b < slotsByDeadCount.length; b++){
            slotsByKind[b] = toFaceArrays(slotsByDeadCount[b]);
        }
        this.slotsByKind = slotsByKind;
        // The arrays must exist before the fill loop below writes into slot.faces.
        slotsB = toFaceArrays(slotsBByDetail);
        slotsA = toFaceArrays(slotsAByDetail);
        
        for(int n = 0; n < drawables.length; n++){
            FaceSlot slot = faceSlots[n];
            // After this loop every slot's filled equals its count, and faces keep their drawables
            // order within a slot.
            slot.faces[slot.filled++] = drawables[n];
        }
        
        renderBatch.resetAll();
    }
    
    public final float[] getMvpMatrix(){
        return transform.mvpMatrix;
    }
    
    public final void uploadFaces(int vertexBuffer){
        // Vertices are sent only once until resetUploaded() is called. Faces write while the given
        // buffer is bound, and it is unbound afterwards.
        if(!uploaded){
            uploaded = true;
            GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
            for(ColoredField face : drawables){
                face.uploadVertices();
            }
            GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }
    
    public final float[] getNormalMatrix(){
        return transform.rotation3;
    }
    
    public final Ragdoll getState(){
        return state;
    }
    
    public final void resetUploaded(){
        uploaded = false;
    }
    
    protected final void initialize(){
        int slots = 0;
        // drawables holds every cell of every face in face order.
        for(final Tessellation polygon : faces) slots += polygon.cells.length;
        drawables = new ColoredField[slots];
        // The edge tables are indexed by vertex pair, e.g. 12x12 for the icosahedron.
        edgeFaces = new Tessellation[vertices.length][vertices.length];
        edgeIndices = new int[vertices.length][vertices.length];
        int q = 0;
        /**
         * Iterates over *all* faces' polygons.
         */
        for(int fi = 0; fi < faces.length; fi++){
            final Tessellation face = faces[fi];
            for(final ColoredField cell : face.cells){
                drawables[q++] = cell;
            }
            
            final int[] vertexIndices = faceVertexIndices[fi];
            for(int i = 0; i < vertexIndices.length; i++){
                int d, e;
                d = vertexIndices[i];
                e = vertexIndices[(i + 1) % vertexIndices.length];
                // After the swap e is the smaller index, so both faces of an edge find the same
                // entry.
                if(d <= e){
                    int f = d;
                    d = e;
                    e = f;
                }
                
                // The edge is keyed by its lower and higher vertex index.
                if(edgeFaces[e][d] == null){
                    // The first face on an edge records which of its sides the edge is.
                    edgeFaces[e][d] = face;
                    edgeIndices[e][d] = i;
                }else{
                    Tessellation adjacent = edgeFaces[e][d];
                    int adjacentSide = edgeIndices[e][d];
                    
                    Node[] edgeA = face.borderNodes[i];
                    Node[] edgeB = adjacent.borderNodes[adjacentSide];
                    // Linking requires equal border node counts, so both faces need the same
                    // subdivision along a shared edge.
                    if(edgeA.length != edgeB.length){
                        throw new RuntimeException(
                                "Adjacent faces edge parts differ!");
                    }
                    
                    // Faces with up to four sides pass their side index as the link direction, and
                    // larger faces pass 0.
                    int dirA = face.sides <= 4 ? i : 0;
                    int dirB = adjacent.sides <= 4 ? adjacentSide : 0;
                    
                    // Adjacent faces run along the shared edge in opposite directions.
                    for(int j = 0; j < edgeA.length; j++){
                        Node node = edgeA[j];
                        node.linkNeighbor(dirA, edgeB[edgeB.length - 1 - j], 
                                dirB);
                    }
                }
            }
        }
        
        // Built only after all neighbour links are in place.
        renderBatch = new LinkSolver(drawables);
        
        // Bases are running sums of getVertexBytes(), e.g. sizes 48 and 48 give bases 0 and 48.
        int vertexBase = 0;
        for(ColoredField face : drawables){
            face.setVertexBase(vertexBase);
            vertexBase += face.getVertexBytes();
        }
    }
 
}
