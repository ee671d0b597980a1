/*
 * Stand-in for an Essbase OLAP server (the Oracle Essbase Java API and server
 * are not served). IEssbase.Home.create returns it; signOn never fails. The
 * OLAP server named at sign-on is a local XML file (the data source's OlapSvr
 * setting, a path) describing applications, cubes, dimensions, members and
 * cell values:
 *
 *   <olapserver>
 *     <application name="Sample">
 *       <cube name="Basic">
 *         <dimension name="Year">
 *           <member name="Qtr1"> <member name="Jan"/> ... </member> ...
 *         </dimension> ...
 *         <cell Year="Jan" Product="100-10" Market="East" value="1.5"/> ...
 *       </cube>
 *     </application>
 *   </olapserver>
 *
 * A dimension's root member carries the dimension's name (generation 1). A
 * cell names one member per dimension (by the dimension's name); a dimension
 * it leaves out counts as its root. The one retrieve form the project
 * generates is answered:
 *   {INDENT 0} {INDENTGEN 0} {ROWREPEAT} <ROW(dimA,dimB) tok tok ... !
 * where each token is a member name or "GenN,Dim" (every member of generation
 * N of Dim). The grid has a header row 0, then one row per combination of the
 * selected members of the ROW dimensions (a ROW dimension with no token gives
 * its root), with the member names in columns 0..k-1 and in column k the sum of
 * the cells under those members (0 if none). Tokens of other dimensions
 * restrict the cells summed.
 */
package com.essbase.api.session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssBaseObject;
import com.essbase.api.base.IEssIterator;
import com.essbase.api.dataquery.IEssCubeView;
import com.essbase.api.dataquery.IEssGridView;
import com.essbase.api.dataquery.IEssOpRetrieve;
import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapApplication;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.domain.IEssDomain;
import com.essbase.api.metadata.IEssCubeOutline;
import com.essbase.api.metadata.IEssDimension;
import com.essbase.api.metadata.IEssMember;

public class EssStandIn implements IEssbase {

    /**
     * Every argument is ignored, and each call gives a new Domain, so server files read under one
     * sign-on are read again under the next.
     */
    public IEssDomain signOn(String user, String password, String domain, String olapServer,
            EEssOrbPluginType pluginType, int port) {
        return new Domain();
    }

