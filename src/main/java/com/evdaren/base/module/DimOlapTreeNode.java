/*
 * Wraps one node of an OLAP browse tree (a server, application, cube, dimension or member) with
 * its display name, a type code and the underlying Essbase object. For dimension and member nodes,
 * the constructor climbs the Essbase parent chain up to the application. This leaves the node
 * holding the application, cube, dimension and member names; for other types those fields stay
 * null. getDispIcon and getToolTip derive display details from the type code, and toString returns
 * the name so a tree renderer shows it.
 */
package com.evdaren.base.module;

import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapApplication;
import com.essbase.api.metadata.IEssCubeOutline;
import com.essbase.api.metadata.IEssDimension;
import com.essbase.api.metadata.IEssMember;
import com.evdaren.base.tool.Tools;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 树节点封装类
 */
class DimOlapTreeNode {
    String name;//本节点名称
    int type;//节点的类型：OLAP服务器，应用，数据库，...
    /**
     * For T_DIMENSION and T_MEMBER this must be an IEssMember, because extractParentName casts it.
     */
    Object data;//实际值,主要是维和成员
    public static final int T_OLAPSERVER=0;
    public static final int T_APPLICATION=1;
    public static final int T_CUBE=2;
    public static final int T_DIMENSION=3;
    public static final int T_MEMBER=4;
    /**
     * appName, cubeName, dimName and mbrName are filled only at construction and only for
     * T_DIMENSION and T_MEMBER nodes.
     */
    public String appName;
    public String cubeName;
    public String dimName;
    public String mbrName;

    public DimOlapTreeNode(String name, int type, Object data) throws Exception {
        this.name = name;
        this.type = type;
        this.data = data;
        // Must run after type and data are assigned, since it switches on type and casts data;
        // Essbase or cast errors propagate out of the constructor.
        extractParentName();
    }
    /**
     * Leaf nodes share one image, and other nodes pick one by type code; the path has no trailing
     * slash, so type 2 yields "/com/evdaren/base/module/img/tree2.gif" and a leaf yields
     * ".../img/treeleaf.gif".
     */
    public Icon getDispIcon(boolean isLeaf){
        ImageIcon img;
        String path="/com/evdaren/base/module/img/tree";
        if(isLeaf)
            img=Tools.getImageIcon(path+"leaf.gif");
        else
            img=Tools.getImageIcon(path + Integer.toString(type)+".gif");
        return img;
    }
    private void extractParentName() throws Exception{
        switch (type) {
        case T_MEMBER:
        // T_DIMENSION falls through, so a dimension node's data is also treated as an IEssMember.
        case T_DIMENSION:
            IEssMember mbr=(IEssMember) data;
            mbrName=mbr.getName();
            // Stops at the topmost member, the one whose parent is no longer an IEssMember and is
            // expected to be the dimension.
            while (mbr.getParentBase() instanceof IEssMember) {
                mbr = (IEssMember) mbr.getParentBase();
            }
            // Assumes the chain dimension, outline, cube, application; any other parent type
            // throws ClassCastException.
            IEssDimension dim=(IEssDimension)mbr.getParentBase();
            dimName=dim.getName();
            IEssCubeOutline cubeOutline=(IEssCubeOutline)dim.getParentBase();
            IEssCube cube=(IEssCube)cubeOutline.getParentBase();
            cubeName=cube.getName();
            IEssOlapApplication app=(IEssOlapApplication)cube.getParentBase();
            appName=app.getName();
            break;
        default:
            break;
        }
    }
    /**
     * Type prefix, a space, then the name, so type 3 with name "Year" gives "维 Year"; an unknown
     * type gives " Year" with a leading space.
     */
    public String getToolTip(){
        String tip="";
        switch (type) {
        case T_OLAPSERVER:
            tip="OLAP服务器名称";
            break;
        case T_APPLICATION:
            tip="应用名称";
            break;
        case T_CUBE:
            tip="数据库Cube";
            break;
        case T_DIMENSION:
            tip="维";
            break;
        case T_MEMBER:
            tip="成员";
            break;
        default:
        }
        tip=tip+" "+name;
        return tip;
    }

    public String getName() {
        return name;
    }
    public int getType() {
        return type;
    }
    public Object getData() {
        return data;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Changing type here does not re-run extractParentName, so the four name fields keep their
     * construction-time values.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setData(Object data) {
        this.data = data;
    }

    public String toString(){
        return name;
    }


}
