/*
 * Tracks whether each colour's two locked endpoint nodes are joined through neighbouring nodes
 * whose level equals that colour. Each result is mirrored into the view: endpoint cells lit, orbs
 * activated, overlay streams restarted, and the controller's focus toggled when the overall solved
 * state flips. setEndpoints locks nodes and records endpoints. update, step and moveEndpoint then
 * change node levels and call propagate, which runs a depth-first search. Levels of non-fixed
 * nodes are copied into controller.config.owners, indexed by each node's tag, which is its
 * position in nodes.
 */
package net.dalnetra.hedra.link;

import java.lang.reflect.Array;

import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.blend.Node;
import net.dalnetra.hedra.gl.highlight.orb.Orb;

public final class LinkSolver {
    /** 所有节点,下标即节点的tag. */
    private Node[] nodes;

    /** 每种颜色的两个端点节点下标,-1表示未设置. */
    private int[][] endpoints;
    /**
     * Holds each colour's result from its latest search; isSolved reads it.
     */
    private boolean[] connected;
    /**
     * Every node is flagged before it is pushed, so each is pushed at most once, and nodes.length
     * slots always suffice.
     */
    private Node[] stack;

    public LinkSolver(ColoredField[] fields) {
        nodes = new Node[fields.length];
        for (int i = 0; i < this.nodes.length; i++) {
            Node node = fields[i].state;
            // The tag is the node's index here, and moveEndpoint uses it to index
            // controller.config's arrays.
            node.tag = i;
            nodes[i] = node;
        }

        int[] dims = new int[]{ColorPalette.paletteSize,2};
        // Same as new int[paletteSize][2]: one endpoint pair per colour.
        this.endpoints = (int[][]) Array.newInstance(int.class,dims);
        this.connected = new boolean[ColorPalette.paletteSize];

        for (int i = 0; i < ColorPalette.paletteSize; ++i) {
            endpoints[i][0] = -1;
            endpoints[i][1] = -1;
            connected[i] = false;
        }

        stack = new Node[nodes.length];
    }

    /**
     * 重新计算指定颜色的两个端点是否连通.
     *
     * @param controller 控制器.
     * @param overlayed 连通状态改变时是否同时更新叠加层.
     * @param color 颜色序号,-1时不处理.
     * @param timestamp 时戳.
     */
    private void propagate(ViewController controller,boolean overlayed,int color,long timestamp) {

        // Both endpoint indices of color are used as node indices below, so they must already be
        // set.
        if (color == -1) {
            return;
        }

        // Read before connected[color] changes, so a flip of the overall solved state can be
        // detected at the end.
        boolean oldSolved = isSolved();
        Node from = nodes[endpoints[color][0]];
        Node into = nodes[endpoints[color][1]];
        int trackSize = nodes.length;
        // Flags left by an earlier search would stop nodes from being visited, so every flag is
        // cleared first.
        for (int i = 0 ; i < trackSize ; i++) {
            nodes[i].isFlagged = false;
        }

        /*
         * 从from出发,沿neighbors遍历等级等于segment的节点,
         * 经过的节点标记为flag=true,遇到into或栈空即中止.
         */
        stack[0] = from;
        from.isFlagged = true;
        int stackSize = 1;

        // Depth-first search. from is flagged whatever its level, but every
        // other node, into included, is reached only if its level equals color.
        while (!into.isFlagged && stackSize > 0) {
            Node[] neighbors = stack[--stackSize].neighbors;
            for (int nodeSize = neighbors.length, i = 0; i < nodeSize; i++) {
                Node node = neighbors[i];
                if (!node.isFlagged && node.getLevel() == color) {
                    node.isFlagged = true;
                    stack[stackSize++] = node;
                }
            }
        }

        boolean wasConnected = connected[color];
        boolean nowConnected = into.isFlagged;
        // connected is updated before the isSolved check at the end, so the new result is counted.
        connected[color] = nowConnected;
        // Both endpoint cells are set on every call, whether or not the state changed.
        from.cell.setLit(nowConnected,timestamp);
        into.cell.setLit(nowConnected,timestamp);

        // The colour's overlay particle stream is restarted (fast when linked) only on a change,
        // and only when the caller asks for it.
        if (overlayed && (wasConnected != nowConnected)) {
            controller.overlay.engines[color].start(nowConnected, timestamp);
        }

        // The orb for this colour is updated on every call, not only on a change.
        controller.cameraTrack.orbGroup.setOrbActive(color, nowConnected, timestamp);

        boolean solved = isSolved();
        if (oldSolved != solved) {
            controller.setFocused(solved,timestamp);
        }
    }

    /**
     * 对所有颜色重新计算连通情况.
     *
     * @param controller 控制器.
     * @param overlayed 连通状态改变时是否同时更新叠加层.
     * @param timestamp 时戳.
     */
    private void propagateAll(ViewController controller, boolean overlayed, long timestamp) {
        // Colours are recomputed once per orb, using its scheme index as the colour.
        for (Orb orb : controller.cameraTrack.orbGroup.orbs) {
            propagate(controller, overlayed, orb.getSchemeIndex(), timestamp);
        }
    }

