/*
 * Keeps a directed graph as a map from each vertex to the set of its successors, where a vertex
 * with no successors may map to null. Both put methods also register every target as a vertex, so
 * the key set is the full vertex set, and remove deletes a vertex and strips it from every
 * successor set. Depth-first search gives a topological order on a Stack, hasPath does a
 * reachability search that hasCycle runs from each vertex, and nextLayer repeatedly peels off
 * vertices with no incoming edges.
 */
package com.evdaren.base.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 有向图表,提供的功能有:
 * 构造 , 不带参数
 * 根据点得到相邻点 , 参数 Object(表示某个节点)
 * 根据点得到所有相邻点 , 不带参数
 * 深度优先拓扑排序 , 不带参数
 * 设置邻接表 , 两个参数 Object(明细节点) 和 Set(明细节点对应的子节点组)
 * 设置两点之间的指向关系 , 参数明细节点 Object 和 子节点对象 Object
 * 清除点 , 参数 Object(某个节点)
 * 清除点组 , 参数 Set(一组明细节点)
 * 是否含有环 , 不带参数(此类是根据深度遍历来对所有的节点是否存在环的判断)
 * 参数 Object(明细节点 , 起始节点)
 * 判断某节点是否存在路径 , 说明节点之间是否存在指向关系 , 两个参数 Object(明细节点 , 起始节点)
 */

public class DiGraph
{ 
   /**
    * Key is a vertex and value is its successor Set or null; 100 is only the initial capacity of
    * the HashMap.
    */
   private Map edges = new HashMap(100);
   
   
   /**
    * 构造函数
    */
   public DiGraph()
   {

   }
   
   /**
    * 得到当前视图所含节点
    * @return Set
    */
    public Set vertexSet()
    {
      // Returns the live key view, so removing through it deletes vertices without stripping them
      // from other successor sets.
      return edges.keySet();
    }
    
    
    /**
     * 根据某点得到与之对应的点
     * @param _vertex
     * @return Set
     */
    public Set getOutEdges(Object _vertex)
    {
       // Null means either an unknown vertex or a vertex without successors, so callers must check
       // for null.
       return (Set)edges.get(_vertex);
    }
    
    
    /**
     * 返回内部的邻接表 
     * @return Map
     */
    public Map getAdjacencyTable()
    {
       return edges;
    }
    
    /**
     * 得到所有出点
     * @return Set
     */
    public Set getAllOutEdges()
    {
      // The union of all successor sets is exactly the vertices that have at least one incoming
      // edge.
      HashSet totalOutEdgeSet = new HashSet();
      Iterator itVexSet = vertexSet().iterator();
      while (itVexSet.hasNext()) 
      {
         Set outEdgeSet = getOutEdges(itVexSet.next());
         if (outEdgeSet != null)
         {
           totalOutEdgeSet.addAll(outEdgeSet);
         }
      }
      return totalOutEdgeSet;
     }
     

    /**
     * 拓扑排序
     * @return Stack
     */
    public Stack sort()
    {
       return this.depthTopSort();
    }
     

  /**
   * 深度优先拓扑排序
   * @return Stack
   */
  public Stack depthTopSort()
  {
    HashMap labelMap = new HashMap();
    Stack nodeStack = new Stack();
    Iterator itNode = vertexSet().iterator();
    while (itNode.hasNext()) 
    {
       // Every vertex starts unvisited; only the Boolean.FALSE and Boolean.TRUE constants are
       // stored, which makes the == tests below valid.
       labelMap.put(itNode.next(), Boolean.FALSE);
    }
    itNode = vertexSet().iterator();
    
    while (itNode.hasNext()) 
    {
      Object node = itNode.next();
      Boolean isMarked = (Boolean) labelMap.get(node);
      if (isMarked == Boolean.FALSE) 
      {
        recDepthSort(node, labelMap, nodeStack);
      }
    }
    return nodeStack;
 }


   /**
    * 递归深度优先拓扑排序
    * @param node
    * @param labelMap
    * @param nodeStack
    */
   private void recDepthSort(Object node,Map labelMap,Stack nodeStack) 
   {
      labelMap.put(node, Boolean.TRUE);
      Set edgeSet = getOutEdges(node);
      if (edgeSet != null) 
      {
       Iterator itEdgeSet = edgeSet.iterator();
       while (itEdgeSet.hasNext()) 
       {
         Object childNode = itEdgeSet.next();
         // A successor that is not a key gives null here, which fails the == test and is skipped.
         Boolean isMarked = (Boolean) labelMap.get(childNode);
         if (isMarked == Boolean.FALSE) 
         {
           recDepthSort(childNode, labelMap, nodeStack);
         }
       }
     }
     // Post-order push: a vertex goes on only after all its descendants, so popping yields each
     // vertex before its successors, e.g. 3->2->1 pushes 1, 2, 3 and pops 3, 2, 1; on a cycle the
     // marks still end the recursion, but no such order exists.
     nodeStack.push(node);
   }
   