    // child elements of e with the given tag, in document order
    static List children(Element e, String tag) {
        List list = new ArrayList();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                list.add(n);
        }
        return list;
    }

    static IEssBaseObject find(List list, String name, String what) throws EssException {
        for (int i = 0; i < list.size(); i++) {
            Named o = (Named) list.get(i);
            if (o.name.equalsIgnoreCase(name))
                return o;
        }
        throw new EssException(what + " " + name + " does not exist");
    }

    static class Iter implements IEssIterator {
        List list;

        Iter(List list) {
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public IEssBaseObject getAt(int index) {
            return (IEssBaseObject) list.get(index);
        }
    }

    static abstract class Named implements IEssBaseObject {
        String name;
        IEssBaseObject parent;

        Named(String name, IEssBaseObject parent) {
            this.name = name;
            this.parent = parent;
        }

        public String getName() {
            return name;
        }

        public IEssBaseObject getParentBase() {
            return parent;
        }
    }

    static class Domain implements IEssDomain {
        Map servers = new HashMap();

        public IEssBaseObject getParentBase() {
            return null;
        }

        /**
         * Any name gives a server, even one with no file behind it; that only shows up when
         * connect is called.
         */
        public IEssOlapServer getOlapServer(String name) {
            Server s = (Server) servers.get(name);
            if (s == null) {
                s = new Server(name, this);
                servers.put(name, s);
            }
            return s;
        }

        public IEssCubeView openCubeView(String viewName, String serverName, String appName,
                String cubeName, boolean b1, boolean b2, boolean b3, boolean b4)
                throws EssException {
            Server s = (Server) getOlapServer(serverName);
            if (s.apps == null)
                s.connect();
            return new CubeView((Cube) s.getApplication(appName).getCube(cubeName));
        }
    }

    static class Server extends Named implements IEssOlapServer {
        List apps;

        Server(String name, Domain domain) {
            super(name, domain);
        }

        public void connect() throws EssException {
            File f = new File(name);
            if (!f.isFile())
                throw new EssException("Cannot connect to OLAP server " + name
                        + ": no such file");
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(f).getDocumentElement();
                List list = new ArrayList();
                Iterator it = children(root, "application").iterator();
                while (it.hasNext())
                    list.add(new App((Element) it.next(), this));
                apps = list;
            } catch (EssException e) {
                throw e;
            } catch (Exception e) {
                throw new EssException("Cannot read OLAP server " + name + ": " + e.getMessage());
            }
        }

        /**
         * Empty here: the applications already read stay in place, and a later connect reads the
         * file again.
         */
        public void disconnect() {
        }

        public IEssIterator getApplications() {
            return new Iter(apps);
        }

        public IEssOlapApplication getApplication(String name) throws EssException {
            return (IEssOlapApplication) find(apps, name, "Application");
        }
    }

    static class App extends Named implements IEssOlapApplication {
        List cubes = new ArrayList();

        App(Element e, Server server) throws EssException {
            super(e.getAttribute("name"), server);
            Iterator it = children(e, "cube").iterator();
            while (it.hasNext())
                cubes.add(new Cube((Element) it.next(), this));
        }

        public IEssIterator getCubes() {
            return new Iter(cubes);
        }

        public IEssCube getCube(String name) throws EssException {
            return (IEssCube) find(cubes, name, "Cube");
        }
    }

    static class Cube extends Named implements IEssCube {
        Outline outline = new Outline(this);
        List cells = new ArrayList();    // Cell

        Cube(Element e, App app) throws EssException {
            super(e.getAttribute("name"), app);
            Iterator it = children(e, "dimension").iterator();
            while (it.hasNext())
                outline.dims.add(new Dim((Element) it.next(), outline));
            it = children(e, "cell").iterator();
            while (it.hasNext()) {
                Element c = (Element) it.next();
                Member[] at = new Member[outline.dims.size()];
                for (int i = 0; i < at.length; i++) {
                    Dim d = (Dim) outline.dims.get(i);
                    String m = c.getAttribute(d.name);
                    at[i] = m.length() == 0 ? d.root : d.member(m);
                    if (at[i] == null)
                        throw new EssException("Member " + m + " of cell is not in dimension " + d.name);
                }
                cells.add(new Cell(at, Double.parseDouble(c.getAttribute("value"))));
            }
        }

        public IEssCubeOutline openOutline() {
            return outline;
        }

        // a member of any dimension, by name
        Member member(String name) {
            for (int i = 0; i < outline.dims.size(); i++) {
                Member m = ((Dim) outline.dims.get(i)).member(name);
                if (m != null)
                    return m;
            }
            return null;
        }
    }

    static class Cell {
        Member[] at;
        double value;

        Cell(Member[] at, double value) {
            this.at = at;
            this.value = value;
        }
    }

    static class Outline implements IEssCubeOutline {
        Cube cube;
        List dims = new ArrayList();

        Outline(Cube cube) {
            this.cube = cube;
        }

        public IEssBaseObject getParentBase() {
            return cube;
        }

        public IEssIterator getDimensions() {
            return new Iter(dims);
        }

        public void close() {
        }
    }

    static class Dim extends Named implements IEssDimension {
        int index;
        Member root;
        List all = new ArrayList();    // every member, root first, in outline order

        Dim(Element e, Outline outline) {
            super(e.getAttribute("name"), outline);
            index = outline.dims.size();
            root = new Member(e, name, this, this, 1);
        }

        public IEssMember getDimensionRootMember() {
            return root;
        }

        Member member(String name) {
            for (int i = 0; i < all.size(); i++) {
                Member m = (Member) all.get(i);
                if (m.name.equalsIgnoreCase(name))
                    return m;
            }
            return null;
        }
    }

    static class Member extends Named implements IEssMember {
        Dim dim;
        int gen;
        List kids = new ArrayList();

        Member(Element e, String name, IEssBaseObject parent, Dim dim, int gen) {
            super(name, parent);
            this.dim = dim;
            this.gen = gen;
            dim.all.add(this);
            Iterator it = children(e, "member").iterator();
            while (it.hasNext()) {
                Element c = (Element) it.next();
                kids.add(new Member(c, c.getAttribute("name"), this, dim, gen + 1));
            }
        }

        public IEssIterator getChildMembers(boolean refresh) {
            return new Iter(kids);
        }

        public int getGenerationNumber() {
            return gen;
        }

        boolean covers(Member m) {
            for (; m != null; m = m.parent instanceof Member ? (Member) m.parent : null) {
                if (m == this)
                    return true;
            }
            return false;
        }
    }

    static class CubeView implements IEssCubeView {
        Cube cube;
        Grid grid = new Grid();

        CubeView(Cube cube) {
            this.cube = cube;
        }

        /**
         * This setter and the next two keep nothing; every grid row always carries all its member
         * names.
         */
        public void setRepeatMemberNames(boolean b) {
        }

        public void setIncludeSelection(boolean b) {
        }

        public void updatePropertyValues() {
        }

        public void close() {
        }

        public IEssGridView getGridView() {
            return grid;
        }

        public IEssOpRetrieve createIEssOpRetrieve() {
            return new OpRetrieve();
        }

        /**
         * A query that fails here leaves the rows of the previous retrieve in the grid.
         */
        public void performOperation(IEssOpRetrieve op) throws EssException {
            String q = ((OpRetrieve) op).query;
            int p = q == null ? -1 : q.indexOf("<ROW(");
            int e = p < 0 ? -1 : q.indexOf(')', p);
            int end = e < 0 ? -1 : q.lastIndexOf('!');
            if (end < e)
                throw new EssException("Report script syntax error: " + q);
            // the ROW dimensions
            List rowDims = new ArrayList();
            String[] names = q.substring(p + 5, e).split(",");
            for (int i = 0; i < names.length; i++) {
                String n = names[i].trim();
                if (n.length() == 0)
                    continue;
                Dim d = (Dim) find(cube.outline.dims, n, "Dimension");
                if (!rowDims.contains(d))
                    rowDims.add(d);
            }
            // the selected members of each dimension, in token order
            Map sel = new LinkedHashMap();    // Dim -> List of Member
            String[] words = q.substring(e + 1, end).trim().split("\\s+");
            for (int i = 0; i < words.length && words[i].length() > 0; ) {
                List ms = null;
                int j = words.length;
                // the longest run of words naming members (member names may hold blanks)
                while (j > i && (ms = resolve(words, i, j)) == null)
                    j--;
                if (ms == null)
                    throw new EssException("Unknown member " + words[i]);
                i = j;
                for (int k = 0; k < ms.size(); k++) {
                    Member m = (Member) ms.get(k);
                    List l = (List) sel.get(m.dim);
                    if (l == null)
                        sel.put(m.dim, l = new ArrayList());
                    if (!l.contains(m))
                        l.add(m);
                }
            }
            // one grid row per combination of the ROW dimensions' members
            int k = rowDims.size();
            List rows = new ArrayList();
            String[] header = new String[k + 1];
            for (int i = 0; i < k; i++)
                header[i] = ((Dim) rowDims.get(i)).name;
            header[k] = "";
            rows.add(header);
            List[] lists = new List[k];
            for (int i = 0; i < k; i++) {
                Dim d = (Dim) rowDims.get(i);
                lists[i] = sel.containsKey(d) ? (List) sel.get(d) : Collections.singletonList(d.root);
            }
            int[] at = new int[k];
            boolean more = true;
            for (int i = 0; i < k; i++)
                more &= lists[i].size() > 0;
            while (more) {
                String[] row = new String[k + 1];
                Member[] ms = new Member[k];
                for (int i = 0; i < k; i++) {
                    ms[i] = (Member) lists[i].get(at[i]);
                    row[i] = ms[i].name;
                }
                double v = sum(ms, sel);
                row[k] = Double.toString(v);
                rows.add(row);
                // next combination, the last dimension turning fastest
                int i = k - 1;
                while (i >= 0 && ++at[i] == lists[i].size())
                    at[i--] = 0;
                more = i >= 0;
            }
            grid.rows = rows;
        }

        // the members words[from..to) name: one member, or every member of "GenN,Dim"
        List resolve(String[] words, int from, int to) {
            StringBuffer t = new StringBuffer(words[from]);
            for (int k = from + 1; k < to; k++)
                t.append(' ').append(words[k]);
            String token = t.toString();
            Member m = cube.member(token);
            if (m != null)
                return Collections.singletonList(m);
            Matcher g = Pattern.compile("Gen(\\d+),(.+)", Pattern.CASE_INSENSITIVE).matcher(token);
            if (!g.matches())
                return null;
            int gen = Integer.parseInt(g.group(1));
            for (int i = 0; i < cube.outline.dims.size(); i++) {
                Dim d = (Dim) cube.outline.dims.get(i);
                if (d.name.equalsIgnoreCase(g.group(2).trim())) {
                    List list = new ArrayList();
                    for (int j = 0; j < d.all.size(); j++) {
                        if (((Member) d.all.get(j)).gen == gen)
                            list.add(d.all.get(j));
                    }
                    return list;
                }
            }
            return null;
        }

        // the sum of the cells under the row's members and under the selections of other dimensions
        double sum(Member[] ms, Map sel) {
            double v = 0;
            for (int c = 0; c < cube.cells.size(); c++) {
                Cell cell = (Cell) cube.cells.get(c);
                boolean in = true;
                for (int i = 0; in && i < ms.length; i++)
                    in = ms[i].covers(cell.at[ms[i].dim.index]);
                Iterator it = sel.keySet().iterator();
                while (in && it.hasNext()) {
                    Dim d = (Dim) it.next();
                    boolean rowDim = false;
                    for (int i = 0; i < ms.length; i++)
                        rowDim |= ms[i].dim == d;
                    if (rowDim)
                        continue;
                    List l = (List) sel.get(d);
                    boolean any = false;
                    for (int i = 0; i < l.size(); i++)
                        any |= ((Member) l.get(i)).covers(cell.at[d.index]);
                    in = any;
                }
                if (in)
                    v += cell.value;
            }
            return v;
        }
    }

    static class OpRetrieve implements IEssOpRetrieve {
        String query;

        /**
         * The grammar argument is ignored; the query is only read when performOperation runs.
         */
        public void setQuery(String query, IEssCubeView.EEssQueryGrammar grammar) {
            this.query = query;
        }
    }

    static class Grid implements IEssGridView {
        List rows = new ArrayList();      // String[]

        public int getCountRows() {
            return rows.size();
        }

        public double getDoubleValue(int row, int col) {
            String[] r = (String[]) rows.get(row);
            // Only the last column is parsed as a number; asking for any other column gives 0
            // rather than an error.
            return col == r.length - 1 ? Double.parseDouble(r[col]) : 0;
        }

        public String getStringValue(int row, int col) {
            return ((String[]) rows.get(row))[col];
        }
    }
}
