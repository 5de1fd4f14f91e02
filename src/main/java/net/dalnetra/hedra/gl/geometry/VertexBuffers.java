package net.dalnetra.hedra.gl.geometry;

import android.opengl.GLES20;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.loader.Loadable;
import net.dalnetra.hedra.gl.loader.ObjectPool;

/**
 * Allocates the GPU buffer objects used for drawing when upload runs: a per-object vertex buffer,
 * a face index buffer obtained from ColoredField, one or two general vertex buffers, an element
 * index buffer and a wire index buffer. The getters return those ids, which stay zero until upload
 * has run. Each buffer it sizes itself is bound only while its storage is allocated, and both
 * targets are unbound at the end.
 */
public final class VertexBuffers implements Loadable {

    private static final int DOUBLE_ROWS = 20;
    private static final int SINGLE_ROWS = 20;
    /**
     * Evaluates to (11 + 20) * 20 = 620 slots, which makes VERTEX_BUFFER_BYTES (620 + 3600) * 64 =
     * 270080 and INDEX_BUFFER_BYTES (620 + 2400) * 12 = 36240.
     */
    private static final int VERTEX_SLOTS = (Math.max(0, 11) + 20) * 20;
    private static final int INDEX_BYTES = SINGLE_ROWS * 12;
    private static final int VERTEX_BUFFER_BYTES =
            (VERTEX_SLOTS + 3600) * 64;
    private static final int INDEX_BUFFER_BYTES =
            (VERTEX_SLOTS + 2400) * 12;
    
    private int faceIndexBuffer;
    private int vertexBuffer;
    public final int[] vertexBuffers = new int[2];
    private int indexBuffer;
    private int wireIndexBuffer;
    
    /**
     * Binds the buffer and allocates uninitialized storage for it.
     * @param target either vertex buffer or index
     * @param bufferID OpenGL buffer identifier
     * @param byteCount size of the buffer
     * @return same ID allowing chaining
     */
    private static int uploadBuffer(int target, int bufferID, int byteCount){
        GLWrap.bindBuffer(target, bufferID);
        GLWrap.bufferData(target, byteCount, null);
        return bufferID;
    }
        
    public final int getVertexBuffer(){
        return vertexBuffer;
    }
    
    @Override
    public final void upload(boolean lowMemory){
        final int[] bufferIDs = new int[1];
        GLES20.glGenBuffers(1, bufferIDs, 0);
        vertexBuffer = bufferIDs[0];
        // Each object in ObjectPool.objects gets `bytesPerField` bytes in this buffer.
        int bytesPerField = (ColoredField.triple(4) + ColoredField.identity(4)) * 68;
        // The size follows the length of ObjectPool.objects at the moment upload runs.
        uploadBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer,
                bytesPerField * ObjectPool.objects.length);
        GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        
        faceIndexBuffer = ColoredField.createIndexBuffer();
        
        // With a fixed orientation two vertex buffers are made; otherwise only one is made and
        // vertexBuffers[1] stays 0. The extra id generated after them becomes the index buffer
        // through j.
        final int singleBufferCount = HedraActivity.fixedOrientation ? 2 : 1;
        final int[] vAndI = new int[singleBufferCount + 1];
        GLES20.glGenBuffers(vAndI.length, vAndI, 0);
        int i = 0;
        int j = 0;
        while(i < singleBufferCount){
            vertexBuffers[i++] = uploadBuffer(GLES20.GL_ARRAY_BUFFER, 
                    vAndI[j++], VERTEX_BUFFER_BYTES);
        }
        
        indexBuffer = uploadBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 
                vAndI[j++], INDEX_BUFFER_BYTES);
        
        final int[] wi = new int[1];
        GLES20.glGenBuffers(1, wi, 0);
        wireIndexBuffer = uploadBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 
                wi[0], INDEX_BYTES);
        
        GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
    
    public final int getFaceIndexBuffer(){
        return faceIndexBuffer;
    }
    
    public final int getIndexBuffer(){
        return indexBuffer;
    }
    
    public final int getWireIndexBuffer(){
        return wireIndexBuffer;
    }
    
    @Override
    public final int getSize(){
        return DOUBLE_ROWS;
    }

}