  /**
   * 是否还有下一层（节点集与所有出点集不相等）
   */
  public boolean hasNextLayers()
  {
    Set set0 = vertexSet();
    Set set2 = getAllOutEdges();
    // Every target is also a vertex, so the sets differ only when some vertex has no incoming
    // edge; an empty graph, or one where every vertex lies on or below a cycle, gives false.
    return !(set0.equals(set2));
   
  }


  /**
   * 取出没有入边的节点作为一层，并从图中删除
   */
  public Set nextLayer()
  {
    HashSet layerNodeSet = new HashSet();
    // Copying matters because removeAll on the key view itself would delete vertices from the map;
    // e.g. for 1->2, 2->3 successive calls return {1}, {2}, {3}.
    layerNodeSet.addAll(vertexSet());
    HashSet tmp = new HashSet();
    tmp.addAll(getAllOutEdges());
    layerNodeSet.removeAll(tmp);
    remove(layerNodeSet);
    return layerNodeSet;
    
  }


  /**
   * 设置邻接表
   * @param _vertex
   * @param _set
   */
  public void put(Object _vertex, Set _set)
  {
    // An existing vertex with a set merges the new targets into it; one mapped to null takes the
    // caller's set.
    if (edges.containsKey(_vertex))
    {
       Set vertexSet = (Set) edges.get(_vertex);
       if (vertexSet != null)
       {
         if (_set != null)
         {
           vertexSet.addAll(_set);
         }
       }
       else if (_set != null)
       {
         edges.put(_vertex,_set);
       }
    }
    else
    {
       // A new vertex stores the caller's set itself, so later changes to that set change the
       // graph.
       edges.put(_vertex,_set);
    }
    
   //子节点加入边中
    if (_set != null)
    {
      // Registers each target as a vertex with null successors if it is not known yet, keeping the
      // key set complete.
      Iterator itSet = _set.iterator();
      while (itSet.hasNext()) 
      {
        Object next = itSet.next();
        if (!edges.containsKey(next))
        {
           edges.put(next, null);
        }
      }
    }
   }


 public void put(Object _start,Object _end) 
 {
    // A null start is ignored.
    if (_start == null)
    {
      return;
    }
        
    Set toSet = null;
    if (edges.containsKey(_start)) 
    {
        if (_end != null) 
        {
          // The successor set is created only when the first edge from this vertex is added.
          toSet = (Set) edges.get(_start);
         if (toSet == null) 
         {
            toSet = new HashSet();
            edges.put(_start, toSet);
         }
         toSet.add(_end);
        }
    } 
    else 
    {
      // A new start with a null end becomes a vertex without successors.
      if (_end != null) 
      {
        toSet = new HashSet();
        toSet.add(_end);
      }
      edges.put(_start, toSet);
    }
    //子节点加入边中（可能为空）      
    if (!edges.containsKey(_end)) 
    {
      edges.put(_end, null);
    }
  }

 public void remove(Object _node)
 {
      // Drops the vertex's own entry first, then scans every remaining successor set to delete
      // edges into it.
      edges.remove(_node);
      Iterator itVexSet = vertexSet().iterator();
      while (itVexSet.hasNext())
      {
         Object temp = itVexSet.next();
           Set set2 = (Set) edges.get(temp);
           if (set2 != null)
           {
             set2.remove(_node);
           }
      }
  }


  public void remove(Set _nodeSet)
  {
    // Removes each vertex in turn with the single-vertex remove.
    Iterator itSet = _nodeSet.iterator();
    while (itSet.hasNext()) 
    {
      remove(itSet.next());
    }
  }

 public boolean hasCycle()
 {
     Iterator itVexSet = vertexSet().iterator();
     while (itVexSet.hasNext()) 
     {
        Object next = itVexSet.next();
        // A vertex that can reach itself lies on a cycle; each call runs its own search with a
        // fresh visited set.
        if (hasPath(next,next))
        {
          return true;
        }
      }
      return false;
 }   


 public boolean isEmpty() 
 {
   return vertexSet().isEmpty();
 }

  public boolean hasPath(Object _start, Object _finish) {
        return hasPath(_start, _finish, new HashSet());
  }

