/*
 * Finds directed cycles among dependency records and, for each cycle, returns every combination of
 * records that supplies its edges. findCircles copies the input, gives each distinct key a dense
 * index, and builds an adjacency matrix and an in-degree array. It then repeatedly strips edges
 * leaving nodes with in-degree zero, runs a depth-first search from the nodes that remain, and
 * expands each cycle of indices into record paths through buckets keyed by "from->to". All working
 * state is held in instance fields that every call rebuilds, so two concurrent calls on one
 * instance would share them. Any exception during the run yields an empty list.
 */
package com.alibaba.android.dingtalk.anrcanary.dag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DAG有向图环检测
 */
public class DagCircleChecker<KEY, EXTRA> {

    /**
     * Key to dense index, assigned in the order keys are first seen.
     */
    private Map<KEY, Integer> indexMap;
    private List<DagEdge<KEY>> edgeList;
    /**
     * Maps "i->j" to every record that contributed that edge; several records on one edge each
     * lead to a separate result path.
     */
    private Map<String, List<DagNode<KEY, EXTRA>>> nodeBuckets;
    /**
     * A 1 at [i][j] means an edge from i to j; the matrix has V by V cells for V distinct keys.
     */
    private int[][] adjacencyMatrix;
    private int[] inDegrees;
    private boolean[] visited;
    private boolean[] inStack;
    private Stack<Integer> dfsStack;
    private List<List<Integer>> circleIndexLists;
    private List<List<DagNode<KEY, EXTRA>>> resultPaths;
    private LinkedList<DagNode<KEY, EXTRA>> nodePath;

    /**
     * Null or empty input gives an empty list. On success the resultPaths field itself is
     * returned, and the next call replaces it.
     */
    public List<List<DagNode<KEY, EXTRA>>> findCircles(Collection<? extends DagNode<KEY, EXTRA>> nodeCollection) {
        if (isEmptyCollection(nodeCollection)) {
            return Collections.emptyList();
        }

        try {
            // v is the count of distinct keys, which is also the size of every array built.
            int v = buildGraph(nodeCollection);
            removeZeroInDegree(v);
            List<List<Integer>> indexCircleList = findCycles(v);
            if (isEmptyCollection(indexCircleList)) {
                return Collections.emptyList();
            }
            generateResults(indexCircleList);
            return resultPaths;
        } catch (Throwable e) {
            DagLog.logError(e.getLocalizedMessage(), e);
        }
        return Collections.emptyList();
    }

    private int buildGraph(Collection<? extends DagNode<KEY, EXTRA>> nodeCollection) {
        List<DagNode<KEY, EXTRA>> originNodeList;
        // Copying under the collection's monitor keeps a caller that changes it under that same
        // lock from doing so mid-copy.
        synchronized (nodeCollection) {
            originNodeList = new ArrayList<>(nodeCollection);
        }

        // bucket初始化
        nodeBuckets = new ConcurrentHashMap<>();
        //edge initial
        edgeList = new ArrayList<>();
        // map初始化
        indexMap = new ConcurrentHashMap<>();
        int index = 0;
        for (DagNode<KEY, EXTRA> dagNode : originNodeList) {
            DagLog.logInfo("dagNode = " + dagNode);
            // A failing record is logged and skipped so the rest of the graph is still built.
            try {
                KEY fromKey = dagNode.getFromKey();
                if (fromKey == null) {
                    DagTestLog.logTestWarning("fromKey is null, node = " + dagNode);
                    continue;
                }
                DagLog.logInfo("fromKey = " + fromKey);
                Integer fromIndex = indexMap.get(fromKey);
                // A fromKey gets an index even when its toKeyList turns out empty; such a node has
                // no edges and is pruned later.
                if (fromIndex == null) {
                    indexMap.put(fromKey, index);
                    fromIndex = index;
                    index++;
                } else {
                    DagTestLog.logTestInfo("same fromKey = " + fromKey);
                }
                List<KEY> toKeyList = dagNode.getToKeyList();
                // 如果toKeyList为空，说明没有依赖关系，则忽略掉
                if (isEmptyCollection(toKeyList)) {
                    DagTestLog.logTestInfo("toKeyList is empty, node = " + dagNode);
                    continue;
                }

                for (int i = 0; i < toKeyList.size(); i++) {
                    KEY toKey = toKeyList.get(i);
                    if (toKey == null) {
                        DagTestLog.logTestWarning("toKey is null, node = " + dagNode);
                        continue;
                    }
                    DagLog.logInfo("toKey = " + toKey);
                    // Only the last occurrence of a repeated target is used: for [B, C, B], B at 0
                    // is skipped, while C and B at 2 are kept.
                    int repeatIndex = indexOf(toKeyList, toKey, i + 1);
                    if (repeatIndex >= 0) {
                        DagTestLog.logTestWarning("toKey is repeat, firstIndex = " + i + ", repeatIndex = " + repeatIndex
                                + ", node = " + dagNode);
                        continue;
                    }
                    // Self edges are dropped, so a one-node loop is never reported.
                    if (fromKey.equals(toKey)) {
                        DagTestLog.logTestWarning("fromKey and toKey same, node = " + dagNode);
                        continue;
                    }
                    Integer toIndex = indexMap.get(toKey);
                    if (toIndex == null) {
                        indexMap.put(toKey, index);
                        toIndex = index;
                        index++;
                    } else {
                        DagTestLog.logTestInfo("same toKey = " + toKey);
                    }

                    //添加边,添加结点
                    DagEdge<KEY> edge = new DagEdge<>(fromKey, toKey);
                    edgeList.add(edge);
                    addNodeToBucket(fromIndex, toIndex, dagNode);
                }

            } catch (Throwable e) {
                DagLog.logError(e.getLocalizedMessage(), e);
            }
        }

        // 初始化邻接矩阵
        adjacencyMatrix = new int[index][index];

        // 初始化入度
        inDegrees = new int[index];
        visited = new boolean[index];
        inStack = new boolean[index];
        dfsStack = new Stack<>();

        // 遍历边列表，生成邻接矩阵
        for (DagEdge<KEY> edge : edgeList) {
            KEY v = edge.getFromKey();
            KEY w = edge.getToKey();
            //before we have added to index，so they cannot be null.
            Integer vIndex = indexMap.get(v);
            Integer wIndex = indexMap.get(w);
            // Self edges are skipped here as well, so the diagonal stays zero.
            if (vIndex == null || wIndex == null || vIndex.equals(wIndex)) {
                continue;
        	}
            adjacencyMatrix[vIndex][wIndex] = 1;   // v->w
            inDegrees[wIndex] ++; //w的入度增加1
        }
        DagLog.logInfo("mIndexMap = " + indexMap);
        DagLog.logInfo("mEdgeList = " + edgeList);
        DagLog.logInfo("mEdgeMatrix = " + Arrays.deepToString(adjacencyMatrix));
        DagLog.logInfo("mInDep = " + Arrays.toString(inDegrees));
        return index;
    }

