/*
 * Turns Essbase data into tabular DataSets, driven by a config string kept in the "dsc" property.
 * getDataSet parses that string and dispatches on dstype. The cube-retrieve path runs an Essbase
 * query through a cube view and copies grid rows. Any other type walks one dimension's member tree
 * into rows. That walk makes two passes over the outline: the first records the deepest generation
 * in the maxSubGens field, and the second fills the rows. Errors go to Tools.showException, and
 * whatever DataSet was built so far is returned.
 */
package com.evdaren.report.dataset;

import com.essbase.api.base.EssException;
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
import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.OLAPSessionFactory;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.OLAPSession;
import com.evdaren.report.usermodel.Env;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class OlapDataSetFactory implements DataSetFactory{
	private Properties prop;
	/**
	 * Deepest member generation seen by listSubMembers; it carries the result of the measuring
	 * pass so calcMaxGenOfCube can return it.
	 */
	private int maxSubGens = 0;

	public OlapDataSetFactory() {
	}

	public void setProperties(Properties p) {
		prop = p;
	}

	public DataSet getDataSet(Env env) {
		return getDataSet(env, null);
	}
	
	public DataSet getDataSet(Env env, HttpServletRequest req) {
		// setProperties must have been called with a DataSetConfig stored under "dsc", otherwise
		// prop or dsc is null here.
		DataSetConfig dsc = (DataSetConfig) prop.get("dsc");
		String sql = dsc.getSQL();
		Segment ds = new Segment(sql);
		String dstype = ds.get("dstype");
		if(dstype.equalsIgnoreCase(OLAPSessionFactory.ESSBASE_TYPE_CUBE_RETRIEVE)){
			return essBaseCubeRetrieve(sql, dsc.getDataSourceName(), env);
		}else{
			return essBaseDimView(sql, dsc.getDataSourceName(), env);
		}
	}

	private DataSet essBaseDimView(String sql, String datasource, Env env) {
		// dimview
		// <<dstype=dimview;appname=Sample;cubename=Basic;dims=Product;>>
		DataSet ds = new DataSet();
		Segment s = new Segment(sql);
		String appname = s.get("appname");
		String cubename = s.get("cubename");
		String dim = s.get("dims");

		try {
			// When the named datasource has no session, the session registered as "activeolap" is
			// used instead.
			OLAPSession session = env.getOLAPSession(datasource);
			if (session == null) {
				session = env.getOLAPSession("activeolap");
			}
			// 101: Essbase session type
			if (session == null || session.getDBType() != 101) {
				throw new Exception("没有连接到 EssBase 数据源，或者数据源类型不是EssBase。");
			} else {
				IEssOlapServer olap = (IEssOlapServer) session.getSession();
				IEssOlapApplication app = olap.getApplication(appname);
				IEssCube cube = app.getCube(cubename);
				// For example, if the deepest member is generation 4, the loop adds Gen2, Gen3 and
				// Gen4; the dimension root at generation 1 gets no column.
				int depth = calcMaxGenOfCube(cube, dim, false, null);
				for(int i = 1; i < depth; i++){
					ds.addColumn("Gen" + (i+1));
				}
				// The second pass reuses the same outline walk, now writing one row per leaf
				// member.
				calcMaxGenOfCube(cube, dim, true, ds);
			}
		} catch (Exception e) {
			Tools.showException(e);
		}
		return ds;
	}
	
	/**
	 * With fill false, maxSubGens is reset and recomputed for the matching dimension. If no
	 * dimension name matches, the field's earlier value is returned unchanged.
	 */
	int calcMaxGenOfCube(IEssCube cube, String dim, boolean fill, DataSet ds)
			throws EssException {
		IEssCubeOutline outline = null;
		try {
			outline = cube.openOutline();
			IEssIterator dims = outline.getDimensions();
			IEssMember member;
			IEssDimension dimension;
			for (int i = 0; i < dims.getCount(); i++) {
				dimension = (IEssDimension) dims.getAt(i);
				member = dimension.getDimensionRootMember();
				if (dimension.getName().equalsIgnoreCase(dim)) {
					if (fill) {
						Segment segment = new Segment();
						fillDimDataSet(maxSubGens, member, ds, segment);
					} else {
						maxSubGens = 0;
						listSubMembers(member);
					}
				}
			}
			// Nulling after an explicit close means the finally block only closes the outline when
			// an exception skipped this step.
			outline.close();
			outline = null;
		} catch (EssException e) {
			Tools.showException(e);
		} finally {
			if (outline != null) {
				try {
					outline.close();
				} catch (EssException e1) {
					Tools.showException(e1);
				}
			}
		}
		return maxSubGens;
	}

	/**
	 * Depth-first walk that raises maxSubGens to the largest generation number found under the
	 * given member.
	 */
	void listSubMembers(IEssMember member) throws EssException {
		boolean reset = true;
		IEssIterator members = member.getChildMembers(reset);
		int depth = member.getGenerationNumber();
		if (maxSubGens < depth)
			maxSubGens = depth;
		for (int i = 0; i < members.getCount(); i++) {
			member = (IEssMember) members.getAt(i);
			listSubMembers(member);
		}
	}

	/**
	 * s maps each generation number, as a string, to the member name on the current path. Each
	 * leaf writes generations 2..depth into columns 1..depth-1. For a leaf at generation 3 under
	 * root R, parent A and leaf B, the row is A, B. Deeper keys left over from an earlier branch
	 * stay in s, but a shallower leaf never reads them.
	 */
	void fillDimDataSet(int maxGen, IEssMember member, DataSet ds, Segment s)
			throws EssException {
		boolean reset = true;
		IEssIterator members = member.getChildMembers(reset);
		int depth = member.getGenerationNumber();
		s.put(Integer.toString(depth), member.getName());
		if (members.getCount() == 0) {
			Row record = ds.addRow();
			for (int i = 2; i <= depth; i++) {
				record.setData(i - 1, s.get(Integer.toString(i)));
			}
		}
		for (int i = 0; i < members.getCount(); i++) {
			member = (IEssMember) members.getAt(i);
			fillDimDataSet(maxGen, member, ds, s);
		}
	}

	private DataSet essBaseCubeRetrieve(String sql, String datasource, Env env) {
		DataSet ds = new DataSet();
		Segment s = new Segment(sql);
		String appname = s.get("appname");
		String cubename = s.get("cubename");
		String dims = s.get("dims");
		// One column per listed dimension, plus a final "value" column; two dimensions give three
		// columns.
		Section section = new Section(dims);
		for(int i = 0; i < section.size(); i++){
			ds.addColumn(section.get(i));
		}
		ds.addColumn("value");
		try {
			OLAPSession session = env.getOLAPSession(datasource);
			if (session == null) {
				session = env.getOLAPSession("activeolap");
			}
			// 101: Essbase session type
			if (session == null || session.getDBType() != 101) {
				throw new Exception("没有连接到 EssBase 数据源，或者数据源类型不是EssBase。");
			} else {
				IEssOlapServer olap = (IEssOlapServer)session.getSession();
				IEssDomain domain = (IEssDomain)olap.getParentBase();
				IEssCubeView cv = domain.openCubeView("cubeview", olap.getName(), appname, cubename, true, true, true, true);
				try {
				cv.setRepeatMemberNames(false);
				cv.setIncludeSelection(true);
				cv.updatePropertyValues();
				
				// The same config string is converted into the query text sent to Essbase.
				String mdx = OLAPSessionFactory.convert2EssbaseCmd(sql);
				ds = olapCubeView2DataSet(cv, mdx, ds);
				} finally {
					// Closing in finally frees the cube view even when the retrieval throws.
					cv.close();
				}
			}
		} catch (Exception e) {
			Tools.showException(e);
		}
		return ds;
	}
	
	private static DataSet olapCubeView2DataSet(IEssCubeView ecv, String query, DataSet ds)
	throws Exception {
		IEssGridView gv = ecv.getGridView();
		IEssOpRetrieve oper = ecv.createIEssOpRetrieve();
		oper.setQuery(query, IEssCubeView.EEssQueryGrammar.ESSBASE);
		ecv.performOperation(oper);
		int rows = gv.getCountRows();
		int columns = ds.getColumnCount();
		// Grid row 0 is skipped. Grid column j lands in DataSet column j+1, and only the last
		// column is read as a double. With three columns, grid columns 0 and 1 are copied as
		// strings and column 2 as a Double.
		for(int i = 1; i < rows; i++){
			Row record = ds.addRow();
			for(int j = 0; j < columns; j++){
				if(j == columns - 1){
					double v = gv.getDoubleValue(i, j);
					record.setData(j+1, new Double(v));
				}else{
					record.setData(j+1, gv.getStringValue(i, j));
				}
			}
		}
		return ds;
	}
}