  private boolean hasPath(Object _start, Object _finish, Set _visited) {
        // The visited set stops recursion on cycles: a vertex seen again returns false instead of
        // recursing.
        if (!_visited.add(_start))
        {
            return false;
        }
        Set set = getOutEdges(_start);
        if (set == null || set.isEmpty()) 
        {
            return false;
        }
        // Checking direct successors before recursing means a start counts as reaching itself only
        // through at least one edge, e.g. for 1->2, 2->1, hasPath(1,1) goes 1 to 2, whose set
        // contains 1.
        if (set.contains(_finish)) 
        {
            return true;
        }
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) 
        {
            Object object = iterator.next();
            if (hasPath(object, _finish, _visited)) 
            {
                return true;
            }
        }
        return false;
  }

  // for develop test
  public void printEdge(Object _vertex)
  {
    // An unknown vertex prints nothing; one without successors prints only its name and colon.
    if (!edges.containsKey(_vertex))
    {
       return;
    }
    Set out = (Set)edges.get(_vertex);
    System.out.print(_vertex + ": ");
    if (out == null) 
    {
      System.out.println();
      return;
    }
    Iterator iterator = out.iterator();
    while (iterator.hasNext()) 
    {
      System.out.print(new StringBuffer("  [").append(iterator.next()).append("]"));
    }
    System.out.println();
  }
   

 // ------------------  测试的例子 --------------------
  public static void main(String[] _args)
  {
    DiGraph diGraph = new DiGraph();
    String _S1 = new String("1");
    String _S2 = new String("2");
    String _S3 = new String("3");
    String _S4 = new String("4");
    String _S5 = new String("5");
    String _S6 = new String("6");
    new HashSet();
    Set set1 = new HashSet();
    set1.add(_S4);
    set1.add(_S1);
    Set set2 = new HashSet();
    set2.add(_S6);
    set2.add(_S2);
    Set set3 = new HashSet();
    set3.add(_S6);
    set3.add(_S5);
    set3.add(_S3);
    Set set4 = new HashSet();
    set4.add(_S1);
    Set set5 = new HashSet();
    set5.add(_S5);
    set5.add(_S2);
    set5.add(_S1);
    // Edges built here: 2->{4,1}, 3->{6,2}, 4->{6,5,3}, 5->{1}, 6->{5,2,1}, with 1 as a vertex
    // without successors.
    diGraph.put(_S1, null);
    diGraph.put(_S2, set1);
    diGraph.put(_S3, set2);
    diGraph.put(_S4, set3);
    diGraph.put(_S5, set4);
    diGraph.put(_S6, set5);
    //print由那些点构成
    diGraph.printEdge(_S1);
    diGraph.printEdge(_S2);
    diGraph.printEdge(_S3);
    diGraph.printEdge(_S4);
    diGraph.printEdge(_S5);
    diGraph.printEdge(_S6);
    //Does the diagram is a loop
    System.out.println(new StringBuffer("This diGraph has cycle is ").append(diGraph.hasCycle()));
    // Only 2, 3, 4 and 6 reach themselves, e.g. 2->4->3->2 and 6->2->4->6, so 1 and 5 print false
    // and hasCycle above prints true.
    System.out.println(new StringBuffer("1->1 has cycle is ").append(diGraph.hasPath(_S1, _S1)));
    System.out.println(new StringBuffer("2->2 has cycle is ").append(diGraph.hasPath(_S2, _S2)));
    System.out.println(new StringBuffer("3->3 has cycle is ").append(diGraph.hasPath(_S3, _S3)));
    System.out.println(new StringBuffer("4->4 has cycle is ").append(diGraph.hasPath(_S4, _S4)));
    System.out.println(new StringBuffer("5->5 has cycle is ").append(diGraph.hasPath(_S5, _S5)));
    System.out.println(new StringBuffer("6->6 has cycle is ").append(diGraph.hasPath(_S6, _S6)));  
    //Delete
    diGraph.remove(_S6);
    System.out.println("edges after remove 6");
    diGraph.printEdge(_S1);
    diGraph.printEdge(_S2);
    diGraph.printEdge(_S3);
    diGraph.printEdge(_S4);
    diGraph.printEdge(_S5);
    diGraph.printEdge(_S6);
    //Delete from the child nodes, leaving a leaf node
    diGraph.remove(_S5);
    diGraph.remove(_S4);
    // After removing 6, 5 and 4 only 3->2->1 remains, so the pops print 3, 2, 1.
    Stack stack = diGraph.depthTopSort();
    while (!stack.empty())
    {
      System.out.print(new StringBuffer(" [").append(stack.pop()).append("]"));
    }
    System.out.println();
    System.out.println("--------------TEST LAYER-------------");
        // Re-adds 4, 5 and 6, so layers come out as {3,5}, {2,6}, {1}, {4}, and four layer numbers
        // are printed.
        diGraph.put(_S1, _S4);
        diGraph.put(_S2, _S4);
        diGraph.put(_S5, _S4);
        diGraph.put(_S5, _S6);
        diGraph.put(_S6, _S1);
        //采用分层的方法
        int i = 1;
        while(diGraph.hasNextLayers())
        {
          diGraph.nextLayer();
          System.out.print(new StringBuffer("Layer ").append(i).append(": "));
          i++;
        }
    }
}