    private void addNodeToBucket(int fromIndex, int toIndex, DagNode<KEY, EXTRA> dagNode) {
        String bucketKey = buildKey(fromIndex, toIndex);
        List<DagNode<KEY, EXTRA>> entryList = nodeBuckets.get(bucketKey);
        if (entryList == null) {
            entryList = new ArrayList<>();
            nodeBuckets.put(bucketKey, entryList);
        }
        entryList.add(dagNode);
    }

    /**
     * 移除入度为0的节点
     */
    private void removeZeroInDegree(int v) {
        // For every node whose in-degree is zero, removes its outgoing edges and lowers the
        // targets' in-degrees; if any target reaches zero, the whole pass runs again. Nodes left
        // with nonzero in-degree lie on a cycle or downstream of one. For A->B, B->C, C->B,
        // removing A->B lowers B from 2 to 1, so B and C remain. The recursion ends because each
        // extra pass needs some node newly brought to zero.
        boolean findZero = false;
        //辅助矩阵不需要开辟
        for (int i = 0; i < v; i++) {
            if(inDegrees[i] == 0) {
                for(int k = 0; k < v; k++) {
                    boolean isDependent = adjacencyMatrix[i][k]!=0;
                    //当前key依赖目标key,则被依赖的key入度减少1,将这条边的pairs值对设置为0
                    if(isDependent) {
                        inDegrees[k]--;
                        adjacencyMatrix[i][k] = 0;

                        if(inDegrees[k] == 0) {
                            findZero = true;
                        }
                    }
                }
            }
        }
        if (findZero) {
            removeZeroInDegree(v);
        }
    }

    /**
     * 查找环
     */
    private List<List<Integer>> findCycles(int v) {
        // A search starts from each node that still has incoming edges, and afterwards that node
        // is marked visited so later searches skip it. So each elementary cycle is recorded once,
        // listed from its lowest-index node.
        circleIndexLists = new ArrayList<>();
        // 从每个入度不为0的节点开始，深度优先遍历生成可能的环
        for (int i = 0; i < v; i++) {
            if(inDegrees[i] != 0) {
                dfsVisit(i, v);
                visited[i] = true;
            }
        }
        return circleIndexLists;
    }

