/*
 * Maps a graph type number to the classpath path of its icon image, in a large and a small
 * variant. Both methods use the same numbering from 1 to 23. Each small path is the large path
 * with "_small" inserted before ".gif", so a new type needs a case in both switches. Any other
 * number, including 0 and negatives, yields an empty string rather than null.
 */
package com.evdaren.report.graph;

/**
 * 辅助类型获取图形相应的属性等
 */
public class GraphUtils {

    /**
     * Private so the class, which holds only static methods, cannot be instantiated from other
     * classes.
     */
    private GraphUtils() {
    }

    /**
     * 根据图形类型,取得相对应的图形图标
     */
    public static String getGraphIcon(int type) {
        // Example: type 13 gives the pie icon and type 17 the 3D pie icon; every path starts with
        // '/', which makes it absolute for a lookup such as Class.getResource.
        switch (type) {
            case 1:
                // By their file names, types 1 to 11 are area, bar and column forms, 12 to 17 are
                // line, pie, scatter and 3D variants, and 18 to 23 are the time-state, time-trend,
                // dual-axis, radar and gantt forms.
                return "/com/evdaren/report/ide/resources/graph_area.gif";
            case 2:
                return "/com/evdaren/report/ide/resources/graph_bar.gif";
            case 3:
                return "/com/evdaren/report/ide/resources/graph_bar3d.gif";
            case 4:
                return "/com/evdaren/report/ide/resources/graph_bar3dobj.gif";
            case 5:
                return "/com/evdaren/report/ide/resources/graph_barstacked.gif";
            case 6:
                return "/com/evdaren/report/ide/resources/graph_barstacked3dobj.gif";
            case 7:
                return "/com/evdaren/report/ide/resources/graph_col.gif";
            case 8:
                return "/com/evdaren/report/ide/resources/graph_col3d.gif";
            case 9:
                return "/com/evdaren/report/ide/resources/graph_col3dobj.gif";
            case 10:
                return "/com/evdaren/report/ide/resources/graph_colstacked.gif";
            case 11:
                return "/com/evdaren/report/ide/resources/graph_colstacked3dobj.gif";
            case 12:
                return "/com/evdaren/report/ide/resources/graph_line.gif";
            case 13:
                return "/com/evdaren/report/ide/resources/graph_pie.gif";
            case 14:
                return "/com/evdaren/report/ide/resources/graph_scatter.gif";
            case 15:
                return "/com/evdaren/report/ide/resources/graph_area3d.gif";
            case 16:
                return "/com/evdaren/report/ide/resources/graph_line3d.gif";
            case 17:
                return "/com/evdaren/report/ide/resources/graph_pie3d.gif";
            case 18:
                return "/com/evdaren/report/ide/resources/graph_timestate.gif";
            case 19:
                return "/com/evdaren/report/ide/resources/graph_timetrend.gif";
            case 20:
                return "/com/evdaren/report/ide/resources/graph_2y2line.gif";
            case 21:
                return "/com/evdaren/report/ide/resources/graph_2ycolline.gif";
            case 22:
                return "/com/evdaren/report/ide/resources/graph_radar.gif";
            case 23:
                return "/com/evdaren/report/ide/resources/graph_gantt.gif";
        }
        // Reached for any type outside 1 to 23; callers receive "" and should treat it as no icon.
        return "";
    }

    /**
     * 根据图形类型,取得相对应的小图形图标
     */
    public static String getGraphSmallIcon(int type) {
        // The cases match getGraphIcon one for one; e.g. type 2 gives graph_bar_small.gif where
        // getGraphIcon gives graph_bar.gif.
        switch (type) {
            case 1:
                return "/com/evdaren/report/ide/resources/graph_area_small.gif";
            case 2:
                return "/com/evdaren/report/ide/resources/graph_bar_small.gif";
            case 3:
                return "/com/evdaren/report/ide/resources/graph_bar3d_small.gif";
            case 4:
                return "/com/evdaren/report/ide/resources/graph_bar3dobj_small.gif";
            case 5:
                return "/com/evdaren/report/ide/resources/graph_barstacked_small.gif";
            case 6:
                return "/com/evdaren/report/ide/resources/graph_barstacked3dobj_small.gif";
            case 7:
                return "/com/evdaren/report/ide/resources/graph_col_small.gif";
            case 8:
                return "/com/evdaren/report/ide/resources/graph_col3d_small.gif";
            case 9:
                return "/com/evdaren/report/ide/resources/graph_col3dobj_small.gif";
            case 10:
                return "/com/evdaren/report/ide/resources/graph_colstacked_small.gif";
            case 11:
                return "/com/evdaren/report/ide/resources/graph_colstacked3dobj_small.gif";
            case 12:
                return "/com/evdaren/report/ide/resources/graph_line_small.gif";
            case 13:
                return "/com/evdaren/report/ide/resources/graph_pie_small.gif";
            case 14:
                return "/com/evdaren/report/ide/resources/graph_scatter_small.gif";
            case 15:
                return "/com/evdaren/report/ide/resources/graph_area3d_small.gif";
            case 16:
                return "/com/evdaren/report/ide/resources/graph_line3d_small.gif";
            case 17:
                return "/com/evdaren/report/ide/resources/graph_pie3d_small.gif";
            case 18:
                return "/com/evdaren/report/ide/resources/graph_timestate_small.gif";
            case 19:
                return "/com/evdaren/report/ide/resources/graph_timetrend_small.gif";
            case 20:
                return "/com/evdaren/report/ide/resources/graph_2y2line_small.gif";
            case 21:
                return "/com/evdaren/report/ide/resources/graph_2ycolline_small.gif";
            case 22:
                return "/com/evdaren/report/ide/resources/graph_radar_small.gif";
            case 23:
                return "/com/evdaren/report/ide/resources/graph_gantt_small.gif";
        }
        // Same fallback as getGraphIcon: an unknown type gives an empty string.
        return "";
    }
}