    /**
     * 把未固定节点的当前等级写入shape布局的owners.
     * @param shape shape布局.
     */
    private void writeLinkStates(ShapeLayout shape) {
        int nodeSize = nodes.length;
        for (int i = 0 ; i < nodeSize ; i++) {
            Node node = nodes[i];
            // Fixed entries keep the value already in the layout.
            if (!shape.fixed[i]) {
                shape.owners[i] = node.getLevel();
            }
        }
    }

    public final void update(ViewController controller,long timestamp) {
        int trackSize = nodes.length;

        for (int i = 0 ; i < trackSize ; i++) {
            // Each node is reset at this timestamp before levels are synced and connections
            // recomputed.
            nodes[i].reset(timestamp);
        }

        /* 同步布局并重新计算所有颜色的连通情况. */
        writeLinkStates(controller.config);
        propagateAll(controller, true, timestamp);
    }

    public final void step(ViewController controller,int[] levels,long timestamp) {
        int nodeSize = nodes.length;
        for (int i = 0 ; i < nodeSize ; i++) {
            // Locked nodes keep their level. levels needs at least nodes.length entries.
            if (!nodes[i].isLocked()) {
                nodes[i].setLocked(false,levels[i],timestamp);
            }
        }

        int trackSize = nodes.length;
        for (int i = 0 ; i < trackSize ; i++) {
            // Neighbour levels are refreshed in a second pass, after every level is set, so each
            // node sees the final values.
            nodes[i].refreshNeighborLevels(timestamp);
        }

        /* 同步布局并重新计算所有颜色的连通情况. */
        writeLinkStates(controller.config);
        propagateAll(controller, true, timestamp);
    }

    /**
     * 按锁定情况和颜色索引设置各颜色的端点.
     *
     * @param controller 控制器.
     * @param locked 各节点是否被锁定.
     * @param owners 各节点对应的颜色索引.
     */
    public final void setEndpoints(ViewController controller,boolean[] locked,int[] owners) {

        // Old endpoints are cleared, since pairs are rebuilt from scratch below.
        for (int[] pair : endpoints) {
            pair[0] = -1;
            pair[1] = -1;
        }

        int trackageNodeSize = nodes.length;

        Node node;
        int owner;
        boolean isLock;

        for (int i = 0 ; i < trackageNodeSize ; i++) {
            isLock = locked[i];
            owner = owners[i];
            node = nodes[i];

            // Every node's lock state and owner are reset here, with timestamp -1.
            node.setLocked(isLock,owner,-1);
            // Endpoints fill in index order: locked nodes 3 and 7 with owner 2 give the pair [3,
            // 7]. A locked node with owner -1 is not an endpoint.
            if (isLock && (owner >= 0)) {
                int[] pair = endpoints[owner];
                if (pair[0] == -1) {
                    pair[0] = i;
                }
                else if (pair[1] == -1) {
                    pair[1] = i;
                    // Two endpoints of one colour must not be neighbours.
                    if ((pair[0] == i) || (nodes[pair[0]].hasNeighbor(node))) {
                        throw new RuntimeException("Neighboring endpoints!");
                    }
                }
                else {
                    // A third locked node with the same owner is an error.
                    throw new RuntimeException("Third endpoint!");
                }
            }
        }

        /* 重新计算连通情况,不更新叠加层. */
        propagateAll(controller, false, -1);
    }

    public final void readStates(int[] levels) {
        int nodeSize = nodes.length;
        for (int i = 0;i < nodeSize;i++) {
            levels[i] = nodes[i].getLevel();
        }
    }

    /**
     * 所有已设置端点的颜色都连通时即为完成.
     *
     * @return 是否完成.
     */
    public final boolean isSolved() {
        int colorSize = ColorPalette.paletteSize;
        boolean solved = true;

        for (int i = 0;i < colorSize;i++) {
            // Colours without endpoints are ignored, so with none set the result is true.
            if (endpoints[i][0] != -1) {
                if (!connected[i]) {
                    solved = false;
                    break;
                }
            }
        }
        return solved;
    }

    /**
     * 设置节点的等级,与原等级相同时清除为-1,并重新计算相关颜色的连通情况.
     *
     * @param controller 控制器.
     * @param node 节点.
     * @param level 等级.
     * @param timestamp 时戳.
     * @return 节点未锁定时返回true.
     */
    public final boolean moveEndpoint(ViewController controller, Node node, int level, long timestamp) {
        if (node.isLocked()) {
            return false;
        }

        int oldLevel = node.getLevel();
        // Setting a node to its current level clears it. A node at level 2 given 2 becomes -1;
        // propagate(-1) returns at once and colour 2 is recomputed.
        if (oldLevel == level) {
            level = -1;
        }

        node.setLevel(level, timestamp);
        // Both colours are recomputed, since the node may complete a path for the new colour and
        // break one for the old colour.
        propagate(controller, true, level, timestamp);
        propagate(controller, true, oldLevel, timestamp);

        int tag = node.tag;
        // As in writeLinkStates, fixed layout entries are left alone.
        if (!controller.config.fixed[tag]) {
            controller.config.owners[tag] = level;
        }
        return true;
    }

    public final void resetAll() {
        int trackSize = nodes.length;
        for (int i = 0 ; i < trackSize ; i++) {
            // Only neighbour levels are refreshed here, with timestamp -1; connection state and
            // the view are not recomputed.
            nodes[i].refreshNeighborLevels(-1);
        }
    }
}