    private void dfsVisit(int v,int hint) {
        DagLog.logInfo("pushStack = " + v);
        dfsStack.push(v);
        inStack[v] = true;
        for (int w = 0; w < hint; w++) {
            if(adjacencyMatrix[v][w] == 1) {
                DagLog.logInfo("toIndex = " + w);
                // 如果w已经访问过了
                if (visited[w]) {
                    DagLog.logInfo("visited, toIndex = " + w);
                } else if (inStack[w]) {// 如果w在栈中
                    DagLog.logInfo("inStack, toIndex = " + w + ", stackSize = " + dfsStack.size());
                    // A cycle is saved only when the edge returns to the bottom of the stack.
                    // Cycles closing on a deeper stack member are found instead from their own
                    // lowest-index node.
                    if (dfsStack.size() > 1){
                        if (w == dfsStack.get(0)){
                            // Copies the stack from bottom to top: with stack [0, 2, 3] and an
                            // edge 3->0, it saves [0, 2, 3].
                            ArrayList<Integer> saveCircle = new ArrayList<>(dfsStack);
                            DagLog.logInfo("saveCircle = " + saveCircle);
                            circleIndexLists.add(saveCircle);
                        } else {
                            DagLog.logInfo("not same with stack head, toIndex = " + w
                                    + ", head = " + dfsStack.get(0));
                        }
                    }
                } else {//未访问过
                    dfsVisit(w, hint);
                }
            }
        }
        // Popping clears inStack so other paths may pass through this node again.
        Integer popValue = dfsStack.pop();
        DagLog.logInfo("popStack = " + popValue);
        inStack[popValue] = false;
    }

    private void generateResults(List<List<Integer>> indexCircleList) {
        DagLog.logInfo("generateResultList, indexCircleList = " + indexCircleList);
        // 保存所有最终结果
        resultPaths = new ArrayList<>();

        nodePath = new LinkedList<>();    // 保存某一条结果的节点

        for (List<Integer> circleIndexList : indexCircleList) {
            DagLog.logInfo("generateResultList, circleIndexList = " + circleIndexList);
            //节点至少是2个，2个就是A-B, B-A了
            if (circleIndexList != null && circleIndexList.size() >= 2) {
                traverseCircle(circleIndexList, 0);
            }
        }
    }

    /**
     * 递归遍历环的每条路径，并生成路径结果
     */
    private void traverseCircle(List<Integer> circleIndexList, int curIndex) {
        // At each position it takes every record for the edge from this node to the next, wrapping
        // the last node back to the first, and recurses. At the last position it saves a copy of
        // the path, so the count of paths is the product of the bucket sizes. For cycle [0, 1],
        // with two records in "0->1" and one in "1->0", two paths of two records each result. An
        // edge with no records yields no path for that cycle.
        DagLog.logInfo("traverseCircleList = " + circleIndexList + ", curIndex = " + curIndex);

        if (curIndex < 0 ||
                curIndex >= circleIndexList.size()) {
            return;
        }

        int nextIndex = curIndex + 1;
        if (nextIndex >= circleIndexList.size()) {
            nextIndex = 0;
        }
        Integer fromIndex = circleIndexList.get(curIndex);
        Integer toIndex = circleIndexList.get(nextIndex);
        DagLog.logInfo("traverseCircleList, fromIndex " + fromIndex
                + ", toKeyIndex = " + toIndex
                + ", curIndex = " + curIndex + ", nextIndex = " + nextIndex);
        String key = buildKey(fromIndex, toIndex);
        List<DagNode<KEY, EXTRA>> dagNodes = nodeBuckets.get(key);
        DagLog.logInfo("traverseCircleList, dagNodes = " + dagNodes);
        if (isEmptyCollection(dagNodes)) {
            return;
        }
        for (DagNode<KEY, EXTRA> dagNode : dagNodes) {
            if (dagNode == null) {
                DagLog.logInfo("traverseCircleList, dagNode is null");
                continue;
            }
            nodePath.add(dagNode);
            if (curIndex == circleIndexList.size() - 1) { // 是最后一个节点
                DagLog.logInfo("traverseCircleList, saveCirclePath = " + nodePath);
                resultPaths.add(new ArrayList<>(nodePath));
            } else {  // 继续往下遍历
                traverseCircle(circleIndexList, nextIndex);
            }
            // Backtracks so the next record in this bucket replaces this one at the same depth.
            nodePath.removeLast();      // 要删除，继续往下找下一个节点
        }
    }

    public static <T> int indexOf(List<T> list, T value, int start) {
        // Returns -1 for an empty list or a start outside the list; null values are matched by
        // identity.
        if (isEmptyCollection(list)) {
            return -1;
        }
        int size = list.size();
        if (start < 0 || start >= size) {
            return -1;
        }
        if (value == null) {
            for (int i = start; i < size; i++) {
                if (list.get(i) == null)
                    return i;
            }
        } else {
            for (int i = start; i < size; i++) {
                if (value.equals(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 用from和to唯一标识一条有向边，作为Map的key
     */
    public static String buildKey(int fromIndex, int toIndex) {
        // For 2 and 5 this gives "2->5"; integers contain no "->", so distinct pairs never share a
        // key.
        return fromIndex + "->" + toIndex;
    }
    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        return (collection == null || collection.isEmpty());
    }
}
